/**
 * A time in milliseconds.
 */
public class Timestamp
   {
   public static final int  defaultMode = 0;

   public int   mode = defaultMode;
   /**
    * Milliseconds; parseRows treats 0 as no on or off time.
    */
   public long  time = 0;

   public long getMillis( )
      {
      return time;
      }
   }
