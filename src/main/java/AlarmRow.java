/**
 * A row of an alarm list, as it is saved to a file.
 */
public class AlarmRow extends AlarmItem {

    public static String getFileHeader() {
        return "nr;priority;text;onTime;offTime;state\n";
    }

    /**
     * The columns follow getFileHeader; AlarmList.sameRows compares rows by this line.
     */
    public String toFileLine() {
        return nr + ";" + priority + ";" + text + ";" + onTime.getMillis() + ";" + offTime.getMillis() + ";" + stateStr + "\n";
    }
}
