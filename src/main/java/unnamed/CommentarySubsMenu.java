/*
 * Drives a menu for choosing commentary subtitles, a list whose first two items are toggled
 * against each other. On load it disables one of the two items based on the main feature's
 * streams, then checks the item that matches the "subType" setting and subtitle flag, with button
 * sounds muted while it does so. Remote subtitle changes repeat that check logic. Choosing an item
 * switches to commentary audio, marks the commentary-on button in the commentary menu and applies
 * or restores subtitle settings. The other handlers forward to the base class, and subtitle-change
 * events are forwarded only during playback.
 */
package unnamed;

import java.util.HashMap;

public class CommentarySubsMenu extends SubtitleMenu3 {

    public void commSubsMenu_onInit(Object sender, Object args) {
        // call the base class function
        super.subtitleMenu_onInit(sender, args);
    }

    public void commSubsMenu_onLoad(Object sender, Object args) {
        initControls();

        initMenuParameters();
        initStreamProperties();

        // Button sounds stay off while the initial check marks are set, and are turned back on
        // just before the menu opens.
        subtitleList.setAutoActivate(false);
        playButtonSounds = false;


        // with Japanese commentary subtitles in the main feature the first item is disabled, otherwise the second
        SubtitleState mainState = (SubtitleState) PlaybackStateMachine.getInstance().getStateByName("MAIN_FEATURE");
        // Only one of the two items stays selectable: item 0 is disabled when the main feature has
        // a Japanese commentary subtitle stream, otherwise item 1.
        if (mainState.hasJPNCommentraySubtitleStream())
        {
            Control commSubs =  subtitleList.getItem(0);
            subtitleList.disableItem(commSubs);
        }
        else
        {
            Control jpnJPN = subtitleList.getItem(1);
            subtitleList.disableItem(jpnJPN);
        }

        String subsAction = (String) PlaybackStateMachine.getInstance().getSetting("subType");
        // Item 0 is checked only when the subtitle flag is on and "subType" is "SCOM"; every other
        // case checks item 1.
        if(PlaybackStateMachine.getInstance().getSubtitleFlag())
        {
            if (subsAction.equals("SCOM"))
            {
                Control subs_on = subtitleList.getItem(0);
                subs_on.setChecked(true);
            }
            else
            {
                Control jpn_on = subtitleList.getItem(1);
                jpn_on.setChecked(true);
            }
        }
        else
        {
            Control jpn_on = subtitleList.getItem(1);
            jpn_on.setChecked(true);
        }

        playButtonSounds = true;
        openFromParent(sender, args);
    }

    public void commSubsMenu_onUnload(Object sender, Object args) {
        // call the base class function
        super.subtitleMenu_onUnload(sender, args);
    }

    public void commSubsMenu_onKeyPressed(Object sender, Object args) {
        // call the base class function
        super.subtitleMenu_onKeyPressed(sender, args);
    }

    public void commSubsMenu_onSubtitleChange(Object sender, Object args) {
        // Outside playback the event is dropped, so the base handler never runs from menu-only
        // contexts.
        if (!MenuPlaybackHelper.isInPlaybackState()) return;
        super.subtitleMenu_onSubtitleChange(sender, args);
    }

    public void commSubsMenu_onSubtitleFlagChange(Object sender, Object args) {
        if(!MenuPlaybackHelper.isInPlaybackState()) return;
        super.subtitleMenu_onSubtitleFlagChange(sender, args);
    }

    /**
     * Mirrors the check logic in onLoad, but it also unchecks the other item, so exactly one of
     * items 0 and 1 ends up checked before audio is refreshed.
     */
    protected void onSubtitleChangeFromRemote()
    {
        String subsAction = (String)PlaybackStateMachine.getInstance().getSetting("subType");
        if (PlaybackStateMachine.getInstance().getSubtitleFlag())
        {
            if (subsAction.equals("SCOM"))
            {
                subtitleList.getItem(0).setChecked(true);
                subtitleList.getItem(1).setChecked(false);
            }
            else
            {
                subtitleList.getItem(0).setChecked(false);
                subtitleList.getItem(1).setChecked(true);
            }
        }
        else
        {
            subtitleList.getItem(0).setChecked(false);
            subtitleList.getItem(1).setChecked(true);
        }

        AudioManager.getInstance().refresh();
    }

    /**
     * Moves each "_back" entry back to its live key, removing the backup as it goes. The language
     * goes under the key named by the restored subType; for example, a subType of "SCOM" stores
     * the language under "SCOM".
     */
    protected void resetCommentarySubtitles()
    {
        HashMap king = PlaybackStateMachine.getInstance().getSettings();
        String subSetting = (String)king.remove("subSetting_back");
        String subFlag = (String)king.remove("subFlag_back");
        String subType = (String)king.remove("subType_back");
        String lang = (String)king.remove("lang_back");
        String langReg = (String)king.remove("lang_reg_back");
        king.put("subType", subType);
        king.put("subFlag", subFlag);
        king.put("subSetting", subSetting);
        king.put(subType, lang);
        king.put("SREG", langReg);

    }

    /**
     * Returns true when the map marks the title as Japanese ("YES") or the loaded menu language is
     * "_jpn".
     */
    protected boolean inJapaneseMenus(HashMap map)
    {
        return ("YES".equals(map.get("japaneseTitle")) || DiscConfig.currentLoadedMenuLanguage.equals("_jpn"));
    }
    public void subtitle_List_onOK(Object sender, Object args)
    {
        Control selection = subtitleList.getItem(subtitleList.getFocusedIndex());
        selection.setChecked(true);
        disableExitSoundForParentMenu();

        // always switch to the commentary audio, even when subtitles are turned off
        PlaybackStateMachine.getInstance().selectAudio("eng_ACOM_");
        MenuScreen commMenu = AppContext.getInstance().getMenu(MenuIds.commMenuId);

        Button commOnButton = (Button) commMenu.getControl("comm_on_btn");
        Button commOfOfButton = (Button) commMenu.getControl("comm_off_btn");

        // uncheck Comm Off and place a checker next to Comm On Button
        commOfOfButton.setChecked(false);
        commOnButton.setChecked(true);

        // The "none" item restores the saved subtitle settings, records "subtitle" as the last
        // stream, and saves state settings only while in the main feature.
        if(selection.getId().equals("none"))
        {
                subtitleList.getItem(0).setChecked(false);

                MenuPlaybackHelper.restoreSubtitleSettings();
                PlaybackStateMachine.getInstance().putSetting("lastStream", "subtitle");

                if(PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
                {
                    // save the current state
                    PlaybackStateMachine.getInstance().saveStateSettings();
                }

                if(selection != null)
                {
                    MenuPlaybackHelper.playSkinTransition((Button)selection, (Button)null);
                }
            }
            else
            {
                subtitleList.getItem(1).setChecked(false);
                // The subtitle override is switched off just for this stream change and then
                // switched back on.
                MenuPlaybackHelper.applySubtitleOverride = false;
                MenuPlaybackHelper.changeStreamSelection(selection, null, true);
                MenuPlaybackHelper.applySubtitleOverride = true;
            }

        activatedButtonID = selection.getId();
        AudioManager.getInstance().refresh();
        SoundPlayer.delay(MenuPlaybackHelper.longDelayMs);

        // When not in playback, the subtitle override is flagged as active and the audio override
        // is cleared.
        if(!MenuPlaybackHelper.isInPlaybackState())
        {
            MenuPlaybackHelper.subtitleOverrideActive = true;
            MenuPlaybackHelper.audioOverrideActive = false;
        }

        MenuPlaybackHelper.sendCommentaryEvent(presentation, true);
    }
}
