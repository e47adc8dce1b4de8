package scan;

/**
 * What a QR scan shows and looks for: its title and hint, and the code types
 * (com.huawei.hms.ml.scan.HmsScanBase constants).
 */
public class ScanOptionsBuilder {

    private String title;
    private String hint;
    private int[] scanTypes = new int[0];

    public static ScanOptionsBuilder create() {
        return new ScanOptionsBuilder();
    }

    public ScanOptionsBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ScanOptionsBuilder setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ScanOptionsBuilder setScanType(int... scanTypes) {
        this.scanTypes = scanTypes;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public int[] getScanTypes() {
        return scanTypes;
    }
}
