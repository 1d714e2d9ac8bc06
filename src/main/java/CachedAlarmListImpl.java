/**
 * The cached alarm list kept in AppState.cachedAlarmLists.
 */
public class CachedAlarmListImpl extends CachedAlarmList {
}
