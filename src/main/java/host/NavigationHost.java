package host;

import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * What the screen hosting Flutter pages does for the navigation channel.
 */
public interface NavigationHost {

    /** Opens the native page pageName with params; the host answers result. */
    void openPage(MethodChannel.Result result, String pageName, Map arguments);

    void exitLogin();

    /** 0 portrait, 1 landscape, 2 either by the sensor, anything else as the system chooses. */
    void setOrientationMode(int mode);

    void close();

    void showDefaultToast();

    void openDingTalk(String webUrl, String appUrl, String dingTalkApiKey);
}
