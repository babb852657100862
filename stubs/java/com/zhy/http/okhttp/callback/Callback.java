// Stand-in for okhttputils (com.zhy.http.okhttp): the request callback. parseNetworkResponse runs on
// the worker thread; onResponse, onError and inProgress are delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Turns the reply into the result; on the worker thread. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /** Upload progress (0..1) of a multipart request body. */
    public void inProgress(float progress, long total, int id) {
    }
}
