/**
 * Each method reports whether an optional device API is present by loading one of its classes by
 * name. Loading succeeds and returns true, or throws and returns false. MidletMain sends the three
 * results as Y/N flags.
 */
public final class ApiDetector 
{
    public static final boolean hasBluetooth()
    {
        try
        {
            // Verifica bluetooth
            Class.forName("javax.bluetooth.LocalDevice");
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public static final boolean hasLocation()
    {
        try
        {
            // Verifica location
            Class.forName("javax.microedition.location.LandmarkStore");
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }

    public static final boolean hasPim()
    {
        try
        {
            // Verifica Pim
            Class.forName("javax.microedition.pim.PIM");
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
