   /**
    * The links, sources and key bindings a painter runs with.
    */
   public class PainterState
   {
   /**
    * All three start null, unlike the lists MPainter creates for itself.
    */
   public LinksList                   links = null;
   public InfoSourceNDestinationList  sources = null;
   public FKeyTargetEventsList        fkeyEvents = null;
   }
