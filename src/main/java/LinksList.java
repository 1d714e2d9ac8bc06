/*
 * Keeps a painter's links in order. loadFrom reads a version byte, then an unsigned count and that
 * many Link records. getEntry and size give access by position.
 */
import java.io.DataInputStream;
import java.util.Vector;

   /**
    * A painter's links.
    */
   public class LinksList
   {
   public int                 version = 2;
   public Vector              entries = new Vector();


   /**
    * Reads a version byte, an unsigned count byte and that many links. The previous links are
    * discarded.
    */
   public void loadFrom( DataInputStream ds )
      {
      try
        {
         version = ds.readByte( );
         // The list is replaced before reading, so after an error it holds only the links read up
         // to that point.
         entries = new Vector();
         // The mask makes the count unsigned, so a byte of -1 gives 255 and a list holds 0 to 255
         // links.
         int size = 0x000000FF & ds.readByte();
         for( int i=0; i<size; i++ )
            {
            Link entry = new Link( );
            entry.loadFrom( ds );
            entries.addElement( entry );
            }
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in LinksList.loadFrom() " + e.getMessage() );
         }
      }

   public Link getEntry( int index )
      {
      // An index out of range is logged and gives null.
      Link result = null;
      try
         {
         result = (Link) entries.elementAt( index );
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in LinksList.getEntry() " + e.getMessage() );
         }
      return result;
      }

   public int size()
      {
      return entries.size();
      }

   }
