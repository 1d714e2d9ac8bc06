/*
 * Builds a byte image in memory: out writes through to bytes, each writer method appends its
 * fields in a fixed order and returns this so calls can be chained, and in() hands back a reader
 * over what has been written so far. Tests write the records in the order the reading code
 * expects, then read them back through in().
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes the viewer's streams, as a view file holds them.
 */
public class Streams
   {
   /**
    * Everything written through out ends up here. Both fields are public, so a test can also write
    * raw values between records.
    */
   public ByteArrayOutputStream bytes = new ByteArrayOutputStream( );
   public DataOutputStream out = new DataOutputStream( bytes );

   /**
    * Each string gets a two-byte length prefix from writeUTF, while kind keeps only its low eight
    * bits, so 300 is written as 44.
    */
   public Streams item( String id, String name, int kind, String value ) throws Exception
      {
      out.writeUTF( id );
      out.writeUTF( name );
      out.writeByte( kind );
      out.writeUTF( value );
      return this;
      }

   /** A list: version, count, then items given as id, name, kind, value. */
   public Streams list( String[][] items ) throws Exception
      {
      // Each row needs at least four strings, and its third must parse as an int. Otherwise
      // parseInt throws before the rest of the row is written, which leaves the stream half
      // written.
      out.writeByte( 2 );
      out.writeByte( items.length );
      for( int i = 0; i < items.length; i++ ) item( items[i][0], items[i][1], Integer.parseInt( items[i][2] ), items[i][3] );
      return this;
      }

   /** A link: kind, destination, condition, and its list. */
   public Streams link( String kind, String[] destination, String[] condition, String[][] list ) throws Exception
      {
      out.writeUTF( kind );
      // The destination and condition arrays use the same four-string layout as a list row, and
      // both go before the list.
      item( destination[0], destination[1], Integer.parseInt( destination[2] ), destination[3] );
      item( condition[0], condition[1], Integer.parseInt( condition[2] ), condition[3] );
      return list( list );
      }

   /** MPainter's fields up to its sources. */
   public Streams painter( int x, int y, int width, int height, int flags, int foreground, int background, boolean filled ) throws Exception
      {
      out.writeInt( x );
      out.writeInt( y );
      out.writeInt( width );
      out.writeInt( height );
      out.writeInt( flags );
      out.writeInt( foreground );
      out.writeInt( background );
      out.writeBoolean( filled );
      // The three trailing values are always the same; no argument changes them.
      out.writeUTF( "Dialog" );
      out.writeInt( 0 );
      out.writeInt( 12 );
      return this;
      }

   public DataInputStream in( )
      {
      // The reader gets a copy taken now, so later writes do not show up in it.
      return new DataInputStream( new ByteArrayInputStream( bytes.toByteArray( ) ) );
      }
   }
