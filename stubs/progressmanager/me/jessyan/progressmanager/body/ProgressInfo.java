package me.jessyan.progressmanager.body;

/**
 * Replacement for ProgressManager's ProgressInfo (the library is not served): how much of a
 * download has arrived.
 */
public class ProgressInfo {

    private final long id;
    private final long currentbytes;
    private final long contentLength;

    public ProgressInfo(long id, long currentbytes, long contentLength) {
        this.id = id;
        this.currentbytes = currentbytes;
        this.contentLength = contentLength;
    }

    public long getId() {
        return id;
    }

    public long getCurrentbytes() {
        return currentbytes;
    }

    /** Bytes of the whole body; -1 when the server did not say. */
    public long getContentLength() {
        return contentLength;
    }

    /** Whole percent arrived, 0 to 100; 0 while the length is unknown. */
    public int getPercent() {
        return contentLength <= 0 ? 0 : (int) (currentbytes * 100 / contentLength);
    }
}
