/**
 * An offline alarm list kept across the extensions that show it, with its page and display.
 */
public class CachedAlarmList {

    /**
     * pageNr and displayStr keep the list's shown page and text.
     */
    public int pageNr;
    public AlarmList alarmList;
    public String displayStr = "";
    public int updateCount;
}
