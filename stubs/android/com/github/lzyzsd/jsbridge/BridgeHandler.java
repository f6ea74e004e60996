// Stand-in for JsBridge's BridgeHandler (lzyzsd, served by no registry): answers a page's call to a
// handler registered with BridgeWebView.registerHandler.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
