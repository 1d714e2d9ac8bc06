/*
 * Holds the state every painter shares: bounds, offsets, flags, colours, font and the item lists.
 * It implements EPainter so that Viewer can load, place and paint it. loadFrom reads a fixed
 * header, then the sources, links and key bindings, and takes the first source as source. The base
 * paint draws nothing. copy relies on Object.clone, so a copy shares the font, the lists and the
 * source object with its original.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

   /**
    * The base of the painters: the bounds, flags, colours and font of a painter, and its sources,
    * links and key bindings.
    */
   public class MPainter implements EPainter, Cloneable
   {
   /**
    * The flag bits combine: flags 5 means hidden and disabled.
    */
   public static final int HIDDEN    = 1;
   public static final int LOCKED    = 2;
   public static final int DISABLED  = 4;
   public static final int READ_ONLY = 8;

   public int        x = 0, y = 0, width = 0, height = 0, flags = 0;
   public int        xOffset = 0, yOffset = 0, widthOffset = 0, heightOffset = 0;
   public Component  hostComponent = null;
   public boolean    hidden = false, locked = false, designMode = false, frozen = false, filled = false;
   public Font       font = new Font( "Dialog", Font.PLAIN, 12 );
   public Color      backgroundColor = Color.white;
   public Color      foregroundColor = Color.black;
   public InfoItem   source = null;
   public InfoSourceNDestinationList  sources = new InfoSourceNDestinationList();
   public LinksList                   links = new LinksList();
   public FKeyTargetEventsList        fkeyEvents = new FKeyTargetEventsList();


   public void paint( Graphics g, int xorig, int yorig, int width, int height, Color lightshadow, Color darkshadow, boolean boolPaintOnlyOn, boolean focused, Component component, int arg1, int colorsRangeIndex, int nbrOfColorsRange )
      {
      }

   /**
    * Reads the bounds, the flags, the colours, filled, the font, then the sources, links and key
    * bindings. The source is the first of the sources.
    */
   public void loadFrom( DataInputStream ds ) throws IOException
      {
      x = ds.readInt( );
      y = ds.readInt( );
      width = ds.readInt( );
      height = ds.readInt( );
      flags = ds.readInt( );
      // hidden and locked are fixed at load time from flags, while isDisabled and isReadOnly read
      // flags on each call.
      hidden = ( flags & HIDDEN ) != 0;
      locked = ( flags & LOCKED ) != 0;
      // The int holds the colour's red, green and blue in its low 24 bits.
      foregroundColor = new Color( ds.readInt( ) );
      backgroundColor = new Color( ds.readInt( ) );
      filled = ds.readBoolean( );
      String fontName = ds.readUTF( );
      int style = ds.readInt( );
      // The font is read as name, then style, then size.
      font = new Font( fontName, style, ds.readInt( ) );
      sources.loadFrom( ds );
      links.loadFrom( ds );
      fkeyEvents.loadFrom( ds );
      // Must come after sources.loadFrom, which fills the list this reads.
      source = sources.getEntry( 0 );
      }

   public EPainter copy( )
      {
      try
         {
         // MPainter is Cloneable, so clone copies all fields shallowly.
         return (EPainter) clone( );
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in MPainter.copy() " + e.getMessage() );
         return null;
         }
      }

   /**
    * Clears the offsets.
    */
   public void reset( )
      {
      xOffset = 0;
      yOffset = 0;
      widthOffset = 0;
      heightOffset = 0;
      }

   public int getX( )
      {
      return x;
      }

   public int getY( )
      {
      return y;
      }

   public int getWidth( )
      {
      return width;
      }

   public int getHeight( )
      {
      return height;
      }

   /**
    * 0 for a point inside the painter, -1 outside.
    */
   public int getIndexAt( int px, int py )
      {
      // The right and bottom edges are exclusive: x 10 with width 20 covers px 10 to 29.
      if( px >= x && py >= y && px < x + width && py < y + height ) return 0;
      return -1;
      }

   public int getOffsetAt( int px, int py )
      {
      return getIndexAt( px, py );
      }

   public int getMinimumWidth( )
      {
      return width;
      }

   public int onLostFocus( )
      {
      return 0;
      }

   public void setSource( DataSource newSource )
      {
      // A DataSource that is not an InfoItem throws ClassCastException here.
      source = (InfoItem) newSource;
      }

   public int getFlags( )
      {
      return flags;
      }

   public boolean isDisabled( )
      {
      return ( flags & DISABLED ) != 0;
      }

   public boolean isReadOnly( )
      {
      return ( flags & READ_ONLY ) != 0;
      }

   }
