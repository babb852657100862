// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): handles one message a page sent to the app.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
