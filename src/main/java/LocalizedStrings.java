/*
 * Holds English and Spanish user-interface text in one table, each entry stored under its key
 * joined to a two-letter language code. Callers run populate once, then look up text with get,
 * which picks the language from the device locale.
 */
import java.util.Hashtable;

public final class LocalizedStrings {
	/**
	 * Entries are keyed by key plus language, so keySign in Spanish is stored under "signes".
	 */
	private static Hashtable strings = new Hashtable();
	public static String keyClose = "close";
	public static String keyLauncher = "diouiluncher";
	public static String keyDetecting = "diouidetecting";
	public static String keyInstall = "diouiinstall";
	public static String keyInstallLink = "diouiluncherLINK";
	public static String keyNosign = "nosign";
	public static String keySign = "sign";
	public static String keyDesc = "desc";
	public static String keyDescLink = "descLINK";
	private static String langEn = "en";
	private static String langEs = "es";

	/**
	 * Must run before any get call; until then every lookup returns null. Running it again only
	 * overwrites the same entries.
	 */
	public static void populate() {
		strings.put(keyClose+langEn, "Close");
		strings.put(keyClose+langEs, "Cerrar");
		strings.put(keyLauncher+langEn, "DiOui Launcher");
		strings.put(keyLauncher+langEs, "Cargador DiOui");
		strings.put(keyDetecting+langEn, "Detecting best DiOui for your phone!.");
		strings.put(keyDetecting+langEs, "Detectando la mejor version de DiOui para su Celular!.");
		strings.put(keyInstall+langEn, "Install diOui :");
		strings.put(keyInstall+langEs, "Instalar diOui :");
		strings.put(keyInstallLink+langEn, "click here");
		strings.put(keyInstallLink+langEs, "desde aqui");
		strings.put(keySign+langEn, "Install diOui");
		strings.put(keySign+langEs, "Instalar diOui");
		strings.put(keyNosign+langEn, "Alternate version");
		strings.put(keyNosign+langEs, "Version alternativa");
		strings.put(keyDesc+langEn, "If the installation fails, try this");
		strings.put(keyDesc+langEs, "Si falla la instalacion, prueba esta :");
		strings.put(keyDescLink+langEn, "alternate (unsigned) version");
		strings.put(keyDescLink+langEs, "version alternativa (no firmada)");
   	}

   /**
    * Uses the first two characters of the locale, lowercased, so "es-MX" gives "es" and "ES" gives
    * "es". A null locale, or any language other than en or es, falls back to English.
    */
   public static String get(String key) {
      String lang = System.getProperty("microedition.locale");

      if (lang == null) {
    	  lang = langEn;
      } else {
    	  lang = lang.substring(0, 2).toLowerCase();
      }
      // We support only English and Spanish
      if( ! lang.equals(langEn) && ! lang.equals(langEs) ) {
    	  lang = langEn;
      }

      // A key with no entry returns null; for example get("x") looks up "xen".
      return (String)strings.get(key + lang);
   }
}
