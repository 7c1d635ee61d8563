// Stand-in for the TD analytics SDK's event logger: log(context, name, properties) prints the
// event and keeps it, in order, for a caller to read.
package tracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TrackEventLogger {
    /** One logged event: its name and a copy of its properties. */
    public static final class Event {
        public final String name;
        public final Map<String, Object> properties;

        Event(String name, Map<String, Object> properties) {
            this.name = name;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return name + " " + properties;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static void log(Context context, String name, Map<String, Object> properties) {
        Event event = new Event(name, properties == null ? null : new LinkedHashMap<>(properties));
        synchronized (TrackEventLogger.class) {
            events.add(event);
        }
        System.out.println("TrackEventLogger.log: " + event);
    }

    /** The events logged so far, oldest first (a copy). */
    public static synchronized List<Event> loggedEvents() {
        return new ArrayList<>(events);
    }
}
