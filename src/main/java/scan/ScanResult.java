package scan;

/**
 * The outcome of one QR scan: the text read, or cancelled when the user left the scanner.
 */
public class ScanResult {

    private final String content;
    private final boolean canceled;

    public ScanResult(String content) {
        this(content, false);
    }

    private ScanResult(String content, boolean canceled) {
        this.content = content;
        this.canceled = canceled;
    }

    public static ScanResult canceled() {
        return new ScanResult(null, true);
    }

    public String getContent() {
        return content;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
