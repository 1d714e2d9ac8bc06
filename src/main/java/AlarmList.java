/*
 * Talks to the controller's alarm cgi for one list, named by listName, and keeps what it answers.
 * Every call goes through request, which builds the cgi path, adds the dll prefix in dll mode and
 * turns a missing or ERROR answer into null. load and the page fetches turn answers into AlarmRow
 * objects with parseRows. Paging needs prepareDefPage or prepareHisPage first, because the fetches
 * send the first and last row numbers those store. Each fetch compares the new page with the
 * previous one and sets a changed flag, and checkStatusChanged does the same for the status text.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An alarm list of the controller, read through its web server: its rows, its counts, the page
 * shown of its active alarms and of its history, and its status.
 */
public class AlarmList {

    /**
     * Sent as the listNr parameter of every request.
     */
    public String listName = "";
    /**
     * The listName the current rows belong to; only a load that got an answer sets it.
     */
    public String loadedListName = "";
    public AlarmInfo definition = new AlarmInfo();
    public boolean alarmsTxtFromCsv = false;
    /**
     * Sent as the listSize parameter of loadList.
     */
    public int listSizeCsv = 0;
    /**
     * Colours that parseRows gives rows by state; a row with neither time gets noStateColor.
     */
    public String noStateColor = "", onNackedColor = "", onAckedColor = "", offNackedColor = "", offAckedColor = "";
    public int defAlarmCount, hisAlarmCount;
    /**
     * Row ranges of the shown pages; -1 until prepared, and -1 again after a negative page or line
     * count.
     */
    public int defPageFirst = -1, defPageLast = -1, hisPageFirst = -1, hisPageLast = -1;
    public boolean defPageChanged, hisPageChanged, displayUpdatePending;
    public Vector rows = new Vector();
    public Vector defPageRows = new Vector(), hisPageRows = new Vector();
    /**
     * checkedStatus starts null so that the first checkStatusChanged reports a change.
     */
    public String status = "", checkedStatus = null;
    public int checkedPage = -1;

    /**
     * Sends listNr and the action to the alarm cgi; null for a missing or error answer.
     */
    public String request(String action) {
        // action may carry its own parameters after an &, as load and the page fetches do.
        String requestName = "cgi-bin/alarm.exe?listNr=" + listName + "&action=" + action;
        // In dll mode the same cgi path is passed as the query of trendingAlarming.dll.
        if (AppGlobals.serverSettings != null && AppGlobals.serverSettings.dllMode) requestName = "trendingAlarming.dll?" + requestName;
        String answer = null;
        if (AppGlobals.cgiClient != null) answer = AppGlobals.cgiClient.request(requestName);
        // A null answer, from a failed request or a missing client, counts as an error just like
        // one starting with ERROR.
        if (TrendReaderBase.checkError(answer) == -1) {
            System.out.println("! ERROR in AlarmList.request() " + requestName + " returned " + answer);
            return null;
        }
        return answer;
    }

    /**
     * Loads every row of the list; on an error the rows and loadedListName stay as they were.
     */
    public void load() {
        try {
            // With inputOption "A", alarmsTxtFromCsv set and listSizeCsv 50, the action is
            // "loadList&inputOption=A&txtFromCsv=1&listSize=50".
            String answer = request("loadList&inputOption=" + definition.inputOption + "&txtFromCsv=" + (alarmsTxtFromCsv ? "1" : "0") + "&listSize=" + listSizeCsv);
            if (answer != null) {
                // A malformed answer does not throw here: parseRows returns the rows read before
                // the bad line, and those replace the list.
                rows = parseRows(answer);
                loadedListName = listName;
                displayUpdatePending = true;
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmList.load() " + e.toString());
        }
    }

    /**
     * Reads the rows "nr;priority;text;onTime;offTime;acked", one a line, and gives each its state
     * and the colour of that state.
     */
    public Vector parseRows(String answer) {
        Vector result = new Vector();
        try {
            // Both line-end characters are delimiters and empty tokens are skipped, so CRLF
            // answers and blank lines give no extra rows.
            StringTokenizer lines = new StringTokenizer(answer, "\n\r");
            while (lines.hasMoreTokens()) {
                StringTokenizer fields = new StringTokenizer(lines.nextToken(), ";");
                AlarmRow row = new AlarmRow();
                // A missing or non-number field throws out of the loop, so the rows read before
                // the bad line are kept and the rest are dropped.
                row.nr = Integer.parseInt(fields.nextToken().trim());
                row.priority = Integer.parseInt(fields.nextToken().trim());
                // text is not trimmed, unlike the number fields.
                row.text = fields.nextToken();
                row.onTime.time = Long.parseLong(fields.nextToken().trim());
                row.offTime.time = Long.parseLong(fields.nextToken().trim());
                boolean acked = fields.nextToken().trim().equals("1");
                // Both times 0 means no state, and stateStr stays empty. An offTime of 0 alone
                // means the alarm is on; anything else is off. For example, "3;2;Pump;1000;0;1"
                // gives ON ACK with onAckedColor.
                if (row.onTime.time == 0 && row.offTime.time == 0) {
                    row.colorStr = noStateColor;
                } else if (row.offTime.time == 0) {
                    row.stateStr = acked ? "ON ACK" : "ON NACK";
                    row.colorStr = acked ? onAckedColor : onNackedColor;
                } else {
                    row.stateStr = acked ? "OFF ACK" : "OFF NACK";
                    row.colorStr = acked ? offAckedColor : offNackedColor;
                }
                result.addElement(row);
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmList.parseRows() " + e.toString());
        }
        return result;
    }

    /**
     * Reads the counts of the active alarms and of the history.
     */
    public void readConfig() {
        try {
            String answer = request("readConfig");
            if (answer != null) {
                // For example, "12;40" sets 12 active and 40 history alarms; if the second number
                // fails to parse, only the first count is updated.
                StringTokenizer fields = new StringTokenizer(answer.trim(), ";");
                defAlarmCount = Integer.parseInt(fields.nextToken());
                hisAlarmCount = Integer.parseInt(fields.nextToken());
            }
        } catch (Exception e) {
            System.out.println("! Exception in AlarmList.readConfig() " + e.toString());
        }
    }

    /**
     * Keeps the trimmed answer; a failed request leaves the previous status.
     */
    public void readStatus() {
        try {
            String answer = request("readStatus");
            if (answer != null) status = answer.trim();
        } catch (Exception e) {
            System.out.println("! Exception in AlarmList.readStatus() " + e.toString());
        }
    }

    /**
     * True when the status or the page differs from the last check; remembers both.
     */
    public boolean checkStatusChanged(int page) {
        // On the first call checkedStatus is null, so equals fails and the result is true.
        boolean changed = !status.equals(checkedStatus) || page != checkedPage;
        checkedStatus = status;
        checkedPage = page;
        return changed;
    }

    /**
     * The answer is dropped; errors show only in the log line written by request.
     */
    public void doAction(String code, String arg) {
        request(code + "&arg=" + arg);
    }

    /**
     * A line count of 0 or less gives 0 pages instead of dividing by zero; by integer division, 25
     * alarms at 10 lines give 2.
     */
    public int getDefPageCount(int lines) {
        return lines <= 0 ? 0 : defAlarmCount / lines;
    }

    public int getHisPageCount(int lines) {
        return lines <= 0 ? 0 : hisAlarmCount / lines;
    }

    /**
     * Page 2 with 10 lines gives rows 20 to 29.
     */
    public void prepareDefPage(int page, int lines) {
        defPageFirst = (page < 0 || lines <= 0) ? -1 : page * lines;
        defPageLast = (page < 0 || lines <= 0) ? -1 : defPageFirst + lines - 1;
    }

    public void prepareHisPage(int page, int lines) {
        hisPageFirst = (page < 0 || lines <= 0) ? -1 : page * lines;
        hisPageLast = (page < 0 || lines <= 0) ? -1 : hisPageFirst + lines - 1;
    }

    /**
     * Fetches the rows defPageFirst to defPageLast of the active alarms.
     */
    public Vector getDefPageAlarms(int page, int x, int y) {
        // Sends the range that prepareDefPage stored, so that call must come first.
        Vector result = fetchPage("readDefPage&first=" + defPageFirst + "&last=" + defPageLast);
        // The flag compares the new page with the last fetched one, and then the new page becomes
        // the reference.
        defPageChanged = !sameRows(result, defPageRows);
        defPageRows = result;
        return result;
    }

    /**
     * Fetches the rows hisPageFirst to hisPageLast of the history.
     */
    public Vector getHisPageAlarms(int page) {
        // Sends the range that prepareHisPage stored, so that call must come first.
        Vector result = fetchPage("readHisPage&first=" + hisPageFirst + "&last=" + hisPageLast);
        hisPageChanged = !sameRows(result, hisPageRows);
        hisPageRows = result;
        return result;
    }

    public Vector fetchPage(String action) {
        String answer = request(action);
        // A failed request gives an empty page, which counts as changed when the previous page had
        // rows.
        if (answer == null) return new Vector();
        return parseRows(answer);
    }

    /**
     * Rows are equal when their file lines match, so colour differences are ignored; both vectors
     * must hold only AlarmRow objects.
     */
    public boolean sameRows(Vector a, Vector b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            if (!((AlarmRow)a.elementAt(i)).toFileLine().equals(((AlarmRow)b.elementAt(i)).toFileLine())) return false;
        }
        return true;
    }
}
