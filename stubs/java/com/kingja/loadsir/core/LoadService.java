// Stand-in for LoadSir (com.kingja.loadsir.core): takes the registered view's place in its parent
// with a container holding that view, and swaps in a registered state's layout (showCallback) or
// the view itself (showSuccess). Each state's layout is inflated once, when first shown.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadService {
    private final FrameLayout container;
    private final View content;
    private final Map<Class<? extends Callback>, Callback> callbacks;
    private final Map<Class<? extends Callback>, View> callbackViews = new HashMap<>();

    LoadService(View target, Map<Class<? extends Callback>, Callback> callbacks) {
        content = target;
        this.callbacks = callbacks;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        container = new FrameLayout(target.getContext());
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(container, index, params);
    }

    public void showCallback(Class<? extends Callback> callback) {
        View view = callbackViews.get(callback);
        if (view == null) {
            view = callbacks.get(callback).inflate(container.getContext(), container);
            callbackViews.put(callback, view);
            container.addView(view);
        }
        show(view);
    }

    public void showSuccess() {
        show(content);
    }

    private void show(View view) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }
}
