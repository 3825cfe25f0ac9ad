/*
 * Drives the launcher MIDlet through MicroEmulator's headless runner and checks the text it shows
 * and the URL it asks the device to open. A static message listener collects those URL requests
 * into a shared list. start clears the list, launches the MIDlet and polls for its Form. softKey
 * and selectLink reach private listener fields by reflection to fire commands, and requested waits
 * for the collected URL. Tests change the default locale, and it is put back after each one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Runs MidletMain in MicroEmulator's headless runner and acts as the phone does: soft keys fire
 * the form's CommandListener, a selected link its item's default command.
 */
public class MidletMainTest {
	private static final String REQUEST = "MIDlet requests that the device handle the following URL: ";
	private static final String DEFAULT_URL = "http://www.service.example/m/dd.jad?CR=&FBID=&CL=null&MD=null"
			+ "&PF=MicroEmulator%2d2%2e0&TS=Y&BT=N&LC=N&PI=N&SG=";
	/**
	 * Filled by the message listener and polled by the test thread; start empties it before each
	 * launch.
	 */
	private static final List<String> urls = new CopyOnWriteArrayList<String>();
	/**
	 * Read once at class load, so restoreLocale can undo whatever locale a test set.
	 */
	private static final Locale locale = Locale.getDefault();
	private MIDlet midlet;
	private Form form;

	@BeforeClass
	public static void listen() {
		// Registered once for the whole class; for each message whose text begins with REQUEST,
		// the rest of the text, the URL, is stored.
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable e) {
				if (text.startsWith(REQUEST))
					urls.add(text.substring(REQUEST.length()));
			}
		});
	}

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	/**
	 * Caller options go before "--quiet" and the MIDlet class name. The current displayable is
	 * then polled up to 100 times at 50 ms (about 5 s); if none appears, form stays null.
	 */
	private void start(String... options) throws Exception {
		urls.clear();
		List<String> args = new ArrayList<String>(Arrays.asList(options));
		args.addAll(Arrays.asList("--quiet", "MidletMain"));
		Headless.main(args.toArray(new String[0]));
		midlet = MIDletBridge.getCurrentMIDlet();
		form = null;
		for (int i = 0; form == null && i < 100; i++) {
			Thread.sleep(50);
			form = (Form) Display.getDisplay(midlet).getCurrent();
		}
	}

	/**
	 * getDeclaredField does not search superclasses, so callers pass the class that declares the
	 * field: Displayable, Item or MIDlet.
	 */
	private static Object field(Class<?> type, String name, Object target) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	private void softKey(String label) throws Exception {
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		// Each command whose label matches goes to the form's CommandListener; a label with no
		// match does nothing.
		for (Object c : (Vector<?>) commands.invoke(form))
			if (((Command) c).getLabel().equals(label))
				((CommandListener) field(Displayable.class, "listener", form)).commandAction((Command) c, form);
	}

	/**
	 * Sends the item's default command to its ItemCommandListener, as selecting a link on the
	 * phone does.
	 */
	private void selectLink(int index) throws Exception {
		Item link = form.get(index);
		((ItemCommandListener) field(Item.class, "commandListener", link))
				.commandAction((Command) field(Item.class, "defaultCommand", link), link);
	}

	/**
	 * Waits up to about 5 s for a URL, then requires the MIDlet to be destroyed and exactly one
	 * request to be collected.
	 */
	private String requested() throws Exception {
		for (int i = 0; urls.isEmpty() && i < 100; i++)
			Thread.sleep(50);
		assertTrue("MIDlet destroyed", (Boolean) field(MIDlet.class, "destroyed", midlet));
		assertEquals(1, urls.size());
		return urls.get(0);
	}

	/**
	 * Joins the title with the label and text of items 0, 3 and 5, split by '|'; item 0 has no
	 * label, so "null" appears.
	 */
	private String shown() {
		StringBuilder text = new StringBuilder(form.getTitle());
		for (int i : new int[] { 0, 3, 5 }) {
			StringItem item = (StringItem) form.get(i);
			text.append('|').append(item.getLabel()).append('|').append(item.getText());
		}
		return text.toString();
	}

	@Test
	public void startShowsTheFormInTheLocaleLanguage() throws Exception {
		String english = "DiOui Launcher|null|Detecting best DiOui for your phone!.|Install diOui :|click here"
				+ "|If the installation fails, try this|alternate (unsigned) version";
		Locale.setDefault(Locale.ENGLISH);
		start();
		assertEquals(english, shown());
		Locale.setDefault(new Locale("es", "MX"));
		start();
		assertEquals("Cargador DiOui|null|Detectando la mejor version de DiOui para su Celular!."
				+ "|Instalar diOui :|desde aqui|Si falla la instalacion, prueba esta :"
				+ "|version alternativa (no firmada)", shown());
		// French has no own texts here and shows the same English strings.
		Locale.setDefault(Locale.FRENCH);
		start();
		assertEquals(english, shown());
	}

	@Test
	public void installLinkRequestsTheSignedDescriptor() throws Exception {
		start();
		selectLink(3);
		// DEFAULT_URL ends in "SG=", so the install link adds Y and the alternate one adds N.
		assertEquals(DEFAULT_URL + "Y", requested());
	}

	@Test
	public void alternateSoftKeyRequestsTheUnsignedDescriptor() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		start();
		softKey("Alternate version");
		assertEquals(DEFAULT_URL + "N", requested());
	}

	@Test
	public void closeExitsWithoutRequest() throws Exception {
		Locale.setDefault(Locale.ENGLISH);
		start();
		softKey("Close");
		// No request is expected, so a fixed wait replaces polling.
		Thread.sleep(200);
		assertTrue((Boolean) field(MIDlet.class, "destroyed", midlet));
		assertTrue(urls.isEmpty());
	}

	@Test
	public void suiteAttributesAndDeviceShapeTheUrl() throws Exception {
		// The jad and device options change the host, file name, CR, FBID and PF; item 5 is the
		// alternate link, hence SG=N.
		start("--propertiesjad", "src/test/resources/debug.jad", "--device", "org/microemu/device/default/rim.xml");
		selectLink(5);
		assertEquals("http://dev.service.example/m/ddbb.jad?CR=7&FBID=42&CL=null&MD=null"
				+ "&PF=RIM%20Wireless%20Handheld%208800%2d8800&TS=Y&BT=N&LC=N&PI=N&SG=N", requested());
	}

	@Test
	public void helpersEncodeAndDetect() {
		// Letters and digits stay; '-', newline and '.' become lowercase %hex pairs.
		assertEquals("aZ9%2d%0a%2e", UrlEncoder.encode("aZ9-\n."));
		assertNull(UrlEncoder.encode(null));
		assertFalse(ApiDetector.hasBluetooth() || ApiDetector.hasLocation() || ApiDetector.hasPim());
	}
}
