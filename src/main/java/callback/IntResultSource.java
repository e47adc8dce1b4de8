package callback;

/**
 * Something that reports one int result later, such as the code of a share.
 */
public interface IntResultSource {

    interface Listener {
        void onValue(int value);
    }
}
