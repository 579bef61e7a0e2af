/*
 * Builds the subtitle menu screen from a tier bar and a Container2 list of four buttons, each with
 * four CompositeShape states. The normal and selected states hold only the label image, shifted
 * right by a fixed offset. The two alternate states hold the same label plus a marker image at the
 * left edge, so they are wider by exactly that offset. All loading happens in one try block whose
 * exception is printed, leaving earlier additions in place and skipping the rest, including the
 * list itself. getId reports the registry's subtitle menu id.
 */
package unnamed;

public class SubtitleMenu2 extends MenuScreen {
    public void init() {
        try {
            ImageSprite tierbar = ResourceLoader.load("tier_bar");
            ButtonControl tb = new ButtonControl("drawablecontrol_10", 1920, 124, tierbar);
            add(tb);

            ButtonList subtitlelist = new Container2("subtitle_List", 1568, 74);
            CompositeShape sub01_nor = new CompositeShape(259,71);
            sub01_nor.addChild("layer_102",ResourceLoader.load("sub_01_nor"));
            // The shape itself is offset by 45, the same offset the label gets inside the wider
            // alternate shapes below.
            sub01_nor.setPosition(45,0);
            CompositeShape sub01_sel = new CompositeShape(259,71);
            sub01_sel.addChild("layer_106",ResourceLoader.load("sub_01_sel"));
            sub01_sel.setPosition(45,0);
            // Width 304 is the label width 259 plus the 45 offset at which the label is drawn,
            // leaving room for the marker at x 0.
            CompositeShape sub01_nor2 = new CompositeShape(304,71);
            // sub1 is reassigned to each sprite loaded in this method after the previous one has
            // been positioned and added.
            Control2 sub1 = ResourceLoader.load("sub_01_nor");
            sub1.setPosition(45,0);
            sub01_nor2.addChild("layer_107", sub1);
            sub1 = ResourceLoader.load("marker");
            sub1.setPosition(0,14);
            sub01_nor2.addChild("layer_109",sub1);
            CompositeShape sub01_sel2 = new CompositeShape(304,71);
            sub1 = ResourceLoader.load("sub_01_sel");
            sub1.setPosition(45,0);
            sub01_sel2.addChild("layer_108", sub1);
            sub1 = ResourceLoader.load("marker");
            sub1.setPosition(0,14);
            sub01_sel2.addChild("layer_110",sub1);
            Button sub01 = new Button("eng_SDLG_",304,71,sub01_nor,sub01_sel,sub01_nor2,sub01_sel2);
            subtitlelist.add(sub01);

            CompositeShape sub02_nor = new CompositeShape(103,41);
            sub02_nor.addChild("layer_111",ResourceLoader.load("sub_02_nor"));
            sub02_nor.setPosition(44,1);
            CompositeShape sub02_sel = new CompositeShape(103,41);
            sub02_sel.addChild("layer_113",ResourceLoader.load("sub_02_sel"));
            sub02_sel.setPosition(44,1);
            // 147 by 42 follows from 103 by 41 shifted by (44, 1): 103 + 44 = 147 and 41 + 1 = 42.
            CompositeShape sub02_nor2 = new CompositeShape(147,42);
            sub1 = ResourceLoader.load("sub_02_nor");
            sub1.setPosition(44,1);
            sub02_nor2.addChild("layer_114", sub1);
            // Here the marker is added without a setPosition call, whereas buttons 1 and 4 move it
            // to y 14 and y 10.
            sub02_nor2.addChild("layer_116", ResourceLoader.load("marker"));
            CompositeShape sub02_sel2 = new CompositeShape(147,42);
            sub1 = ResourceLoader.load("sub_02_sel");
            sub1.setPosition(44,1);
            sub02_sel2.addChild("layer_115", sub1);
            sub02_sel2.addChild("layer_117",ResourceLoader.load("marker"));
            Button sub02 = new Button("fra_SDLG_",147,42,sub02_nor,sub02_sel,sub02_nor2,sub02_sel2);
            subtitlelist.add(sub02);
            
            CompositeShape sub03_nor = new CompositeShape(98,41);
            sub03_nor.addChild("layer_118",ResourceLoader.load("sub_03_nor"));
            sub03_nor.setPosition(45,1);
            CompositeShape sub03_sel = new CompositeShape(98,41);
            sub03_sel.addChild("layer_120",ResourceLoader.load("sub_03_sel"));
            sub03_sel.setPosition(45,1);
            // Same arithmetic as button 2: 98 + 45 = 143 and 41 + 1 = 42.
            CompositeShape sub03_nor2 = new CompositeShape(143,42);
            sub1 = ResourceLoader.load("sub_03_nor");
            sub1.setPosition(45,1);
            sub03_nor2.addChild("layer_128", sub1);
            sub03_nor2.addChild("layer_131", ResourceLoader.load("marker"));
            CompositeShape sub03_sel2 = new CompositeShape(143,42);
            sub1 = ResourceLoader.load("sub_03_sel");
            sub1.setPosition(45,1);
            sub03_sel2.addChild("layer_129", sub1);
            sub03_sel2.addChild("layer_134",ResourceLoader.load("marker"));
            Button sub03 = new Button("spa_SDLG_",143,42,sub03_nor,sub03_sel,sub03_nor2,sub03_sel2);
            subtitlelist.add(sub03);

            CompositeShape sub04_nor = new CompositeShape(51,65);
            sub04_nor.addChild("layer_136",ResourceLoader.load("sub_04_nor"));
            sub04_nor.setPosition(48,0);
            CompositeShape sub04_sel = new CompositeShape(51,65);
            sub04_sel.addChild("layer_137",ResourceLoader.load("sub_04_sel"));
            sub04_sel.setPosition(48,0);
            // 51 + 48 = 99 wide; the height stays 65 because the label is shifted only
            // horizontally.
            CompositeShape sub04_nor2 = new CompositeShape(99,65);
            sub1 = ResourceLoader.load("sub_04_nor");
            sub1.setPosition(48,0);
            sub04_nor2.addChild("layer_138", sub1);
            sub1 = ResourceLoader.load("marker");
            sub1.setPosition(0,10);
            sub04_nor2.addChild("layer_140",sub1);
            CompositeShape sub04_sel2 = new CompositeShape(99,65);
            sub1 = ResourceLoader.load("sub_04_sel");
            sub1.setPosition(48,0);
            sub04_sel2.addChild("layer_139", sub1);
            sub1 = ResourceLoader.load("marker");
            sub1.setPosition(0,10);
            sub04_sel2.addChild("layer_141",sub1);
            // This button's id is the literal none rather than a name in the eng_SDLG_ pattern.
            Button sub04 = new Button("none",99,65,sub04_nor,sub04_sel,sub04_nor2,sub04_sel2);
            subtitlelist.add(sub04);

            add(subtitlelist);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getId() {
        return MenuRegistry.subtitleMenuId;
    }
}
