   /**
    * The file view's text markers.
    */
   public class FileViewerP
   {

   /**
    * The text a file view shows for a value: the two characters \n and the character U+00A2 end
    * a line, the two characters \t are a tab.
    */
   public static String loadText( String text )
      {
      // The backslash-n pair is replaced first, so "a\nb" written with a real backslash becomes
      // two lines, which Viewer.refresh splits into grid rows.
      return text.replace( "\\n", "\n" ).replace( "\u00a2", "\n" ).replace( "\\t", "\t" );
      }

   }
