/*
 * Fetches one path from the controller's web server by reading a plain URL, and decodes the body
 * as UTF-8. Any failure gives null, which TrendReaderBase.checkError then treats as an error.
 */
import java.io.InputStream;
import java.net.URL;

/**
 * Sends requests to the controller's web server.
 */
public class CgiClient
{
public String baseUrl = "";

public CgiClient( String baseUrl )
   {
   this.baseUrl = baseUrl;
   }

/**
 * GETs the base URL plus the path and returns the body, or null when the request fails.
 */
public String request( String path )
   {
   try
      {
      // The path is appended as is, so baseUrl needs its trailing slash or the first path segment
      // joins the part before it.
      InputStream in = new URL( baseUrl + path ).openStream( );
      String result = new String( in.readAllBytes( ), "UTF-8" );
      in.close( );
      return result;
      }
   catch( Exception e )
      {
      System.out.println( "! Exception in CgiClient.request() " + path + " " + e.toString() );
      return null;
      }
   }
}
