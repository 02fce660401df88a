/*
 * Timer task that calls destroyApp(false), then notifyDestroyed, on the MIDlet.
 */
import java.util.TimerTask;

final class ExitTask extends TimerTask {

	private final Cep_imla app;

	ExitTask(Cep_imla app) {
		this.app = app;
	}

	public final void run() {
		app.destroyApp(false);
		app.notifyDestroyed();
	}
}
