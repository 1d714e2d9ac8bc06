/**
 * The value side of an item: what a painter reads and writes.
 */
public interface DataSource
{
public String getValue( );
public void setValue( String value );
/**
 * InfoItem answers false while its value equals AppGlobals.invalidValue.
 */
public boolean isValid( );
}
