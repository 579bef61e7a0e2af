/*
 * Lays out a special features screen: a backdrop image, left and right arrow buttons, and a
 * ButtonGroup of nine feature buttons. Each control is fetched by name from the shared
 * presentation and changed only when found, and the feature buttons are fetched only when the
 * group exists. setOpacity(50) is applied to the backdrop, both arrows and the group, but not
 * directly to any feature button.
 */
package unnamed;

public class SpecialFeaturesScreen2 extends PresentationLayout {

    public void layout() {
        presentation.setFocusIndex(0);
        ImageControl

            drawablecontrol_7 = ((ImageControl) presentation.findControl("drawablecontrol_7"));
        if (drawablecontrol_7 != null) {
            drawablecontrol_7.setOpacity(50);
            // Backdrop top at y 816; the arrows at y 862 and the group at y 825 lie 46 and 9 px
            // below it.
            drawablecontrol_7.setPosition(0,816);
        }
        Button

            left_Arrow_SF = ((Button) presentation.findControl("left_Arrow_SF"));
        if (left_Arrow_SF != null) {
            left_Arrow_SF.setOpacity(50);
            // The arrows use the scene list arrows' x values of 125 and 1765, but at y 862 rather
            // than 832.
            left_Arrow_SF.setPosition(125,862);
        }
        Button

            right_Arrow_SF = ((Button) presentation.findControl("right_Arrow_SF"));
        if (right_Arrow_SF != null) {
            right_Arrow_SF.setOpacity(50);
            right_Arrow_SF.setPosition(1765,862);
        }
        ButtonGroup

            specialFeaturesList = ((ButtonGroup) presentation.findControl("specialFeaturesList"));
        if (specialFeaturesList != null) {
            // The nine buttons form three runs of three, each with its own unevenly spaced x
            // values rather than a shared grid: 89/696/1148, 170/562/1004 and 209/698/1082.
            Button2

                SF_01_Inside_The_F1_The_Movie_Table_Read = ((Button) presentation.findControl("SF_01_Inside_The_F1_The_Movie_Table_Read"));
            if (SF_01_Inside_The_F1_The_Movie_Table_Read != null) {
                SF_01_Inside_The_F1_The_Movie_Table_Read.setPosition(89,28);
            }

            Button2

                SF_02_The_Anatomy_Of_A_Crash = ((Button) presentation.findControl("SF_02_The_Anatomy_Of_A_Crash"));
            if (SF_02_The_Anatomy_Of_A_Crash != null) {
                SF_02_The_Anatomy_Of_A_Crash.setPosition(696,28);
            }

            Button2

                SF_03_Getting_Up_To_Speed = ((Button) presentation.findControl("SF_03_Getting_Up_To_Speed"));
            if (SF_03_Getting_Up_To_Speed != null) {
                SF_03_Getting_Up_To_Speed.setPosition(1148,28);
            }

            Button2

                SF_04_APXGP_Innovations = ((Button) presentation.findControl("SF_04_APXGP_Innovations"));
            if (SF_04_APXGP_Innovations != null) {
                SF_04_APXGP_Innovations.setPosition(170,28);
            }

            Button2

                SF_05_Making_It_To_Silverstone = ((Button) presentation.findControl("SF_05_Making_It_To_Silverstone"));
            if (SF_05_Making_It_To_Silverstone != null) {
                SF_05_Making_It_To_Silverstone.setPosition(562,28);
            }

            Button2

                SF_06_Lewis_Hamilton_Producer = ((Button) presentation.findControl("SF_06_Lewis_Hamilton_Producer"));
            if (SF_06_Lewis_Hamilton_Producer != null) {
                SF_06_Lewis_Hamilton_Producer.setPosition(1004,28);
            }

            Button2

                SF_07_APXGP_Sets_And_Locations_Around_The_World = ((Button) presentation.findControl("SF_07_APXGP_Sets_And_Locations_Around_The_World"));
            if (SF_07_APXGP_Sets_And_Locations_Around_The_World != null) {
                // SF_07 and SF_08 depart from the common y of 28, using 27 and 25.
                SF_07_APXGP_Sets_And_Locations_Around_The_World.setPosition(209,27);
            }

            Button2

                SF_08_APXGP_And_F1_How_It_Was_Filmed = ((Button) presentation.findControl("SF_08_APXGP_And_F1_How_It_Was_Filmed"));
            if (SF_08_APXGP_And_F1_How_It_Was_Filmed != null) {
                SF_08_APXGP_And_F1_How_It_Was_Filmed.setPosition(698,25);
            }

            Button2

                SF_09_Sound_Of_Speed = ((Button) presentation.findControl("SF_09_Sound_Of_Speed"));
            if (SF_09_Sound_Of_Speed != null) {
                SF_09_Sound_Of_Speed.setPosition(1082,28);
            }

            // As with the scene list group, focus starts at entry 0 and wrapping is enabled.
            specialFeaturesList.setFocusIndex(0);
            specialFeaturesList.setWrapping(true);
            specialFeaturesList.setOpacity(50);
            specialFeaturesList.setPosition(180,825);
        }
    }
}
