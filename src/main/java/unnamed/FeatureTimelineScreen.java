/*
 * Places the playback timeline controls at fixed screen coordinates. Each control is looked up by
 * name in the shared presentation and moved only when the lookup returns non-null, so any of them
 * may be absent.
 */
package unnamed;

public class FeatureTimelineScreen extends PresentationLayout {

    public void layout() {
        Button2

            ft_timeline = ((ImageControl) presentation.findControl("ft_timeline"));
        if (ft_timeline != null) {
            ft_timeline.setPosition(389,893);
        }
        Button2

            progress = ((ProgressBar) presentation.findControl("progress"));
        if (progress != null) {
            // The bar sits 125 px right of and 20 px below the timeline image at (389,893), giving
            // (514,913).
            progress.setPosition(514,913);
        }
        Button2

            current_media_time = ((ImageControl) presentation.findControl("current_media_time"));
        if (current_media_time != null) {
            // Same row as the timeline image, 2 px to its right (391 vs 389).
            current_media_time.setPosition(391,893);
        }
        Button2

            duration = ((ImageControl) presentation.findControl("duration"));
        if (duration != null) {
            duration.setPosition(1405,893);
        }
        Button2

            timeline_arrow = ((ImageControl) presentation.findControl("timeline_arrow"));
        if (timeline_arrow != null) {
            timeline_arrow.setPosition(445,925);
        }
    }
}
