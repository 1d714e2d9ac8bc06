/*
 * Loads info items, item lists, key bindings and links from byte streams built by Streams,
 * checking how entries that reference a shared item get resolved. setUp registers one shared item
 * "lvl" with value "7", which the reference entries in the tests point at by id.
 */
import static org.junit.Assert.*;

import java.util.Hashtable;
import org.junit.Before;
import org.junit.Test;

public class ItemsTest
   {
   SharedInfoItem shared;

   @Before
   public void setUp( ) throws Exception
      {
      AppGlobals.sharedItems = new Hashtable( );
      Streams s = new Streams( ).item( "lvl", "level", 0, "7" );
      // Extra name read by the shared item after its base fields; it later shows up as
      // resolvedName "T1".
      s.out.writeUTF( "T1" );
      shared = new SharedInfoItem( );
      shared.loadFrom( s.in( ) );
      AppGlobals.sharedItems.put( shared.id, shared );
      }

   @Test
   public void infoListResolvesSharedReferencesAndDiscardsEarlierEntries( ) throws Exception
      {
      InfoSourceNDestinationList list = new InfoSourceNDestinationList( );
      // Loading a second stream replaces these three entries instead of adding to them, so the
      // list ends at 4.
      list.loadFrom( new Streams( ).list( new String[][] { { "a", "A", "0", "1" }, { "b", "B", "0", "2" }, { "c", "C", "0", "3" } } ).in( ) );
      list.loadFrom( new Streams( ).list( new String[][] {
         { "x", "plain", "0", "5" }, { "lvl", "own name", "" + InfoItem.referenceKind, "9" }, { "lvl", "other", "" + InfoItem.referenceKind, "" },
         { "nope", "unknown", "" + InfoItem.referenceKind, "4" } } ).in( ) );

      assertEquals( 4, list.size( ) );
      assertEquals( "5", list.getEntry( 0 ).getValue( ) );
      InfoItem first = list.getEntry( 1 );
      InfoItem second = list.getEntry( 2 );
      assertTrue( first instanceof SharedInfoItem );
      assertEquals( "own name", first.name );
      // A reference entry becomes a SharedInfoItem that keeps its own name but takes the value of
      // "lvl", ignoring the "9" it carried.
      assertEquals( "T1", ( (SharedInfoItem) first ).resolvedName );
      assertEquals( "7", first.getValue( ) );
      // Both reference entries and the registered item share one value, so a write through one is
      // seen through all.
      first.setValue( "42" );
      assertEquals( "42", second.getValue( ) );
      assertEquals( "42", shared.getValue( ) );
      // An id with no registered shared item stays a plain item with its own value.
      assertFalse( list.getEntry( 3 ) instanceof SharedInfoItem );
      assertEquals( "4", list.getEntry( 3 ).getValue( ) );
      // Reading past the end returns null rather than throwing.
      assertNull( list.getEntry( 4 ) );
      }

   @Test
   public void infoListKeepsTheItemsReadBeforeATruncation( ) throws Exception
      {
      Streams s = new Streams( );
      // List header as written here: byte 2, then the entry count; the count says 200 but only two
      // items follow.
      s.out.writeByte( 2 );
      s.out.writeByte( 200 );
      s.item( "a", "A", 0, "1" ).item( "b", "B", 0, "2" );
      InfoSourceNDestinationList list = new InfoSourceNDestinationList( );
      // Loading stops at the end of the data and keeps the two items read.
      list.loadFrom( s.in( ) );
      assertEquals( 2, list.size( ) );
      assertEquals( "2", list.getEntry( 1 ).getValue( ) );
      }

   @Test
   public void keyBindingsReloadInPlaceAndAppend( ) throws Exception
      {
      FKeyTargetEventsList keys = new DropDownListP( ).fkeyEvents;
      FKeyTargetEvent f1 = (FKeyTargetEvent) keys.entries.elementAt( 0 );
      Streams s = new Streams( );
      s.out.writeByte( 2 );
      s.out.writeByte( 4 );
      // Pairs of event name then key.
      String[] values = { FKeyTargetEventsList.SELECT_EVENT, "F9", FKeyTargetEventsList.MOUSE_UP_EVENT, "F8", "TARGET MOUSE DOWN", "F7", "UNDEFINED", "F6" };
      for( int i = 0; i < values.length; i++ ) s.out.writeUTF( values[i] );
      // Existing bindings are overwritten in place, so f1 stays the same object, and further ones
      // are appended, giving 4.
      keys.loadFrom( s.in( ) );

      assertEquals( 4, keys.entries.size( ) );
      assertSame( f1, keys.entries.elementAt( 0 ) );
      assertEquals( FKeyTargetEventsList.SELECT_EVENT, f1.event );
      assertEquals( "F9", f1.key );
      assertEquals( "F6", ( (FKeyTargetEvent) keys.entries.elementAt( 3 ) ).key );

      Streams one = new Streams( );
      one.out.writeByte( 2 );
      one.out.writeByte( 1 );
      one.out.writeUTF( "UNDEFINED" );
      one.out.writeUTF( "F1" );
      // A shorter stream overwrites only the first binding; the rest keep their keys and the count
      // stays 4.
      keys.loadFrom( one.in( ) );
      assertEquals( 4, keys.entries.size( ) );
      assertEquals( "F1", f1.key );
      assertEquals( "F8", ( (FKeyTargetEvent) keys.entries.elementAt( 1 ) ).key );
      }

   @Test
   public void linksLoadWithSharedReferencesAndConditions( ) throws Exception
      {
      String ref = "" + InfoItem.referenceKind;
      Streams s = new Streams( );
      s.out.writeByte( 2 );
      s.out.writeByte( 4 );
      // Each link: kind, destination item, condition item, then its list entries.
      s.link( Link.indexKind, new String[] { "lvl", "dst", ref, "" }, new String[] { "c", "c", "0", "2" }, new String[0][] );
      s.link( Link.listKind, new String[] { "d", "d", "0", "" }, new String[] { "lvl", "cond", ref, "" }, new String[][] { { "e", "entries", "0", "A\\nB" } } );
      s.link( Link.itemKind, new String[] { "d", "d", "0", "" }, new String[] { "c", "c", "0", "0" }, new String[0][] );
      s.link( Link.itemKind, new String[] { "d", "d", "0", "" }, new String[] { "c", "c", "0", "on" }, new String[0][] );
      LinksList links = new LinksList( );
      links.loadFrom( s.in( ) );

      assertEquals( 4, links.size( ) );
      Link index = links.getEntry( 0 );
      assertEquals( Link.indexKind, index.kind );
      index.destination.setValue( "0" );
      assertEquals( "0", shared.getValue( ) );
      // Condition "2" is true, "0" and the non-numeric "on" are false; the list link's condition
      // follows "lvl", false at "0" and true at "-1.5".
      assertTrue( index.condition.isTrue( ) );
      Link list = links.getEntry( 1 );
      // The list entry keeps its escaped \n as written; loading does not turn it into a line
      // break.
      assertEquals( "A\\nB", list.list.getEntry( 0 ).getValue( ) );
      assertFalse( list.condition.isTrue( ) );
      shared.setValue( "-1.5" );
      assertTrue( list.condition.isTrue( ) );
      assertFalse( links.getEntry( 2 ).condition.isTrue( ) );
      assertFalse( links.getEntry( 3 ).condition.isTrue( ) );
      assertNull( links.getEntry( 4 ) );
      }
   }
