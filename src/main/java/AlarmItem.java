/**
 * An alarm: its number, priority and text, its on and off times, its state and the colour of
 * that state.
 */
public class AlarmItem {

    public int nr, priority;
    public String text = "", stateStr = "", colorStr = "";
    /**
     * Each item gets its own Timestamp objects, whose time fields AlarmList.parseRows then fills.
     */
    public Timestamp onTime = new Timestamp(), offTime = new Timestamp();
}
