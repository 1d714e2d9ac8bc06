/*
 * Starts the viewer. main sets up the server client, reads the view file into shared items and
 * painters, binds the alarm extension's fields to those items and builds the frame. It then runs a
 * daemon thread that once a second runs the alarm routines and queues a refresh. The Alarms menu
 * feeds actionPerformed, which changes the shown list, sorts, saves, or writes an acknowledge or
 * delete code into an action item. The update thread and the menu's sort both hold the extension's
 * lock, and refresh runs on the AWT event thread, where it copies the shown display text into the
 * grid.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The start: shows a view file in the main frame against the controller's web server, with the
 * alarm grid and the Alarms menu when the view enables an alarm list.
 * java -jar target/viewer.jar VIEW_FILE SERVER_URL [dll]
 */
public class Viewer implements ActionListener
   {
   /**
    * Menu commands: a code containing DEF goes to the default list's action item, and the others
    * go to the history online one.
    */
   public static final String[] ACTION_CODES = { "ACKALRSDEFLIST", "ACKALRSDEFTYPES", "DELALRSDEFLIST", "DELALRSDEFTYPES",
      "ACKALRSHISLIST", "ACKALRSHISTYPES", "ACKALRSHISITEMS", "DELALRSHISLIST", "DELALRSHISTYPES", "DELALRSHISITEMS" };
   /**
    * Position i gives sort command i+1 for descending and -(i+1) for ascending, so "text" sorts
    * with 3 and -3.
    */
   public static final String[] SORT_KEYS = { "nr", "priority", "text", "on time", "off time", "state" };

   /**
    * loadView fills this in file order, which is also the paint order.
    */
   public static Vector            painters = new Vector();
   public static AlarmingMacroExt  alarming = new AlarmingMacroExt();
   /**
    * Created only when alarming is active, and update reads it only then.
    */
   public static java.awt.List     grid = null;
   public static InfoItem          shownInfo = null;
   /**
    * The last text copied into the grid, so refresh refills the grid only when the shown info's
    * text changes.
    */
   public static String            shownText = null;


   public static void main( String[] args )
      {
      try
         {
         AppGlobals.serverSettings = new ServerSettings();
         // Only a third argument of exactly "dll" turns on dll mode.
         AppGlobals.serverSettings.dllMode = ( args.length > 2 ) && args[2].equals( "dll" );
         AppGlobals.cgiClient = new CgiClient( args[1] );
         // A null layout leaves the painters at their own coordinates, and the panel's paint is
         // routed to paintView.
         AppGlobals.viewPanel = new Panel( null )
            {
            public void paint( Graphics g )
               {
               paintView( g );
               }
            };
         // The view must be loaded before bind, which looks up the shared items that loadView
         // stores.
         loadView( args[0] );
         bind( alarming );
         AppState.alarmCacheHandle = alarming;

         Frame frame = new Frame( "Viewer - " + args[0] );
         AppState.mainFrame = frame;
         frame.add( AppGlobals.viewPanel, BorderLayout.CENTER );
         // bind set alarmingActive from the three enabled flags.
         if( AppState.alarmingActive )
            {
            // Eight visible rows with multiple selection; update passes the selection mode on to
            // processAckDelActions.
            grid = new java.awt.List( 8, true );
            frame.add( grid, BorderLayout.SOUTH );
            frame.setMenuBar( alarmsMenu( ) );
            // Shows the first enabled list: default online, else history online, else history
            // offline.
            shownInfo = alarming.defOnEnabled ? alarming.defOnDisplayTextInfo : ( alarming.hisOnEnabled ? alarming.hisOnDisplayTextInfo : alarming.hisOffDisplayTextInfo );
            }
         frame.addWindowListener( new WindowAdapter( )
            {
            public void windowClosing( WindowEvent e )
               {
               System.exit( 0 );
               }
            public void windowDeactivated( WindowEvent e )
               {
               // Each painter gets onLostFocus when the frame is deactivated.
               for( int i = 0; i < painters.size(); i++ ) ( (EPainter) painters.elementAt( i ) ).onLostFocus( );
               }
            } );
         frame.setSize( 640, 480 );
         frame.setVisible( true );

         Thread updater = new Thread( )
            {
            public void run( )
               {
               update( );
               }
            };
         // A daemon thread, so its endless loop never keeps the JVM running.
         updater.setDaemon( true );
         // Started after the frame is built, so grid is already set when the loop first reads it.
         updater.start( );
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in Viewer.main() " + e.toString() );
         }
      }

   /**
    * Reads the view file: a version byte, a count byte and that many shared items, a count byte
    * and that many painters, each its class name then its own data.
    */
   public static void loadView( String fileName )
      {
      try
         {
         DataInputStream ds = new DataInputStream( new BufferedInputStream( new FileInputStream( fileName ) ) );
         // The version byte is read and ignored.
         ds.readByte( );
         // Counts are unsigned bytes, from 0 to 255.
         int count = 0x000000FF & ds.readByte( );
         for( int i = 0; i < count; i++ )
            {
            SharedInfoItem item = new SharedInfoItem( );
            item.loadFrom( ds );
            // Items are keyed by id, so a repeated id replaces the earlier item.
            AppGlobals.sharedItems.put( item.id, item );
            }
         count = 0x000000FF & ds.readByte( );
         for( int i = 0; i < count; i++ )
            {
            // Each painter record starts with a class name; that class must implement EPainter and
            // have an accessible no-argument constructor.
            EPainter painter = (EPainter) Class.forName( ds.readUTF( ) ).getDeclaredConstructor( ).newInstance( );
            painter.loadFrom( ds );
            painters.addElement( painter );
            }
         ds.close( );
         // Set only when the whole file was read; after an exception, the items and painters read
         // so far stay in place.
         AppGlobals.paintEnabled = true;
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in Viewer.loadView() " + fileName + " " + e.toString() );
         }
      }

   /**
    * Gives each public field of the extension the shared item whose id is its name: an InfoItem
    * field the item, a boolean field true for "1", an int field its value.
    */
   public static void bind( MacroExtBase ext )
      {
      try
         {
         // Uses MacroExtBase's public fields, not fields that a subclass adds.
         Field[] fields = MacroExtBase.class.getFields( );
         for( int i = 0; i < fields.length; i++ )
            {
            SharedInfoItem item = (SharedInfoItem) AppGlobals.sharedItems.get( fields[i].getName( ) );
            // Fields without a matching item keep their values.
            if( item == null ) continue;
            // For an int field, a value that is not a number makes parseInt throw, which ends the
            // loop and skips setting alarmingActive.
            if( fields[i].getType( ) == InfoItem.class ) fields[i].set( ext, item );
            else if( fields[i].getType( ) == boolean.class ) fields[i].setBoolean( ext, item.getValue( ).equals( "1" ) );
            else if( fields[i].getType( ) == int.class ) fields[i].setInt( ext, Integer.parseInt( item.getValue( ) ) );
            }
         AppState.alarmingActive = ext.defOnEnabled || ext.hisOnEnabled || ext.hisOffEnabled;
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in Viewer.bind() " + e.toString() );
         }
      }

   public static void paintView( Graphics g )
      {
      for( int i = 0; i < painters.size(); i++ )
         {
         EPainter painter = (EPainter) painters.elementAt( i );
         // Each painter gets its own bounds, white and gray shadows, both flags false, the view
         // panel as component and zeros.
         painter.paint( g, painter.getX( ), painter.getY( ), painter.getWidth( ), painter.getHeight( ), Color.white, Color.gray, false, false, AppGlobals.viewPanel, 0, 0, 0 );
         }
      }

   public static MenuBar alarmsMenu( )
      {
      Viewer listener = new Viewer( );
      Menu menu = new Menu( "Alarms" );
      Menu show = new Menu( "Show" );
      addItem( show, "Default online", "show 0", listener );
      addItem( show, "History online", "show 1", listener );
      addItem( show, "History offline", "show 2", listener );
      menu.add( show );
      // Each action code is both its own label and its command.
      for( int i = 0; i < ACTION_CODES.length; i++ ) addItem( menu, ACTION_CODES[i], ACTION_CODES[i], listener );
      Menu sort = new Menu( "Sort" );
      addItem( sort, "unsorted", "sort 0", listener );
      for( int i = 0; i < SORT_KEYS.length; i++ )
         {
         addItem( sort, SORT_KEYS[i] + " descending", "sort " + ( i + 1 ), listener );
         addItem( sort, SORT_KEYS[i] + " ascending", "sort -" + ( i + 1 ), listener );
         }
      menu.add( sort );
      addItem( menu, "Save offline alarms...", "save", listener );
      MenuBar bar = new MenuBar( );
      bar.add( menu );
      return bar;
      }

   public static void addItem( Menu menu, String label, String command, ActionListener listener )
      {
      MenuItem item = new MenuItem( label );
      item.setActionCommand( command );
      item.addActionListener( listener );
      menu.add( item );
      }

   public void actionPerformed( ActionEvent e )
      {
      String command = e.getActionCommand( );
      try
         {
         if( command.startsWith( "show " ) )
            {
            InfoItem[] infos = { alarming.defOnDisplayTextInfo, alarming.hisOnDisplayTextInfo, alarming.hisOffDisplayTextInfo };
            // "show 0", "show 1" and "show 2" pick default online, history online and history
            // offline; refresh below then refills the grid if the new info's text differs.
            shownInfo = infos[ Integer.parseInt( command.substring( 5 ) ) ];
            }
         else if( command.startsWith( "sort " ) )
            {
            // Held so that a sort does not run while update is inside the alarm routines.
            synchronized( alarming )
               {
               alarming.sortHisOffAlarms( command.substring( 5 ) );
               }
            }
         else if( command.equals( "save" ) ) alarming.saveHisOffAlarmsToFile( );
         else if( command.indexOf( "DEF" ) >= 0 ) alarming.defOnActionInfo.setValue( command );
         else alarming.hisOnActionInfo.setValue( command );
         // Run after every command, so the grid and the view show the result without waiting for
         // the update thread.
         refresh( );
         }
      catch( Exception ex )
         {
         System.out.println( "! Exception in Viewer.actionPerformed() " + command + " " + ex.toString() );
         }
      }

   /**
    * About once a second: the alarm routines, then the grid and the view.
    */
   public static void update( )
      {
      while( true )
         {
         try
            {
            // The loop sleeps first, so the first round comes about a second after start.
            Thread.sleep( 1000 );
            if( AppState.alarmingActive )
               {
               // The grid's selection and rows are copied here, outside the lock, and each row is
               // split at tabs into its columns.
               Vector selected = new Vector( );
               int[] indexes = grid.getSelectedIndexes( );
               for( int i = 0; i < indexes.length; i++ ) selected.addElement( Integer.valueOf( indexes[i] ) );
               Vector rows = new Vector( );
               String[] items = grid.getItems( );
               for( int i = 0; i < items.length; i++ )
                  {
                  Vector columns = new Vector( );
                  StringTokenizer tokens = new StringTokenizer( items[i], "\t" );
                  while( tokens.hasMoreTokens( ) ) columns.addElement( tokens.nextToken( ) );
                  rows.addElement( columns );
                  }
               // The routines run in this order under the extension's lock, the same lock
               // actionPerformed holds for sorting.
               synchronized( alarming )
                  {
                  alarming.updateAlarmLists( );
                  alarming.readAlarmListStatus( );
                  alarming.hasStatusChanged( );
                  alarming.validatePageNrs( );
                  alarming.updateDisplayLines( alarming.displayLines );
                  alarming.checkHisOffDisplayPending( );
                  alarming.processAckDelActions( selected, rows, grid.isMultipleMode( ) );
                  }
               }
            // refresh touches AWT components, so it is queued to run on the event thread.
            EventQueue.invokeLater( new Runnable( )
               {
               public void run( )
                  {
                  refresh( );
                  }
               } );
            }
         catch( Exception e )
            {
            // Any failure is logged and the loop goes on with the next round.
            System.out.println( "! Exception in Viewer.update() " + e.toString() );
            }
         }
      }

   /**
    * Refills the grid with the lines of the shown display info when they changed, and repaints
    * the view.
    */
   public static void refresh( )
      {
      try
         {
         // The value is compared with the last copied text, so an unchanged display leaves the
         // grid and its selection alone.
         if( ( grid != null ) && ( shownInfo != null ) && ! shownInfo.getValue( ).equals( shownText ) )
            {
            shownText = shownInfo.getValue( );
            grid.removeAll( );
            // loadText turns the escaped line ends into real ones, and each nonempty line becomes
            // a grid row.
            StringTokenizer lines = new StringTokenizer( FileViewerP.loadText( shownText ), "\n\r\f" );
            while( lines.hasMoreTokens( ) ) grid.add( lines.nextToken( ) );
            }
         // The repaint leads to the panel's paint, which runs paintView.
         AppGlobals.viewPanel.repaint( );
         }
      catch( Exception e )
         {
         System.out.println( "! Exception in Viewer.refresh() " + e.toString() );
         }
      }
   }
