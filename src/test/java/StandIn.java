/*
 * Each instance owns one server process and installs a client for its URL, so code under test and
 * get reach the same server; stop ends the process.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * Starts stubs/PlcServer.java on a free port of 127.0.0.1 and points the globals at it.
 */
public class StandIn
   {
   public Process process;
   public String url;

   public StandIn( ) throws Exception
      {
      // Port 0 lets the system choose a free port; the socket is closed so the child can bind it.
      ServerSocket socket = new ServerSocket( 0 );
      int port = socket.getLocalPort( );
      socket.close( );
      // Runs the source file with the current JVM, stderr merged so one reader sees all output.
      process = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "stubs/PlcServer.java", "" + port, "stubs/data" ).redirectErrorStream( true ).start( );
      BufferedReader out = new BufferedReader( new InputStreamReader( process.getInputStream( ) ) );
      String line;
      while( ( line = out.readLine( ) ) != null && ! line.startsWith( "PlcServer listening" ) );
      url = "http://127.0.0.1:" + port + "/";
      AppGlobals.serverSettings = new ServerSettings( );
      AppGlobals.cgiClient = new CgiClient( url );
      }

   public String get( String path )
      {
      return AppGlobals.cgiClient.request( path );
      }

   public void stop( )
      {
      process.destroy( );
      }
   }
