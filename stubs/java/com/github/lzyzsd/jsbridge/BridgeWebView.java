// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): a WebView whose pages get
// window.WebViewJavascriptBridge (init, send, registerHandler, callHandler) and the
// "WebViewJavascriptBridgeReady" document event. A message from the page reaches the default
// handler on the main thread; the handler's answer goes back to the page's callback.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebView extends WebView {

    static final String SCHEME = "yy://";
    private static final String NATIVE = "AndroidJsBridge";
    /**
     * The page's callHandler drops the handler name and goes to the default handler, and handlers
     * the page registers are never called from the app, unlike JsBridge, which routes each message
     * to the native handler of that name.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},seq=0;"
            + "function doSend(data,cb){var id=null;"
            + "if(typeof cb==='function'){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + NATIVE + ".send(typeof data==='string'?data:JSON.stringify(data),id);}"
            + "window.WebViewJavascriptBridge={"
            + "init:function(h){},"
            + "send:function(data,cb){doSend(data,cb);},"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){doSend(data,cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);var cb=callbacks[m.responseId];"
            + "if(cb){delete callbacks[m.responseId];cb(m.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new FromPage(), NATIVE);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Gives the current page the bridge API; BridgeWebViewClient calls it when a page finishes. */
    void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void answer(String callbackId, String data) {
        final String script;
        try {
            script = "WebViewJavascriptBridge._handleMessageFromNative("
                    + JSONObject.quote(new JSONObject().put("responseId", callbackId).put("responseData", data).toString())
                    + ");";
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /** Called by the page's script on a background thread (public for reflection-based callers). */
    public class FromPage {
        @JavascriptInterface
        public void send(final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (defaultHandler == null) {
                        return;
                    }
                    defaultHandler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String response) {
                            if (callbackId != null) {
                                answer(callbackId, response);
                            }
                        }
                    });
                }
            });
        }
    }
}
