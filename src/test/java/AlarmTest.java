/*
 * Drives the alarm-list extension against a server process: setUp starts StandIn, replaces the
 * shared tables, loads the sample view and binds the extension. Nearly every test then calls
 * updateAlarmLists before checking paging, status tracking, display text, acknowledge and delete
 * codes, sorting or saving. Helpers query the server directly, so a test can compare what the
 * extension did with the rows the server now holds. tearDown ends the server process, so each test
 * has its own process and empty caches.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AlarmTest
   {
   /**
    * Base time in epoch milliseconds for the expected timestamps: the server reports on time
    * 1797321900000 for alarm 101, which the tests write as T0 + 300000.
    */
   static final long T0 = 1797321600000L;
   StandIn server;
   AlarmingMacroExt ext = new AlarmingMacroExt( );

   @Before
   public void setUp( ) throws Exception
      {
      server = new StandIn( );
      // Fresh tables per test, so an offline list cached by one test is not found by the next; the
      // first test checks that cache on purpose.
      AppGlobals.sharedItems = new Hashtable( );
      AppState.alarmInfos = new Hashtable( );
      AppState.cachedAlarmLists = new Hashtable( );
      // The extension's info items, such as hisOffListSizeInfo, are used without being assigned,
      // so the view has to be loaded and bound before any test body runs.
      Viewer.loadView( "views/sample.view" );
      Viewer.bind( ext );
      AppState.alarmCacheHandle = ext;
      }

   @After
   public void tearDown( )
      {
      // Ends the process started in setUp, so no server outlives its test.
      server.stop( );
      }

   String serverRows( )
      {
      // Raw list 1 as the server holds it, one "nr;priority;text;on;off;flag" line per alarm, e.g.
      // "103;3;Valve V3 not closed;1797322800000;1797323460000;1"; the action tests search this
      // text for the server-side effect.
      return server.get( "cgi-bin/alarm.exe?listNr=1&action=loadList&txtFromCsv=0&listSize=0" );
      }

   /** The lines of a display info, as the grid shows them. */
   Vector lines( InfoItem display )
      {
      Vector result = new Vector( );
      // loadText turns the stored markers into real line breaks; StringTokenizer drops empty
      // tokens, so an empty display gives no lines at all.
      StringTokenizer tokens = new StringTokenizer( FileViewerP.loadText( display.getValue( ) ), "\n" );
      while( tokens.hasMoreTokens( ) ) result.addElement( tokens.nextToken( ) );
      return result;
      }

   String time( long millis )
      {
      // Same formatter and option as the display, so expected row strings match exactly.
      return AppState.formatDateTime( new Date( millis ), true, true, AppState.timeFormatOption );
      }

   @Test
   public void updateAlarmListsLoadsEachListWithItsOptionsAndCachesTheOfflineOne( )
      {
      // Caps the offline list, so only five of the server's rows are loaded.
      ext.hisOffListSizeInfo.setValue( "5" );
      ext.updateAlarmLists( );

      // Both online lists load server list "1"; the default list gets all 12 rows with their text,
      // state, colour and on time.
      assertEquals( "1", ext.defOnAlarms.loadedListName );
      assertEquals( "1", ext.hisOnAlarms.loadedListName );
      assertEquals( 12, ext.defOnAlarms.rows.size( ) );
      AlarmRow first = (AlarmRow) ext.defOnAlarms.rows.elementAt( 0 );
      assertEquals( "Tank level high", first.text );
      assertEquals( "ON NACK", first.stateStr );
      assertEquals( "red", first.colorStr );
      assertEquals( T0 + 300000, first.onTime.getMillis( ) );
      assertEquals( "green", ( (AlarmRow) ext.defOnAlarms.rows.elementAt( 3 ) ).colorStr );
      assertEquals( "gray", ( (AlarmRow) ext.defOnAlarms.rows.elementAt( 10 ) ).colorStr );
      assertEquals( 5, ext.hisOffAlarms.rows.size( ) );
      // The offline list has its own text form: "CSV: " plus the text in capitals.
      assertEquals( "CSV: TANK LEVEL HIGH", ( (AlarmRow) ext.hisOffAlarms.rows.elementAt( 0 ) ).text );
      // Loading registers the list info under its name "1" and caches the offline list under the
      // name of its list-number item.
      assertTrue( AppState.alarmInfos.containsKey( "1" ) );
      assertSame( ext.hisOffAlarms, ( (CachedAlarmList) AppState.cachedAlarmLists.get( "hisOffListNrInfo" ) ).alarmList );

      // A second bound extension reuses the cached object instead of loading the offline list
      // again, which assertSame proves.
      AlarmingMacroExt second = new AlarmingMacroExt( );
      Viewer.bind( second );
      second.updateAlarmLists( );
      assertSame( ext.hisOffAlarms, second.hisOffAlarms );

      // An unbound extension with list number 9 is updated twice; the name stays empty both times
      // and neither call throws.
      AlarmingMacroExt unknown = new AlarmingMacroExt( );
      unknown.defOnEnabled = true;
      unknown.defOnListNrInfo = new InfoItem( );
      unknown.defOnListNrInfo.setValue( "9" );
      unknown.updateAlarmLists( );
      unknown.updateAlarmLists( );
      assertEquals( "", unknown.defOnAlarms.loadedListName );
      }

   @Test
   public void validatePageNrsWritesCountsAndResetsPagesOutOfRange( )
      {
      ext.updateAlarmLists( );
      ext.defOnPageNrInfo.setValue( "3" );
      ext.hisOnPageNrInfo.setValue( "3" );
      // Example: the default list counts 9 and has 2 pages, so page 3 is out of range and reset to
      // "0"; the history list counts 12 with 3 pages and keeps page 3.
      ext.validatePageNrs( );
      assertEquals( "9", ext.defOnCountInfo.getValue( ) );
      assertEquals( "2", ext.defOnPageCountInfo.getValue( ) );
      assertEquals( "0", ext.defOnPageNrInfo.getValue( ) );
      assertEquals( "12", ext.hisOnCountInfo.getValue( ) );
      assertEquals( "3", ext.hisOnPageCountInfo.getValue( ) );
      assertEquals( "3", ext.hisOnPageNrInfo.getValue( ) );
      // The offline count takes the form "12 / 12", both numbers being 12 here since no size cap
      // is set.
      assertEquals( "12 / 12", ext.hisOffCountInfo.getValue( ) );
      }

   @Test
   public void statusChangesOnTheServerAndWithTheDefaultPage( )
      {
      ext.updateAlarmLists( );
      ext.validatePageNrs( );
      // The first read after a load reports a change once; hasStatusChanged consumes it, so the
      // next call returns false.
      ext.readAlarmListStatus( );
      assertTrue( ext.hasStatusChanged( ) );
      assertFalse( ext.hasStatusChanged( ) );
      // Acknowledging the whole default list changes the server state, so the next read reports a
      // change again.
      ext.defOnAlarms.doAction( "ACKALRSDEFLIST", "" );
      ext.readAlarmListStatus( );
      assertTrue( ext.hasStatusChanged( ) );
      assertFalse( ext.hasStatusChanged( ) );
      // Changing the default page number alone counts as a change, without another server read.
      ext.defOnPageNrInfo.setValue( "1" );
      assertTrue( ext.hasStatusChanged( ) );
      }

   @Test
   public void updateDisplayLinesRendersEachListsPageIntoItsDisplay( )
      {
      ext.updateAlarmLists( );
      ext.validatePageNrs( );
      ext.hisOnPageNrInfo.setValue( "2" );
      // Four rows per page: each display holds a header line plus at most four rows, hence 5
      // lines.
      ext.updateDisplayLines( 4 );

      Vector def = lines( ext.defOnDisplayTextInfo );
      assertEquals( 5, def.size( ) );
      assertEquals( "colour\tprio\ttext\ton\toff\tstate\tnr", def.elementAt( 0 ) );
      // Default rows read colour marker, priority, text, on time, "---" for a missing off time,
      // state and number; history rows put the number second.
      assertEquals( "#sbc;red#\t1\tTank level high\t" + time( T0 + 300000 ) + "\t---\tON NACK\t101", def.elementAt( 1 ) );
      assertEquals( "#sbc;blue#\t3\tValve V3 not closed\t" + time( T0 + 1200000 ) + "\t" + time( T0 + 1860000 ) + "\tOFF NACK\t103", def.elementAt( 3 ) );
      Vector his = lines( ext.hisOnDisplayTextInfo );
      assertEquals( 5, his.size( ) );
      assertEquals( "#sbc;gray#\t111\t2\tLevel sensor fault\t---\t---\t---", his.elementAt( 3 ) );
      assertEquals( "", ext.hisOffDisplayTextInfo.getValue( ) );

      // Renders the whole offline list without paging, header plus 12 rows = 13 lines, clears the
      // pending flag and leaves the default display as it was.
      ext.checkHisOffDisplayPending( );
      Vector off = lines( ext.hisOffDisplayTextInfo );
      assertEquals( 13, off.size( ) );
      assertTrue( ( (String) off.elementAt( 1 ) ).startsWith( "#sbc;red#\t101\t1\tCSV: TANK LEVEL HIGH\t" ) );
      assertFalse( ext.hisOffAlarms.displayUpdatePending );
      assertEquals( 5, lines( ext.defOnDisplayTextInfo ).size( ) );

      // With 12 rows at 4 per page, page 3 starts past the end: only the header is written and the
      // page resets to "0".
      ext.hisOnPageNrInfo.setValue( "3" );
      ext.updateDisplayLines( 4 );
      assertEquals( 1, lines( ext.hisOnDisplayTextInfo ).size( ) );
      assertEquals( "0", ext.hisOnPageNrInfo.getValue( ) );
      }

   /**
    * Builds the grid as a Vector of rows, each a Vector of column strings, plus the selected row
    * indexes as Integers; the closing assert requires every code to reset its action item to "0".
    */
   void act( InfoItem actionInfo, String code, String[][] grid, int[] selected, boolean allowMult )
      {
      Vector rows = new Vector( );
      for( int i = 0; i < grid.length; i++ )
         {
         Vector columns = new Vector( );
         for( int c = 0; c < grid[i].length; c++ ) columns.addElement( grid[i][c] );
         rows.addElement( columns );
         }
      Vector items = new Vector( );
      for( int i = 0; i < selected.length; i++ ) items.addElement( Integer.valueOf( selected[i] ) );
      actionInfo.setValue( code );
      ext.processAckDelActions( items, rows, allowMult );
      assertEquals( "0", actionInfo.getValue( ) );
      }

   String config( )
      {
      // Trimmed so results such as "4;9" compare without a trailing line break.
      return server.get( "cgi-bin/alarm.exe?listNr=1&action=readConfig" ).trim( );
      }

   @Test
   public void typesAndItemsCodesActOnTheSelectedRows( )
      {
      ext.updateAlarmLists( );
      // Default grid columns are colour and priority; history grid columns are colour, alarm
      // number and priority.
      String[][] def = { { "#sbc;red#", "1" }, { "#sbc;blue#", "3" } };
      String[][] his = { { "#sbc;red#", "105", "2" }, { "#sbc;green#", "108", "2" } };
      // TYPES codes act on the selected row's priority: row 1 has priority 3, so 103 and 112 both
      // get last field 1, while 101 with priority 1 keeps 0.
      act( ext.defOnActionInfo, "ACKALRSDEFTYPES", def, new int[] { 1 }, true );
      assertTrue( serverRows( ).contains( "103;3;Valve V3 not closed;1797322800000;1797323460000;1\n" ) );
      assertTrue( serverRows( ).contains( "112;3;Fan 1 stopped;1797327000000;0;1\n" ) );
      assertTrue( serverRows( ).contains( "101;1;Tank level high;1797321900000;0;0\n" ) );

      act( ext.defOnActionInfo, "DELALRSDEFTYPES", def, new int[] { 0, 1 }, false );
      assertEquals( "4;9", config( ) );
      assertTrue( serverRows( ).contains( "\n104;" ) );

      // ITEMS codes act on the alarm number column: row 0 is 105, row 1 is 108.
      act( ext.hisOnActionInfo, "ACKALRSHISITEMS", his, new int[] { 0 }, true );
      assertTrue( serverRows( ).contains( "105;2;Pump 2 overload;1797324300000;0;1\n" ) );
      act( ext.hisOnActionInfo, "DELALRSHISITEMS", his, new int[] { 1 }, true );
      assertFalse( serverRows( ).contains( "\n108;" ) );
      // Row 1 has priority 2, so acknowledging by type also reaches 111, which is not in the grid.
      act( ext.hisOnActionInfo, "ACKALRSHISTYPES", his, new int[] { 1 }, true );
      assertTrue( serverRows( ).contains( "111;2;Level sensor fault;0;0;1\n" ) );
      act( ext.hisOnActionInfo, "DELALRSHISTYPES", his, new int[] { 0 }, true );
      assertEquals( "2;5", config( ) );
      }

   @Test
   public void listCodesActOnTheWholeList( )
      {
      ext.updateAlarmLists( );
      // LIST codes ignore grid and selection, so both are empty here.
      String[][] none = new String[0][];
      act( ext.defOnActionInfo, "ACKALRSDEFLIST", none, new int[0], true );
      assertEquals( "6;12", config( ) );
      assertTrue( serverRows( ).contains( "111;2;Level sensor fault;0;0;0\n" ) );
      act( ext.hisOnActionInfo, "ACKALRSHISLIST", none, new int[0], true );
      assertFalse( serverRows( ).contains( ";0\n" ) );
      act( ext.defOnActionInfo, "DELALRSDEFLIST", none, new int[0], true );
      assertEquals( "0;6", config( ) );
      act( ext.hisOnActionInfo, "DELALRSHISLIST", none, new int[0], true );
      // After both lists are deleted the server returns no rows.
      assertEquals( "", serverRows( ) );
      }

   @Test
   public void sortHisOffAlarmsOrdersEachWayAndRedisplays( )
      {
      ext.updateAlarmLists( );
      // Codes 1 to 6 pick the key (number, priority, text, on, off, state) and the sign the
      // direction; both signs are tried for each key.
      for( int key = 1; key <= 6; key++ )
         {
         for( int sign = 1; sign >= -1; sign -= 2 )
            {
            ext.sortHisOffAlarms( "" + ( sign * key ) );
            Vector rows = ext.hisOffAlarms.rows;
            for( int i = 1; i < rows.size( ); i++ )
               {
               AlarmRow a = (AlarmRow) rows.elementAt( i - 1 ), b = (AlarmRow) rows.elementAt( i );
               // Keys compare as strings: 1000 + nr gives the numbers a fixed width and T0 +
               // millis keeps every time, 0 included, at 13 digits, so string order matches
               // numeric order.
               String[] ka = { "" + ( 1000 + a.nr ), "" + a.priority, a.text, "" + ( T0 + a.onTime.getMillis( ) ), "" + ( T0 + a.offTime.getMillis( ) ), a.stateStr };
               String[] kb = { "" + ( 1000 + b.nr ), "" + b.priority, b.text, "" + ( T0 + b.onTime.getMillis( ) ), "" + ( T0 + b.offTime.getMillis( ) ), b.stateStr };
               // A positive code must give descending order and a negative code ascending order.
               assertTrue( "code " + ( sign * key ), sign * ka[key - 1].compareTo( kb[key - 1] ) >= 0 );
               }
            // The first data line must carry the first sorted row's number, so sorting also
            // redraws the display.
            String firstLine = (String) lines( ext.hisOffDisplayTextInfo ).elementAt( 1 );
            assertTrue( firstLine.contains( "\t" + ( (AlarmRow) rows.elementAt( 0 ) ).nr + "\t" ) );
            }
         }
      }

   @Test
   public void saveHisOffAlarmsWritesThePickedFileAndCancelWritesNothing( ) throws Exception
      {
      ext.updateAlarmLists( );
      // Code "1" sorts by number, highest first, which is why the file starts with 112 then 111.
      ext.sortHisOffAlarms( "1" );
      final File file = File.createTempFile( "offline", ".csv" );
      // Array slot so the anonymous dialog reads a name the test changes later.
      final String[] picked = { file.getName( ) };
      AppState.mainFrame = new Frame( );
      // show is overridden so no window opens; it only sets the directory and file name.
      ext.saveFileDialog = new FileDialog( AppState.mainFrame )
         {
         public void show( )
            {
            setDirectory( file.getParent( ) );
            setFile( picked[0] );
            }
         };
      assertTrue( ext.saveHisOffAlarmsToFile( ) );
      String saved = new String( Files.readAllBytes( file.toPath( ) ) );
      assertTrue( saved.startsWith( AlarmRow.getFileHeader( ) + "112;3;CSV: FAN 1 STOPPED;1797327000000;0;ON NACK\n111;" ) );
      // Header plus all 12 rows.
      assertEquals( 13, saved.split( "\n" ).length );

      file.delete( );
      // A null file name acts as cancel: the save still returns true and writes no file.
      picked[0] = null;
      assertTrue( ext.saveHisOffAlarmsToFile( ) );
      assertFalse( file.exists( ) );
      }
   }
