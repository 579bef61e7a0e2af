/*
 * Application subclass whose start and exit callbacks are both empty.
 */
package unnamed;

public class AppLifecycleListener extends Application{
	
	public void app_start(Object sender, Object data) {
	}

	public void app_exit(Object sender, Object data) {
	}

}
