public final class ApiDetector 
{
    /**
     * Probes for an optional API by class name; any failure to load it counts as absent.
     */
    public static final boolean hasBluetooth()
    {
        try
        {
            // Verifica bluetooth
            final String classBluetooth = "javax.bluetooth.LocalDevice";

            Class.forName(classBluetooth);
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
            final String classLocatin = "javax.microedition.location.LandmarkStore";
            Class.forName(classLocatin);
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
            final String classPim = "javax.microedition.pim.PIM";
            Class.forName(classPim);
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
}
