/**
 * Which trend a reader loads: a trend number, or the id of a shared item that names one.
 */
public class TrendParams
   {
   /**
    * TrendExample sets it from its second argument.
    */
   public String  trendId = "";
   }
