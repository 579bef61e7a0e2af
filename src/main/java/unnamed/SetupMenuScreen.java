/*
 * Runs a setup menu of buttons. initControls looks up the button list that getMainContainer then
 * hands to the base class. Up sends onOK to the selected button and down calls onDownPressed, but
 * only while the presentation is active. The audio and subtitle buttons start their menus through
 * MenuPlaybackHelper. Lifecycle handlers pass through to the base class's onInit, onLoad and
 * onUnload.
 */
package unnamed;

import java.awt.event.KeyEvent;

public class SetupMenuScreen extends MenuBase {

	ButtonList setupContainer;
	
	public SetupMenuScreen() {
		super();
	}
	
	public void setupMenu_onInit(Object par, Object event) {
		onInit(par, event);
	}

	public void setupMenu_onLoad(Object par, Object event) {
		onLoad(par, event);
	}

	/**
	 * setupContainer stays null until this runs, so getMainContainer returns null before that.
	 */
	protected void initControls() {
		setupContainer = (ButtonList) presentation
		.findControl("setup_Container");	
		
	}
			
	public void setupMenu_onFocus(Object par, Object aEvent) {
		// Reads the selected button from the main container, so initControls must already have
		// run.
		MenuPlaybackHelper.refreshAfterSkin((Button)getMainContainer().getItem(getMainContainer().getSelectedIndex()), par, aEvent, presentation);
	}
	
	
	public void setup_Container_onKeyPressed(Object par, Object aEvent) {
		if (presentation.isActive() == false) { return; }
			
		// The casts expect the focused container to be a ButtonList whose selected control is a
		// Button; anything else throws ClassCastException.
		ButtonList focused = (ButtonList)  presentation.getFocusedContainer();
		Button focusedButton = (Button) focused.getSelectedControl();
		
		switch((((KeyEvent) aEvent).getKeyCode())) 
		{
		// Up activates the focused button by playing a sound and sending it onOK, which reaches
		// the same path as an OK press.
		case KeyEvent.VK_UP: 
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
			presentation.sendEvent(focusedButton, aEvent, "onOK");
			break;
		case KeyEvent.VK_DOWN:
			onDownPressed(); 
			break;
		default:
		}
	}
	
	public void setupMenu_onUnload(Object par, Object aEvent) {
		onUnload(par, aEvent); 
	}
	
	public void setupMenu_onUserEvent(Object par, Object aEvent) {
		// Only a StreamEvent acts here, and it is handled like a down press; other user events are
		// ignored.
		if(aEvent instanceof StreamEvent){
			onDownPressed();
		}
	}

	@Override
	protected ButtonList getMainContainer() {
		return setupContainer;
	}
	
	public void audio_Button_onOK(Object par, Object aEvent){
		MenuPlaybackHelper.startMenuAction(MenuIds.audioMenuId, presentation, par, aEvent);	
	}
	
	public void subtitle_Button_onOK(Object par, Object aEvent){
		MenuPlaybackHelper.startMenuAction(MenuIds.subtitleMenuId, presentation, par, aEvent);	
	}
	
	
	public void audioMenu_onOpened(Object par, Object aEvent) {		
		MenuPlaybackHelper.updateItemState((Button) presentation.findControl("audio_Button"), par, aEvent, true);		
	}
	
	public void subtitleMenu_onOpened(Object par, Object aEvent) {
		
		MenuPlaybackHelper.updateItemState((Button) presentation.findControl("subtitle_Button"), par, aEvent, true);
	}
	
	
	/**
	 * Uses the same key mapping as setup_Container_onKeyPressed, applied to key events on the
	 * screen.
	 */
	protected void setupMenu_onKeyPressed(Object par, Object aEvent)
	{

		if (presentation.isActive() == false) { return; }

		ButtonList focused = (ButtonList)  presentation.getFocusedContainer();
		Button focusedButton = (Button) focused.getSelectedControl();
		
		switch((((KeyEvent) aEvent).getKeyCode())) {
		
		case KeyEvent.VK_UP: 
			MenuPlaybackHelper.playSound(MenuPlaybackHelper.ACTION_ACTIVATE);
			presentation.sendEvent(focusedButton, aEvent, "onOK");
			
			break;
		
		case KeyEvent.VK_DOWN:
			onDownPressed(); 
			
			break;
		default:
		
		}
	}
}
