/*
 * Turns control messages into title-start handling or suspension of the playback state machine,
 * whether they arrive over IXC through deliverMessage or as notifications through receive. Each
 * title start first makes sure the scene's graphics exist, then refocuses the scene and, depending
 * on the title and current state, returns to the top menu, forces MAIN_MENU, exits on PC, or
 * resumes the state machine.
 */
package com.sytetor.pixelogic.xlet;

import com.sytetor.radius.IXletMessenger;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Graphics2D;
import java.rmi.RemoteException;

import javax.tv.xlet.XletStateChangeException;

import simulator.PCStarter;

import unnamed.MenuIds;
import unnamed.TimelineModel;
import unnamed.GlobalConfig;
import unnamed.Logger;
import unnamed.NotificationListener;
import unnamed.Player2;
import unnamed.PageRouter;
import unnamed.PlaybackState;
import unnamed.PlaybackStateMachine;
import unnamed.SceneManager;
import unnamed.AppContext;
import unnamed.MenuScreen;

public class StandardMenuXletRemote implements IXletMessenger, NotificationListener {
	// 4556: title start, 4557: suspend playback state machine
	private int[] notificiation = new int[] { 4557, 4556 };

	/**
	 * Class 0 carries a title number in msgType, and type 2 also runs a garbage collection; class
	 * 1 suspends the state machine and closes the player unless autoResume is set.
	 */
	public void deliverMessage(int msgClass, int msgType) throws RemoteException {
		switch (msgClass) {
		case 0:

			if (msgType == 2) {
				try {
					System.gc();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

			// Titles 63, 64 and 88 are filtered out here, so over IXC they never reach
			// onTitleStart.
			if (msgType != 64 && msgType != 63 && msgType != 88) {
				onTitleStartNotification(msgType);
			}

			break;
		case 1:
			PlaybackStateMachine.getInstance().suspend();
			if (!SceneManager.autoResume) {
				Player2.getInstance().close();
			}

			break;
		default:
		}

	}

	/**
	 * Handled ids return false and every other id returns true; for 4556 the payload must be an
	 * Integer title number.
	 */
	public boolean receive(int id, Object obj) {
		switch (id) {
		case 4557:
			PlaybackStateMachine.getInstance().suspend();
			return false;
		case 4556:
			onTitleStartNotification(((Integer) obj).intValue());
			return false;
		default:
			return true;
		}
	}

	public int[] listeningOn() {
		return notificiation;
	}

	private void onTitleStart(int title) {
		Logger.log("TITLE: " + title);
		if (title != 64 && title != 63 && title != 88) {
			SceneManager.requestSceneFocus();
		}

		// On PC, titles 63, 64 and 88 redirect to title 2, and title 90 destroys the menu xlet and
		// exits the process.
		if (GlobalConfig.isOnPC) {
			if (title == 88) {
				PageRouter.getInstance().playTitle(2);
				return;
			} else if (title == 64 || title == 63) {
				PageRouter.getInstance().playTitle(2);
				return;
			} else if (title == 90) {
				try {
					PCStarter.menuXlet.destroyXlet(true);
					System.exit(0);
				} catch (XletStateChangeException e) {
					e.printStackTrace();
				}
				return;
			}
		}

		if (title == 0) {
			MenuScreen activeMenu = AppContext.getInstance().getActiveScreen();
			// A visible resume menu at title 0 hands control to its timeline controller and skips
			// the state machine.
			if (MenuIds.resumeMenuId.equals(activeMenu.getId()) && activeMenu.isVisible()) {
				((TimelineModel) AppContext.getInstance().getActiveScreen().getController()).resumeToTopMenu();
				return;
			}

			PlaybackState ps = PlaybackStateMachine.getInstance().getCurrentState();
			if (ps != null) {
				// Trailer and pre-roll states jump to TOP_MENU_CHECKPOINT and still fall through
				// to resume; a state needing a nonzero title forces MAIN_MENU and skips resume.
				if ("PRE_ROLL".equals(ps.getStateName()) || "FORCED_TRAILER".equals(ps.getStateName())
						|| "INTL_FORCED_TRAILER".equals(ps.getStateName())
						|| "UK_TRUST_INDUSTRY_TRAILER".equals(ps.getStateName())) {
					PlaybackStateMachine.getInstance().transitionToState("TOP_MENU_CHECKPOINT");
				} else if (ps.getRequiredTitle() != 0) {
					PlaybackStateMachine.getInstance().forceStateByName("MAIN_MENU");
					return;
				}
			}
		}

		PlaybackStateMachine.getInstance().resume();
	}

	private void onTitleStartNotification(int title) {
		Component c = SceneManager.getContainer();
		// Graphics are fetched only once, and the Src composite makes each draw replace pixels and
		// alpha instead of blending.
		if (SceneManager.graphics == null && c != null) {
			c.setVisible(true);
			SceneManager.graphics = (Graphics2D) c.getGraphics();
			SceneManager.graphics.setComposite(AlphaComposite.Src);
		}
		onTitleStart(title);
	}
}
