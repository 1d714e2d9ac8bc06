/*
 * Keeps static viewer state. alarmingActive, set by Viewer.bind, switches on the alarm grid and
 * menu. alarmInfos holds one AlarmInfo per definition name, and alarmCacheHandle holds the alarm
 * extension that Viewer.main stores. formatDateTime shows dates either in the locale's style or in
 * a fixed pattern.
 */
import java.awt.Frame;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

/**
 * The viewer's state: the main frame, the alarm definitions and the cached alarm lists, and how
 * dates are shown.
 */
public class AppState {

    public static final int localDateStyle = 0;

    public static boolean alarmingActive = false;
    public static Hashtable alarmInfos = new Hashtable();
    public static int alarmUpdateCounter = 0;
    public static Hashtable cachedAlarmLists = new Hashtable();
    public static Object alarmCacheHandle = null;
    public static Frame mainFrame = null;
    public static boolean debug = false;
    public static int timeFormatOption = DateFormat.MEDIUM;

    /**
     * Puts an AlarmInfo for the name into alarmInfos when none is there.
     */
    public static void prepareAlarmDefinition(String name) {
        // An existing entry is kept, so a repeated name does not reset its inputOption; a null
        // name makes Hashtable throw, and the exception is logged.
        try {
            if (!alarmInfos.containsKey(name)) {
                AlarmInfo info = new AlarmInfo();
                info.definitionName = name;
                alarmInfos.put(name, info);
            }
        } catch (Exception e) {
            System.out.println("! Exception in AppState.prepareAlarmDefinition() " + e.toString());
        }
    }

    /**
     * Always localDateStyle, which is 0.
     */
    public static int getDateStyle() {
        return localDateStyle;
    }

    /**
     * The date, with its time when withTime is set, in the local style or else as year-month-day.
     */
    public static String formatDateTime(Date date, boolean withTime, boolean localStyle, int timeOption) {
        try {
            DateFormat format;
            if (localStyle) {
                // timeOption must be a DateFormat style such as timeFormatOption's MEDIUM; any
                // other number throws and the method returns NO_VALUE.
                format = withTime ? DateFormat.getDateTimeInstance(DateFormat.SHORT, timeOption) : DateFormat.getDateInstance(DateFormat.SHORT);
            } else {
                // A fixed pattern that does not depend on the locale, with 24-hour time.
                format = new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd");
            }
            return format.format(date);
        } catch (Exception e) {
            System.out.println("! Exception in AppState.formatDateTime() " + e.toString());
            return IMasterAlarm.NO_VALUE;
        }
    }
}
