/*
 * Builds the special-features menu screen: a tier bar, left and right arrow buttons, and a list
 * control holding nine feature buttons, all built from images fetched by ResourceLoader. Each
 * feature button gets four CompositeShape states that share the button's own width and height. The
 * list is added to the screen only after all nine buttons are built. All construction runs inside
 * one try block, so any exception during loading is printed and stops the remaining steps. getId
 * ties the screen to the registry's special-features id.
 */
package unnamed;

public class SpecialFeaturesMenu2 extends MenuScreen {

    @Override
    public void init() {
        // Controls added before an exception stay on the screen; a failure while building any
        // feature button means the list, added last, is never added.
        try {
            ImageSprite tierbar = ResourceLoader.load("tier_bar");
            ButtonControl tb = new ButtonControl("drawablecontrol_7", 1920, 124, tierbar);
            add(tb);


            // The normal and selected states both load the same arrow_lt resource, each through
            // its own load call; the right arrow does the same with arrow_rt.
            ImageSprite arwlft_nor = ResourceLoader.load("arrow_lt");
            ImageSprite arwlft_sel = ResourceLoader.load("arrow_lt");
            Button leftarrow = new Button("left_Arrow_SF", 30, 30, arwlft_nor, arwlft_sel);
            add(leftarrow);

            ImageSprite arwrt_nor = ResourceLoader.load("arrow_rt");
            ImageSprite arwrt_sel = ResourceLoader.load("arrow_rt");
            Button rightarrow = new Button("right_Arrow_SF", 30, 30, arwrt_nor, arwrt_sel);
            add(rightarrow);

            // The list is built with width 1560, height 123, a SpacedRowLayout constructed with 90
            // and a FlipTransition constructed with 0.3f and true; none of its children is given a
            // position in this class.
            ListControl specialfeatureslist = new ListControl("specialFeaturesList", 1560, 123, new SpacedRowLayout(90), new FlipTransition(0.3f, true));
            // Pattern for each feature: four shapes of identical size, here 517 by 52. nor2 and
            // sel2 reload the same en_sf_01_nor and en_sf_01_sel images as nor and sel, each under
            // a distinct layer name.
            CompositeShape sf01_nor = new CompositeShape(517, 52);
            sf01_nor.addChild("layer_142", ResourceLoader.load("en_sf_01_nor"));
            CompositeShape sf01_sel = new CompositeShape(517, 52);
            sf01_sel.addChild("layer_143", ResourceLoader.load("en_sf_01_sel"));
            CompositeShape sf01_nor2 = new CompositeShape(517, 52);
            sf01_nor2.addChild("layer_144", ResourceLoader.load("en_sf_01_nor"));
            CompositeShape sf01_sel2 = new CompositeShape(517, 52);
            sf01_sel2.addChild("layer_145", ResourceLoader.load("en_sf_01_sel"));
            // The button takes the same 517 by 52 as its shapes, with the states passed in the
            // order normal, selected, normal2, selected2.
            Button sf01 = new Button("SF_01_Inside_The_F1_The_Movie_Table_Read", 517, 52, sf01_nor, sf01_sel, sf01_nor2, sf01_sel2);
            specialfeatureslist.add(sf01);

            // Feature 2 narrows to 362 by 52; only the size, image names and layer names change
            // from feature 1.
            CompositeShape sf02_nor = new CompositeShape(362, 52);
            sf02_nor.addChild("layer_146", ResourceLoader.load("en_sf_02_nor"));
            CompositeShape sf02_sel = new CompositeShape(362, 52);
            sf02_sel.addChild("layer_147", ResourceLoader.load("en_sf_02_sel"));
            CompositeShape sf02_nor2 = new CompositeShape(362, 52);
            sf02_nor2.addChild("layer_148", ResourceLoader.load("en_sf_02_nor"));
            CompositeShape sf02_sel2 = new CompositeShape(362, 52);
            sf02_sel2.addChild("layer_151", ResourceLoader.load("en_sf_02_sel"));
            Button sf02 = new Button("SF_02_The_Anatomy_Of_A_Crash", 362, 52, sf02_nor, sf02_sel, sf02_nor2, sf02_sel2);
            specialfeatureslist.add(sf02);

            CompositeShape sf03_nor = new CompositeShape(318, 52);
            sf03_nor.addChild("layer_152", ResourceLoader.load("en_sf_03_nor"));
            CompositeShape sf03_sel = new CompositeShape(318, 52);
            sf03_sel.addChild("layer_153", ResourceLoader.load("en_sf_03_sel"));
            CompositeShape sf03_nor2 = new CompositeShape(318, 52);
            sf03_nor2.addChild("layer_154", ResourceLoader.load("en_sf_03_nor"));
            CompositeShape sf03_sel2 = new CompositeShape(318, 52);
            sf03_sel2.addChild("layer_156", ResourceLoader.load("en_sf_03_sel"));
            Button sf03 = new Button("SF_03_Getting_Up_To_Speed", 318, 52, sf03_nor, sf03_sel, sf03_nor2, sf03_sel2);
            specialfeatureslist.add(sf03);

            CompositeShape sf04_nor = new CompositeShape(302, 52);
            sf04_nor.addChild("layer_157", ResourceLoader.load("en_sf_04_nor"));
            CompositeShape sf04_sel = new CompositeShape(302, 52);
            sf04_sel.addChild("layer_158", ResourceLoader.load("en_sf_04_sel"));
            CompositeShape sf04_nor2 = new CompositeShape(302, 52);
            sf04_nor2.addChild("layer_159", ResourceLoader.load("en_sf_04_nor"));
            CompositeShape sf04_sel2 = new CompositeShape(302, 52);
            sf04_sel2.addChild("layer_160", ResourceLoader.load("en_sf_04_sel"));
            Button sf04 = new Button("SF_04_APXGP_Innovations", 302, 52, sf04_nor, sf04_sel, sf04_nor2, sf04_sel2);
            specialfeatureslist.add(sf04);

            CompositeShape sf05_nor = new CompositeShape(352, 52);
            sf05_nor.addChild("layer_161", ResourceLoader.load("en_sf_05_nor"));
            CompositeShape sf05_sel = new CompositeShape(352, 52);
            sf05_sel.addChild("layer_163", ResourceLoader.load("en_sf_05_sel"));
            CompositeShape sf05_nor2 = new CompositeShape(352, 52);
            sf05_nor2.addChild("layer_164", ResourceLoader.load("en_sf_05_nor"));
            CompositeShape sf05_sel2 = new CompositeShape(352, 52);
            sf05_sel2.addChild("layer_165", ResourceLoader.load("en_sf_05_sel"));
            Button sf05 = new Button("SF_05_Making_It_To_Silverstone", 352, 52, sf05_nor, sf05_sel, sf05_nor2, sf05_sel2);
            specialfeatureslist.add(sf05);

            CompositeShape sf06_nor = new CompositeShape(381, 52);
            sf06_nor.addChild("layer_167", ResourceLoader.load("en_sf_06_nor"));
            CompositeShape sf06_sel = new CompositeShape(381, 52);
            sf06_sel.addChild("layer_168", ResourceLoader.load("en_sf_06_sel"));
            CompositeShape sf06_nor2 = new CompositeShape(381, 52);
            sf06_nor2.addChild("layer_169", ResourceLoader.load("en_sf_06_nor"));
            CompositeShape sf06_sel2 = new CompositeShape(381, 52);
            sf06_sel2.addChild("layer_170", ResourceLoader.load("en_sf_06_sel"));
            Button sf06 = new Button("SF_06_Lewis_Hamilton_Producer", 381, 52, sf06_nor, sf06_sel, sf06_nor2, sf06_sel2);
            specialfeatureslist.add(sf06);

            // Features 7 and 8 are taller, at 399 by 71 and 294 by 73, while the other seven are
            // all 52 high.
            CompositeShape sf07_nor = new CompositeShape(399, 71);
            sf07_nor.addChild("layer_174", ResourceLoader.load("en_sf_07_nor"));
            CompositeShape sf07_sel = new CompositeShape(399, 71);
            sf07_sel.addChild("layer_179", ResourceLoader.load("en_sf_07_sel"));
            CompositeShape sf07_nor2 = new CompositeShape(399, 71);
            sf07_nor2.addChild("layer_180", ResourceLoader.load("en_sf_07_nor"));
            CompositeShape sf07_sel2 = new CompositeShape(399, 71);
            sf07_sel2.addChild("layer_181", ResourceLoader.load("en_sf_07_sel"));
            Button sf07 = new Button("SF_07_APXGP_Sets_And_Locations_Around_The_World", 399, 71, sf07_nor, sf07_sel, sf07_nor2, sf07_sel2);
            specialfeatureslist.add(sf07);

            CompositeShape sf08_nor = new CompositeShape(294, 73);
            sf08_nor.addChild("layer_182", ResourceLoader.load("en_sf_08_nor"));
            CompositeShape sf08_sel = new CompositeShape(294, 73);
            sf08_sel.addChild("layer_183", ResourceLoader.load("en_sf_08_sel"));
            CompositeShape sf08_nor2 = new CompositeShape(294, 73);
            sf08_nor2.addChild("layer_184", ResourceLoader.load("en_sf_08_nor"));
            CompositeShape sf08_sel2 = new CompositeShape(294, 73);
            sf08_sel2.addChild("layer_185", ResourceLoader.load("en_sf_08_sel"));
            Button sf08 = new Button("SF_08_APXGP_And_F1_How_It_Was_Filmed", 294, 73, sf08_nor, sf08_sel, sf08_nor2, sf08_sel2);
            specialfeatureslist.add(sf08);

            // Last of the nine buttons; across all of them the layer names run from layer_142 to
            // layer_189 with gaps, and none repeats.
            CompositeShape sf09_nor = new CompositeShape(264, 52);
            sf09_nor.addChild("layer_186", ResourceLoader.load("en_sf_09_nor"));
            CompositeShape sf09_sel = new CompositeShape(264, 52);
            sf09_sel.addChild("layer_187", ResourceLoader.load("en_sf_09_sel"));
            CompositeShape sf09_nor2 = new CompositeShape(264, 52);
            sf09_nor2.addChild("layer_188", ResourceLoader.load("en_sf_09_nor"));
            CompositeShape sf09_sel2 = new CompositeShape(264, 52);
            sf09_sel2.addChild("layer_189", ResourceLoader.load("en_sf_09_sel"));
            Button sf09 = new Button("SF_09_Sound_Of_Speed", 264, 52, sf09_nor, sf09_sel, sf09_nor2, sf09_sel2);
            specialfeatureslist.add(sf09);

            // Because the list is added only after every button is built, the screen gets either
            // the complete list or none of it.
            add(specialfeatureslist);

        } catch (Exception ex) {
            // The exception is only printed, so init returns normally with whatever controls were
            // already added.
            ex.printStackTrace();
        }
    }

    @Override
    public String getId() {
        // Returns the registry constant rather than a literal as the screen's id.
        return MenuRegistry.specialFeaturesMenuId;
    }
}
