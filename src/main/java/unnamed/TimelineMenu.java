/*
 * Builds the timeline screen: a bar image, a progress shape, two centred time labels, and a
 * pointer that combines a marker image with a time label. Each text starts as -00:00:00 in the
 * same font. One try block covers all steps, so an exception is printed and everything after it is
 * skipped.
 */
package unnamed;

public class TimelineMenu extends MenuScreen {
    public void init() {
        try {
            ImageSprite timeline = ResourceLoader.load("ss_timeline_bar");
            ButtonControl tb = new ButtonControl("ft_timeline", 1142, 49, timeline);
            add(tb);

            ImageSprite progress = ResourceLoader.load("ss_timeline_fill");
            // The progress shape is 892 wide, narrower than the 1142-wide bar.
            ProgressShape pb = new ProgressShape("progress", 892, 9, progress);
            add(pb);

            TextLabel curmedtime = new TextLabel("-00:00:00", FontLoader.loadFont("font_sWB_ICON_Menus_HDR"), 123, 49);
            curmedtime.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
            curmedtime.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
            ButtonControl cmt = new ButtonControl("current_media_time", 123, 49, curmedtime);
            add(cmt);

            TextLabel duration = new TextLabel("-00:00:00", FontLoader.loadFont("font_sWB_ICON_Menus_HDR"), 123, 49);
            duration.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
            duration.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
            ButtonControl dur = new ButtonControl("duration", 123, 49, duration);
            add(dur);

            CompositeShape pointer = new CompositeShape(138,59);
            Control2 pointer2 = ResourceLoader.load("ss_timeline_timeMarker_film_bottom");
            pointer.addChild("layer_216", pointer2);
            // The label at y 18 with height 37 ends at 55, inside the 59-high pointer shape.
            TextLabel pointerText = new TextLabel("-00:00:00", FontLoader.loadFont("font_sWB_ICON_Menus_HDR"), 138, 37);
            pointerText.setPosition(0, 18);
            pointerText.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
            pointerText.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
            pointer.addChild("text_102", pointerText);
            // The pointer control takes the composite's 138 by 59 size.
            ButtonControl pointerControl = new ButtonControl("timeline_arrow", 138, 59, pointer);
            add(pointerControl);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public String getId() {
        return MenuRegistry.timelineMenuId;
    }
}
