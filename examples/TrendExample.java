/*
 * Loads one trend from the command line and prints it. It fills the globals the reader reads: the
 * server settings, a cgi client on the first argument and a view panel. It then asks for the trend
 * named by the second argument and prints the load result and each time and value pair.
 */
import java.awt.Panel;

/**
 * The trend painter's part: loads a trend from the controller's web server and prints its points.
 * java -cp target/classes examples/TrendExample.java SERVER_URL TREND_NR
 */
public class TrendExample
   {
   public static void main( String[] args )
      {
      AppGlobals.serverSettings = new ServerSettings( );
      AppGlobals.cgiClient = new CgiClient( args[0] );
      // MOFTReaderTrendDatas sends its request only with a view panel
      AppGlobals.viewPanel = new Panel( );
      TrendParams params = new TrendParams( );
      params.trendId = args[1];
      MOFTReaderTrendDatas reader = new MOFTReaderTrendDatas( params );
      int result = reader.loadFromCgi( );
      System.out.println( "loadFromCgi: " + result );
      // Values alternate time then value, so the index steps by two; an odd last element has no
      // partner and is not printed.
      for( int i = 0; i + 1 < reader.values.size( ); i += 2 )
         {
         // Times come as hexadecimal milliseconds: "3E8" gives 1000, one second after the epoch.
         long time = Long.parseLong( (String) reader.values.elementAt( i ), 16 );
         System.out.println( new java.util.Date( time ) + "  " + reader.values.elementAt( i + 1 ) );
         }
      }
   }
