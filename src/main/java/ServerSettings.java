/**
 * How requests go to the controller's web server.
 */
public class ServerSettings
{
/**
 * When set, AlarmList.request sends its cgi path through trendingAlarming.dll.
 */
public boolean dllMode = false;
}
