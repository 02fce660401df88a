/*
 * Static helpers around one record store named CepImlaAS that keeps a lookup counter, plus a
 * splash alert. The counter lives in record 1 as a decimal string written with writeUTF. initStore
 * creates it as "0" in an empty store, incrementCount rewrites it one higher, and readCount
 * returns it for display. readCount and incrementCount need openStore to have run first; otherwise
 * their exceptions are swallowed.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordHelper {

	private static RecordStore store = null;

	public static void showSplash(Display display) {
		Alert splash = new Alert("Cep Imla");
		// Timeout in milliseconds; when it ends the display returns to what was current before the
		// alert.
		splash.setTimeout(2000);
		try {
			splash.setImage(Image.createImage("/res/fblog"));
		} catch (Exception e) {
			splash.setString("SAMPLE-BLOG.EXAMPLE");
		}
		splash.setString("www.sample-blog.example");
		display.setCurrent(splash);
	}

	public static void openStore() {
		try {
			// Passing true creates the store if it does not exist yet.
			store = RecordStore.openRecordStore("CepImlaAS", true);
		} catch (Exception e) {
		}
	}

	public static void closeStore() {
		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static String readCount() {
		String cnt = new String();
		try {
			// Record 1 is the first record added to a new store, which is the one initStore
			// writes.
			byte[] buf = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bais);
			cnt = dis.readUTF();
		} catch (Exception e) {
		}
		return cnt;
	}

	public static void incrementCount() {
		try {
			byte[] buf = store.getRecord(1);
			ByteArrayInputStream bais = new ByteArrayInputStream(buf);
			DataInputStream dis = new DataInputStream(bais);
			// e.g. a stored "41" is parsed and written back as "42"; a value that does not parse
			// throws and leaves the record unchanged.
			int cnt = Integer.parseInt(dis.readUTF());
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(String.valueOf(cnt + 1));
			byte[] array = baos.toByteArray();
			store.setRecord(1, array, 0, array.length);
		} catch (Exception e) {
		}
	}

	public static void initStore() {
		try {
			// An empty store gets its single counter record, starting at "0".
			if (store.getNumRecords() == 0) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeUTF("0");
				byte[] array = baos.toByteArray();
				store.addRecord(array, 0, array.length);

			} else if (store.getNumRecords() > 1) {
				closeStore();
				if (RecordStore.listRecordStores() != null) {
					try {
						RecordStore.deleteRecordStore("CepImlaAS");
					} catch (Exception e) {
					}
				}
				openStore();
				initStore();
			}
		} catch (RecordStoreNotOpenException e) {
			openStore();
			initStore();
		} catch (Exception e) {
		}
	}
}
