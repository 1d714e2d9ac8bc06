/*
 * Loads one block of trend data through the cgi client and keeps it as strings in the inherited
 * values list. loadFromCgi builds a query from params.trendId, mapped through a shared item when
 * one matches, and from the request fields: load type, start and end times, point count and last
 * loaded timestamp. It sends the query when a view panel exists and hands any answer that
 * checkError accepts to parseResultString. Parsing updates lastLoadedTimestamp, which the next
 * request sends, and reset puts the request fields back to their defaults.
 */
import java.util.StringTokenizer;

public class MOFTReaderTrendDatas  extends TrendReaderBase 
   {
   public int  startIndex = 0;
   public int  pointIndex = 0;
   public int  loadType  = TrendReaderBase.defaultLoadType;
   /**
    * Sent as nbrOfPoints, and stays -1 until a caller sets a count.
    */
   public int  numberOfPoints = -1;
    
   public Timestamp  startTimestamp = new Timestamp();
   public Timestamp  endTimestamp = new Timestamp();
    
   /**
    * Timestamp of the last pair parsed, sent back on the next request.
    */
   public String                    lastLoadedTimestamp = TrendReaderBase.defaultTimestamp;
   
   public String                    currentLine = TrendReaderBase.defaultLine;

   TrendParams params = null;

   
   public MOFTReaderTrendDatas( TrendParams parms )
      {
      params = parms;
      startTimestamp.mode = Timestamp.defaultMode;
      endTimestamp.mode = Timestamp.defaultMode;
      startTimestamp.time = TrendReaderBase.defaultTime;
      endTimestamp.time = TrendReaderBase.defaultTime;
      lastLoadedTimestamp = TrendReaderBase.defaultTimestamp;
      currentLine = TrendReaderBase.defaultLine;
      }

   public void reset( )
      {
      try {
         startIndex = 0;
         pointIndex = 0;
         loadType  = TrendReaderBase.defaultLoadType;
         numberOfPoints = -1;
    
         startTimestamp.time = TrendReaderBase.defaultTime;
         endTimestamp.time = TrendReaderBase.defaultTime;

         lastLoadedTimestamp = TrendReaderBase.defaultTimestamp;
   
         currentLine = TrendReaderBase.defaultLine;
         
         }
      catch( Exception pe )
         {
         System.out.println( "! MOFTReaderTrendDatas.InitNoLoad() failed, " + pe.toString() );
         }
      }
           
   // requests the trend block from the cgi and parses the answer; returns 1 on success, -1 on error string, else 0
   public int loadFromCgi( ) 
      {
      int                        iResRet = 0;
      String PPORequestName  = "";
      try{
  
         // A null params or an empty trend id returns 0 without sending anything.
         if( params == null )
         {
         System.out.println( "! Error in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() myMOFTReaderTrendParams is null " );            
         return iResRet;
         }
         
         if( params.trendId.length( ) <= 0 )
            {
         System.out.println( "! Error in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() myMOFTReaderTrendParams trdIdentifier string is empty " );            
         return iResRet;       
            }
         
      String PPORequestNamePrefix = "cgi-bin/trend.exe?trendNr=";
         String trdNr = params.trendId;
         // A trend id that names a shared item is replaced in the query by that item's
         // resolvedName.
         if( AppGlobals.sharedItems != null )
            {
            if( AppGlobals.sharedItems.containsKey( params.trendId ) )
              {
              SharedInfoItem sharedItem = (SharedInfoItem) AppGlobals.sharedItems.get( params.trendId );
              trdNr = sharedItem.resolvedName;
              }
            } 
      String requestName = PPORequestNamePrefix + trdNr;
      
      requestName = requestName + "&action=loadTrend";
      requestName = requestName + "&loadType=" + loadType;
      // Times are sent in hexadecimal; for example, a time of 255 goes out as ff.
      requestName = requestName + "&startTimestamp=" + Long.toHexString(startTimestamp.time);
      requestName = requestName + "&endTimestamp=" + Long.toHexString(endTimestamp.time);
      requestName = requestName + "&nbrOfPoints=" + Integer.toString(numberOfPoints);
      requestName = requestName + "&lastLoadedTimestamp=" + lastLoadedTimestamp;
      
      String  answer = "";      
            
      // Without a view panel, no request is sent and the answer stays empty.
      if( AppGlobals.viewPanel != null )
            {
            // In dll mode, the query is prefixed with the dll endpoint.
            if( (AppGlobals.serverSettings  != null) && ( AppGlobals.serverSettings.dllMode ) ) requestName = "trendingAlarming.dll?" + requestName;
         if( AppGlobals.cgiClient != null ) answer = AppGlobals.cgiClient.request( requestName );
            }
         
      if( checkError( answer.trim( ) ) == -1 )
            {
            System.out.println( "! ERROR in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() cgi request returned error string " + answer );
            iResRet = -1;
            }
      else
            {
              // parseResultString returns 0, so any answer that checkError accepts yields 1.
              if( parseResultString( answer ) != -1 )	iResRet = 1;
            }
      }
   catch( Exception pe ) 
      {
      // An exception is logged rather than thrown.
      System.out.println( "! Exception in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() for PPORequestName : " + PPORequestName + "  " + pe.toString() );
      }
    return iResRet;
   }    

   // each line holds "timestamp;value" pairs that are appended to the values list
   public int parseResultString( String strToParse )
      {
      int iResRet = 0;
    
      if( AppGlobals.debug ) System.out.println( "MOFTReaderTrendDatas parseResultString strToParse = " + strToParse);
    
      // values is cleared first, so null or blank input leaves it empty.
      values.removeAllElements();
      String  elt1 = "";
      String  elt2 = "";
      if( strToParse == null ) return iResRet;
      if( strToParse.trim( ).length( ) <= 0 ) return iResRet;
        
      try {
         StringTokenizer tokens,tokens2;
         String delimiters = "\n\r\f";
         tokens = new StringTokenizer( strToParse,delimiters );
         String delimiters2 = ";";
         
         while (tokens.hasMoreTokens())
            {
            currentLine = tokens.nextToken();
            // Blank lines are skipped, and currentLine keeps the last line read.
            if( currentLine.trim( ).length( ) <= 0 ) continue;
            tokens2 = new StringTokenizer( currentLine, delimiters2 );
            while( tokens2.hasMoreTokens() )
               {
               // Tokens are taken in pairs of timestamp and value, and both are appended as
               // strings. "t1;5;t2;6" adds t1, 5, t2 and 6 and leaves lastLoadedTimestamp at t2. A
               // trailing token without a partner is dropped.
               elt1 = tokens2.nextToken();
               if( tokens2.hasMoreTokens() )
                  {
                  lastLoadedTimestamp = elt1;
                  elt2 = tokens2.nextToken();
                  values.addElement( elt1 );
                  values.addElement( elt2 );
                  }
               elt1 = ""; 
               elt2 = ""; 
               }
            }
        }
     catch( Exception pe ) 
         {
         System.out.println( "! Exception in MOFTReaderTrendDatas.parseResultString() for strToParse : " + strToParse + "  " + pe.toString() );
         }
      // Always 0; the contents of the list are the result.
      return iResRet;
      }    

   }
