/*
 * Holds the values a trend reader loaded, alternating time and value. It also holds checkError,
 * which AlarmList.request uses too, to turn a null answer or one starting with ERROR into -1.
 */
import java.util.Vector;

/**
 * The base of the trend readers: the values read, as time, value, time, value...
 */
public class TrendReaderBase
   {
   public static final int     defaultLoadType  = 0;
   public static final String  defaultTimestamp = "0";
   public static final String  defaultLine      = "";
   public static final long    defaultTime      = 0;

   public Vector  values = new Vector();

   /**
    * -1 for a missing answer or one whose first line starts with ERROR, else 0.
    */
   public static int checkError( String answer )
      {
      // Only the start of the whole answer is checked, so ERROR on a later line counts as success.
      if( ( answer == null ) || answer.startsWith( "ERROR" ) ) return -1;
      return 0;
      }
   }
