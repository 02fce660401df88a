import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Cep_imla in the headless MicroEmulator before each test and drives it through its own
 * commands.
 */
public class CepImlaTest {

	private Cep_imla app;
	private Display display;

	@Before
	public void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Cep_imla" });
		app = (Cep_imla) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(app);
	}

	private Object field(String name) throws Exception {
		java.lang.reflect.Field f = Cep_imla.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(app);
	}

	/** Waits until the host has shown every screen that was set before. */
	private Displayable current() throws Exception {
		final Object done = new Object();
		synchronized (done) {
			display.callSerially(new Runnable() {
				public void run() {
					synchronized (done) {
						done.notify();
					}
				}
			});
			done.wait(5000);
		}
		return display.getCurrent();
	}

	private void pick(String command) throws Exception {
		app.commandAction((Command) field(command), current());
	}

	@Test
	public void startShowsMainFormAfterSplash() throws Exception {
		Thread.sleep(2500);
		Form main = (Form) current();
		assertSame(field("mainForm"), main);
		assertEquals("Cep imla", main.getTitle());
		assertEquals(1, main.size());
		assertSame(field("inputField"), main.get(0));
		assertSame(field("ticker"), main.getTicker());
		assertEquals("0", RecordHelper.readCount());
	}

	@Test
	public void usageAndBack() throws Exception {
		pick("usageCommand");
		assertEquals("Kullanım!", current().getTitle());
		pick("backCommand");
		assertSame(field("mainForm"), current());
	}

	@Test
	public void pauseClosesStoreAndResumeKeepsMainForm() throws Exception {
		MIDletBridge.getMIDletAccess(app).pauseApp();
		assertEquals("", RecordHelper.readCount());
		MIDletBridge.getMIDletAccess(app).startApp();
		assertEquals("0", RecordHelper.readCount());
		assertEquals(1, ((Form) field("mainForm")).size());
	}

	@Test
	public void exitShowsSplashThenDestroys() throws Exception {
		pick("exitCommand");
		assertEquals("Cep Imla", current().getTitle());
		assertSame(app, MIDletBridge.getCurrentMIDlet());
		Thread.sleep(1500);
		assertNull(MIDletBridge.getMIDletContext(app));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Cep_imla);
	}
}
