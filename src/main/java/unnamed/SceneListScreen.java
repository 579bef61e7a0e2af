/*
 * Lays out a scene list screen: a backdrop image, fifteen scene buttons inside a ButtonGroup, left
 * and right arrow buttons, and a timeline row. Each control is fetched by name from the shared
 * presentation and moved only when found, and the scene buttons are fetched only when their group
 * exists. Focus is set to index 0 on both the presentation and the group.
 */
package unnamed;

public class SceneListScreen extends PresentationLayout {

    public void layout() {
        presentation.setFocusIndex(0);
        Button2

            drawablecontrol_6 = ((ImageControl) presentation.findControl("drawablecontrol_6"));
        if (drawablecontrol_6 != null) {
            drawablecontrol_6.setPosition(0,763);
        }

        ButtonGroup

            scene_list = ((ButtonGroup) presentation.findControl("scene_list"));
        // If the group is missing, none of the fifteen button lookups run, so no scene button is
        // positioned without its group.
        if (scene_list != null) {
            // Buttons 1, 6 and 11 are fetched but not moved by this method; only the other twelve
            // get a position.
            Button

                Scenes_Button_1 = ((Button) presentation.findControl("scenes_Button_1"));
            Button2

                Scenes_Button_2 = ((Button) presentation.findControl("scenes_Button_2"));
            if (Scenes_Button_2 != null) {
                Scenes_Button_2.setPosition(300,0);
            }
            Button2

                Scenes_Button_3 = ((Button) presentation.findControl("scenes_Button_3"));
            if (Scenes_Button_3 != null) {
                Scenes_Button_3.setPosition(600,0);
            }
            Button2

                Scenes_Button_4 = ((Button) presentation.findControl("scenes_Button_4"));
            if (Scenes_Button_4 != null) {
                Scenes_Button_4.setPosition(900,0);
            }
            Button2

                Scenes_Button_5 = ((Button) presentation.findControl("scenes_Button_5"));
            if (Scenes_Button_5 != null) {
                Scenes_Button_5.setPosition(1200,0);
            }
            Button

                Scenes_Button_6 = ((Button) presentation.findControl("scenes_Button_6"));
            // Buttons 7 to 10 reuse the x values 300, 600, 900 and 1200 of buttons 2 to 5, as do
            // buttons 12 to 15, so the three runs of five share the same four slots at y 0.
            Button2

                Scenes_Button_7 = ((Button) presentation.findControl("scenes_Button_7"));
            if (Scenes_Button_7 != null) {
                Scenes_Button_7.setPosition(300,0);
            }
            Button2

                Scenes_Button_8 = ((Button) presentation.findControl("scenes_Button_8"));
            if (Scenes_Button_8 != null) {
                Scenes_Button_8.setPosition(600,0);
            }
            Button2

                Scenes_Button_9 = ((Button) presentation.findControl("scenes_Button_9"));
            if (Scenes_Button_9 != null) {
                Scenes_Button_9.setPosition(900,0);
            }
            Button2

                Scenes_Button_10 = ((Button) presentation.findControl("scenes_Button_10"));
            if (Scenes_Button_10 != null) {
                Scenes_Button_10.setPosition(1200,0);
            }
            Button

                Scenes_Button_11 = ((Button) presentation.findControl("scenes_Button_11"));
            Button2

                Scenes_Button_12 = ((Button) presentation.findControl("scenes_Button_12"));
            if (Scenes_Button_12 != null) {
                Scenes_Button_12.setPosition(300,0);
            }
            Button2

                Scenes_Button_13 = ((Button) presentation.findControl("scenes_Button_13"));
            if (Scenes_Button_13 != null) {
                Scenes_Button_13.setPosition(600,0);
            }
            Button2

                Scenes_Button_14 = ((Button) presentation.findControl("scenes_Button_14"));
            if (Scenes_Button_14 != null) {
                Scenes_Button_14.setPosition(900,0);
            }
            Button2

                Scenes_Button_15 = ((Button) presentation.findControl("scenes_Button_15"));
            if (Scenes_Button_15 != null) {
                Scenes_Button_15.setPosition(1200,0);
            }

            // The group's y of 774, set two lines below, sits 11 px under the backdrop's y of 763.
            scene_list.setFocusIndex(0);
            scene_list.setWrapping(true);
            scene_list.setPosition(190,774);
        }
        Button2

            right_Arrow_Search = ((Button) presentation.findControl("right_Arrow_Search"));
        // The two arrows share y 832 and sit at x 125 and 1765.
        if (right_Arrow_Search != null) {
            right_Arrow_Search.setPosition(1765,832);
        }
        Button2

            left_Arrow_Search = ((Button) presentation.findControl("left_Arrow_Search"));
        if (left_Arrow_Search != null) {
            left_Arrow_Search.setPosition(125,832);
        }
        Button2

            ss_timeline = ((ImageControl) presentation.findControl("ss_timeline"));
        if (ss_timeline != null) {
            // This timeline row uses the x values of FeatureTimelineScreen (389, 514, 1405, 391,
            // 445) shifted up 188 px, e.g. 893 − 188 = 705 for the image and 913 − 188 = 725 for
            // the bar.
            ss_timeline.setPosition(389,705);
        }
        Button2

            progress = ((ProgressBar) presentation.findControl("progress"));
        if (progress != null) {
            progress.setPosition(514,725);
        }
        Button2

            content_duration = ((ImageControl) presentation.findControl("content_duration"));
        if (content_duration != null) {
            content_duration.setPosition(1405,705);
        }
        Button2

            current_media_time = ((ImageControl) presentation.findControl("current_media_time"));
        if (current_media_time != null) {
            current_media_time.setPosition(391,705);
        }
        Button2

            timeline_arrow = ((ImageControl) presentation.findControl("timeline_arrow"));
        if (timeline_arrow != null) {
            // On FeatureTimelineScreen the arrow sits 32 px below its row (925 vs 893); here it
            // sits 41 px above the row (664 vs 705).
            timeline_arrow.setPosition(445,664);
        }
    }
}
