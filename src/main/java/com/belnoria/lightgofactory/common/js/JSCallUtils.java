/*
 * Builds a "javascript:name(args)" string from a function name and raw argument strings and runs
 * it in a WebView. The overloads without a callback choose evaluateJavascript on API levels above
 * JELLY_BEAN_MR2 and loadUrl below that. The overloads with a callback always use
 * evaluateJavascript. A null WebView makes every call do nothing.
 */
package com.belnoria.lightgofactory.common.js;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class JSCallUtils {

    public static void call(WebView webView, String jsFuncName) {
        call(webView, jsFuncName, (String[]) null);
    }

    public static String createMethod(String jsFuncName, String... params) {
        StringBuilder method = new StringBuilder();
        method.append("javascript:");
        method.append(jsFuncName);
        method.append("(");

        // Parameters are appended verbatim with no quoting, so createMethod("show", "1", "'a'")
        // yields "javascript:show(1,'a')"; a null or empty params array yields
        // "javascript:show()".
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (i == 0) {
                    method.append(param);
                } else {
                    method.append(",");
                    method.append(param);
                }
            }
        }

        method.append(")");

        return method.toString();
    }

    public static void call(WebView webView, String jsFuncName, String... params) {
        if (webView != null) {
            String method = createMethod(jsFuncName, params);
            // JELLY_BEAN_MR2 is API 18, so evaluateJavascript is used from API 19 on and loadUrl
            // on 18 and below.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                webView.evaluateJavascript(method, null);
            } else {
                webView.loadUrl(method);
            }
        }
    }

    public static void call(WebView webView, String jsFuncName, ValueCallback<String> callback) {
        // The trailing null is passed as the params array, so the function is called with empty
        // parentheses.
        call(webView, jsFuncName, callback, null);
    }

    public static void call(WebView webView, String jsFuncName, ValueCallback<String> callback, String... params) {
        if (webView != null) {
            String method = createMethod(jsFuncName, params);
            webView.evaluateJavascript(method, callback);
        }
    }

}
