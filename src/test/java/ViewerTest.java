/*
 * Starts the whole Viewer on a sample view against StandIn, then drives it the way a user would:
 * it picks drop-down entries and fires menu items by dispatching AWT events. Because the grid and
 * gauge change after those events return, each check polls with a time limit instead of reading at
 * once. server is created inside the test, and tearDown stops it.
 */
import static org.junit.Assert.*;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import org.junit.After;
import org.junit.Test;

public class ViewerTest
   {
   StandIn server;

   @After
   public void tearDown( )
      {
      server.stop( );
      }

   /**
    * Tries 100 times with a 100 ms pause, about ten seconds in all. It returns false on timeout,
    * so the assertion fails instead of the test hanging.
    */
   boolean gridShows( int line, String text ) throws Exception
      {
      for( int i = 0; i < 100; i++ )
         {
         if( Viewer.grid.getItemCount( ) > line && Viewer.grid.getItem( line ).contains( text ) ) return true;
         Thread.sleep( 100 );
         }
      return false;
      }

   void pick( int painter, int index ) throws Exception
      {
      // This wait has no limit: it blocks until the painter has created its Choice.
      DropDownListP dropDown = (DropDownListP) Viewer.painters.elementAt( painter );
      while( dropDown.choice == null ) Thread.sleep( 100 );
      dropDown.choice.select( index );
      // Choice.select does not fire item listeners, so the ItemEvent is dispatched by hand.
      dropDown.choice.dispatchEvent( new ItemEvent( dropDown.choice, ItemEvent.ITEM_STATE_CHANGED, dropDown.choice.getSelectedItem( ), ItemEvent.SELECTED ) );
      }

   /**
    * Searches submenus depth first and fires ACTION_PERFORMED on every item whose label matches,
    * not just the first one found.
    */
   void menu( Menu menu, String label )
      {
      for( int i = 0; i < menu.getItemCount( ); i++ )
         {
         MenuItem item = menu.getItem( i );
         if( item instanceof Menu ) menu( (Menu) item, label );
         else if( item.getLabel( ).equals( label ) ) item.dispatchEvent( new ActionEvent( item, ActionEvent.ACTION_PERFORMED, item.getActionCommand( ) ) );
         }
      }

   @Test
   public void sampleViewAgainstTheStandIn( ) throws Exception
      {
      server = new StandIn( );
      Viewer.main( new String[] { "views/sample.view", server.url } );
      assertTrue( gridShows( 1, "Tank level high" ) );
      assertTrue( gridShows( 4, "Pump 2 overload" ) );

      // Picking index 3 in painter 1 is expected to drive the gauge, painter 0, to the value 3.
      pick( 1, 3 );
      CircularGaugeP gauge = (CircularGaugeP) Viewer.painters.elementAt( 0 );
      for( int i = 0; i < 50 && gauge.value != 3; i++ ) Thread.sleep( 100 );
      assertEquals( 3.0, gauge.value, 0 );

      pick( 2, 1 );
      assertTrue( gridShows( 1, "Door open" ) );

      Viewer.grid.select( 1 );
      Menu alarms = AppState.mainFrame.getMenuBar( ).getMenu( 0 );
      // Acknowledging by type applies to the grid's selected row 1. The server's list must then
      // show Door open with its acknowledged flag set to 1.
      menu( alarms, "ACKALRSDEFTYPES" );
      assertTrue( gridShows( 1, "Heater fault" ) );
      assertTrue( server.get( "cgi-bin/alarm.exe?listNr=1&action=loadList" ).contains( "106;3;Door open;1797324600000;1797324720000;1\n" ) );

      menu( alarms, "DELALRSHISLIST" );
      assertTrue( gridShows( 0, "colour" ) );
      for( int i = 0; i < 50 && Viewer.grid.getItemCount( ) > 1; i++ ) Thread.sleep( 100 );
      assertEquals( 1, Viewer.grid.getItemCount( ) );

      menu( alarms, "History offline" );
      assertTrue( gridShows( 1, "\t101\t" ) );
      menu( alarms, "nr descending" );
      assertTrue( gridShows( 1, "\t112\t" ) );
      assertTrue( gridShows( 12, "\t101\t" ) );
      }
   }
