/*
 * Holds one named value of a view as a string. loadFrom reads the item from the view file and
 * stores its value through setValue. isValid and isTrue also go through the overridable accessors,
 * so SharedInfoItem can route all of them to its original. copy duplicates the fields and the
 * value, while copyTo carries only id, name and kind.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

   /**
    * An item of a view: an id, a name, a kind and a value.
    */
   public class InfoItem implements DataSource
   {
   public static final int referenceKind = 1;

   public String              id      = "";
   public String              name    = "";
   public int                 kind    = 0;
   public Vector              defaultList = new Vector();
   /**
    * Starts as the invalid marker, so isValid is false until a value is set.
    */
   public String              value   = AppGlobals.invalidValue;


   /**
    * Reads the id, the name, the kind byte and the value.
    */
   public void loadFrom( DataInputStream ds ) throws IOException
      {
      id = ds.readUTF( );
      name = ds.readUTF( );
      // readByte is signed, so a kind byte above 127 is stored as a negative number.
      kind = ds.readByte( );
      setValue( ds.readUTF( ) );
      }

   public InfoItem copy( )
      {
      InfoItem result = new InfoItem( );
      try
         {
         copyTo( result );
         // Set on the field directly; copyTo leaves the value and defaultList alone.
         result.value = value;
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in InfoItem.copy() " + e.getMessage() );
         }
      return result;
      }

   /**
    * Copies the item's own fields, not its value.
    */
   public void copyTo( InfoItem target )
      {
      try
         {
         target.id = id;
         target.name = name;
         target.kind = kind;
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in InfoItem.copyTo() " + e.getMessage() );
         }
      }

   public String getValue( )
      {
      return value;
      }

   public void setValue( String newValue )
      {
      value = newValue;
      }

   public boolean isValid( )
      {
      // Compares through getValue, so for a shared copy it checks the original's value.
      return ! AppGlobals.invalidValue.equals( getValue( ) );
      }

   /**
    * True when the value is a number other than 0.
    */
   public boolean isTrue( )
      {
      try
         {
         // "1.5" and "-2" are true; "0", "0.0", "???" and any text that fails to parse are false.
         return Double.parseDouble( getValue( ) ) != 0;
         }
      catch( Exception e )
         {
         return false;
         }
      }

   }
