/*
 * Shows a form with two hyperlinks, which the user chooses between to install a signed or an
 * unsigned build. Choosing either one builds a request URL describing the device: its
 * configuration, profiles, platform, model, touch support, which optional APIs are present, and
 * whether the signed build was chosen. The URL is passed to platformRequest, and then the MIDlet
 * exits. Item commands and form commands share one handler.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;

public class MidletMain extends MIDlet implements
		CommandListener,
		ItemCommandListener {
	/**
	 * Handlers compare against these exact instances by reference, so they must stay the same
	 * objects that startApp put on the form.
	 */
	private Command exitCommand = null;
	private Command signCommand = null;
	private Command unsignCommand = null;
	private StringItem signItem = null;
	private StringItem unsignItem = null;

	public void startApp() {
		LocalizedStrings.populate();
		signCommand = new Command(LocalizedStrings.get(LocalizedStrings.keySign),
				Command.OK, 1);
		unsignCommand = new Command(
				LocalizedStrings.get(LocalizedStrings.keyNosign),
				Command.OK, 2);
		exitCommand = new Command(LocalizedStrings.get(LocalizedStrings.keyClose),
				Command.BACK, 1);

		Form form = new Form(LocalizedStrings.get(LocalizedStrings.keyLauncher));
		form.append(LocalizedStrings.get(LocalizedStrings.keyDetecting));
		form.append("\r\n");
		form.append("\r\n");
		signItem = new StringItem(LocalizedStrings.get(LocalizedStrings.keyInstall),
				LocalizedStrings.get(LocalizedStrings.keyInstallLink), Item.HYPERLINK);
		// Selecting the hyperlink fires signCommand, which is handled the same way as the form's
		// menu command.
		signItem.setDefaultCommand(signCommand);
		signItem.setItemCommandListener(this);
		form.append(signItem);

		form.append("\r\n");
		unsignItem = new StringItem(LocalizedStrings.get(LocalizedStrings.keyDesc),
				LocalizedStrings.get(LocalizedStrings.keyDescLink), Item.HYPERLINK);
		unsignItem.setDefaultCommand(unsignCommand);
		unsignItem.setItemCommandListener(this);
		form.append(unsignItem);
		form.addCommand(signCommand);
		form.addCommand(unsignCommand);
		form.addCommand(exitCommand);

		form.setCommandListener(this);

		Display.getDisplay(this).setCurrent(form);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * Hands item commands to the form handler so that both paths choose their action the same way.
	 */
	public void commandAction(Command c, Item item) {
		commandAction(c, Display.getDisplay(this).getCurrent());
	}

	public void commandAction(Command c, Displayable d) {
		// Exits immediately; the next check is false for this command, so no request is sent.
		if (c == exitCommand) {
			destroyApp(true);
		}
		if (c == unsignCommand || c == signCommand) {

			// Created only to read hasPointerEvents for the TS flag; it is never shown.
			Canvas canvas = new BlankCanvas();

			try {

				final String deviceModel = System.getProperty("device.model");

				String deviceModelSuffix = (deviceModel == null) ? "" : "-"
						+ deviceModel;
				String version = "dd";
				String urlInit = "www";
				int numRMS = 4;

				// Any non-empty Debug application property changes the host prefix from "www" to
				// "dev".
				if (!getAppPropertyOrEmpty("Debug").equals(""))
					urlInit = "dev";

				// The platform name picks the build: a name starting with "nokia" gives 2, "sony"
				// gives 1, and "RIM Wireless Handheld" gives 3, ignoring case. Any other name
				// keeps 4. Only 3 changes the file name, from "dd" to "ddbb". A null platform
				// makes regionMatches throw; the empty catch then skips the request.
				String tipo = System.getProperty("microedition.platform");
				if (tipo.regionMatches(true, 0, "nokia", 0, "nokia".length()))
					numRMS = 2;
				else if (tipo.regionMatches(true, 0, "sony", 0, "sony".length()))
					numRMS = 1;
				else if (tipo.regionMatches(true, 0, "RIM Wireless Handheld", 0,
						"RIM Wireless Handheld".length()))
					numRMS = 3;

				if(3==numRMS){
					version = "ddbb";					
				}
				
				platformRequest("http://" + urlInit + ".service.example/m/" + version
						+ ".jad?" + "CR=" + getAppPropertyOrEmpty("CR") + "&" + "FBID="
						+ getAppPropertyOrEmpty("FBID") + "&" + "CL="
						+ UrlEncoder.encode(System.getProperty("microedition.configuration"))
						+ "&" + "MD="
						+ UrlEncoder.encode(System.getProperty("microedition.profiles"))
						+ "&" + "PF="
						+ UrlEncoder.encode(System.getProperty("microedition.platform")
						+ deviceModelSuffix) + "&" + "TS="
						+ (canvas.hasPointerEvents() ? "Y" : "N")
						+ "&" + "BT="
				    	+ (ApiDetector.hasBluetooth() ? "Y" : "N") + "&"
						+ "LC="
						+ (ApiDetector.hasLocation() ? "Y" : "N") + "&"
						+ "PI="
						+ (ApiDetector.hasPim() ? "Y" : "N") + "&"
						+ "SG=" + ((c == signCommand) ? "Y" : "N"));
			} catch (Exception e) {
			}
			// The MIDlet exits whether or not the request was made.
			destroyApp(true);
		}
	}

	/**
	 * Returns the named application attribute, or "" when it is absent.
	 */
	public String getAppPropertyOrEmpty(String param) {
		if (getAppProperty(param) == null) {
			return "";
		} else {
			return getAppProperty(param);
		}
	}
}
