package host;

/**
 * What the screen hosting Flutter pages does for the push channel.
 */
public interface PushHost {

    void setAlias(String alias);

    void removeAlias(String alias);

    void turnOnPushChannel();

    void turnOffPushChannel();
}
