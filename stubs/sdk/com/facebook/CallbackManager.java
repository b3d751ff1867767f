// Stand-in for the Facebook SDK: routes an activity result to the callback registered for its
// request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Activity-result router. */
public interface CallbackManager {

    /** True when a callback registered for requestCode took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** The manager; LoginManager registers its result handler here. */
    class Impl implements CallbackManager {

        private final Map<Integer, Callback> callbacks = new HashMap<>();

        public void registerCallback(int requestCode, Callback callback) {
            callbacks.put(requestCode, callback);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            return callback != null && callback.onActivityResult(resultCode, data);
        }
    }

    interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }
}
