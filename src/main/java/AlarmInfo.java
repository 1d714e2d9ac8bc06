/**
 * An alarm definition: its name and the input option its list is loaded with.
 */
public class AlarmInfo {

    public String definitionName = "";
    /**
     * Sent unchanged as the inputOption parameter of the loadList request in AlarmList.load.
     */
    public String inputOption = "";
}
