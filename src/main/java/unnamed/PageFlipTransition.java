/*
 * Moves a column of menu controls from one page to another when focus jumps from one control to
 * another, fading or sliding the controls that leave and enter the screen. applyTransition picks
 * one of two paths from DiscConfig.USE_ABS_LAYOUT. The absolute path asks a ColumnLayout for its
 * rows, fades out the controls outside the target row and fades in those inside it. It plays
 * AnimationGroup transactions aimed at the playback menu. The legacy path splits the controls into
 * pages by height, then slides and fades them along y offsets. Both paths share the lazily filled
 * controls list, the transaction (cancelled before each new one), visibleElements, the navigation
 * arrows and the optional extra control.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * The page-flip Transition; it also holds the previous/next arrows, an optional extra control and
 * extra fade items that change together with the page.
 */
public class PageFlipTransition extends EventSender implements
        EventController, Transition, ScrollNavigator {

    /**
     * Duration handed to every ItemAnimation; the absolute path resets it to globalFlipSpeed after
     * each transition, so a value from setTransitionSpeed lasts for one page change there.
     */
    float flipSpeed;
    /**
     * Animation group currently being built or played; constructHideAnimation and
     * constructAnimations replace it, and endTransition cancels it.
     */
    private AnimationGroup transaction;
    private boolean fadeInOutItems;
    /**
     * Direction codes returned by setTransactionDirection: RIGHT when moving to a higher index,
     * LEFT when moving to a lower one, with wrap-around handled there.
     */
    private static final int RIGHT = 0;
    private static final int LEFT = 1;
    private List controls;
    private boolean isVamPlayed = false;
    private int currentVamIndex;
    /**
     * Sentinel meaning the spacing has not been read yet; the legacy path fills it once through
     * getItemSpacing and keeps it afterwards.
     */
    private int itemSpacing = -1000000;
    private boolean isAnimationEnabled;
    /**
     * Stays false here, so constructAnimations discards the centred y and aligns the page to the
     * bottom (RIGHT) or the top (LEFT).
     */
    private boolean Center = false;
    /**
     * Controls shown on the page the last transition ended on; also handed to
     * ColumnLayout.setRows.
     */
    private ArrayList visibleElements;
    private boolean alwaysShowArrow = false;
    private float globalFlipSpeed = 0.5f;
    /**
     * Passed as isVertical to the arrow and extra-content logic; true means controls change a
     * whole page at a time.
     */
    private boolean isPaging = true;
    private Control prevArrow;
    private Control nextArrow;
    /**
     * With paging and several pages, true shows the extra control only on the first page and false
     * only on the other pages.
     */
    private boolean bShowOnFirstPage = false;
    private Control extra_control = null;
    private boolean enableButtonSoundOnChangePage = false;

    /**
     * Controls registered through addFadeItem; the absolute path fades them out with the hidden
     * controls and in again with the shown ones.
     */
    private LinkedList fadeObjects = new LinkedList();

    public List getControls() {
        return controls;
    }

    public void setControls(List controls) {
        this.controls = controls;
    }

    public void setGlobalSpeed(float flipSpeed) {
        this.globalFlipSpeed = flipSpeed;
    }

    public void alwaysShowArrows(boolean alwaysShow) {
        this.alwaysShowArrow = alwaysShow;
    }

    public Control getPrevArrow() {
        return prevArrow;
    }

    public void setPrevArrow(Control prevArrow) {
        this.prevArrow = prevArrow;
    }

    public Control getNextArrow() {
        return nextArrow;
    }

    public void setExtraItemToFade(Control item) {
        extra_control = item;
    }

    public Control getExtraItemToFade() {
        return extra_control;
    }

    public void setShowExtraItemOnFirstPage(boolean bFirstPage) {
        bShowOnFirstPage = bFirstPage;
    }

    public void setNextArrow(Control nextArrow) {
        this.nextArrow = nextArrow;
    }

    public boolean isPaging() {
        return isPaging;
    }

    public void setPaging(boolean isPaging) {
        this.isPaging = isPaging;
    }

    /**
     * Under absolute layout the speed argument is replaced by globalFlipSpeed (still 0.5 here,
     * because field initializers run before this body), fading is forced on and sliding is turned
     * off.
     */
    public PageFlipTransition(float speed, boolean fadeInOutItems) {

        flipSpeed = speed;
        if (DiscConfig.USE_ABS_LAYOUT) {
            flipSpeed = globalFlipSpeed;
            this.fadeInOutItems = true;
            isAnimationEnabled = false;
        } else {
            this.fadeInOutItems = fadeInOutItems;
            isAnimationEnabled = true;
        }
    }

    public boolean isAnimationEnabled() {
        return isAnimationEnabled;
    }

    public void setAnimationEnabled(boolean isAnimationEnabled) {
        this.isAnimationEnabled = isAnimationEnabled;
    }

    /**
     * Absolute-layout page change: works out the direction, cancels the running group, finds the
     * row holding the target and returns early if from and to share a row. Otherwise it sorts
     * controls into hide and show lists, fades arrows and extra items along, and plays the fades
     * in stages aimed at the playback menu. Finally it stores the new row in the layout.
     */
    public void applyTransition_Absolute(Rectangle visibleArea,
                                         Control from, Control to, Layout layout) {

        // The list is taken from the first layout seen and kept; later calls reuse it even when
        // given another layout.
        if (controls == null)
            controls = layout.getItems();
        int currentIndex = controls.indexOf(from);
        int nextIndex = controls.indexOf(to);
        // The last valid index is passed so setTransactionDirection can spot a wrap from the last
        // control to the first or back.
        int direction = setTransactionDirection(currentIndex, nextIndex,
                controls.size() - 1);

        cleanupPreviousTransactions();

        // Both casts require a ColumnLayout; any other layout throws ClassCastException here.
        ArrayList pages = ((ColumnLayout) layout).groupIntoRows();
        ArrayList currentPage = ((ColumnLayout) layout).findRow(pages, from);

        // This overload ignores all but pages, to and layout and returns the row that holds the
        // target.
        visibleElements = calculateVisibleElements(pages, from, to, itemSpacing, visibleArea, isPaging, layout);

        LinkedList hideList = new LinkedList();
        LinkedList showList = new LinkedList();
        LinkedList visibleList = new LinkedList();

        // Membership is tested by control id against the row of the source control, so moving
        // within one row changes only the arrows and the extra control, with no fade.
        if (targetControlInVisibleElemetents(currentPage, to)) {
            /** target control is already visible on screen **/
            if (!alwaysShowArrow && !(((Control) from.getParent()).getId().equals("scene_list"))) {
                // Arrows are left as they are when alwaysShowArrow is set or the source sits in
                // the list whose id is "scene_list".
                handleArrowsAppearance(isPaging, pages, to, visibleArea, controls, currentPage);
            }
            boolean showExtraContent = shouldExtraContentShow(isPaging, pages, to, visibleArea,
                    controls, visibleElements, bShowOnFirstPage);
            if (extra_control != null)
                extra_control.setVisible(showExtraContent);
            return;
        }

        /** slide actions */
        assignControlsToAnimations(hideList, showList, visibleList,
                visibleElements);

        // This overload does not set visibility directly; it puts the arrows into hideList or
        // showList so they fade with the page.
        if (!alwaysShowArrow && !(((Control) from.getParent()).getId().equals("scene_list"))) {
            handleArrowsAppearance(isPaging, pages, to, visibleArea, controls, visibleElements, hideList, showList);
        }

        if (!(((Control) from.getParent()).getId().equals("scene_list"))) {
            // Briefly flashes the arrow on the side of travel before the page fades; outside
            // "scene_list" the source control is also put in its visible idle state.
            arrowsEffectHoldSelection(from, nextArrow, prevArrow, direction, showList, hideList);
        } else {
            arrowsEffect(nextArrow, prevArrow, direction, showList, hideList);
        }

        // A zero speed makes the fades instant when fading is switched off.
        float FadeSpeed = fadeInOutItems ? flipSpeed : 0.0f;

        // the extra fade items are faded out together with the hidden items
        if (fadeObjects.size() > 0) {
            hideList.addAll(fadeObjects);
        }

        // Starts a fresh transaction that holds only the fade-out of hideList, including the
        // arrows and fade items added above.
        constructHideAnimation(hideList, FadeSpeed);

        boolean showExtraContent = shouldExtraContentShow(isPaging, pages, to, visibleArea,
                controls, visibleElements, bShowOnFirstPage);
        // When the extra content is to be hidden, the fade-out is played first with menu sounds
        // off. Then every control except the target is made hidden-idle, and only after that is
        // the fade-in queued onto the same group.
        if (!showExtraContent) {
            transaction.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
            MenuPlaybackHelper.menuSoundsEnabled = false;
            transaction.play(true);
            cleanupPreviousTransactions();
            // If the target is not in the list, nextIndex is -1 and every control is made
            // hidden-idle.
            for (int i = 0; i < controls.size(); i++)
                if (nextIndex != i) {
                    MenuPlaybackHelper.makeHiddenIdle((Control) controls.get(i));
                }
            AudioManager.getInstance().refresh();

            // show the extra fade items again
            if (fadeObjects.size() > 0) {
                showList.addAll(fadeObjects);
            }

            constructShowAnimation(showList, FadeSpeed);
            // The state value is chosen by direction (4 for RIGHT, 3 for LEFT) and put back to -1
            // right after the next play.
            if (enableButtonSoundOnChangePage) {
                if (direction == RIGHT) {
                    AnimationHelper.animationState = 4;
                }
                if (direction == LEFT) {
                    AnimationHelper.animationState = 3;
                }
            }
        }

        if (extra_control != null) {

            // The extra control starts fully transparent when it is about to appear and fully
            // opaque when it is about to go. It is made visible so that the fade can be seen.
            if (showExtraContent) {
                extra_control.setOpacity(0.0f);
            } else {
                extra_control.setOpacity(1.0f);
            }
            extra_control.setVisible(true);

            ArrayList list = new ArrayList();
            list.add(extra_control);
            // The extra control uses a fixed 0.5 duration whenever flipping is animated,
            // independent of fadeInOutItems.
            if (flipSpeed > 0.0f) {
                ItemAnimation showExtraFade = AnimationHelper.createFadeAction(0.5f, showExtraContent);
                transaction.addAnimation(showExtraFade, list);
            } else {
                ItemAnimation showExtraFade = AnimationHelper.createFadeAction(0.0f, showExtraContent);
                transaction.addAnimation(showExtraFade, list);
            }
        }

        transaction.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        MenuPlaybackHelper.menuSoundsEnabled = false;
        Control parent = (Control) from.getParent();
        // When the source belongs to the "scene_list" ListControl, a SceneTimelineScreen
        // controller gets its chapter indicator updated before the group plays.
        if (parent != null && parent instanceof ListControl && parent.getId().equals("scene_list")) {
            EventController pController = parent.getOwner().getController();
            if (pController instanceof SceneTimelineScreen) {
                ((SceneTimelineScreen) pController).updateCurrentChapterIndicator();
            }
        }
        transaction.play(true);
        AnimationHelper.animationState = -1;
        cleanupPreviousTransactions();

        // After the fade has played, the extra control's visibility is set to the final decision.
        if (extra_control != null)
            extra_control.setVisible(showExtraContent);
        // When the extra content shows, the fade-in is queued only after the fade-out has played,
        // so the new page appears after the old one has gone.
        if (showExtraContent) {
            if (fadeObjects.size() > 0) {
                showList.addAll(fadeObjects);
            }

            constructShowAnimation(showList, FadeSpeed);
            if (enableButtonSoundOnChangePage) {
                if (direction == RIGHT) {
                    AnimationHelper.animationState = 4;
                }
                if (direction == LEFT) {
                    AnimationHelper.animationState = 3;
                }
            }
        }

        transaction.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        // Menu sounds are enabled again for this last play, which carries the fade-in.
        MenuPlaybackHelper.menuSoundsEnabled = true;
        transaction.play(true);
        AnimationHelper.animationState = -1;
        // Resetting here makes a speed from setTransitionSpeed apply to this one transition only.
        flipSpeed = globalFlipSpeed;

        if (layout instanceof ColumnLayout)
            ((ColumnLayout) layout).setRows(visibleElements);
    }

    /**
     * Plays the arrow flash only when the page really changes (both lists non-empty) and the arrow
     * on the side of travel exists and is visible. The arrow is set visible-idle, audio is
     * refreshed, SoundPlayer.waitFor(100) pauses, and the arrow is set hidden-idle again.
     */
    private void arrowsEffectHoldSelection(Control from, Control nextArrow1, Control prevArrow1, int direction, LinkedList showList, LinkedList hideList) {
        if (direction == RIGHT) {
            if (showList.size() != 0 && hideList.size() != 0) {
                if (nextArrow != null && nextArrow.isVisible()) {
                    MenuPlaybackHelper.makeVisibleIdle(from);
                    MenuPlaybackHelper.makeVisibleIdle(nextArrow);
                    AudioManager.getInstance().refresh();
                    SoundPlayer.waitFor(100);
                    MenuPlaybackHelper.makeHiddenIdle(nextArrow);
                    AudioManager.getInstance().refresh();
                }
            }
        } else if (direction == LEFT) {
            if (showList.size() != 0 && hideList.size() != 0) {
                if (prevArrow != null && prevArrow.isVisible()) {
                    MenuPlaybackHelper.makeVisibleIdle(from);
                    MenuPlaybackHelper.makeVisibleIdle(prevArrow);
                    AudioManager.getInstance().refresh();
                    SoundPlayer.waitFor(100);
                    MenuPlaybackHelper.makeHiddenIdle(prevArrow);
                    AudioManager.getInstance().refresh();
                }
            }
        }
    }

    /**
     * Same flash as arrowsEffectHoldSelection, but the source control's state is left alone; used
     * for the "scene_list" list.
     */
    private void arrowsEffect(Control nextArrow1, Control prevArrow1, int direction, LinkedList showList, LinkedList hideList) {
        if (direction == RIGHT) {
            if (showList.size() != 0 && hideList.size() != 0) {
                if (nextArrow != null && nextArrow.isVisible()) {
                    MenuPlaybackHelper.makeVisibleIdle(nextArrow);
                    AudioManager.getInstance().refresh();
                    SoundPlayer.waitFor(100);
                    MenuPlaybackHelper.makeHiddenIdle(nextArrow);
                    AudioManager.getInstance().refresh();
                }
            }
        } else if (direction == LEFT) {
            if (showList.size() != 0 && hideList.size() != 0) {
                if (prevArrow != null && prevArrow.isVisible()) {
                    MenuPlaybackHelper.makeVisibleIdle(prevArrow);
                    AudioManager.getInstance().refresh();
                    SoundPlayer.waitFor(100);
                    MenuPlaybackHelper.makeHiddenIdle(prevArrow);
                    AudioManager.getInstance().refresh();
                }
            }
        }
    }

    /**
     * Legacy page change: splits the controls into height-based pages and picks the controls for
     * the target page. It fades out the leaving controls at once in their own group, then builds a
     * new transaction that slides the page into place and fades in the arriving controls.
     */
    public void applyTransition_Legacy(Rectangle visibleArea, Control from,
                                       Control to, Layout layout) {

        if (controls == null)
            controls = layout.getItems();
        int currentIndex = controls.indexOf(from);
        int nextIndex = controls.indexOf(to);
        int direction = setTransactionDirection(currentIndex, nextIndex,
                controls.size() - 1);

        cleanupPreviousTransactions();

        /**
         * Item spacing is taken from a column layout,
         * otherwise it defaults to 100
         ***/
        if (itemSpacing == -1000000)
            getItemSpacing(layout);

        // Only vertical containment in the visible area is checked; x is ignored.
        visibleElements = getVisibleElements(visibleArea);
        ArrayList pages = preparePages(visibleArea, itemSpacing);

        // A target already fully on screen only refreshes the arrows and the extra control. The
        // method returns only when there is a single page; otherwise the page is recomputed below
        // anyway.
        if (visibleArea.contains(to.getBounds())) {
            /** target control is already visible on screen **/
            handleArrowsAppearance(isPaging, pages, to, visibleArea, controls, visibleElements);
            boolean showExtraContent = shouldExtraContentShow(isPaging, pages, to, visibleArea,
                    controls, visibleElements, bShowOnFirstPage);
            if (extra_control != null)
                extra_control.setVisible(showExtraContent);
            if (pages.size() == 1)
                return;
        }

        visibleElements = calculateVisibleElements(pages, from, to, direction,
                itemSpacing, visibleArea, isPaging);
        handleArrowsAppearance(isPaging, pages, to, visibleArea, controls, visibleElements);
        boolean showExtraContent = shouldExtraContentShow(isPaging, pages, to, visibleArea,
                controls, visibleElements, bShowOnFirstPage);
        if (extra_control != null)
            extra_control.setVisible(showExtraContent);

        int visibleHeight = calculateVisibleHeight(visibleElements, itemSpacing);
        // Vertical offset that would centre the page; for example, a height of 480 with three
        // 100-high items and spacing 20 gives visibleHeight 340 and y = 70.
        int y = (visibleArea.height - visibleHeight) / 2;

        LinkedList hideList = new LinkedList();
        LinkedList showList = new LinkedList();

        assignControlsToAnimations(hideList, showList, new LinkedList(),
                visibleElements);
        float FadeSpeed = fadeInOutItems ? flipSpeed : 0.0f;

        // With fading on, the fade uses the global speed rather than flipSpeed.
        if (fadeInOutItems)
            FadeSpeed = globalFlipSpeed;

        // The fade-out runs in its own group, played before the slide group is built, with
        // resumeSuppressed set beforehand.
        if (hideList.size() > 0) {
            MenuPlaybackHelper.resumeSuppressed = true;
            AnimationGroup hideTransaction = new AnimationGroup();
            hideTransaction.addAnimation(AnimationHelper.createFadeAction(
                    FadeSpeed, false), hideList);
            hideTransaction.play(true);
        }

        // Replaces transaction with the slide and fade-in group that is played below.
        constructAnimations(showList, hideList, visibleElements, y, direction,
                visibleArea, visibleHeight);

        if (extra_control != null) {
            ArrayList list = new ArrayList();
            list.add(extra_control);
            // The extra control fades in or out according to the visibility that
            // shouldExtraContentShow just set.
            ItemAnimation showExtraFade = AnimationHelper.createFadeAction(FadeSpeed, extra_control.isVisible());
            transaction.addAnimation(showExtraFade, list);
        }

        transaction.play(true);

        if (layout instanceof ColumnLayout)
            ((ColumnLayout) layout).setRows(visibleElements);
    }

    public void applyTransition(Rectangle visibleArea, Control from,
                                Control to, Layout layout) {

        // The same flag chose the defaults in the constructor, so the transition path always
        // matches how this object was built.
        if (DiscConfig.USE_ABS_LAYOUT) {
            applyTransition_Absolute(visibleArea, from, to, layout);
        } else // Use Legacy Method
        {
            applyTransition_Legacy(visibleArea, from, to, layout);
        }
    }

    /**
     * Must run before constructShowAnimation, because it creates the group that the show fade is
     * added to.
     */
    private void constructHideAnimation(LinkedList hideList, float speed) {
        transaction = new AnimationGroup();
        ItemAnimation fadeOut = new ItemAnimation(speed);
        fadeOut.alphaTrack.setRange(1.00f, 0.000f);
        transaction.addAnimation(fadeOut, hideList);
    }

    /**
     * Adds to the existing transaction rather than creating one, so it depends on a prior
     * constructHideAnimation call in the same transition.
     */
    private void constructShowAnimation(LinkedList showList, float speed) {
        ItemAnimation fadeIn = new ItemAnimation(speed);
        fadeIn.alphaTrack.setRange(1.00f, 1.000f);
        transaction.addAnimation(fadeIn, showList);
    }

    /**
     * Matches by id string rather than by object, so a different control with the same id also
     * counts as visible.
     */
    private boolean targetControlInVisibleElemetents(ArrayList visibleElements, Control target) {

        for (int i = 0; i < visibleElements.size(); i++) {
            Control cc = (Control) visibleElements.get(i);
            if (target.getId().equals(cc.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the spacing from a ColumnLayout and falls back to 100 for any other layout.
     */
    private void getItemSpacing(Layout layout) {
        if (layout instanceof ColumnLayout) {
            itemSpacing = ((ColumnLayout) layout).getItemSpacing();
        } else {
            itemSpacing = 100;
        }
    }

    /**
     * Returns false without an extra control, and true when not paging or when there is only one
     * page. Otherwise it returns true exactly when the target's page type matches bFirstPage. For
     * example, bFirstPage true and the target on page two gives false.
     */
    private boolean shouldExtraContentShow(boolean isVertical,
                                           ArrayList pages, Control targetControl, Rectangle visibleArea,
                                           List all, ArrayList visible, boolean bFirstPage) {

        if (extra_control == null)
            return false;

        if (isVertical && pages.size() != 1) {
            final int currentIndex = all.indexOf(targetControl);
            boolean isFirstPage = isInFirstPage(pages, currentIndex);

            if (bFirstPage && isFirstPage)
                return true;

            if (!bFirstPage && !isFirstPage)
                return true;

            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets arrow visibility directly. It does nothing unless both arrows exist, and hides both
     * when the target's parent is hidden. Horizontal mode uses the size of the visible set, while
     * vertical mode uses first/last-page tests and alwaysShowArrow.
     */
    private void handleArrowsAppearance(boolean isVertical,
                                        ArrayList pages, Control targetControl, Rectangle visibleArea,
                                        List all, ArrayList visible) {
        if (prevArrow == null || nextArrow == null)
            return;

        if (targetControl.getParent() != null && !targetControl.getParent().isVisible()) {
            prevArrow.setVisible(false);
            nextArrow.setVisible(false);
            return;
        }

        // Index of the target in the full list; -1 when absent, which the page tests never match.
        final int currentIndex = all.indexOf(targetControl);

        // Handle the Left arrow in horizontal movement
        if (!isVertical) {
            // The previous arrow shows once the target lies past the first screenful; with 4
            // visible controls, index 4 gives 5 > 4 and shows it, while index 3 does not.
            if (prevArrow != null && currentIndex + 1 > visible.size())
                prevArrow.setVisible(true);
            else
                prevArrow.setVisible(false);
        }

        // In legacy horizontal mode the extra control is always made visible here, before
        // shouldExtraContentShow sets its final state.
        if (extra_control != null && !isVertical && !DiscConfig.USE_ABS_LAYOUT) {
            extra_control.setVisible(true);
        }

        /**
         * Horizontal
         **/
        if (!isVertical) {
            // Handle the Right Arrow in horizontal movement
            if (nextArrow != null && (currentIndex + 1 - visible.size()) <= visible.size() && visible.size() != all.size()) {
                // Reached when index + 1 - visible ≤ visible and not every control fits; with 4
                // visible of 10, index 7 gives 4 ≤ 4 (shown), while index 8 gives 5 (hidden).
                nextArrow.setVisible(true);
            } else
                nextArrow.setVisible(false);
        }

        /**
         * Vertical
         **/
        if (isVertical) {
            // Handle the Left/Top arrow in Vertical movement
            if (alwaysShowArrow || (prevArrow != null && !isInFirstPage(pages, currentIndex))) {
                // The top arrow shows on every page but the first, or always when alwaysShowArrow
                // is set.
                prevArrow.setVisible(true);
            } else {
                prevArrow.setVisible(false);
            }

            // Handle the Right Arrow in vertical movement
            if (visible.size() == all.size()) {
                // Everything fits on screen, so there is nowhere further to go.
                nextArrow.setVisible(false);
            } else {
                // The "AO_RETURN_FROM_VAM" setting hides the next arrow once. It is cleared here
                // and AnimationHelper.hideArrowsPending is raised, so only the first call after it
                // is set is affected.
                if (isInLastPage(pages, currentIndex) || PlayerContext.getInstance().getSetting("AO_RETURN_FROM_VAM") != null) {
                    nextArrow.setVisible(false);
                    if (PlayerContext.getInstance().getSetting("AO_RETURN_FROM_VAM") != null) {
                        PlayerContext.getInstance().putSetting("AO_RETURN_FROM_VAM", null);
                        AnimationHelper.hideArrowsPending = true;
                    }
                } else {
                    nextArrow.setVisible(true);
                }
            }
            // alwaysShowArrow overrides both vertical decisions above.
            if (alwaysShowArrow) {
                prevArrow.setVisible(true);
                nextArrow.setVisible(true);
            }
        }
    }

    /**
     * Fade-based variant for the absolute path, acting only in vertical (paging) mode. Hidden
     * arrows are made visible at opacity 0, then each arrow goes to showList or hideList so the
     * page's fade animation carries it.
     */
    private void handleArrowsAppearance(boolean isVertical,
                                        ArrayList pages, Control targetControl, Rectangle visibleArea,
                                        List all, ArrayList visible, List hideList, List showList) {
        if (prevArrow == null || nextArrow == null)
            return;

        if (targetControl.getParent() != null && !targetControl.getParent().isVisible()) {
            prevArrow.setVisible(false);
            nextArrow.setVisible(false);
            return;
        }

        final int currentIndex = all.indexOf(targetControl);

        /**
         * Vertical
         **/
        if (isVertical) {
            // Handle the Left/Top arrow in Vertical movement
            if (!prevArrow.isVisible()) {
                prevArrow.setOpacity(0.0f);
                prevArrow.setVisible(true);
            }
            if (!nextArrow.isVisible()) {
                nextArrow.setOpacity(0.0f);
                nextArrow.setVisible(true);
            }
            // Same rule as the direct variant: every page except the first, unless alwaysShowArrow
            // is set.
            if (alwaysShowArrow || (prevArrow != null && !isInFirstPage(pages, currentIndex))) {
                showList.add(prevArrow);
            } else {
                hideList.add(prevArrow);
            }

            // Handle the Right Arrow in vertical movement
            if (alwaysShowArrow || (nextArrow != null && !isInLastPage(pages, currentIndex))) {
                // The next arrow is reset to transparent each time it is to be shown, even if it
                // was already visible, so it always fades in from zero.
                nextArrow.setOpacity(0.0f);
                nextArrow.setVisible(true);
                showList.add(nextArrow);
            } else {
                hideList.add(nextArrow);
            }
        }
    }

    /**
     * Compares positions in controls, so currentIndex must be an index into that list; pages must
     * be non-empty.
     */
    private boolean isInLastPage(ArrayList pages, int currentIndex) {
        ArrayList lastPage = (ArrayList) pages.get(pages.size() - 1);
        for (int i = 0; i < lastPage.size(); i++) {
            Control c = (Control) lastPage.get(i);
            int index = controls.indexOf(c);
            if (index == currentIndex)
                return true;
        }
        return false;
    }

    /**
     * Mirror of isInLastPage for the first page; with an empty pages list get(0) throws.
     */
    private boolean isInFirstPage(ArrayList pages, int currentIndex) {

        ArrayList firstPage = (ArrayList) pages.get(0);
        for (int i = 0; i < firstPage.size(); i++) {
            Control c = (Control) firstPage.get(i);
            int index = controls.indexOf(c);
            if (index == currentIndex)
                return true;
        }
        return false;
    }

    /**
     * Collects, in list order, the controls whose top and bottom both lie inside the area's
     * vertical span.
     */
    private ArrayList getVisibleElements(Rectangle visibleArea) {

        ArrayList visible = new ArrayList();
        Rectangle vArea = visibleArea;

        for (int i = 0; i < controls.size(); i++) {
            Rectangle cngRect = ((Control) controls.get(i)).getBounds();
            if ((vArea.y <= cngRect.y)
                    && (vArea.y + vArea.height >= cngRect.y + cngRect.height)) {
                visible.add(controls.get(i));
            }
        }
        return visible;
    }

    /**
     * Greedy split of controls into pages by height. A new page starts only when the item
     * overflows even without its trailing spacing. With height 300, spacing 20 and 100-high items,
     * the running totals are 120, 240, then 360 (340 without spacing), so pages hold two items
     * each. A first item taller than the area adds an empty page before it.
     */
    private ArrayList preparePages(Rectangle visibleArea, int itemSpacing) {

        ArrayList pages = new ArrayList();
        ArrayList page = new ArrayList();
        int availableSpace = 0;
        Control2 vCng = null;
        for (int i = 0; i <= controls.size(); i++) {
            if (i == controls.size()) {
                // The last partial page is stored as a copy when the index runs one past the end.
                pages.add((ArrayList) page.clone());
                break;
            }
            vCng = (Control) controls.get(i);

            int estimatedItemY = availableSpace + vCng.getHeight() + itemSpacing;
            if ((estimatedItemY) > visibleArea.height && (estimatedItemY - itemSpacing) > visibleArea.height) {
                pages.add((ArrayList) page.clone());
                page.clear();
                page.add(vCng);
                availableSpace = vCng.getHeight() + itemSpacing;
            } else {
                availableSpace = estimatedItemY;
                page.add(vCng);
            }
        }
        return pages;
    }

    /**
     * Legacy page choice. With paging it returns the stored page that holds the target. Without
     * paging it drains the on-screen controls in y order, drops the first one and tries to add the
     * target if it fits. It then reverses the result (always without paging, with paging only when
     * direction is not LEFT).
     */
    private ArrayList calculateVisibleElements(ArrayList pages, Control from,
                                               Control to, int direction, int verticalPadding,
                                               Rectangle visibleArea, boolean isVertical) {

        ArrayList visible = new ArrayList();
        ArrayList copy = new ArrayList();
        int totalHeight = 0;
        int currentIndex = controls.indexOf(to);
        // LEFT (1) walks backwards by -1 and also sorts by descending y below; RIGHT walks
        // forwards by 1 with ascending y.
        int diff = (direction == 1 ? -1 : 1);
        Control vCng = null;
        int elementsCount = 1;
        if (!isVertical) {
            for (int i = 0; i < controls.size(); i++) {
                if (visibleArea.contains(((Control) controls.get(i)).getBounds())) {
                    copy.add(controls.get(i));
                }
            }
            while (copy.size() != 0)
                getVisibleElements(visible, copy, diff);

            if (visible.size() != 0)
                visible.remove(0);
        } else {
            // List all items and reduce them dynamically till we find a
            // solution
            elementsCount = controls.size();

        }
        if (!isVertical) {
            /**
             * Add items and subtract elementsCount vertically till finding
             * a solution
             **/
            while (elementsCount != 0) {
                // Wraps past the end to index 0 and stops, and maps -1 (target missing) to the
                // last control.
                if (currentIndex == controls.size()) {
                    currentIndex = currentIndex % controls.size();
                    break;
                }
                if (currentIndex == -1) {
                    currentIndex = controls.size() - 1;
                }

                /**
                 * Add height of the coming element to be not exceed over
                 * the available margin
                 ***/

                vCng = (Control) controls.get(currentIndex);
                int estimatedItemY = totalHeight + vCng.getHeight() + verticalPadding;

                // An item is taken if it fits with its spacing, or if it still fits without the
                // trailing spacing. With height 300, a total of 180, a 100-high item and spacing
                // 40, the total becomes 320, and without spacing it is 280 ≤ 300, so it is taken.
                if (estimatedItemY <= visibleArea.height) {
                    totalHeight = estimatedItemY;
                    visible.add(vCng);
                } else {
                    if ((estimatedItemY - verticalPadding) > visibleArea.height) {
                        break;
                    } else {
                        totalHeight = estimatedItemY;
                        visible.add(vCng);
                    }
                }
                elementsCount--;
                currentIndex += diff;
            }
        } else {
            /** Vertical movement **/
            visible = getTargetPage(currentIndex, pages);
        }

        if (isVertical) {
            // Collections.reverse works in place, so with paging it reverses the list stored
            // inside pages as well.
            if (direction != 1)
                Collections.reverse(visible);
        } else
            Collections.reverse(visible);

        return visible;
    }

    /**
     * Returns the page list itself, not a copy, or null when no page holds the index.
     */
    private ArrayList getTargetPage(int currentIndex, ArrayList pages) {

        for (int i = 0; i < pages.size(); i++) {
            for (int j = 0; j < ((ArrayList) pages.get(i)).size(); j++) {
                Control cng = (Control) ((ArrayList) pages.get(i)).get(j);
                int index = controls.indexOf(cng);
                if (index == currentIndex)
                    return ((ArrayList) pages.get(i));

            }
        }
        return null;
    }

    /**
     * Moves one control from cngs into visible: the one with the smallest y when diff is 1, else
     * the largest. Repeated calls drain cngs in sorted order.
     */
    private void getVisibleElements(ArrayList visible, ArrayList cngs, int diff) {

        if (diff == 1) {
            visible.add(cngs.get(getIndexOfMinY(cngs)));
            cngs.remove(getIndexOfMinY(cngs));
        } else {
            visible.add(cngs.get(getIndexOfMaxY(cngs)));
            cngs.remove(getIndexOfMaxY(cngs));
        }
    }

    /**
     * First index of the greatest y; ties keep the earlier index. Needs a non-empty list.
     */
    private int getIndexOfMaxY(ArrayList copy) {

        int index = 0;
        int yVal = ((Control) copy.get(0)).getY();
        for (int i = 0; i < copy.size(); i++) {
            if (yVal < ((Control) copy.get(i)).getY()) {
                yVal = ((Control) copy.get(i)).getY();
                index = i;
            }
        }
        return index;
    }

    /**
     * First index of the smallest y; ties keep the earlier index. Needs a non-empty list.
     */
    private int getIndexOfMinY(ArrayList copy) {
        int index = 0;
        int yVal = ((Control) copy.get(0)).getY();
        for (int i = 0; i < copy.size(); i++) {
            if (yVal > ((Control) copy.get(i)).getY()) {
                yVal = ((Control) copy.get(i)).getY();
                index = i;
            }
        }
        return index;
    }

    /**
     * Sums the heights plus one spacing between neighbours. Three 100-high items with spacing 20
     * give 340; an empty list gives -verticalPadding.
     */
    private int calculateVisibleHeight(ArrayList cngs, int verticalPadding) {

        int height = 0;
        int count = cngs.size();
        for (int i = 0; i < count; i++) {
            height += ((Control) cngs.get(i)).getHeight();
        }
        height += ((count - 1) * verticalPadding);
        return height;
    }

    /**
     * Absolute-layout overload: returns the layout row that contains the target.
     */
    private ArrayList calculateVisibleElements(ArrayList pages, Control from, Control to, int verticalPadding,
                                               Rectangle visibleArea, boolean isVertical, Layout layout) {
        return ((ColumnLayout) layout).findRow(pages, to);
    }

    /**
     * Sorts by fade progress: fully opaque controls off the page fade out, and fully transparent
     * ones on the page fade in. Partially faded controls join neither list. visibleList collects
     * the page's controls plus those being hidden.
     */
    private void assignControlsToAnimations(List hideList, List showList,
                                            List visibleList, ArrayList visible) {

        for (int i = 0; i < controls.size(); i++) {
            Control backUp = (Control) controls.get(i);
            if (backUp.getFadeProgress() == 1.0f && !visible.contains(backUp)) {
                hideList.add(backUp);
            } else if (backUp.getFadeProgress() == 0.0f && visible.contains(backUp)) {
                showList.add(backUp);
            }

            if (visible.contains(backUp) || hideList.contains(backUp)) {
                visibleList.add(backUp);
            }
        }
    }

    /**
     * Builds a new slide group, at speed 0 when animation is disabled. RIGHT stacks the page
     * upward from the bottom of a block visibleHeight tall: 340 for three 100-high items with
     * spacing 20 gives offsets 240, 120 and 0. Hidden items move to increasingly negative offsets.
     * LEFT stacks downward from 0 (0, 120, 240), and hidden items move below the area.
     */
    private void constructAnimations(LinkedList showList, LinkedList hideList,
                                     ArrayList visible, int y, int direction, Rectangle visibleArea,
                                     int visibleHeight) {

        transaction = new AnimationGroup();
        float finalSpeed = flipSpeed;
        if (!isAnimationEnabled)
            finalSpeed = 0.0f;
        if (direction == RIGHT) {
            if (!Center)
                y = visibleArea.height - visibleHeight;

            int startVal = visibleArea.height - y;

            for (int i = 0; i < visible.size(); i++) {
                Control backUp = (Control) visible.get(i);
                int currentEndY = startVal - backUp.getHeight();
                if (i != 0)
                    currentEndY -= itemSpacing;
                startVal = currentEndY;

                ItemAnimation itemAnim = new ItemAnimation(finalSpeed);
                itemAnim.offset.yTrack.setRange(1.0f, currentEndY);
                ArrayList temp = new ArrayList();
                temp.add(backUp);
                transaction.addAnimation(itemAnim, temp);
            }
            for (int i = 0; i < hideList.size(); i++) {
                Control backUp = (Control) hideList.get(i);
                // Each hidden control gets a further 280 per remaining position; with three hidden
                // 100-high controls the targets are -940, -660 and -380.
                int endVal = -backUp.getHeight() - 280
                        * (hideList.size() - i);
                ItemAnimation itemAnim = new ItemAnimation(finalSpeed);
                itemAnim.offset.yTrack.setRange(1.0f, endVal);
                ArrayList temp = new ArrayList();
                temp.add(backUp);
                transaction.addAnimation(itemAnim, temp);
            }
        } else if (direction == LEFT) {
            if (!Center)
                y = 0;

            int startVal = y;
            for (int i = 0; i < visible.size(); i++) {
                Control backUp = (Control) visible.get(i);
                int currentEndY = startVal;
                if (i != 0)
                    currentEndY += itemSpacing;
                startVal = currentEndY + backUp.getHeight();

                ItemAnimation itemAnim = new ItemAnimation(finalSpeed);
                itemAnim.offset.yTrack.setRange(finalSpeed, currentEndY);
                ArrayList temp = new ArrayList();
                temp.add(backUp);
                transaction.addAnimation(itemAnim, temp);
            }
            for (int i = 0; i < hideList.size(); i++) {
                Control backUp = (Control) hideList.get(i);
                int endVal = visibleArea.height + backUp.getHeight();
                ItemAnimation itemAnim = new ItemAnimation(finalSpeed);
                itemAnim.offset.yTrack.setRange(finalSpeed, endVal);
                ArrayList temp = new ArrayList();
                temp.add(backUp);
                transaction.addAnimation(itemAnim, temp);
            }
        }

        float FadeSpeed = fadeInOutItems ? finalSpeed : 0.0f;
        if (fadeInOutItems)
            FadeSpeed = globalFlipSpeed;

        // Arriving controls fade in within the same group as the slide.
        if (showList.size() > 0) {
            ItemAnimation show = AnimationHelper.createFadeAction(FadeSpeed,
                    true);
            transaction.addAnimation(show, showList);
        }
    }

    private void cleanupPreviousTransactions() {
        endTransition();
    }

    /**
     * Handles wrap-around first. Moving to index 0 from the last index counts as RIGHT, and moving
     * to 0 from anywhere else as LEFT. Moving from 0 to the last index counts as LEFT. Otherwise a
     * lower target is LEFT and an equal or higher one RIGHT. With five controls (controlsSize 4),
     * 4→0 is RIGHT, 0→4 LEFT and 2→3 RIGHT.
     */
    private int setTransactionDirection(int currentIndex, int targetIndex,
                                        int controlsSize) {

        if (targetIndex == 0) {
            if (currentIndex == controlsSize)
                return (byte) RIGHT;
            else
                return (byte) LEFT;
        } else if (targetIndex == controlsSize && currentIndex == 0) {
            if (currentIndex == 0)
                return (byte) LEFT;
            else
                return (byte) RIGHT;
        }

        if (currentIndex > targetIndex) {
            return (byte) LEFT;
        } else {
            return (byte) RIGHT;
        }
    }

    /**
     * Cancels the current group if one exists; also called at the start of every transition.
     */
    public void endTransition() {
        if (transaction != null)
            transaction.cancel();
    }

    /**
     * In absolute mode the value is overwritten by globalFlipSpeed at the end of the next
     * transition.
     */
    public void setTransitionSpeed(float transitionSpeed) {
        flipSpeed = transitionSpeed;
    }

    public ArrayList getVisibleElements() {
        return visibleElements;
    }

    public void setVisibleElements(ArrayList visibleElements) {
        this.visibleElements = visibleElements;
    }

    public float getTransitionSpeed() {
        return flipSpeed;
    }

    public boolean isVamPlayed() {
        return isVamPlayed;
    }

    public void setVamPlayed(boolean isVamPlayed) {
        this.isVamPlayed = isVamPlayed;
    }

    public int getCurrentVamIndex() {
        return currentVamIndex;
    }

    public void setCurrentVamIndex(int currentVamIndex) {
        this.currentVamIndex = currentVamIndex;
    }

    /**
     * Duplicates are kept; only the absolute path reads this list.
     */
    public void addFadeItem(Control c) {
        fadeObjects.add(c);
    }

    /**
     * When on, the absolute path sets AnimationHelper.animationState by direction before playing
     * the fade-in.
     */
    public void setButtonSoundOnChangePage(boolean enableSound) {
        this.enableButtonSoundOnChangePage = enableSound;
    }
}
