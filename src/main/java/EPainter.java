/*
 * Declares what the painters here provide beyond Painter: copying, position lookups, minimum
 * width, focus loss, stream loading, a data source, flags, reset and bounds.
 */
import java.io.DataInputStream;
import java.io.IOException;

public interface EPainter extends Painter  
{
public EPainter copy( );
public int getIndexAt( int x, int y );
public int getOffsetAt( int x, int y);
public int getMinimumWidth( );
public int onLostFocus( );
public void loadFrom( DataInputStream ds ) throws IOException;
public void setSource( DataSource source );
public int getFlags( );
public void reset( );
public int getY( );
public int getX( );
public int getWidth( );
public int getHeight( );
}
