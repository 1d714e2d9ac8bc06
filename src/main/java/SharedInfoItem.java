/*
 * Shares one item's value among all its copies. A loaded item is its own original, and copy hands
 * that same original to the new item, so getValue and setValue on any copy read and write one
 * value. loadFrom reads the InfoItem fields and then resolvedName.
 */
import java.io.DataInputStream;
import java.io.IOException;

   /**
    * An item of the whole view, kept in AppGlobals.sharedItems under its id. Its copies read and
    * write the original's value.
    */
   public class SharedInfoItem extends InfoItem
   {
   public String              resolvedName = "";
   public SharedInfoItem      original = this;


   public void loadFrom( DataInputStream ds ) throws IOException
      {
      super.loadFrom( ds );
      resolvedName = ds.readUTF( );
      }

   public InfoItem copy( )
      {
      SharedInfoItem result = new SharedInfoItem( );
      try
         {
         copyTo( result );
         result.resolvedName = resolvedName;
         // A copy of a copy still points at the first original.
         result.original = original;
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in SharedInfoItem.copy() " + e.getMessage() );
         }
      return result;
      }

   public String getValue( )
      {
      return original.value;
      }

   public void setValue( String newValue )
      {
      original.value = newValue;
      }

   }
