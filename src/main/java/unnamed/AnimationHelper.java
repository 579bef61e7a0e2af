/*
 * Runs menu show and hide effects on lists of controls. Each effect hides or offsets the controls,
 * builds one ItemAnimation, adds it to an AnimationGroup bound to a menu, and calls start(true).
 * The shared animationState holds one of the STATE_ codes only while start runs and goes back to
 * -1 once start returns, so other code sees which effect is running only during that call. The
 * shared hideArrowsPending flag is used up by the first exit effect that sees it set, and that
 * effect then hides the first-tier arrow controls.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedList;

public class AnimationHelper {
    /**
     * -1 means no effect is running; the other values match the STATE_ constants below.
     */
    public static int animationState = -1;
    public static final int STATE_INTRO = 1;
    public static final int STATE_EXIT = 2;
    public static final int STATE_SLIDE_IN = 3;
    public static final int STATE_SLIDE_OUT = 4;
    public static final int STATE_ARROWS_HIDDEN = 5;
    public static final int STATE_NO_BINGE_EXIT = 6;
    /**
     * Set elsewhere and cleared by exitBinge or exitAnimation, so arrows are hidden once for each
     * time the flag is set.
     */
    public static boolean hideArrowsPending = false;

    public static void slideIn(LinkedList linkedList, MenuScreen menu) {
        // Default landing y, replaced by the controller's minimum y plus the configured offset
        // when the menu's controller is a MenuBase.
        int maxY = 1080;
        EventSender eventSender = menu.getEventSender();
        if (eventSender != null && (eventSender.getController() instanceof MenuBase)) {
            maxY = ((MenuBase) eventSender.getController()).getMinimumY() + DiscConfig.ANIMATION_Y_OFFSET;
        }
        // Uses the STATE_EXIT code, not STATE_SLIDE_IN.
        animationState = 2;
        // Every control moves by the first control's distance, so the list must not be empty; e.g.
        // first y 600 and maxY 1080 give deltaY 480 for all items.
        int deltaY = maxY - ((Control) linkedList.get(0)).getY();
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(0.5f);
        animation.translation.y.addKeyFrame(1.0f, deltaY);
        group.addAnimation(animation, linkedList);
        if (DiscConfig.IS_BINGE_MODE) {
            // In binge mode the group is bound to the calling menu, otherwise to the playback
            // menu.
            group.setTarget(menu);
        } else {
            group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        }
        group.start(true);
        animationState = -1;
    }

    public static void animateEntry(LinkedList linkedList, MenuScreen menu) {
        if (DiscConfig.IS_BINGE_MODE) {
            exitBinge(linkedList, menu);
        } else {
            slideIn(linkedList, menu);
        }
    }

    public static ItemAnimation createFadeAction(float duration, boolean fadeIn) {
        ItemAnimation animation = new ItemAnimation(duration);
        // Only an end keyframe is added, so the fade runs from whatever opacity the item has when
        // the animation starts.
        animation.opacity.addKeyFrame(1.0f, fadeIn ? 1.0f : 0.0f);
        return animation;
    }

    public static void showAll(LinkedList linkedList) {
        for (int i = 0; i < linkedList.size(); i++) {
            ((Control) linkedList.get(i)).setOpacity(1.0f);
        }
    }

    public static void hideAll(LinkedList linkedList) {
        for (int i = 0; i < linkedList.size(); i++) {
            ((Control) linkedList.get(i)).setOpacity(0.0f);
        }
    }

    public static void fadeList(LinkedList linkedList, boolean fadeIn) {
        fadeList(linkedList, fadeIn, 0.3f);
    }

    /**
     * z true fades in, false fades out.
     */
    public static void fadeList(LinkedList linkedList, boolean z, float duration) {
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(duration);
        if (z) {
            // Fading in starts from fully transparent, so controls that are already shown do not
            // flash before the fade.
            for (int i = 0; i < linkedList.size(); i++) {
                ((Control) linkedList.get(i)).setOpacity(0.0f);
            }
            animation.opacity.addKeyFrame(0.0f, 0.0f);
            animation.opacity.addKeyFrame(1.0f, 1.0f);
        } else {
            // Fading out sets only the end keyframe and leaves the start at the current opacity.
            animation.opacity.addKeyFrame(1.0f, 0.0f);
        }
        group.addAnimation(animation, linkedList);
        group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        group.start(true);
    }

    public static void slideUp(LinkedList linkedList, int heightOffset) {
        animationState = 1;
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(0.5f);
        // Negative offset moves the controls up by heightOffset.
        animation.translation.y.addKeyFrame(1.0f, -heightOffset);
        group.addAnimation(animation, linkedList);
        group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        group.start(true);
        animationState = -1;
    }

    public static void introAnimation_Binge(LinkedList linkedList) {
        animationState = 1;
        // Hiding first keeps controls from showing at full opacity before the 0 to 1 fade begins.
        hideAll(linkedList);
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(1.0f);
        animation.opacity.addKeyFrame(0.0f, 0.0f);
        animation.opacity.addKeyFrame(1.0f, 1.0f);
        group.addAnimation(animation, linkedList);
        group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        group.start(true);
        animationState = -1;
    }

    public static void fadeInScaled(LinkedList linkedList) {
        animationState = 1;
        hideAll(linkedList);
        AnimationGroup group = new AnimationGroup();
        // Same fade-in as introAnimation_Binge but over 2.0 instead of 1.0.
        ItemAnimation animation = new ItemAnimation(2.0f);
        animation.opacity.addKeyFrame(0.0f, 0.0f);
        animation.opacity.addKeyFrame(1.0f, 1.0f);
        group.addAnimation(animation, linkedList);
        group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        group.start(true);
        animationState = -1;
    }

    public static void introWithFlag(LinkedList linkedList, boolean showAll) {
        // showAll false records STATE_NO_BINGE_EXIT (6), true records STATE_INTRO (1); the fade
        // itself is the same either way.
        if (!showAll) {
            animationState = 6;
        } else {
            animationState = 1;
        }
        hideAll(linkedList);
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(1.0f);
        animation.opacity.addKeyFrame(0.0f, 0.0f);
        animation.opacity.addKeyFrame(1.0f, 1.0f);
        group.addAnimation(animation, linkedList);
        group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
        group.start(true);
        animationState = -1;
    }

    public static void exitBinge(LinkedList linkedList, MenuScreen menu) {
        // When the flag is set it is cleared here, and both arrows are hidden only if the
        // first-tier menu contains them.
        if (hideArrowsPending) {
            animationState = 5;
            hideArrowsPending = false;
            MenuScreen firstTierMenu = AppContext.getInstance().getMenu(MenuIds.firstTierMenuId);
            Control2 nextArrow = firstTierMenu.findControl("next_arrow");
            Control2 prevArrow = firstTierMenu.findControl("prev_arrow");
            if (nextArrow != null) {
                nextArrow.setVisible(false);
            }
            if (prevArrow != null) {
                prevArrow.setVisible(false);
            }
        } else {
            animationState = 2;
        }
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(1.0f);
        animation.opacity.addKeyFrame(1.0f, 0.0f);
        group.addAnimation(animation, linkedList);
        // The scenes timeline menu gets no target, so the group keeps its default target there.
        if (!MenuIds.scenesTimelineId.equals(menu.getId())) {
            group.setTarget(menu);
        }
        // Reduces to state not 5 and menu is the scenes timeline; e.g. with the flag clear, state
        // is 2 and on the scenes timeline the close-panel sound plays, but an arrow-hiding exit
        // stays silent.
        if (!(animationState == 5 || !MenuIds.scenesTimelineId.equals(menu.getId()))) {
            MenuPlaybackHelper.playButtonSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL, new StringBuffer("exitAni_Binge: ").append(menu.getId()).toString());
        }
        group.start(true);
        animationState = -1;
    }

    public static void exitAnimation(LinkedList linkedList, MenuScreen menu, boolean isSubtitlePanel) {
        if (hideArrowsPending) {
            animationState = 5;
            hideArrowsPending = false;
            // Unlike exitBinge, only next_arrow is hidden, and the first-tier menu must contain it
            // because the lookup result is used directly.
            AppContext.getInstance().getMenu(MenuIds.firstTierMenuId).findControl("next_arrow").setVisible(false);
        } else {
            animationState = 2;
        }
        AnimationGroup group = new AnimationGroup();
        ItemAnimation animation = new ItemAnimation(1.0f);
        animation.opacity.addKeyFrame(1.0f, 0.0f);
        group.addAnimation(animation, linkedList);
        if (!MenuIds.scenesTimelineId.equals(menu.getId())) {
            group.setTarget(menu);
        } else if (isSubtitlePanel) {
            MenuPlaybackHelper.playButtonSound(MenuPlaybackHelper.ACTION_CLOSE_PANEL, "exitAni_Binge_include");
        }
        group.start(true);
        animationState = -1;
    }

    /**
     * Returns 0 for an empty list, so callers then offset by nothing.
     */
    public static int maxHeight(LinkedList linkedList) {
        int maxHeight = 0;
        Iterator it = linkedList.iterator();
        while (it.hasNext()) {
            Control2 control = (Control) it.next();
            if (control.getHeight() > maxHeight) {
                maxHeight = control.getHeight();
            }
        }
        return maxHeight;
    }

    public static void introAnimation(LinkedList linkedList) {
        // Outside binge mode each control is pushed down by the tallest height and then slid back
        // up by the same amount; e.g. height 120 moves y 900 to 1020, and the slide returns it to
        // 900.
        if (!DiscConfig.IS_BINGE_MODE) {
            int height = maxHeight(linkedList);
            Iterator it = linkedList.iterator();
            while (it.hasNext()) {
                Control2 control = (Control) it.next();
                control.setY(control.getY() + height);
            }
            slideUp(linkedList, height);
            return;
        }
        // introAnimation_Binge hides the list again itself, so this call only repeats that step.
        hideAll(linkedList);
        introAnimation_Binge(linkedList);
    }

    public static void blinkItem(Control optionLabel) {
        // Skips controls that are null, invisible or fully transparent, so a hidden label is never
        // made half visible.
        if (optionLabel != null && optionLabel.isVisible() && optionLabel.getOpacity() != 0.0f) {
            optionLabel.setOpacity(0.5f);
            // The refresh after each opacity change pushes it to the screen before the pause and
            // again after the restore.
            AudioManager.getInstance().refresh();
            SoundPlayer.pause(100);
            // Restores full opacity, not any opacity the control had before the blink.
            optionLabel.setOpacity(1.0f);
            AudioManager.getInstance().refresh();
        }
    }

    public static void blinkIfPending(Control optionLabel) {
        // Blinks only while MenuPlaybackHelper.resumeSuppressed is set; the flag is cleared on
        // both paths, so at most one blink follows each time it is set.
        if (optionLabel != null && optionLabel.isVisible() && optionLabel.getOpacity() != 0.0f && MenuPlaybackHelper.resumeSuppressed) {
            blinkItem(optionLabel);
            MenuPlaybackHelper.resumeSuppressed = false;
            return;
        }
        MenuPlaybackHelper.resumeSuppressed = false;
    }

    public static ItemAnimation buildFade(Control item, boolean fadeIn, float duration, float delay, AnimationGroup animGroup) {
        // A zero delay picks the constructor without a delay argument.
        ItemAnimation animation = delay == 0.0f ? new ItemAnimation(duration, item) : new ItemAnimation(duration, delay, item);
        if (fadeIn) {
            animation.opacity.addKeyFrame(0.0f, 0.0f);
            animation.opacity.addKeyFrame(1.0f, 1.0f);
        } else {
            animation.opacity.addKeyFrame(1.0f, 0.0f);
        }
        // With no group given, the animation starts at once on the playback menu; with a group, it
        // is only appended and the caller must start that group.
        if (animGroup == null) {
            AnimationGroup group = new AnimationGroup();
            group.add(animation);
            group.setTarget(AppContext.getInstance().getMenu(MenuIds.playbackMenuId));
            group.start(true);
        } else {
            animGroup.add(animation);
        }
        return animation;
    }
}
