// Stand-in for NoHttp's response (com.yanzhenjie.nohttp.rest): the body of the answer, or null when
// the request failed.
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {
    T get();
}
