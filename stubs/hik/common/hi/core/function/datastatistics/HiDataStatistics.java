// Stand-in for the maker's analytics service: keeps the events it is given (count per event key) and logs them.
package hik.common.hi.core.function.datastatistics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class HiDataStatistics {
    private static final HiDataStatistics INSTANCE = new HiDataStatistics();
    private final Map<String, Integer> counts = new HashMap<>();

    public static HiDataStatistics getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventKey) {
        logEvent(context, eventKey, null);
    }

    public synchronized void logEvent(Context context, String eventKey, Map<String, String> params) {
        Integer n = counts.get(eventKey);
        counts.put(eventKey, n == null ? 1 : n + 1);
        Log.d("HiDataStatistics", eventKey + (params == null ? "" : " " + params));
    }

    public synchronized int getEventCount(String eventKey) {
        Integer n = counts.get(eventKey);
        return n == null ? 0 : n;
    }
}
