/*
 * Draws a dial gauge inside the given rectangle. After the base painting, it reads the gauge value
 * from the source when there is one, clamps it to minValue..maxValue, and maps it linearly onto an
 * angle that starts at startAngle and covers sweepAngle degrees. A needle runs from the centre to
 * that angle. When filled is set, a pie wedge is drawn behind it. Optional low and high marker
 * lines, tick marks and an oval border follow. All drawing goes through a child Graphics clipped
 * to the rectangle and disposed in finally.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class CircularGaugeP extends IBarGraphP implements EPainter
   {

   public void paint( Graphics gg, int xorig, int yorig, int  wwidth, int  hheight, Color lightshadow, Color darkshadow,  boolean boolPaintOnlyOn, boolean focused,  Component  compp, int arg1, int  colorsRangeIndex, int  nbrOfColorsRange )
   {
   super.paint(gg, xorig, yorig, wwidth, hheight, lightshadow, darkshadow,  boolPaintOnlyOn, focused,  compp, arg1,  colorsRangeIndex, nbrOfColorsRange );
   if( (AppGlobals.viewPanel == null) || (AppGlobals.paintEnabled) )
      {
      if( shouldPaint() )
         {
         // Radius of the needle and tick circle: half of the smaller side, with integer division
         // applied first, so a 101x60 area gives 30.
         double mindim = Math.min( wwidth/2, hheight/2);
         // Value to angle in degrees, counterclockwise from three o'clock as in AWT. With
         // startAngle 0, sweepAngle 180, a range of 0..100 and a value of 25, the needle points at
         // 45 degrees.
         double endangle = startAngle + ( value - minValue ) * this.sweepAngle / ( maxValue -  minValue );
         endangle = endangle * Math.PI / 180.0;
         
         int xcenter = wwidth/2;
         int ycenter = hheight/2;
         
         int xstartarc = (int) ( xcenter + mindim * Math.cos( startAngle * Math.PI / 180.0 ) );
         int ystartarc = (int) ( ycenter - mindim * Math.sin( startAngle * Math.PI / 180.0 ) );
         
         // The child Graphics has its origin at (xorig, yorig) and clips to the gauge, so all
         // coordinates below start from 0.
         Graphics g2 = gg.create( xorig, yorig, wwidth, hheight );
         try {
            
             // Only a gauge without sources paints its whole rectangle with the background here.
             if( sources.size() == 0 )
             {
             if( filled == true )
                 {
                 g2.setColor( backgroundColor  );
                 g2.fillRect( 0, 0, wwidth, hheight );
                 }
             }

         
         if( source != null )
            {
            // Starting at minValue means a source value that fails to parse puts the needle at the
            // low end.
            value = minValue;
            try {
               value = Double.valueOf( source.getValue( ) ).doubleValue( );
               }
            catch ( Exception ex ) 
               {
               if( AppGlobals.viewPanel != null ) 
                  System.out.println( "in CircularGaugeP Painter Exception " +  ex.getMessage( ) + " so can't convert the source defined defined valToEdit value into an int so uses the default value valToEdit = " + value  );
               }
            // Clamping keeps the needle and wedge within the sweep even when the source reports
            // out-of-range numbers.
            if( value > maxValue ) value = maxValue;
            if( value < minValue ) value = minValue;
            }
         // Recomputed from the value just read from the source.
         double endDegrees = startAngle + ( value - minValue ) * this.sweepAngle / ( maxValue -  minValue );
         endangle = endDegrees * Math.PI / 180.0;
         
         xstartarc = (int) ( xcenter + mindim * Math.cos( startAngle * Math.PI / 180.0 ) );
         ystartarc = (int) ( ycenter - mindim * Math.sin( startAngle * Math.PI / 180.0 ) );
         
         int xendarc = (int) ( xcenter + mindim * Math.cos( endangle ) );
         int yendarc = (int) ( ycenter - mindim * Math.sin( endangle ) );
         
         if( filled == true )
            {
            g2.setColor( backgroundColor );
            // The wedge extent is the needle angle minus startAngle, truncated to whole degrees.
            // fillArc uses the full rectangle, so on a non-square area the wedge follows an
            // ellipse while the lines stay on the mindim circle.
            g2.fillArc( 0, 0, wwidth, hheight, (int) startAngle , (int) (  endDegrees - startAngle )  );
            g2.setColor( foregroundColor );
            // The start radius is drawn only with a filled wedge, along the wedge's first edge.
            g2.drawLine( xcenter, ycenter,  xstartarc, ystartarc );
            }
         g2.setColor( foregroundColor );
         g2.drawLine( xcenter, ycenter,  xendarc, yendarc );
         
         // Low and high markers and ticks are drawn with no source, or while the source reports a
         // valid value.
         if( source == null || source.isValid( ) )
            {
            if( showLow  )
               {
                 
               g2.setColor( foregroundColor );
               
               double angleLow = startAngle + ( lowValue - minValue ) * this.sweepAngle / ( maxValue -  minValue );
               angleLow = angleLow * Math.PI / 180.0;
               int xarclowvalue = (int) ( xcenter + mindim * Math.cos( angleLow ) );
               int yarclowvalue = (int) ( ycenter - mindim * Math.sin( angleLow ) );
               
               g2.drawLine( xcenter, ycenter,  xarclowvalue, yarclowvalue );
               }
            if( showHigh  )
               {
                 
               g2.setColor( foregroundColor );
               
               double angleHigh = startAngle + ( highValue - minValue ) * this.sweepAngle / ( maxValue -  minValue );
               
               angleHigh = angleHigh * Math.PI / 180.0;
               
               int xarchighvalue = (int) ( xcenter + mindim * Math.cos( angleHigh ) );
               int yarchighvalue = (int) ( ycenter - mindim * Math.sin( angleHigh ) );
               
               g2.drawLine( xcenter, ycenter,  xarchighvalue, yarchighvalue );
               }
            
            if( showTicks && tickStep > 0 )
               {
               g2.setColor( foregroundColor );
               double y = minValue;
               while( y <= maxValue )
                   {
                   double angle = startAngle + ( y - minValue ) * this.sweepAngle / ( maxValue -  minValue );
                   angle = angle * Math.PI / 180.0;
                   int x1 = (int) ( xcenter + mindim * Math.cos( angle ) );
                   int y1 = (int) ( ycenter - mindim * Math.sin( angle ) );
                   // Each tick runs inward from the rim by 4*tickUnit. With a range of 0..100 and
                   // a tickStep of 25, ticks land at 0, 25, 50, 75 and 100.
                   int x2 = (int) ( xcenter + (mindim - 4*tickUnit) * Math.cos( angle ) );
                   int y2 = (int) ( ycenter - (mindim - 4*tickUnit) * Math.sin( angle ) );
                   g2.drawLine( x1, y1,  x2, y2 );
                   y = y + tickStep;
                   }
               }
            
            }
         
              
         if( drawBorder )
            {
            g2.drawOval(0, 0, wwidth, hheight);
            }
        
     
         }
      catch( Exception pe )
        {
        // Drawing failures are only logged, and finally still disposes the child Graphics.
        System.out.println( "Exception in " + "CircularGaugeP" + ".paint() " + pe.getMessage() );
        }
      finally
        {
        g2.dispose( );
        }

         }

      }
   }
   }
