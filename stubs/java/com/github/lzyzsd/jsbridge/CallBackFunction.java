// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): answers a page's message; the data goes to the
// callback the page gave with it.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
