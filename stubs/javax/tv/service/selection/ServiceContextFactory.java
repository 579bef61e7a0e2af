// Stand-in for the Blu-ray player's API: gives the xlets' title context; selecting a title sets PSR 4 (no player here to start its xlets).
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

import org.bluray.system.RegisterAccess;
import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

public class ServiceContextFactory {
	private static ServiceContextFactory instance = null;

	private final TitleContext titleContext = new TitleContext() {
		public void start(Title title, boolean restart) {
			int number = title.getLocator().getTitleNumber();
			RegisterAccess.getInstance().setPSR(4, number);
			System.out.println("TitleContext: title " + number + " selected");
		}
	};

	public static ServiceContextFactory getInstance() {
		if (instance == null) {
			instance = new ServiceContextFactory();
		}
		return instance;
	}

	public ServiceContext getServiceContext(XletContext ctx) {
		return titleContext;
	}
}
