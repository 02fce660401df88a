/*
 * Tests drive the Cep_imla MIDlet inside a headless MicroEmulator, starting a fresh instance
 * before each test with record stores kept in memory. They reach its private commands and widgets
 * by reflection and call commandAction directly, as the host would when a user picks a command.
 * The current() helper waits on the display's event queue before it reads the shown screen, so
 * assertions see screens set by earlier commands. The stored search count is read back through
 * RecordHelper.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts Cep_imla in the headless MicroEmulator before each test and drives it through its own
 * commands.
 */
public class CepImlaTest {

	/**
	 * Both are reassigned by start() before every test, so no test sees another test's instance.
	 */
	private Cep_imla app;
	private Display display;

	@Before
	public void start() {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Cep_imla" });
		// The cast throws ClassCastException if the MIDlet that was launched is not a Cep_imla.
		app = (Cep_imla) MIDletBridge.getCurrentMIDlet();
		display = Display.getDisplay(app);
	}

	/**
	 * Reads a private field of the running instance by its exact declared name, and throws
	 * NoSuchFieldException on a mismatch.
	 */
	private Object field(String name) throws Exception {
		java.lang.reflect.Field f = Cep_imla.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(app);
	}

	/** Waits until the host has shown every screen that was set before. */
	private Displayable current() throws Exception {
		final Object done = new Object();
		// The lock is taken before the runnable is queued, so its notify cannot fire before wait
		// starts; the 5000 ms bound returns whatever is current rather than hanging on a stalled
		// queue.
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
		// The screen currently shown is passed as the command's source.
		app.commandAction((Command) field(command), current());
	}

	/**
	 * Fills the input field, fires the check command, then returns the screen once it has been
	 * shown.
	 */
	private Displayable check(String word) throws Exception {
		((TextField) field("inputField")).setString(word);
		pick("checkCommand");
		return current();
	}

	/**
	 * Throws ClassCastException unless the screen is a List, and puts '|' after each row, so rows
	 * a and b give "a|b|".
	 */
	private static String entries(Displayable screen) {
		List list = (List) screen;
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			all.append(list.getString(i)).append('|');
		}
		return all.toString();
	}

	private String message() throws Exception {
		// Index 1 is the message item placed after the input field, so this call fails while no
		// message is shown.
		return ((StringItem) ((Form) field("mainForm")).get(1)).getText();
	}

	@Test
	public void startShowsMainFormAfterSplash() throws Exception {
		// The sleep lets the splash screen pass before the main form is checked.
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
		// While the store is closed after pauseApp, readCount gives an empty string.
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
		// Exit shows the splash first, and the sleep lets it finish before the MIDlet is
		// destroyed.
		Thread.sleep(1500);
		assertNull(MIDletBridge.getMIDletContext(app));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Cep_imla);
	}

	@Test
	public void checkListsWordAndTheSixAfterIt() throws Exception {
		Displayable list = check("kalem");
		assertEquals("Sonuçlar", list.getTitle());
		// The result list has seven rows: the matched word and the six entries after it.
		assertEquals("kalem|kapı|kardeş|Katolik|kedi|kırmızı|kitap, -bı|", entries(list));
		assertEquals(1, ((Form) field("mainForm")).size());
		assertEquals("", ((TextField) field("inputField")).getString());
		pick("backCommand");
		// When fewer than six entries follow the word, the remaining rows read "Boş".
		assertEquals("kitap, -bı|komşu|köprü|kuş|Boş|Boş|Boş|", entries(check("kitap")));
	}

	@Test
	public void aboutShowsSearchCount() throws Exception {
		check("kalem");
		pick("backCommand");
		check("ucuz");
		pick("backCommand");
		pick("aboutCommand");
		Form about = (Form) current();
		assertEquals("Cep imla", about.getTitle());
		// Each of the two checks above adds one to the stored count.
		assertEquals("\nArama Sayısı : 2", ((StringItem) about.get(1)).getText());
		pick("backCommand");
		assertSame(field("mainForm"), current());
	}

	@Test
	public void initStoreRebuildsStoreWithMoreThanOneRecord() throws Exception {
		// The store is opened without creating it, and a second record is added so that initStore
		// finds more than one.
		RecordStore store = RecordStore.openRecordStore("CepImlaAS", false);
		store.addRecord(new byte[] { 1 }, 0, 1);
		store.closeRecordStore();
		RecordHelper.initStore();
		store = RecordStore.openRecordStore("CepImlaAS", false);
		assertEquals(1, store.getNumRecords());
		assertEquals("0", RecordHelper.readCount());
		store.closeRecordStore();
	}

	@Test
	public void checkReportsUnknownBlankAndSoftGWords() throws Exception {
		check("kalemlik");
		assertEquals("kalemlik kaydı bulunamadı.", message());
		check("xenon");
		assertEquals("xenon kaydı bulunamadı.", message());
		// Input made only of spaces counts as blank.
		check("   ");
		assertEquals("Lütfen bir sözcük yazınız!", message());
		String softG = "Hata! Türkçe'de ğ (yumuşak g) harfi ile başlayan sözcük yoktur!";
		check("ğ");
		assertEquals(softG, message());
		check("Ğ");
		assertEquals(softG, message());
	}

	@Test
	public void turkishInitialsFindTheirFiles() throws Exception {
		// Each word begins with a letter specific to Turkish, including both cases of dotted and
		// dotless I.
		String[] words = { "çiçek", "ılık", "Irak", "İstanbul", "öğle", "şeker", "Şanlıurfa", "üzüm" };
		for (int i = 0; i < words.length; i++) {
			assertEquals(words[i], ((List) check(words[i])).getString(0));
			pick("backCommand");
		}
	}

	@Test
	public void continuePagesFromLastEntryUntilEndOfFile() throws Exception {
		check("ucuz");
		pick("continueCommand");
		// Continue starts the next page at the last entry of the page before.
		assertEquals("Urfa|usta|uyku|uzak|Boş|Boş|Boş|", entries(current()));
		pick("continueCommand");
		assertEquals("uzak|Boş|Boş|Boş|Boş|Boş|Boş|", entries(current()));
		pick("continueCommand");
		// Once the end is reached, continue shows the same page again.
		assertEquals("uzak|Boş|Boş|Boş|Boş|Boş|Boş|", entries(current()));
	}

	@Test
	public void clearRemovesMessageAndEmptiesField() throws Exception {
		check("kalemlik");
		pick("clearCommand");
		// Clear removes the message item and leaves only the input field.
		assertEquals(1, ((Form) field("mainForm")).size());
		assertEquals("", ((TextField) field("inputField")).getString());
	}
}
