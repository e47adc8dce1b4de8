package host;

/**
 * What the screen hosting Flutter pages does for the notice channel.
 */
public interface NoticeHost {

    void showNotice(String title, String showContent, String copyContent);
}
