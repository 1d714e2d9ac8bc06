/*
 * Binds a function key to an event name. loadFrom reads two UTF strings, event first and then key,
 * and replaces both. A default binding has FKeyTargetEventsList.UNDEFINED_EVENT and an empty key.
 */
import java.io.DataInputStream;
import java.io.IOException;

   /**
    * A binding of a function key to a target event.
    */
   public class FKeyTargetEvent
   {
   public String              event = FKeyTargetEventsList.UNDEFINED_EVENT;
   public String              key   = "";


   public FKeyTargetEvent( )
      {
      }

   public FKeyTargetEvent( String event, String key )
      {
      this.event = event;
      this.key = key;
      }

   public void loadFrom( DataInputStream ds ) throws IOException
      {
      event = ds.readUTF( );
      key = ds.readUTF( );
      }

   }
