// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): the handler for messages no named handler
// takes; it acknowledges each message to the page with an empty answer.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            // Answers an empty string; JsBridge answers "DefaultHandler response data".
            function.onCallBack("");
        }
    }
}
