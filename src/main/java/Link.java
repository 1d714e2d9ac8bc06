/*
 * Holds one link of a painter: its kind, which is one of the three kind constants, a destination
 * item, a condition item and a list. loadFrom reads them in that order. It replaces the
 * destination and the condition with what InfoSourceNDestinationList.resolve returns for the
 * freshly read items.
 */
import java.io.DataInputStream;
import java.io.IOException;

   /**
    * A painter's link: while its condition is true, its destination gets the painter's index or
    * item, or its list gives the painter's entries.
    */
   public class Link
   {
   public static final String indexKind = "index";
   public static final String itemKind  = "item";
   public static final String listKind  = "list";

   public String                      kind        = indexKind;
   public InfoItem                    destination = new InfoItem();
   public InfoItem                    condition   = new InfoItem();
   public InfoSourceNDestinationList  list        = new InfoSourceNDestinationList();


   /**
    * Reads the kind, the destination and the condition, resolved against the shared items, then
    * the list.
    */
   public void loadFrom( DataInputStream ds ) throws IOException
      {
      kind = ds.readUTF( );
      destination.loadFrom( ds );
      // The item just read is replaced by what resolve returns, so later code sees that object and
      // not the one loaded.
      destination = InfoSourceNDestinationList.resolve( destination );
      condition.loadFrom( ds );
      condition = InfoSourceNDestinationList.resolve( condition );
      list.loadFrom( ds );
      }

   }
