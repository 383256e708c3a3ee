// Stand-in for LoadSir (com.kingja.loadsir.core): holds the load states the application registers;
// registering a view puts it under a LoadService, which then shows either one of those states'
// layouts or the view itself.
package com.kingja.loadsir.core;

import android.view.View;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();
    final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    /** target is a view that already sits in a layout. */
    public LoadService register(Object target) {
        return new LoadService((View) target, callbacks);
    }

    public static class Builder {
        private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();

        public Builder addCallback(Callback callback) {
            callbacks.put(callback.getClass(), callback);
            return this;
        }

        /** Makes the added states those of the default LoadSir. */
        public void commit() {
            DEFAULT.callbacks.clear();
            DEFAULT.callbacks.putAll(callbacks);
        }
    }
}
