/*
 * Opens a Flutter MethodChannel on the given messenger and answers two calls from Dart.
 * setLanguage turns a language-code argument into a number for LanguageUtils.setLanguage, and any
 * unrecognised code falls back to 0. getUserInfo replies with a map holding the push device id
 * from PushHelper, and every other method name is answered as not implemented.
 */
package user.plugin;

import androidx.annotation.NonNull;

import util.LanguageUtils;

import app.util.PushHelper;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 用户
 */
public class UserPlugin extends MethodChannel {
    public UserPlugin(BinaryMessenger registrar) {
        super(registrar, "xzg.kqiang.com/user");

        // The handler is installed inside the constructor, so the channel can answer calls as soon
        // as the plugin object exists.
        registerHandlers();
    }

    private void registerHandlers() {
        setMethodCallHandler((methodCall, result) -> handleMethodCall(methodCall, result));
    }

    /**
     * Static and stateless. Each branch replies to result exactly once, which the channel requires
     * for every call.
     */
    private static void handleMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "setLanguage":
                // The reply goes out before the language is applied, so Dart receives true for
                // every argument, whether or not it is recognised.
                result.success(true);
                // arguments is compared with String.equals, so a null or non-String argument
                // matches no branch and reaches the final else. For example, "ko" gives 9 and "fr"
                // gives 18.
                if ("en".equals(call.arguments)) {
                    LanguageUtils.setLanguage(2);
                } else if ("vi".equals(call.arguments)) {
                    LanguageUtils.setLanguage(10);
                } else if ("ko".equals(call.arguments)) {
                    LanguageUtils.setLanguage(9);
                } else if ("pt".equals(call.arguments)) {
                    LanguageUtils.setLanguage(4);
                } else if ("ru".equals(call.arguments)) {
                    LanguageUtils.setLanguage(5);
                } else if ("tr".equals(call.arguments)) {
                    LanguageUtils.setLanguage(6);
                } else if ("ja".equals(call.arguments)) {
                    LanguageUtils.setLanguage(7);
                } else if ("th".equals(call.arguments)) {
                    LanguageUtils.setLanguage(8);
                } else if ("es".equals(call.arguments)) {
                    LanguageUtils.setLanguage(11);
                } else if ("de".equals(call.arguments)) {
                    LanguageUtils.setLanguage(12);
                } else if ("it".equals(call.arguments)) {
                    LanguageUtils.setLanguage(13);
                } else if ("sr".equals(call.arguments)) {
                    LanguageUtils.setLanguage(14);
                } else if ("cs".equals(call.arguments)) {
                    LanguageUtils.setLanguage(15);
                } else if ("pl".equals(call.arguments)) {
                    LanguageUtils.setLanguage(16);
                } else if ("hu".equals(call.arguments)) {
                    LanguageUtils.setLanguage(17);
                } else if ("fr".equals(call.arguments)) {
                    LanguageUtils.setLanguage(18);
                } else if ("sv".equals(call.arguments)) {
                    LanguageUtils.setLanguage(19);
                } else if ("el".equals(call.arguments)) {
                    LanguageUtils.setLanguage(20);
                } else if ("ro".equals(call.arguments)) {
                    LanguageUtils.setLanguage(21);
                } else if ("sl".equals(call.arguments)) {
                    LanguageUtils.setLanguage(22);
                } else if ("hr".equals(call.arguments)) {
                    LanguageUtils.setLanguage(23);
                } else if ("nl".equals(call.arguments)) {
                    LanguageUtils.setLanguage(24);
                } else if ("fi".equals(call.arguments)) {
                    LanguageUtils.setLanguage(25);
                } else {
                    // Fallback for null, non-String or unlisted codes such as "zh".
                    LanguageUtils.setLanguage(0);
                }

                break;
            case "getUserInfo":
                // A new map is built on each call, and the standard codec delivers it to Dart as a
                // map with the single key pushDeviceId.
                Map<String, Object> map = new HashMap<>();
                map.put("pushDeviceId", PushHelper.getDeviceId2());
                result.success(map);
                break;
            default:
                // Unknown method names surface on the Dart side as a MissingPluginException.
                result.notImplemented();
                break;
        }
    }
}
