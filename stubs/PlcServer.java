/*
 * A plain stand-in for the controller's web server: the controller is a device and is not here.
 * It answers the viewer's trend and alarm requests, with or without the trendingAlarming.dll
 * prefix, from the CSV files of DATA_DIR (trends.csv, alarms.csv, alarmtexts.csv), keeps the
 * alarms in memory and applies the actions to them.
 *
 * Start: java stubs/PlcServer.java PORT DATA_DIR   (it listens on 127.0.0.1)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class PlcServer {

    static class Alarm {
        int nr, priority;
        String text;
        long onTime, offTime;
        boolean acked;
    }

    static Vector trends = new Vector();          // String[] {trendNr, time, value}
    static Hashtable alarmLists = new Hashtable(); // listNr -> Vector of Alarm
    static Hashtable texts = new Hashtable();      // nr -> text
    static Hashtable status = new Hashtable();     // listNr -> Integer

    public static void main(String[] args) throws Exception {
        for (Object o : readCsv(new File(args[1], "trends.csv"))) trends.addElement(o);
        for (Object o : readCsv(new File(args[1], "alarmtexts.csv"))) texts.put(((String[])o)[0], ((String[])o)[1]);
        for (Object o : readCsv(new File(args[1], "alarms.csv"))) {
            String[] f = (String[])o;
            Alarm a = new Alarm();
            a.nr = Integer.parseInt(f[1]);
            a.priority = Integer.parseInt(f[2]);
            a.text = f[3];
            a.onTime = Long.parseLong(f[4]);
            a.offTime = Long.parseLong(f[5]);
            a.acked = f[6].equals("1");
            if (!alarmLists.containsKey(f[0])) {
                alarmLists.put(f[0], new Vector());
                status.put(f[0], Integer.valueOf(0));
            }
            ((Vector)alarmLists.get(f[0])).addElement(a);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", PlcServer::handle);
        server.start();
        System.out.println("PlcServer listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    // the lines of a CSV file, its header line left out, each split on ';'
    static Vector readCsv(File file) throws Exception {
        Vector result = new Vector();
        List lines = Files.readAllLines(file.toPath());
        for (int i = 1; i < lines.size(); i++) {
            String line = (String)lines.get(i);
            if (line.trim().length() > 0) result.addElement(line.split(";", -1));
        }
        return result;
    }

    static void handle(HttpExchange exchange) {
        try {
            URI uri = exchange.getRequestURI();
            String target = uri.getRawPath().substring(1);
            String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
            if (target.equals("trendingAlarming.dll") && query.indexOf('?') > 0) {
                target = query.substring(0, query.indexOf('?'));
                query = query.substring(query.indexOf('?') + 1);
            }
            Hashtable params = new Hashtable();
            StringTokenizer pairs = new StringTokenizer(query, "&");
            while (pairs.hasMoreTokens()) {
                String pair = pairs.nextToken();
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String answer;
            int code = 200;
            synchronized (alarmLists) {
                if (target.equals("cgi-bin/trend.exe")) answer = trend(params);
                else if (target.equals("cgi-bin/alarm.exe")) answer = alarm(params);
                else {
                    answer = "ERROR unknown request " + target;
                    code = 404;
                }
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            System.out.println("! Exception in PlcServer.handle() " + e.toString());
            exchange.close();
        }
    }

    static String param(Hashtable params, String name, String otherwise) {
        return params.containsKey(name) ? (String)params.get(name) : otherwise;
    }

    // the "time;value" lines of the points asked for, times in hex milliseconds
    static String trend(Hashtable params) {
        String trendNr = param(params, "trendNr", "");
        long start = Long.parseLong(param(params, "startTimestamp", "0"), 16);
        long end = Long.parseLong(param(params, "endTimestamp", "0"), 16);
        long last = Long.parseLong(param(params, "lastLoadedTimestamp", "0"), 16);
        int max = Integer.parseInt(param(params, "nbrOfPoints", "-1"));
        StringBuffer answer = new StringBuffer();
        boolean known = false;
        int count = 0;
        for (int i = 0; i < trends.size(); i++) {
            String[] point = (String[])trends.elementAt(i);
            if (!point[0].equals(trendNr)) continue;
            known = true;
            long time = Long.parseLong(point[1]);
            if ((start == 0 || time >= start) && (end == 0 || time <= end) && time > last && (max < 0 || count < max)) {
                answer.append(Long.toHexString(time) + ";" + point[2] + "\n");
                count++;
            }
        }
        return known ? answer.toString() : "ERROR unknown trend " + trendNr + "\n";
    }

    static boolean active(Alarm a) {
        return (a.onTime != 0 && a.offTime == 0) || (a.offTime != 0 && !a.acked);
    }

    static String row(Alarm a, String text) {
        return a.nr + ";" + a.priority + ";" + text + ";" + a.onTime + ";" + a.offTime + ";" + (a.acked ? "1" : "0") + "\n";
    }

    // the rows first to last of the list, the active ones only when activeOnly is set
    static String page(Vector list, boolean activeOnly, Hashtable params) {
        int first = Integer.parseInt(param(params, "first", "0"));
        int last = Integer.parseInt(param(params, "last", "-1"));
        StringBuffer answer = new StringBuffer();
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            Alarm a = (Alarm)list.elementAt(i);
            if (activeOnly && !active(a)) continue;
            if (index >= first && index <= last) answer.append(row(a, a.text));
            index++;
        }
        return answer.toString();
    }

    static String alarm(Hashtable params) {
        String listNr = param(params, "listNr", "");
        String action = param(params, "action", "");
        Vector list = (Vector)alarmLists.get(listNr);
        if (list == null) return "ERROR unknown list " + listNr + "\n";
        if (action.equals("loadList")) {
            boolean fromCsv = param(params, "txtFromCsv", "0").equals("1");
            int size = Integer.parseInt(param(params, "listSize", "0"));
            StringBuffer answer = new StringBuffer();
            for (int i = 0; i < list.size() && (size <= 0 || i < size); i++) {
                Alarm a = (Alarm)list.elementAt(i);
                answer.append(row(a, fromCsv ? param(texts, Integer.toString(a.nr), a.text) : a.text));
            }
            return answer.toString();
        }
        if (action.equals("readConfig")) {
            int defCount = 0;
            for (int i = 0; i < list.size(); i++) if (active((Alarm)list.elementAt(i))) defCount++;
            return defCount + ";" + list.size() + "\n";
        }
        if (action.equals("readStatus")) return status.get(listNr) + "\n";
        if (action.equals("readDefPage")) return page(list, true, params);
        if (action.equals("readHisPage")) return page(list, false, params);
        if (!action.matches("(ACK|DEL)ALRS(DEF|HIS)(LIST|TYPES|ITEMS)")) return "ERROR unknown action " + action + "\n";
        String arg = param(params, "arg", "");
        boolean changed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            Alarm a = (Alarm)list.elementAt(i);
            if (action.indexOf("DEF") >= 0 && !active(a)) continue;
            if (action.endsWith("TYPES") && !arg.equals(Integer.toString(a.priority))) continue;
            if (action.endsWith("ITEMS") && !arg.equals(Integer.toString(a.nr))) continue;
            if (action.startsWith("ACK")) {
                changed = changed || !a.acked;
                a.acked = true;
            } else {
                list.removeElementAt(i);
                changed = true;
            }
        }
        if (changed) status.put(listNr, Integer.valueOf(((Integer)status.get(listNr)).intValue() + 1));
        return "OK\n";
    }
}
