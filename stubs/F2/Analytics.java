// Stand-in for the analytics service: it logs each event.
package F2;

import android.util.Log;

import java.util.Map;

public class Analytics {
    public static void logEvent(String name, String message, Map<String, String> actions) {
        Log.i("Analytics", name + ": " + message + " " + actions);
    }
}
