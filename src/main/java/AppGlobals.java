/*
 * Holds process-wide statics that Viewer.main and loadView fill at start: the view panel, the cgi
 * client and server settings used for every request, and the shared items by id. invalidValue is
 * what an InfoItem starts with and what makes isValid false.
 */
import java.awt.Container;
import java.util.Hashtable;

/**
 * The viewer's globals.
 */
public class AppGlobals
{
public static Container       viewPanel     = null;
public static boolean         paintEnabled  = false;
public static Hashtable       sharedItems   = new Hashtable();
public static CgiClient       cgiClient     = null;
public static ServerSettings  serverSettings = null;
public static String          invalidValue  = "???";
public static boolean         debug         = false;
}
