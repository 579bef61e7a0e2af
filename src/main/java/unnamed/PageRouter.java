/*
 * Starts a disc title by one of two paths chosen by GlobalConfig.isOnPC: the PC path writes PSR 4
 * itself and dispatches event 4556 carrying the title, while the player path starts the title's
 * service in the xlet's title context.
 */
package unnamed;

import javax.tv.service.SIManager;
import javax.tv.service.selection.ServiceContextFactory;

import org.bluray.net.BDLocator;
import org.bluray.ti.selection.TitleContext;

/**
 * Jumps between the titles of the disc; the current title is PSR 4. On a player the title context of the xlet selects it.
 */
public class PageRouter {

	private static PageRouter instance;

	public static PageRouter getInstance() {
		if (instance == null) {
			instance = new PageRouter();
		}
		return instance;
	}

	public void playTitle(int title) {
		Logger.log("Play title " + title, 40);
		if (GlobalConfig.isOnPC) {
			PlayerRegisters2.setPsr(4, title);
			EventDispatcher.getInstance().dispatch(4556, new Integer(title));
		} else {
			try {
				// Any failure, including a service context that is not a TitleContext, ends in the
				// catch and is only logged, so the caller never learns the title did not start.
				TitleContext context = (TitleContext) ServiceContextFactory.getInstance().getServiceContext(SceneManager.xletContext);
				context.start(SIManager.createInstance().getService(new BDLocator(null, title, -1)), true);
			} catch (Exception e) {
				Logger.log("Cannot play title " + title + ": " + e, 100);
			}
		}
	}

	public void navigateTo(int title) {
		playTitle(title);
	}

	public int getCurrentTitleNumber() {
		return PlayerRegisters2.getInstance().getPsr4();
	}

	public int getPsr4() {
		return PlayerRegisters2.getInstance().getPsr4();
	}
}
