/*
 * Adds a value range, low and high markers, angles and tick settings to a painter. loadFrom reads
 * MPainter's data first, then seven doubles, two ints and four booleans in a fixed order, so the
 * file must match that order exactly. shouldPaint looks only at hidden, which MPainter derives
 * from the HIDDEN flag at load. By default the dial starts at 225 with a sweep of -270.
 */
import java.io.DataInputStream;
import java.io.IOException;

   /**
    * The base of the bar and gauge painters: the value range, the angles, the markers and the
    * ticks.
    */
   public class IBarGraphP extends MPainter
   {
   public double   value = 0, minValue = 0, maxValue = 100, lowValue = 0, highValue = 100;
   public double   startAngle = 225, sweepAngle = -270;
   public int      tickStep = 10, tickUnit = 1;
   public boolean  showLow = false, showHigh = false, showTicks = false, drawBorder = false;


   public void loadFrom( DataInputStream ds ) throws IOException
      {
      super.loadFrom( ds );
      value = ds.readDouble( );
      minValue = ds.readDouble( );
      maxValue = ds.readDouble( );
      lowValue = ds.readDouble( );
      highValue = ds.readDouble( );
      startAngle = ds.readDouble( );
      sweepAngle = ds.readDouble( );
      tickStep = ds.readInt( );
      tickUnit = ds.readInt( );
      showLow = ds.readBoolean( );
      showHigh = ds.readBoolean( );
      showTicks = ds.readBoolean( );
      drawBorder = ds.readBoolean( );
      }

   public boolean shouldPaint( )
      {
      return ! hidden;
      }

   }
