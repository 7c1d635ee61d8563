// Stand-in for the Facebook SDK's CallbackManager (the name the share code uses; e2.m_2 is the
// same concept under its obfuscated name and this class is its one implementation), with
// CallbackManagerFactory.create(). Login and share register a handler per request code; the host
// activity's onActivityResult is passed in and reaches the handler of that request code.
package social;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import e2.m_2;

public final class CallbackManager implements m_2 {
    /** Handles the result of one request code. */
    public interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    private CallbackManager() {
    }

    public void registerCallback(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        return handler != null && handler.onActivityResult(resultCode, data);
    }

    public static final class CallbackManagerFactory {
        private CallbackManagerFactory() {
        }

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
