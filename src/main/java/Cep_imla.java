/*
 * Turkish spelling checker MIDlet: a word typed on mainForm is encoded with ASCII placeholder
 * characters, looked up in a bundled resource file chosen by its first letter, and on a hit that
 * line plus the six lines after it are shown as a seven-item result list. The lookup fills the
 * shared buffers buf1 to buf6 and the fields str1 to str7, which showResults turns into the list.
 * reset must clear them before the next search appends to them. The continue command runs search
 * again on the last filled result, paging forward through the file, and RecordHelper keeps a
 * stored count of successful lookups.
 */
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;

public class Cep_imla extends MIDlet implements CommandListener {

	private Form mainForm = new Form("Cep imla");
	private TextField inputField = new TextField("Sözcüğü Yazınız", "", 35,
			TextField.ANY);
	private Command checkCommand = new Command("Kontrol et", Command.SCREEN, 1);
	private Command clearCommand = new Command("Temizle", Command.SCREEN, 2);
	private Command aboutCommand = new Command("Hakkında", Command.SCREEN, 4);
	private Command usageCommand = new Command("Kullanım", Command.SCREEN, 5);
	private Command exitCommand = new Command("Çıkış", Command.EXIT, 7);
	private Command continueCommand = new Command("Devam", Command.SCREEN, 0);
	private Command backCommand = new Command("Geri", Command.BACK, 1);
	/**
	 * Set false at the start of each lookup and true only by showResults, so after search returns
	 * it tells continueCommand whether a list is on screen.
	 */
	private boolean found;
	/**
	 * Keeps the form setup in startApp from running again when the platform restarts the MIDlet
	 * after a pause.
	 */
	private boolean firstRun = true;
	private List resultList;
	/**
	 * Scrolling text shown across the top of mainForm.
	 */
	private Ticker ticker = new Ticker(
			"www.sample-blog.example <F Tipi kişisel blog, herkesi bekleriz. Mobil uygulama istekleri için de bekleriz. ;)> ");
	private String inputWord;
	private String searchWord;
	private String dbPath;
	private Timer exitTimer;
	/**
	 * The seven result entries: str1 is the matched line and str2 to str7 come from buf1 to buf6.
	 */
	private String str1, str2, str3, str4, str5, str6, str7;
	/**
	 * continueCommand treats a result slot equal to this text as empty and skips it.
	 */
	private String empty = "Boş";
	/**
	 * These buffers only grow during a lookup and are emptied only by reset.
	 */
	private StringBuffer buf1 = new StringBuffer();
	private StringBuffer buf2 = new StringBuffer();
	private StringBuffer buf3 = new StringBuffer();
	private StringBuffer buf4 = new StringBuffer();
	private StringBuffer buf5 = new StringBuffer();
	private StringBuffer buf6 = new StringBuffer();
	private StringBuffer buf7 = new StringBuffer();

	/**
	 * The store is reopened on every start to pair with closeStore in pauseApp, but the firstRun
	 * loop body runs once, so inputField and the commands are added a single time.
	 */
	public void startApp() {
		RecordHelper.openStore();
		while (firstRun) {
			mainForm.setTicker(ticker);
			mainForm.append(inputField);
			mainForm.addCommand(checkCommand);
			mainForm.addCommand(clearCommand);
			mainForm.addCommand(aboutCommand);
			mainForm.addCommand(usageCommand);
			mainForm.addCommand(exitCommand);
			mainForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(mainForm);
			firstRun = false;
			// The splash Alert is shown after mainForm is made current, so when its timeout ends
			// the display goes back to mainForm.
			RecordHelper.showSplash(Display.getDisplay(this));
			// Runs after openStore so that the counter record can be created in the open store.
			RecordHelper.initStore();
			System.out
					.println("ADAMIM BIR TARAFIMI KOPYALAMAYA KALKMA BOZUSURUZ!!! Made in Nowhere!");
		}

	}

	/**
	 * After this, readCount and incrementCount fail quietly until startApp reopens the store.
	 */
	public void pauseApp() {
		RecordHelper.closeStore();
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Empties every result buffer and slot so the next search starts from blank buffers. Dropping
	 * resultList lets the old list be collected before System.gc is requested.
	 */
	private void reset() {
		buf1.delete(0, buf1.length());
		buf2.delete(0, buf2.length());
		buf3.delete(0, buf3.length());
		buf4.delete(0, buf4.length());
		buf5.delete(0, buf5.length());
		buf6.delete(0, buf6.length());
		buf7.delete(0, buf7.length());
		inputWord = "";
		str1 = "";
		str2 = "";
		str3 = "";
		str4 = "";
		str5 = "";
		str6 = "";
		str7 = "";
		resultList = null;
		System.gc();

	}

	public void commandAction(Command command, Displayable disp) {
		if (command == exitCommand) {
			// The splash shows while the timer waits 1001 ms, then ExitTask ends the MIDlet; the
			// store is closed at once rather than inside the task.
			exitTimer = new Timer();
			RecordHelper.showSplash(Display.getDisplay(this));
			exitTimer.schedule(new ExitTask(this), 1001);
			RecordHelper.closeStore();
			System.out.println("Güle Güle!!!");
		} else if (command == clearCommand) {
			clearResults();
			inputField.setString("");
		} else if (command == aboutCommand) {
			Form aboutForm = new Form("Cep imla");
			aboutForm
					.append("Tüm hakları saklıdır © Deniz Örnek"
							+ "\n\nCep imla v1.0(03.10.2009)"
							+ "J2ME MIDP 1.0 destekleyen aygıtlar için hazırlanmış ücretsiz bir Türkçe imlâ kılavuzu uygulamasıdır."
							+ "\nUygulama veri tabanında yaklaşık olarak 63898 kelime bulunmaktadır."
							+ "\nSistem Bilgisi"
							+ "\nSanal Makine Belleği = "
							+ (Runtime.getRuntime().totalMemory() / 1024)
							+ " KB"
							+ "\n"
							+ "Boş Bellek ="
							+ (Runtime.getRuntime().freeMemory() / 1024)
							+ " KB"
							+ "\nKonfigürasyon = "
							+ System.getProperty("microedition.configuration")
							+ "\nProfil = "
							+ System.getProperty("microedition.profiles")
							+ "\nPlatform = "
							+ System.getProperty("microedition.platform")
							+ "\nDil = "
							+ System.getProperty("microedition.locale")
							+ "\nEkran = "
							+ Display.getDisplay(this).numColors()
							+ " renk, "
							+ ((Display.getDisplay(this).isColor()) ? "Renkli"
									: "Siyah beyaz") + " ekran." + "\n İstatistikler");

			// readCount gives an empty string if record 1 cannot be read, so the count can appear
			// blank.
			aboutForm.append("\nArama Sayısı : "+RecordHelper.readCount());
                        aboutForm
					.append("\nUYARI!!!"
							+ "\nSözcük yazımlarında  hatalar olabilir.\nAygıtınız üzerinde veya yanlış yazım nedeniyle ortaya çıkabilecek hiçbir problemden program üreticisi sorumlu değildir."
							+ "\nCep imla uygulamasını kullandığınız için teşekkürler. :) Eğer aygıtınız veya Java sanal makineniz 3 MB boyutunda uygulamaları destekliyorsa TR Sözlük uygulamasını kullanmanızı tavsiye ederiz."
							+ "\nUygulama zamanla daha da geliştirilecektir."
							+ "\nEleştiri veya önerileriniz varsa aşağıdaki adreslerden bildirebilirsiniz. Güncellemeleri takip etmeyi unutmayın."
							+ "\nİletişim ="
							+ "\nWeb: www.sample-blog.example"
							+ "\nMail: info@sample-blog.example");
			aboutForm.addCommand(backCommand);
			aboutForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(aboutForm);
		} else if (command == backCommand) {
			// The about, usage and result screens all share this command; going back also clears
			// the previous lookup's buffers and slots.
			Display.getDisplay(this).setCurrent(mainForm);
			reset();
		} else if (command == usageCommand) {
			Form usageForm = new Form("Kullanım!");
			usageForm
					.append(" - Sözcüğü yazdıktan sonra 'Kontrol Et' komutu veriniz ve bekleyiniz. Yazdığınız sözcük ve takip eden sözcükler sıralanacaktır. Yazdığınız sözcük bulunamazsa yazımı doğru değildir."
							+ "\n - Bulunamayan sözcüklerin yalın halleri veya kökleri ile aramanızı tekrarlayınız."
							+ "\n - Cep imla, büyük ve küçük harflere duyarlıdır. Lütfen 'İstanbul, Katolik' gibi özel isimleri büyük harfle başlayarak yazmaya ve diğer kelimeleri de küçük harfle yazmaya özen gösterin."
							+ "\n - Birleşik sözcükleri ayrı ayrı yazmaya özen gösterin (veritabanı - veri tabanı)."
							+ "\n - Eğer aygıtınız veya Java sanal makineniz 3 MB boyutunda uygulamaları destekliyorsa TR Sözlük uygulamasını kullanmanızı şiddetle tavsiye ederiz. Bu uygulama imlâ kılavuzu özelliğinden ziyade bir Türkçe sözlük uygulamasıdır.");
			usageForm.addCommand(backCommand);
			usageForm.setCommandListener(this);
			Display.getDisplay(this).setCurrent(usageForm);

		} else if (command == continueCommand) {
			// Checks slots from str7 back toward str1 and takes the first one not holding the
			// empty marker. With a full list that is str7, so each press starts a new lookup at
			// the last word shown and pages on through the file. searchWord is copied before reset
			// blanks the slots.
			if (str7.compareTo(empty) != 0) {
				searchWord = str7;
				reset();
			} else if (str6.compareTo(empty) != 0) {
				searchWord = str6;
				reset();
			} else if (str5.compareTo(empty) != 0) {
				searchWord = str5;
				reset();
			} else if (str4.compareTo(empty) != 0) {
				searchWord = str4;
				reset();
			} else if (str3.compareTo(empty) != 0) {
				searchWord = str3;
				reset();
			} else if (str2.compareTo(empty) != 0) {
				searchWord = str2;
				reset();
			} else {
				searchWord = str1;
				reset();
			}
			// The chosen word is already in Turkish form; putting it in inputField lets search
			// read and encode it like typed input.
			inputField.setString(toTurkish(searchWord));
			search();
			// A word that is not found is reported on mainForm, so mainForm takes the list's place.
			if (!found)
				Display.getDisplay(this).setCurrent(mainForm);
		} else if (command == checkCommand) {
			search();
		}
	}

	// The database stores Turkish letters as ASCII placeholders
	private static String toTurkish(StringBuffer str) {
		// Reverses the encoding done in search, e.g. the stored text da& becomes dağ and $eker
		// becomes şeker.
		return str.toString().replace('&', 'ğ').replace('@', 'ı').replace('$',
				'ş').replace('^', 'Ş').replace('*', 'İ');
	}

	/**
	 * Removes every item after index 0, leaving only inputField on the form.
	 */
	private void clearResults() {
		while (mainForm.size() > 1) {
			mainForm.delete(mainForm.size() - 1);
		}
	}

	/**
	 * Same mapping as the StringBuffer overload, for values already held as strings.
	 */
	private static String toTurkish(String str) {
		return str.replace('&', 'ğ').replace('@', 'ı').replace('$', 'ş')
                        .replace('^', 'Ş').replace('*', 'İ');
	}

	/**
	 * Clears earlier messages, checks the input, encodes it and scans the chosen file line by
	 * line. A line equal to the whole word is tried first. If the file ends without one, the file
	 * is reopened and scanned for a line that starts with the word and a comma. A hit reads the
	 * next six lines and calls showResults; otherwise a not-found message is added to mainForm.
	 */
	private void search() {
		while (mainForm.size() > 1) {
			mainForm.delete(mainForm.size() - 1);
		}
		inputWord = inputField.getString().trim();
		// Input made only of spaces trims to empty and gets the prompt instead of a lookup.
		if (inputWord.equals("")) {
			mainForm.append("Lütfen bir sözcük yazınız!");
		} else if(inputWord.startsWith("ğ") || inputWord.startsWith("Ğ")){
			mainForm.append("Hata! Türkçe'de ğ (yumuşak g) harfi ile başlayan sözcük yoktur!");
		  }else{
			// Turns Turkish letters into the placeholders the files use, the reverse of toTurkish;
			// e.g. şişe becomes $i$e.
			searchWord = inputWord.replace('ğ', '&').replace('İ', '*').replace(
					'ı', '@').replace('ş', '$').replace('Ş', '^');
			InputStream is = null;
			try {
				int c, d, e, f, g, h = 0;
				// One database file per initial letter
				if (searchWord.startsWith("I")) {
					dbPath = "/db/ik_3.db";
				} else {
					// The path comes from the lowercased first character, remapped so that letters
					// and placeholders land in shared files: kitap gives /db/ik_k.db, şeker
					// (encoded $eker) gives /db/ik_5.db, and Şeker (^eker) reaches the same file.
					dbPath = ("/db/ik_").concat(
							searchWord.substring(0, 1).toLowerCase().replace(
									'*', 'i').replace('ö', '4').replace('ü', '6')
									.replace('$', '5').replace('^', '5')
									.replace('@', '3').replace('ç', '1')
									.replace('2', '1').replace('7', '1')
									.replace('8', '1').replace('9', '1')
									.replace('0', '1')).concat(".db");
				}
				// getResourceAsStream returns null for a missing resource instead of throwing, so
				// a missing file shows up as an exception at the first read and is reported by the
				// outer catch.
				try {
					is = this.getClass().getResourceAsStream(dbPath);
				} catch (Exception ex) {
					mainForm.append(toTurkish(searchWord)
							+ " kaydı bulunamadı.");
				}
				boolean searching = true;
				found = false;
				while (searching) {
					StringBuffer t = new StringBuffer();
					// Reads one line: bytes up to a newline (10) or the end of the stream, each
					// byte appended as one char.
					while ((c = is.read()) != 10 && c != -1) {
						t.append((char) c);
					}
					String r = t.toString();
					// A matching entry is a line equal to the word followed by six lines, which go
					// into buf1 to buf6; str1 holds the matched line itself.
					if (r.equals(searchWord)) {
						while ((d = is.read()) != 10 && d != -1) {
							buf1.append((char) d);
						}
						while ((e = is.read()) != 10 && e != -1) {
							buf2.append((char) e);
						}
						while ((f = is.read()) != 10 && f != -1) {
							buf3.append((char) f);
						}
						while ((g = is.read()) != 10 && g != -1) {
							buf4.append((char) g);
						}
						while ((h = is.read()) != 10 && h != -1) {
							buf5.append((char) h);
						}
						while ((c = is.read()) != 10 && c != -1) {
							buf6.append((char) c);
						}
						str1 = toTurkish(r);
						showResults();
						searching = false;
					}
					// c is -1 once a line read has reached the end of the file, and the scan then
					// moves on to the comma-prefix search.
					if (c == -1) {
						searching = false;
						// No exact entry; look for a line starting with the word and a comma
						is.close();
						is = this.getClass().getResourceAsStream(dbPath);
						int s = 0;
						// The comma keeps the prefix from matching longer words: for el, a line
						// starting "el," matches but "elma" does not.
						String v = searchWord + ",";
						boolean scanning = true;
						while (scanning) {
							StringBuffer u = new StringBuffer();
							while ((s = is.read()) != 10 && s != -1) {
								u.append((char) s);
							}
							String w = u.toString();
							if (w.startsWith(v)) {
								while ((d = is.read()) != 10 && d != -1) {
									buf1.append((char) d);
								}
								while ((e = is.read()) != 10 && e != -1) {
									buf2.append((char) e);
								}
								while ((f = is.read()) != 10 && f != -1) {
									buf3.append((char) f);
								}
								while ((g = is.read()) != 10 && g != -1) {
									buf4.append((char) g);
								}
								while ((h = is.read()) != 10 && h != -1) {
									buf5.append((char) h);
								}
								while ((s = is.read()) != 10 && s != -1) {
									buf6.append((char) s);
								}
								str1 = toTurkish(w);
								showResults();
								scanning = false;
							}
							// The file ended without a prefix match as well; found is still false,
							// so the not-found message is added.
							if (s == -1) {
								scanning = false;
								if (!found)
									mainForm.append(toTurkish(searchWord)
											+ " kaydı bulunamadı.");
							}
						}
					}
				}
				is.close();

			} catch (Exception e) {
				// Also reached when the resource was missing and is is null, or when a read fails.
				mainForm.append(toTurkish(searchWord) + " kaydı bulunamadı.");
			}
		}
	}

	/**
	 * Converts the six buffered lines into str2 to str7, next to str1 set by the caller, and shows
	 * all seven as a list with back and continue commands. It then marks the lookup found, clears
	 * inputField and adds one to the stored lookup count.
	 */
	private void showResults() {
		str2 = toTurkish(buf1);
		str3 = toTurkish(buf2);
		str4 = toTurkish(buf3);
		str5 = toTurkish(buf4);
		str6 = toTurkish(buf5);
		str7 = toTurkish(buf6);
		String[] str = { str1, str2, str3, str4, str5, str6, str7 };
		// Passing null for the images gives text-only entries.
		resultList = new List("Sonuçlar", List.IMPLICIT, str, null);
		resultList.addCommand(backCommand);
		resultList.addCommand(continueCommand);
		resultList.setCommandListener(this);
		Display.getDisplay(this).setCurrent(resultList);
		found = true;
		inputField.setString("");
		RecordHelper.incrementCount();
	}

}
