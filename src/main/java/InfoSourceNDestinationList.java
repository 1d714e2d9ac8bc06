/*
 * Holds InfoItem entries read from a stream: a version byte, an unsigned count byte, then each
 * item. Every item is passed through resolve, so references to shared items become copies of them.
 * getEntry and size log failures instead of throwing them.
 */
import java.io.DataInputStream;
import java.util.Vector;

   public class InfoSourceNDestinationList 
   {
   public int                 version = 2;
   public String              label   = "";
   public Vector              entries = new Vector();
   public Vector              defaultEntries = new Vector();

   
   public InfoSourceNDestinationList( )
      {
      entries = new Vector();
      // defaultEntries is taken from the defaultList of a freshly made InfoItem.
      defaultEntries = (new InfoItem()).defaultList;
      }
   
   public void loadFrom( DataInputStream ds )
      {
      try 
        {
         version = ds.readByte( );
         
         // The old entries are dropped before reading, so a failure part way leaves only the items
         // read so far.
         entries = new Vector();
         int size = 0x000000FF & ds.readByte(); 
         for( int i=0; i<size; i++ )
            {
            InfoItem entry = new InfoItem( );
            entry.loadFrom( ds );
            
            entries.addElement( resolve( entry ) );
            }
         }
      catch( Exception e ) 
         {
         System.out.println( "Exception in InfoSourceNDestinationList loadFrom " + e.getMessage() );
         }
      }  

   /**
    * Returns the entry itself unless it is a reference whose id is in AppGlobals.sharedItems. In
    * that case it returns a copy of the shared item after entry.copyTo has been applied to that
    * copy.
    */
   public static InfoItem resolve( InfoItem entry )
      {
            // a reference entry is replaced by a copy of the shared item it refers to
            if( entry.kind == InfoItem.referenceKind && 
                AppGlobals.sharedItems != null &&
                AppGlobals.sharedItems.containsKey( entry.id ) )
               {
               SharedInfoItem sharedItem = (SharedInfoItem) AppGlobals.sharedItems.get( entry.id );
               InfoItem tmpEntry = sharedItem.copy();
               entry.copyTo( tmpEntry );
               entry = tmpEntry;
               }
      return entry;
      }
   
   public InfoItem getEntry( int index )
      {
      InfoItem result = null;
      try 
         {
         // elementAt throws for an index outside 0..size()-1; that case is logged and null is
         // returned.
         result = (InfoItem) entries.elementAt( index );
         }
      catch( Exception e ) 
         {
         System.out.println( "eil6 " + e.getMessage() );
         }
      return result;
      }

   public int size()
      {
      int result = 0;
      try 
         {
         result = entries.size();
         }
      catch( Exception e ) 
         {
         System.out.println( "eil8 " + e.getMessage() );
         }
      return result;
      }


   }
