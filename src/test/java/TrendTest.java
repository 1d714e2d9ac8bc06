/*
 * Tests MOFTReaderTrendDatas against the StandIn server. setUp sets the AppGlobals the reader uses
 * and installs a CgiClient subclass that records every request path in sent before passing it on,
 * so a test can check both what was asked and whether anything was asked. JUnit makes a new
 * instance for each test, so every test starts with a fresh reader and params.
 */
import static org.junit.Assert.*;

import java.awt.Panel;
import java.util.Hashtable;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TrendTest
   {
   static final long T0 = 1797321600000L;
   StandIn server;
   TrendParams params = new TrendParams( );
   MOFTReaderTrendDatas reader = new MOFTReaderTrendDatas( params );
   final Vector sent = new Vector( );

   @Before
   public void setUp( ) throws Exception
      {
      server = new StandIn( );
      AppGlobals.viewPanel = new Panel( );
      AppGlobals.sharedItems = new Hashtable( );
      AppGlobals.cgiClient = new CgiClient( server.url )
         {
         public String request( String path )
            {
            sent.addElement( path );
            return super.request( path );
            }
         };
      }

   @After
   public void tearDown( )
      {
      server.stop( );
      }

   @Test
   public void loadsPointsThenOnlyNewerOnes( )
      {
      // Values alternate between a hex time and a value. So three points give six entries, and
      // lastLoadedTimestamp is the third point's time, T0 + 120000.
      params.trendId = "1";
      reader.numberOfPoints = 3;
      assertEquals( 1, reader.loadFromCgi( ) );
      assertEquals( 6, reader.values.size( ) );
      assertEquals( Long.toHexString( T0 ), reader.values.elementAt( 0 ) );
      assertEquals( "12.5", reader.values.elementAt( 1 ) );
      assertEquals( Long.toHexString( T0 + 120000 ), reader.lastLoadedTimestamp );

      // The second load gets only points newer than lastLoadedTimestamp, so it starts at T0 +
      // 180000.
      assertEquals( 1, reader.loadFromCgi( ) );
      assertEquals( Long.toHexString( T0 + 180000 ), reader.values.elementAt( 0 ) );
      assertEquals( "17.25", reader.values.elementAt( 1 ) );

      // reset clears the last timestamp and the point limit. The load from T0 + 480000 then
      // returns every remaining point: two points, four entries.
      reader.reset( );
      assertEquals( TrendReaderBase.defaultTimestamp, reader.lastLoadedTimestamp );
      assertEquals( -1, reader.numberOfPoints );
      reader.startTimestamp.time = T0 + 480000;
      assertEquals( 1, reader.loadFromCgi( ) );
      assertEquals( 4, reader.values.size( ) );
      assertEquals( "18.5", reader.values.elementAt( 1 ) );
      }

   @Test
   public void sharedItemSendsItsResolvedNameAlsoThroughTheDll( )
      {
      SharedInfoItem item = new SharedInfoItem( );
      item.id = "flow";
      item.resolvedName = "2";
      AppGlobals.sharedItems.put( item.id, item );
      // With dllMode set, the request path must begin with the trendingAlarming.dll prefix and use
      // the resolved name 2 rather than the id flow.
      AppGlobals.serverSettings.dllMode = true;
      params.trendId = "flow";
      assertEquals( 1, reader.loadFromCgi( ) );
      assertEquals( 12, reader.values.size( ) );
      assertEquals( "7", reader.values.elementAt( 9 ) );
      assertTrue( ( (String) sent.elementAt( 0 ) ).startsWith( "trendingAlarming.dll?cgi-bin/trend.exe?trendNr=2&action=loadTrend&" ) );
      }

   @Test
   public void errorsAndEmptyTrendId( )
      {
      // An unknown trend makes loadFromCgi return -1. An empty trendId returns 0 without sending
      // anything, so sent holds only the first request.
      params.trendId = "9";
      assertEquals( -1, reader.loadFromCgi( ) );
      params.trendId = "";
      assertEquals( 0, reader.loadFromCgi( ) );
      assertEquals( 1, sent.size( ) );
      }
   }
