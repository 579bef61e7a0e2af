/*
 * Lays out up to four button bars on the presentation, each found by name and handled only when
 * present: the main menu, a popup copy of it, and two added-value bars that differ only in their
 * control names and background image. Within each bar, every button found gets alpha 5 and a fixed
 * position. The bar itself is then reset to index 0, given alpha 100, placed at (0, 940) and
 * assigned a background. All found bars therefore occupy the same spot. Missing buttons are
 * skipped one by one without stopping the rest.
 */
package unnamed;

public class MainMenuLayout extends PresentationLayout {
    @Override
    public void applyLayout() {
        // The presentation index goes to 0 before any bar is examined.
        presentation.setIndex(0);

        ButtonList mainMenu = (ButtonList) presentation.findControl("mainMenuContainer");
        if (mainMenu != null) {
            Button topMenu = (Button) presentation.findControl("tm_PlayButton");
            if (topMenu != null) {
                // Buttons get alpha 5 here, while the bar that contains them is set to 100 below.
                topMenu.setAlpha(5);
                topMenu.setPosition(142, 46);
            }

            Button search = (Button) presentation.findControl("tm_SearchButton");
            if (search != null) {
                search.setAlpha(5);
                search.setPosition(491, 50);
            }

            Button audio = (Button) presentation.findControl("tm_AudioButton");
            if (audio != null) {
                audio.setAlpha(5);
                audio.setPosition(903, 49);
            }

            Button subtitles = (Button) presentation.findControl("tm_SubtitleButton");
            if (subtitles != null) {
                subtitles.setAlpha(5);
                subtitles.setPosition(1171, 52);
            }

            Button extras = (Button) presentation.findControl("tm_ExtrasButton");
            if (extras != null) {
                extras.setAlpha(5);
                extras.setPosition(1471, 46);
            }

            // The resume button gets the same coordinates, (142, 46), as tm_PlayButton.
            Button resume = (Button) presentation.findControl("tm_ResumeButton");
            if (resume != null) {
                resume.setAlpha(5);
                resume.setPosition(142, 46);
            }

            // Bar-level settings come after button placement; the popup bar below repeats this
            // exact sequence.
            mainMenu.setIndex(0);
            mainMenu.setEnabled(true);
            mainMenu.setAlpha(100);
            mainMenu.setPosition(0, 940);
            mainMenu.setBackground("mm_bar");
        }

        // Mirrors the main-menu block using the fpu_ names, but has no resume button.
        ButtonList popup = (ButtonList) presentation.findControl("popupContainer");
        if (popup != null) {
            Button topMenu = (Button) presentation.findControl("fpu_TopMenuButton");
            if (topMenu != null) {
                topMenu.setAlpha(5);
                topMenu.setPosition(142, 46);
            }

            Button search = (Button) presentation.findControl("fpu_SearchButton");
            if (search != null) {
                search.setAlpha(5);
                search.setPosition(491, 50);
            }

            Button audio = (Button) presentation.findControl("fpu_AudioButton");
            if (audio != null) {
                audio.setAlpha(5);
                audio.setPosition(903, 49);
            }

            Button subtitles = (Button) presentation.findControl("fpu_SubtitlesButton");
            if (subtitles != null) {
                subtitles.setAlpha(5);
                subtitles.setPosition(1171, 52);
            }

            Button extras = (Button) presentation.findControl("fpu_ExtrasButton");
            if (extras != null) {
                extras.setAlpha(5);
                extras.setPosition(1471, 46);
            }

            popup.setIndex(0);
            popup.setEnabled(true);
            popup.setAlpha(100);
            popup.setPosition(0, 940);
            popup.setBackground("mm_bar");
        }
        
        // Added-value bar with three buttons: the variables search and audio hold
        // vpu_ReturnToFilmButton and vpu_ResumeMovie, and both are placed at (1015, 46).
        ButtonList addedValue = (ButtonList) presentation.findControl("addedValueContainer");
        if (addedValue != null) {
            Button topMenu = (Button) presentation.findControl("vpu_TopMenuButton");
            if (topMenu != null) {
                topMenu.setAlpha(5);
                topMenu.setPosition(653, 46);
            }

            Button search = (Button) presentation.findControl("vpu_ReturnToFilmButton");
            if (search != null) {
                search.setAlpha(5);
                search.setPosition(1015, 46);
            }
            
            Button audio = (Button) presentation.findControl("vpu_ResumeMovie");
            if (audio != null) {
                audio.setAlpha(5);
                audio.setPosition(1015, 46);
            }

            addedValue.setIndex(0);
            addedValue.setAlpha(100);
            addedValue.setPosition(0, 940);
            addedValue.setBackground("mm_bar");
        }
        
        // Same steps as the added-value bar above, using the _sdr control names and the mm_bar_sdr
        // background.
        ButtonList addedValueSdr = (ButtonList) presentation.findControl("addedValueContainer_sdr");
        if (addedValueSdr != null) {
            Button topMenu = (Button) presentation.findControl("vpu_TopMenuButton_sdr");
            if (topMenu != null) {
                topMenu.setAlpha(5);
                topMenu.setPosition(653, 46);
            }

            Button search = (Button) presentation.findControl("vpu_ReturnToFilmButton_sdr");
            if (search != null) {
                search.setAlpha(5);
                search.setPosition(1015, 46);
            }
            
            Button audio = (Button) presentation.findControl("vpu_ResumeMovie_sdr");
            if (audio != null) {
                audio.setAlpha(5);
                audio.setPosition(1015, 46);
            }

            addedValueSdr.setIndex(0);
            addedValueSdr.setAlpha(100);
            addedValueSdr.setPosition(0, 940);
            addedValueSdr.setBackground("mm_bar_sdr");
        }                
    }
}
