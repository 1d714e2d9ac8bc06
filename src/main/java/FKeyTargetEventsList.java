/*
 * Holds a list of FKeyTargetEvent entries, each built from a target event name and a key name as
 * DropDownListP sets them. A painter fills the list with defaults, and loadFrom then updates it
 * from a stream: a version byte, an unsigned count byte and that many entries.
 */
import java.io.DataInputStream;
import java.util.Vector;

   public class FKeyTargetEventsList 
   {
   public int                 version = 2;
   public String              label   = "";
   public Vector              entries = new Vector();
                                                      
   public static final String MOUSE_DOWN_EVENT = new String( "TARGET MOUSE DOWN" );
   public static final String MOUSE_UP_EVENT   = new String( "TARGET MOUSE UP" );
   public static final String SELECT_EVENT     = new String( "TARGET SELECT" );
   public static final String UNDEFINED_EVENT  = new String( "UNDEFINED" );

   
   public FKeyTargetEventsList( )
      { 
      entries = new Vector();
      }
   
   public void loadFrom( DataInputStream ds )
      {
      try 
        {
         version = ds.readByte( );

         // The count byte is masked to 0..255, so a stored byte of -1 means 255 entries.
         int size = 0x000000FF & ds.readByte(); 
         for( int i=0; i<size; i++ )
            {
            // existing entries are reloaded in place, missing ones are appended
            if( entries.size( ) > i )
               {
               FKeyTargetEvent entry =  (FKeyTargetEvent) entries.elementAt( i );
               entry.loadFrom(ds);
               }
            else
               {
               FKeyTargetEvent entry = new FKeyTargetEvent();
               entry.loadFrom(ds);
               entries.addElement( entry );
               }
            }
         }
      catch( Exception e ) 
         {
         // A failure is only logged. Entries read so far stay, and later entries keep their
         // earlier values.
         System.out.println( "Exception in FKeyTargetEventsList loadFrom " + e.getMessage() );
         }
      }  

   public void addEntry( FKeyTargetEvent entry )
      {
      try 
         {
         entries.addElement( entry );
         }
      catch( Exception e ) 
         {
         System.out.println( "eil1 " + e.getMessage() );
         }
      
      }
   
   }
