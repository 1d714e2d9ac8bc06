/**
 * What an alarm display shows for a missing value.
 */
public interface IMasterAlarm {

    /**
     * AppState.formatDateTime returns this when formatting throws.
     */
    public static final String NO_VALUE = "---";
}
