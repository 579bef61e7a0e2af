/*
 * Runs the commentary on/off menu, whose two buttons sit in the comm_List button list. On load it
 * marks the button that matches the current commentary audio and focuses it. Choosing ON saves the
 * audio and subtitle settings first. It then opens the commentary-subtitles submenu when
 * commentary subtitles exist; otherwise it applies the eng_ACOM_ stream selection at once and
 * closes the menu. Choosing OFF restores those saved settings, saves the state settings during the
 * main feature, and closes. The commMenu_* handlers forward presentation events to the inherited
 * handlers.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class CommentaryMenu2 extends SpecialFeaturesMenu3 {
	/**
	 * Set true only when ON hands off to the commentary-subtitles submenu; each load resets it to
	 * false.
	 */
	boolean enableAudioCommentary = false;
	protected Button commentaryON;
	protected Button commentaryOff;
	/**
	 * Controls are found by their presentation ids, so onLoad must call this before any handler
	 * touches the buttons.
	 */
	protected void initControls()	{
		commentaryON = (Button) presentation.getControl("comm_on_btn");
		commentaryOff = (Button) presentation.getControl("comm_off_btn");
		specialFeaturesList = (ButtonList) presentation.getControl("comm_List");
	}
	protected ButtonList getMainContainer() {
		return specialFeaturesList;
	}
	protected void onLoad (Object source, Object aEvent)
	{
		initControls();
		initMenuParameters();
		enableAudioCommentary = false;

		// Sounds stay off while focus is set in code, so comm_List_onSelectionChange plays no
		// select sound for it.
		specialFeaturesList.setActive(false);
		playButtonSounds = false;
		if (MenuPlaybackHelper.isCommentaryAudioActive()) {
			commentaryON.setSelected(true);
			commentaryOff.setSelected(false);
			specialFeaturesList.setFocusedItem(commentaryON);
		} else {
			commentaryON.setSelected(false);
			commentaryOff.setSelected(true);
			specialFeaturesList.setFocusedItem(commentaryOff);
		}
		playButtonSounds = true;
		
		// openFromParent runs only when the load event is a MenuEvent.
		if (aEvent instanceof MenuEvent) {
			MenuEvent event = (MenuEvent)aEvent;
			openFromParent(source, aEvent);
		}
	}
	public void comm_List_onSelectionChange	(Object source,	Object arg){
		if (playButtonSounds) {
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_SELECT);
		}
	}
	public void comm_on_btn_onOK (Object b, Object a) {
		MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
		// Without commentary subtitles the new selection shows at once; with them, the submenu
		// finishes the choice.
		if (!MenuPlaybackHelper.hasCommentarySubtitles()) {
			commentaryON.setSelected(true);
			commentaryOff.setSelected(false);
			AudioManager.getInstance().refresh();
		}
		disableExitSoundForParentMenu();
		// The overrides change only outside playback and when there are no commentary subtitles.
		if (!MenuPlaybackHelper.isInPlaybackState() && MenuPlaybackHelper.hasCommentarySubtitles() == false) {
			MenuPlaybackHelper.subtitleOverrideActive = true;
			MenuPlaybackHelper.audioOverrideActive = false;
		}

		// The backup happens before any stream change, so OFF can later restore the settings that
		// were in force before commentary.
		MenuPlaybackHelper.backupAudioSettings();
		MenuPlaybackHelper.backupSubtitleSettings();

		if (MenuPlaybackHelper.hasCommentarySubtitles()) {
			// The submenu path uses the short sound delay; the direct path and OFF use the long
			// one.
			SoundPlayer.setDelay(MenuPlaybackHelper.shortDelayMs);
			enableAudioCommentary = true;
			openCommentarySubtitlesMenu();
		}
		else {
			SoundPlayer.setDelay(MenuPlaybackHelper.longDelayMs);
			eng_ACOM__onOK("eng_ACOM_",null);
		}
	}
	
	
	
	public void eng_ACOM__onOK(String streamSelectionId, Object obj){
		// The subtitle override stays off while the stream selection is applied and is switched
		// back on afterwards.
		MenuPlaybackHelper.applySubtitleOverride = false;
		PlaybackState pbs = PlaybackStateMachine.getInstance().getCurrentState();
		// Outside the main feature, once an original audioSetting exists, the original values are
		// set to eng ACOM audio with SCOM subtitles; both branches then apply the same stream
		// selection.
		if (!pbs.getStateName().equals("MAIN_FEATURE") && pbs.getOriginalStateValue("audioSetting") != null){
			pbs.setOriginalStateValue("ACOM", "eng");
			pbs.setOriginalStateValue("audioSetting", "ACOM");
			pbs.setOriginalStateValue("subType", "SCOM");
			MenuPlaybackHelper.applyStreamSelection(streamSelectionId, 
					(Control) null,
					(Control) null,
					false);
		}
		else MenuPlaybackHelper.applyStreamSelection(streamSelectionId, 
				(Control) null,
				(Control) null,
				false);
		MenuPlaybackHelper.applySubtitleOverride = true;

		// This closes the presentation that AppContext reports as current, which can differ from
		// this menu's own presentation.
		MenuPlaybackHelper.closeMenu(AppContext.getInstance().getCurrentPresentation(), false);
	}
	protected void openCommentarySubtitlesMenu() {
		MenuPlaybackHelper.openMenu(MenuIds.commSubsMenuId, presentation, 
				(Object) specialFeaturesList.getFocusedItem(),
				(Object) null,
				false);
	}
	/**
	 * Unlike comm_on_btn_onOK, this plays no sound, saves no settings and always applies eng_ACOM_
	 * directly.
	 */
	public void comm_on_btn_onOK_old (Object b, Object a) {
		commentaryON.setSelected(true);
		commentaryOff.setSelected(false);
		AudioManager.getInstance().refresh();
		SoundPlayer.setDelay(MenuPlaybackHelper.longDelayMs);
		if (!MenuPlaybackHelper.isInPlaybackState()) {
			MenuPlaybackHelper.subtitleOverrideActive = true;
			MenuPlaybackHelper.audioOverrideActive = false;
		}
		eng_ACOM__onOK("eng_ACOM_",null);
	}

	public void comm_off_btn_onOK (Object b, Object a) {
		MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
		commentaryON.setSelected(false);
		commentaryOff.setSelected(true);
		AudioManager.getInstance().refresh();
		SoundPlayer.setDelay(MenuPlaybackHelper.longDelayMs);
		disableExitSoundForParentMenu();
		if (!MenuPlaybackHelper.isInPlaybackState()) {
			MenuPlaybackHelper.subtitleOverrideActive = true;
			MenuPlaybackHelper.audioOverrideActive = false;
		}
		
		// Restores the audio and subtitle values that comm_on_btn_onOK backed up.
		MenuPlaybackHelper.restoreAudioSettings();
		MenuPlaybackHelper.restoreSubtitleSettings();
		
		// During the main feature the restored settings are also saved.
		if (PlaybackStateMachine.getInstance().getCurrentState().getStateName().equals("MAIN_FEATURE"))
			PlaybackStateMachine.getInstance().saveStateSettings();
	
		MenuPlaybackHelper.closeMenu(presentation, false);
	}
	
	public void commMenu_onLoad(Object source, Object aEvent) {
		onLoad(source, aEvent);
	}
	public void commMenu_onUnfocus(Object source, Object event) {
		onUnfocus(source, event);
	}
	public void commMenu_onFocus(Object source, Object event) {
		onFocus(source, event);
	}
	public void commMenu_onUnload(Object source, Object event) {
		onUnload(source, event);
	}
	public void commMenu_onInit(Object source, Object event) {
		onInit(source, event);
	}
	public void commMenu_onKeyPressed(Object source, Object aEvent) {
		onKeyPressed(source, aEvent);
	}
	protected void onKeyPressed(Object source, Object aEvent) {
		// Key presses are ignored while the presentation is inactive; otherwise LEFT also runs
		// onLeftPressed, and every key then goes on to the list handler.
		if (!presentation.isActive())
			return;
		
		KeyEvent event = (KeyEvent)aEvent;
		switch (event.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			onLeftPressed();
			break;
		}
		
		specialFeaturesList_onKeyPressed(source, aEvent);
	}
	public void commMenu_onUserEvent(Object source, Object aEvent) {
		
	}
	public void commMenu_onPrimaryAudioChange (Object source, Object aEvent) {
		// The focused item is kept so that resyncing the on/off selection after an audio change
		// does not move focus.
		Control activeItem = specialFeaturesList.getFocusedItem();
		if (MenuPlaybackHelper.isCommentaryAudioActive()) {
			commentaryON.setSelected(true);
			commentaryOff.setSelected(false);
		}
		else {
			commentaryON.setSelected(false);
			commentaryOff.setSelected(true);
		}
		specialFeaturesList.setFocusedItem(activeItem);
		AudioManager.getInstance().refresh();
	}
	
}
