/*
 * Paints painters into a white 120 by 120 image and probes pixel colours, and drives the
 * drop-down's AWT Choice with item events. setUp registers the shared items the streamed painters
 * reference by id: "level" feeds the gauge, while "sel", "txt", "on" and "names" are the
 * drop-down's index, text, enable condition and entries. Each painter is rebuilt from a stream per
 * test, so state passes between painters only through these shared items and the panel.
 */
import static org.junit.Assert.*;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.util.Hashtable;
import org.junit.Before;
import org.junit.Test;

public class PaintersTest
   {
   static final String REF = "" + InfoItem.referenceKind;
   /**
    * Pure red and pure blue as 0xRRGGBB, both unlike the white and gray painted around them, so a
    * match can only come from the painter.
    */
   static final int FG = 0xFF0000, BG = 0x0000FF;
   BufferedImage image = new BufferedImage( 120, 120, BufferedImage.TYPE_INT_RGB );
   /**
    * Null layout, so the Choice keeps exactly the bounds the painter sets, as one test asserts.
    */
   Panel panel = new Panel( null );

   @Before
   public void setUp( ) throws Exception
      {
      AppGlobals.sharedItems = new Hashtable( );
      shared( "level", "50" );
      shared( "sel", "1" );
      shared( "txt", "" );
      shared( "on", "1" );
      // Three entries A, B, C: the escaped \n and the ¢ sign both separate entries.
      shared( "names", "A\\nB\u00a2C" );
      AppGlobals.viewPanel = panel;
      AppGlobals.paintEnabled = true;
      }

   SharedInfoItem shared( String id, String value )
      {
      SharedInfoItem item = new SharedInfoItem( );
      item.id = id;
      item.setValue( value );
      AppGlobals.sharedItems.put( id, item );
      return item;
      }

   String value( String id )
      {
      return ( (InfoItem) AppGlobals.sharedItems.get( id ) ).getValue( );
      }

   CircularGaugeP gauge( ) throws Exception
      {
      return gauge( new String[][] { { "level", "level", REF, "" } } );
      }

   CircularGaugeP gauge( String[][] sources ) throws Exception
      {
      // Gauge box at 10,10 sized 100 by 100 with the FG and BG colours and the given source list;
      // two lists with count 0 follow.
      Streams s = new Streams( ).painter( 10, 10, 100, 100, 0, FG, BG, true ).list( sources );
      s.out.writeByte( 2 );
      s.out.writeByte( 0 );
      s.out.writeByte( 2 );
      s.out.writeByte( 0 );
      double[] doubles = { 0, 0, 100, 0, 100, 180, -180 };
      for( int i = 0; i < doubles.length; i++ ) s.out.writeDouble( doubles[i] );
      s.out.writeInt( 25 );
      s.out.writeInt( 2 );
      for( int i = 0; i < 4; i++ ) s.out.writeBoolean( i != 0 );
      CircularGaugeP gauge = new CircularGaugeP( );
      gauge.loadFrom( s.in( ) );
      return gauge;
      }

   void paint( EPainter painter )
      {
      Graphics g = image.getGraphics( );
      // Cleared first so pixels left by an earlier paint can't satisfy a later near check.
      g.setColor( Color.white );
      g.fillRect( 0, 0, 120, 120 );
      painter.paint( g, painter.getX( ), painter.getY( ), painter.getWidth( ), painter.getHeight( ), Color.white, Color.gray, false, false, panel, 0, 0, 0 );
      }

   /** Whether the colour is at or next to the point of the gauge's box. */
   boolean near( int x, int y, int rgb )
      {
      // Checks the 3 by 3 pixels around the point, so a shape drawn one pixel off still counts; 10
      // is the box origin and the mask drops the alpha byte.
      for( int dx = -1; dx <= 1; dx++ )
         for( int dy = -1; dy <= 1; dy++ )
            if( ( image.getRGB( 10 + x + dx, 10 + y + dy ) & 0xFFFFFF ) == rgb ) return true;
      return false;
      }

   @Test
   public void gaugePaintsArcNeedleMarkersTicksAndBorder( ) throws Exception
      {
      CircularGaugeP gauge = gauge( );
      paint( gauge );
      assertEquals( 50.0, gauge.value, 0 );
      // At value 50 the BG area covers the upper left point but not the lower left one.
      assertTrue( near( 29, 29, BG ) );
      assertFalse( near( 29, 71, BG ) );
      assertTrue( near( 50, 30, FG ) );
      assertTrue( near( 80, 50, FG ) );
      assertTrue( near( 83, 17, FG ) );
      assertTrue( near( 50, 0, FG ) );
      }

   @Test
   public void gaugeClampsAndFallsBackToMinimum( ) throws Exception
      {
      CircularGaugeP gauge = gauge( );
      // 250 is clamped to 100, and the BG area then also reaches the upper right point.
      gauge.source.setValue( "250" );
      paint( gauge );
      assertEquals( 100.0, gauge.value, 0 );
      assertTrue( near( 29, 29, BG ) );
      assertTrue( near( 71, 29, BG ) );

      gauge.source.setValue( "-5" );
      paint( gauge );
      assertEquals( 0.0, gauge.value, 0 );

      // An unreadable value falls back to the minimum 0; FG then shows at 20,50 and no longer at
      // 80,50 or 83,17, while 50,0 stays.
      gauge.source.setValue( AppGlobals.invalidValue );
      paint( gauge );
      assertEquals( 0.0, gauge.value, 0 );
      assertTrue( near( 20, 50, FG ) );
      assertFalse( near( 80, 50, FG ) );
      assertFalse( near( 83, 17, FG ) );
      assertTrue( near( 50, 0, FG ) );
      }

   @Test
   public void gaugeWithoutSourceDrawsMarkersAndBorder( ) throws Exception
      {
      // With no source the gauge still draws the FG parts at 80,50 and 50,0.
      paint( gauge( new String[0][] ) );
      assertTrue( near( 80, 50, FG ) );
      assertTrue( near( 50, 0, FG ) );
      }

   @Test
   public void fileViewTextMarkers( )
      {
      // Escaped \n and the ¢ sign become line breaks, escaped \t a tab.
      assertEquals( "a\nb\nc\td", FileViewerP.loadText( "a\\nb\u00a2c\\td" ) );
      }

   DropDownListP dropDown( String source, String destinationKind, int flags ) throws Exception
      {
      // Drop-down box at 10,20 sized 100 by 24; its source is one reference to the given shared
      // item.
      Streams s = new Streams( ).painter( 10, 20, 100, 24, flags, FG, BG, true ).list( new String[][] { { source, source, REF, "" } } );
      s.out.writeByte( 2 );
      s.out.writeByte( 3 );
      // Three links: index into "sel", text into "txt", and the entry list "names" enabled by the
      // condition "on".
      s.link( Link.indexKind, new String[] { "sel", "sel", REF, "" }, new String[] { "", "", "0", "1" }, new String[0][] );
      s.link( Link.itemKind, new String[] { "txt", "txt", REF, "" }, new String[] { "", "", "0", "1" }, new String[0][] );
      s.link( Link.listKind, new String[] { "", "", "0", "" }, new String[] { "on", "on", REF, "" }, new String[][] { { "names", "names", REF, "" } } );
      s.out.writeByte( 2 );
      s.out.writeByte( 0 );
      DropDownListP dropDown = new DropDownListP( );
      dropDown.loadFrom( s.in( ) );
      return dropDown;
      }

   void pick( DropDownListP dropDown, int index )
      {
      // Choice.select fires no item event, so one is dispatched by hand to reach the painter's
      // listener as a user pick would.
      dropDown.choice.select( index );
      dropDown.choice.dispatchEvent( new ItemEvent( dropDown.choice, ItemEvent.ITEM_STATE_CHANGED, dropDown.choice.getSelectedItem( ), ItemEvent.SELECTED ) );
      }

   @Test
   public void dropDownInIndexModeFillsSelectsAndWritesLinks( ) throws Exception
      {
      DropDownListP dropDown = dropDown( "sel", Link.indexKind, 0 );
      paint( dropDown );
      Choice choice = dropDown.choice;
      // The first paint adds the Choice to the view panel, fills it from "names" and selects the
      // index in "sel".
      assertSame( choice, panel.getComponent( 0 ) );
      assertEquals( new java.awt.Rectangle( 10, 20, 100, 24 ), choice.getBounds( ) );
      assertEquals( 3, choice.getItemCount( ) );
      assertEquals( "C", choice.getItem( 2 ) );
      assertEquals( 1, choice.getSelectedIndex( ) );
      assertTrue( choice.isEnabled( ) );

      // A pick writes both links: index 2 to "sel" and entry "C" to "txt".
      pick( dropDown, 2 );
      assertEquals( "2", value( "sel" ) );
      assertEquals( "C", value( "txt" ) );

      ( (InfoItem) AppGlobals.sharedItems.get( "sel" ) ).setValue( "0" );
      // A changed index is read on the next paint, which selects entry 0 and rewrites "txt" to
      // "A".
      paint( dropDown );
      assertEquals( 0, choice.getSelectedIndex( ) );
      assertEquals( "A", value( "txt" ) );

      ( (InfoItem) AppGlobals.sharedItems.get( "on" ) ).setValue( "0" );
      // With the condition at "0" the Choice is disabled, and a pick then writes nothing.
      paint( dropDown );
      assertFalse( choice.isEnabled( ) );
      pick( dropDown, 1 );
      assertEquals( "0", value( "sel" ) );
      assertEquals( "A", value( "txt" ) );

      // Losing focus hides the Choice; the next paint shows it again and refills it from the
      // changed names.
      dropDown.onLostFocus( );
      assertFalse( choice.isVisible( ) );
      ( (InfoItem) AppGlobals.sharedItems.get( "names" ) ).setValue( "W\\nX\\nY\\nZ" );
      paint( dropDown );
      assertTrue( choice.isVisible( ) );
      assertEquals( 4, choice.getItemCount( ) );
      assertEquals( "Z", choice.getItem( 3 ) );
      }

   @Test
   public void dropDownInItemModeAndReadOnly( ) throws Exception
      {
      ( (InfoItem) AppGlobals.sharedItems.get( "txt" ) ).setValue( "C" );
      // In item mode the selection is found by text: "C" is entry 2; a pick writes the text and
      // its index.
      DropDownListP dropDown = dropDown( "txt", Link.itemKind, 0 );
      paint( dropDown );
      assertEquals( 2, dropDown.choice.getSelectedIndex( ) );
      pick( dropDown, 0 );
      assertEquals( "A", value( "txt" ) );
      assertEquals( "0", value( "sel" ) );

      // The read-only flag disables the Choice although the condition is true.
      DropDownListP readOnly = dropDown( "sel", Link.indexKind, MPainter.READ_ONLY );
      paint( readOnly );
      assertFalse( readOnly.choice.isEnabled( ) );
      }

   @Test
   public void dropDownFollowsIndexOutsideTheList( ) throws Exception
      {
      DropDownListP dropDown = dropDown( "sel", Link.indexKind, 0 );
      paint( dropDown );
      pick( dropDown, 2 );
      ( (InfoItem) AppGlobals.sharedItems.get( "names" ) ).setValue( "X\\nY" );
      // Shrinking names to two entries leaves index 2 out of range; the paint falls back to entry
      // 0 and writes "0" and "X".
      paint( dropDown );
      assertEquals( 0, dropDown.choice.getSelectedIndex( ) );
      assertEquals( "0", value( "sel" ) );
      assertEquals( "X", value( "txt" ) );

      ( (InfoItem) AppGlobals.sharedItems.get( "sel" ) ).setValue( "-1" );
      ( (InfoItem) AppGlobals.sharedItems.get( "on" ) ).setValue( "0" );
      paint( dropDown );
      assertFalse( dropDown.choice.isEnabled( ) );
      }
   }
