// Stand-in for Album (com.yanzhenjie.album, 2.0.x API): receives the picker's result or its cancel.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}
