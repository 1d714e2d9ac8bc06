/*
 * Shows a list link's items in an AWT Choice placed on the shared view panel and keeps its
 * selection in step with a source value. Each paint creates the Choice once, keeps its font and
 * colours matching the painter, and refills the items only when the list text has changed. It
 * selects either by position (INDEX_MODE, where the source holds an index) or by text (ITEM_MODE,
 * where the source holds the item). A selection that changes, from the source or from the user,
 * reaches runtimeAction, which writes the index and item to the destinations of links whose
 * conditions hold. selectedIndex, lastIndex and cachedItems carry state between paints and events.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

   public class DropDownListP extends MPainter implements EPainter
   {


   /**
    * Working modes: in INDEX_MODE the source value is parsed as a position in the list, and in
    * ITEM_MODE it is matched against the item texts.
    */
   public static int INDEX_MODE = 0;
   public static int ITEM_MODE  = 1;

   /**
    * Event types for runtimeAction. MOUSE_EVENT writes to every chosen destination. VIEW_EVENT
    * skips a destination with the same id as the source, so a value is not written back where it
    * came from.
    */
   public static int MOUSE_EVENT      = 0;
   public static int VIEW_EVENT       = 1;
   
   /**
    * After loadFrom it refers to the same links, sources and fkeyEvents objects as this painter.
    */
   protected PainterState    state = new PainterState();
   
   protected Frame frame = null;
    
   /**
    * Stays null until the first paint that finds a view panel, and getComponent returns it as it
    * is.
    */
   Choice choice = null;
   /**
    * -1 means no selection. lastIndex is the index last handed to runtimeAction, so an unchanged
    * index triggers no new writes.
    */
   int    selectedIndex = -1;
   int    lastIndex     = -1;
   Color  background    = Color.white;
   Color  foreground    = Color.black;
   private  FontMetrics  fontMetrics = null;
   private int borderWidth  = 2;
   private int borderHeight = 2;
   
   private InfoItem          defaultEntry = null;
   /**
    * Set by runtimeAction, and listToEdit is also set by getListToEdit; the two destinations are
    * set only by runtimeAction.
    */
   private InfoSourceNDestinationList  listToEdit = null;
   private InfoItem          indexDestination = null;
   private InfoItem          itemDestination  = null;
   private int        mode = INDEX_MODE;

   
   /**
    * Makes the mode choice in paint run only on the first paint.
    */
   private boolean  firstPaint = true;
   
   /**
    * The item list last put into the Choice; defineList compares against it to avoid refilling an
    * unchanged list.
    */
   private Vector cachedItems = new Vector();
   
   /**
    * Registers the default function-key mapping: F1 for mouse down, F2 for mouse up and F3 for
    * select.
    */
   public DropDownListP()
      {
      fkeyEvents = new FKeyTargetEventsList();
      fkeyEvents.entries = new Vector();
      fkeyEvents.addEntry( new FKeyTargetEvent( FKeyTargetEventsList.MOUSE_DOWN_EVENT, "F1" ) );
      fkeyEvents.addEntry( new FKeyTargetEvent( FKeyTargetEventsList.MOUSE_UP_EVENT, "F2" ) );
      fkeyEvents.addEntry( new FKeyTargetEvent( FKeyTargetEventsList.SELECT_EVENT, "F3" ) );
      }
   
	public Component getComponent( )
      {
      return   choice; 
      }

	public int getX( )
      {
      return   super.getX(); 
      }    
   public int getY( )
      {
      return   super.getY(); 
      }
   public int getWidth( )
      {
   return   super.getWidth(); 
      }    
   public int getHeight( )
      {
      return   super.getHeight(); 
      }


   public void reset( )
      {
      super.reset();
      } 
   
   public void paint(
                     java.awt.Graphics g, int xorigine,
                     int yorigine, int width, int height, Color lightshadow, Color darkshadow,
                     boolean boolPaintOnlyOn, boolean mouseenter, Component component, 
                     int arg1, int colorIndex, int colorsSize)
      {
      super.paint(g, xorigine, yorigine, width, height, lightshadow, darkshadow,
                     boolPaintOnlyOn, mouseenter, component, 
                     arg1, colorIndex, colorsSize );
                      
      // The offsets shift the area and widen it.
      int xorig = xorigine + xOffset ;
      int yorig = yorigine + yOffset ;
      int wwidth  = width+widthOffset ;
      int hheight = height+heightOffset ;      
      hostComponent = component;
      try {
         
         // With a view panel, nothing is drawn while painting is disabled or while the painter is
         // hidden or locked. Without a view panel, only the mode choice and the source read below
         // run.
         if( ( AppGlobals.viewPanel != null ) && (! AppGlobals.paintEnabled) ) return;
         if( ( AppGlobals.viewPanel != null ) && ( hidden  || locked )  ) return;
         // on first paint, the working mode follows the destination that the source feeds
         if(firstPaint) 
            {
            if( source != null )
               {
               int   nbrOfLinks = links.size( );
               // The last matching link wins. A source that is also the destination of an index
               // link selects INDEX_MODE, and one that is the destination of an item link selects
               // ITEM_MODE. Otherwise the mode stays INDEX_MODE.
               for ( int i = 0; i < nbrOfLinks; i++ )
                   { 
                   Link link = links.getEntry( i );
                   if( link.kind.equals( Link.indexKind ) )
                      {
                      if( source.id .equals( link.destination.id ) ) mode = INDEX_MODE;
                      } else if( link.kind.equals( Link.itemKind ) )
                      {
                      if( source.id .equals( link.destination.id ) ) mode = ITEM_MODE;
                      }                     
                   }
               } 
            firstPaint = false;
            }
         // Without a source, "-1" is parsed in INDEX_MODE to no selection.
         String str = "-1";
         if( source != null ) str = source.getValue( );
         if( AppGlobals.viewPanel != null ) 
            {
            if( choice == null ) 
              {
              choice = new Choice() ;
              if( choice != null ) 
                  {
                  // The Choice covers the offset area computed above.
                  choice.reshape( xorig, yorig, wwidth, hheight );
                  choice.setFont(font);
                  // A null background lets the Choice take its background from its container.
                  if( filled ) choice.setBackground( backgroundColor );
                  else choice.setBackground( null );
                  choice.setForeground( foregroundColor );
                  }
                  
              if( ( choice != null ) && ( source != null ) )
                 {
                 if( mode == INDEX_MODE )
                   {
                   try {
                      // In INDEX_MODE only the index is taken now. The list is filled and the
                      // index selected further on, in updateList.
                      selectedIndex = Integer.parseInt( str );
                     }
                   catch( Exception pe )
                     {
                     System.out.println( "Exception in DropDownP paint() first paint while trying to convert yet set index " + pe.getMessage() );
                     }
                   } 
                 else
                   {
                   // In ITEM_MODE the list must be filled before select(str) can find the text.
                   // That also sets cachedItems, so updateList below won't refill it.
                   Vector tmpListFilled = defineList( );
                   if( tmpListFilled != null ) 
                    {
                    choice.removeAll();
                    for( int i = 0; i < tmpListFilled.size(); i++)
                      {
                      String str2 = (String) tmpListFilled.elementAt(i);
                      choice.addItem( str2 );
                      }
                    choice.select(str);     
                    selectedIndex = choice.getSelectedIndex();
                    }
                  }
                 }
                         
              // The listener passes on only events from this painter's own Choice.
              AppGlobals.viewPanel.add( choice );
              ItemListener aListener = new ItemListener()
              {
              public void itemStateChanged(ItemEvent e)
                  {
                  if (e.getSource() == choice )
                      onItemStateChanged(e);
                  }
              };
              
              choice.addItemListener(aListener);
              }
           if( choice != null )
              {
              // Properties are set only when they differ, so a repeated paint does not reset the
              // Choice every time.
              if( !font.getName().equals(choice.getFont().getName()) ||
                        font.getSize() != choice.getFont().getSize() ||
                                      font.getStyle() != choice.getFont().getStyle() ) 
                  choice.setFont(font);
                        
              if( filled ) 
                 {
                 if( !choice.getBackground().equals( backgroundColor ) ) 
                        choice.setBackground( backgroundColor );
                 } 
              else 
                 { 
                 if( choice.getBackground() != null ) 
                        choice.setBackground( null ); 
                 }
              if( !choice.getForeground().equals( foregroundColor ) ) 
                        choice.setForeground( foregroundColor ); 
              }
           // Refills the items only if the list text changed since the last fill.
           updateList( );
            // Shows the Choice again after onLostFocus has hidden it.
            if( ! choice.isVisible() ) choice.show();
                                        
            if( mode == INDEX_MODE )
               {
               try {
                   // The invalid marker keeps the previous index.
                   if( ! str.equals( AppGlobals.invalidValue ) )
                       {
                       selectedIndex = Integer.parseInt( str );
                       }
                   // Acts only on a new index. For example, source "2" with lastIndex -1 selects
                   // the third item when it exists, passes the index to runtimeAction and stores
                   // 2, so later paints with "2" do nothing. An index outside the items is not
                   // selected in the Choice.
                   if( lastIndex != selectedIndex )
                      {
                      if( selectedIndex >= 0 && selectedIndex < choice.getItemCount( ) ) choice.select( selectedIndex );
                      runtimeAction( VIEW_EVENT );       
                      lastIndex = selectedIndex;
                      }
                   // The Choice accepts input only while the painter is neither disabled nor
                   // read-only and a list link's condition holds.
                   if( hasEnabledSource( ) )
                         {
                         if( ! choice.isEnabled( ) ) choice.setEnabled( true );
                         } 
                    else
                         {
                         if( choice.isEnabled( ) ) choice.setEnabled( false );
                         }
                   }
               catch( Exception px )
                   {
                   System.out.println( "! DropDownListP parse source to edit failed for INDEX" + "WORKING MODE, " + px.getMessage() );
                   }
               } 
            else
               {
               try
                  {
                  // Compares by text, so a source value equal to the shown item causes no
                  // selection and no writes.
                  if( ! str.equals( choice.getSelectedItem() ) )
                     {
                     choice.select( str );
                     selectedIndex = choice.getSelectedIndex();
                     runtimeAction( VIEW_EVENT );
                     lastIndex = selectedIndex;
                     }
                   if( hasEnabledSource( ) )
                        {
                        if( ! choice.isEnabled( ) ) choice.setEnabled( true );
                        } 
                   else
                        {
                        if( choice.isEnabled( ) ) choice.setEnabled( false );
                        }
                  }
               catch( Exception px )
                  {
                  System.out.println( "! DropDownListP parse source to edit failed for ITEM"	+ "WORKING MODE, " + px.getMessage() );
                  }
              }
                     
             
          }
      }
   catch( Exception pe ) 
     {
     System.out.println( "Exception in DropDownP paint() " + pe.getMessage() );
     }
      }


   public void  loadFrom( DataInputStream ds ) throws IOException
   {
    try
        { 
        super.loadFrom(ds); 
        // Runs after super.loadFrom, so the state picks up the objects held once loading is done.
        state.links = links;
        state.sources = sources;
        state.fkeyEvents = fkeyEvents;
        }
    catch( Exception pe ) 
        { 
        System.err.println( "! Exception in " + "DropDownP" + ".loadFrom(), " + pe.getMessage() ); 
        // Failures are logged and passed on to the caller.
        throw pe;
        } 
   }
    
	
    // writes the selected index and/or item into the enabled destinations
    private void runtimeAction( int eventType )
    {
   super.getOffsetAt( 0, 0 );
   // Design-mode and frozen painters never write to destinations.
   if( (designMode) || (frozen) ) return;

   // Cleared first, so a destination whose link condition no longer holds is not reused.
   listToEdit = null;
   indexDestination = null;
   itemDestination  = null;
   
    try
        {
	    int nbrOfLinks = links.size( );
	    // For each kind, the last link whose condition holds wins. A list link also needs a
	    // non-null list.
	    for ( int i = 0; i < nbrOfLinks; i++ )
	        { 
	        Link link = links.getEntry( i );
	        if( link.kind.equals( Link.indexKind ) )
	            {
	            if( link.condition .isTrue( ) ) indexDestination = link.destination ;
	            } 
	        else if( link.kind.equals( Link.itemKind ) )
	            {
	            if( link.condition .isTrue( ) ) itemDestination = link.destination ;
	            }

	        if( link.kind.equals( Link.listKind ) )
	            {
	            if( link.condition.isTrue( ) )
	                 {
	                 if( link.list != null )
	                	 {
	                	 listToEdit = link.list; 
	                	 }
	                 }
	            }
	        }
	   // Without such a list link, nothing is written at all.
	   if( listToEdit != null )
	      {
	      if( indexDestination != null )
	          {
	          try {
	              // A value that came from the source is not copied back into it, while a user
	              // selection goes to both destinations.
	              if( ( eventType == MOUSE_EVENT ) ||
	                  ( eventType == VIEW_EVENT  && ! indexDestination.id .equals( source.id ) ) )
	                      {
	                      // The index is written as decimal text, which is -1 when nothing is
	                      // selected.
	                      indexDestination.setValue( Integer.toString( selectedIndex ) );
	              
	                      }
	            }
	          catch( Exception px )
	              {
	              System.out.println( "! Exception in " + "DropDownListP" + " painter in runtime MOUSE event while writing index in dest " + px.getMessage() );
	              }
	          }
	          
	      if( itemDestination != null )
	         {
	         try {
	             // Aligns the Choice with selectedIndex before reading its text. The select call
	             // fails for an index outside the items, and that failure is logged.
	             if( selectedIndex != choice.getSelectedIndex() ) choice.select( selectedIndex );
	             String sItem = choice.getSelectedItem( );
	             // getSelectedItem gives null when nothing is selected, so no item is written in
	             // that case.
	             if( sItem != null )
	                 {
	                 if( ( eventType == MOUSE_EVENT )  ||
	                     ( eventType == VIEW_EVENT  && ! itemDestination.id .equals( source.id ) ) )
	                 	 {
	                	 itemDestination.setValue( sItem );
	                	 }
	                 }    
	            }
	         catch( Exception px )
	             {
	             System.out.println( "! Exception in " + "DropDownListP" + " painter in runtime MOUSE event while writing item in dest " + px.getMessage() );
	             }
	         }
	      } 
        }
    catch( Exception pe1 ) 
         {
         System.out.println( "Exception in DropDownP runtimeAction() " + pe1.getMessage() ); 
         }
    }
    
   public int getMinimumWidth()
      {

      return 0;
      }

   public int onLostFocus( )
      {
     int result = 0;
     try {
        // The next paint undoes the hiding by showing the Choice again. The result is always 0.
        if( choice != null )
            {
            choice.setVisible(false);
            }
        }
    catch( Exception pe ) 
        {
        System.out.println( "Exception in DropDownP viewLostFocus() " + pe.getMessage() );
        }
    return result;
      }
      
   
   private boolean hasEnabledSource( )
       {
       // Decides whether the Choice is enabled: never for a disabled or read-only painter,
       // otherwise only while some list link's condition holds.
       if( ( isDisabled() ) || ( isReadOnly() ) ) return false;
       int   nbrOfLinks = links.size( );
       for ( int i = 0; i < nbrOfLinks; i++ )
            { 
            Link link = links.getEntry( i );
            if( link.kind.equals( Link.listKind ) )
                {
                if( link.condition. isTrue() )
                    {
                    return true;
                    }
                }
            }
       return false;
       }
   
   // returns the new list of items, or null when it did not change since the last call
   private Vector defineList( )
        {
        Vector list = new Vector();
        try
         {
         // Uses the last list link even when its condition is false.
         InfoSourceNDestinationList listToShow = getListToEdit( );
         if( listToShow != null )
            {
            for( int i2 = 0; i2 < listToShow.size(); i2++ )
               {
               InfoItem tmpEntry = listToShow.getEntry( i2 );
               if( tmpEntry != null )
               {
               try
                   {
                   String resultStr = tmpEntry.getValue( );
                   String newLine = "";
                   String delimiters = "\n\r\f";
                   // Each entry's value is passed through FileViewerP.loadText, and the text is
                   // split into lines. StringTokenizer skips runs of delimiters, so text with a
                   // blank line between a and b gives just the items a and b, and blank lines
                   // never appear.
                   StringTokenizer token = new StringTokenizer( FileViewerP.loadText( resultStr ), delimiters );
                   while( token.hasMoreTokens( ) )
                       {
                       newLine = token.nextToken( );
                       list.addElement( newLine );
                       }
              
               
                   }
                catch( Exception ex2 ) 
                   {
                   // A failing entry is logged and left out, while the others still contribute.
                   System.out.println( "Exception in " + "DropDownListP" + " updateList() " + ex2.getMessage() );
                   }
                }
               }
             }
          // A change in size alone means the list has changed. cachedItems is replaced rather than
          // altered, then returned to the caller.
          if( cachedItems.size() != list.size() )
              {
              cachedItems = new Vector();
              for ( int i = 0; i < list.size(); i++ )
                  { 
                     cachedItems.addElement( list.elementAt(i) );
                  }
              return cachedItems;
              }
          else
              {
              boolean same = true;
              int i = 0;
              // Lists of equal size are compared item by item, stopping at the first difference.
              while(( i <  cachedItems.size() ) && ( same ) )
                  {
                  same = ((String) cachedItems.elementAt(i)).equals( list.elementAt(i) );
                  i = i + 1;
                  }
              
              // null tells the callers to leave the Choice as it is.
              if( same ) return null;
              else
                 {
                 cachedItems = new Vector();
                 for ( int i2 = 0; i2 < list.size(); i2++ )
                     { 
                     cachedItems.addElement( list.elementAt(i2) );
                     }
                 return cachedItems;
                 }
                  
              }

         }
      catch( Exception pe ) 
         { 
         System.out.println( "Exception in " + "DropDownP" + " defineList() " + pe.getMessage() );
         // On an unexpected failure, the list built so far is returned and cachedItems is kept, so
         // the next call compares against the older list.
         return list;
         }         
      }

    private boolean updateList( )
       {
       boolean result = false;
       try
          {
          Vector tmpListFilled = defineList( );
          if( tmpListFilled != null ) 
            {
            // true only when the Choice was refilled.
            result = true;
            // Refilling replaces every item, so the earlier index has to be selected again below.
            choice.removeAll();
            for( int i = 0; i < tmpListFilled.size(); i++)
               {
               String str2 = (String) tmpListFilled.elementAt(i);
               choice.addItem( str2 );
               }
             
            // After a refill the previous index is reselected while the list still holds it.
            // syncSelection then writes to the destinations if the Choice ends up on a different
            // index.
            if( selectedIndex >= 0 )
                {
                if( selectedIndex < choice.getItemCount( ) ) choice.select( selectedIndex );
                syncSelection( );
                }         
            }
            
         }
         catch( Exception pe )
          {
         System.out.println( "Exception in " + "DropDownP" + " updateList() " + pe.getMessage() );
         }
      return result;
      }

                
       
   /**
    * Returns the list of the last list link whose list is non-null, ignoring link conditions,
    * unlike runtimeAction.
    */
   private InfoSourceNDestinationList  getListToEdit( )
      {
      // Also overwrites the listToEdit field that runtimeAction sets.
      listToEdit = null;
      try 
         {
         for( int i = 0; i < links.size(); i++ ) 
            {
            Link link = links.getEntry( i );
            if( link.kind.equals( Link.listKind ) )
               {
               if( link.list != null )   
                  {
                  listToEdit = link.list; 
                  }
          
               }
         
            }
      }
      catch( Exception pe ) 
         {
         System.out.println( "Exception in " + "DropDownP" + " getListToEdit() " + pe.getMessage() );
         }
         return listToEdit;
      }

   private boolean syncSelection( )
       {
       super.getOffsetAt( 0, 0 );
       if( (designMode) || (frozen) ) return false;
       
       // Without a source, the user's choice is not written anywhere.
       if( source == null ) return false;

       // Takes the Choice's current index as the new selectedIndex. -1, for an empty Choice, is
       // recorded in lastIndex so the next real selection counts as a change.
       selectedIndex = choice.getSelectedIndex( );
       if( selectedIndex < 0 ) 
           {
		   lastIndex = selectedIndex;
           return false;
           }
       
       // A changed index is treated as a user selection and written to all chosen destinations,
       // including one that is also the source.
       if( lastIndex != selectedIndex ) 
           {
           runtimeAction( MOUSE_EVENT );
           lastIndex = selectedIndex;
           }
       return true;
       }

void onItemStateChanged(ItemEvent e)
   {
   super.getOffsetAt( 0, 0 );
   if( (designMode) || (frozen) ) return;
   
   try 
      {
      // Programmatic select calls on a Choice do not fire item events, so this path carries only
      // user changes.
      syncSelection( );
      }
   catch( Exception pe ) 
      {
      System.out.println( "Exception in " + "DropDownP" + " choice1_ItemStateChanged() " + pe.getMessage() );
      }
   }

   }
