package api;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Bodies of the parts of a multipart request: a text in UTF-8, a file as bytes.
 */
public final class MultipartBodies {

    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    private MultipartBodies() {
    }

    public static RequestBody toTextBody(String text) {
        return RequestBody.create(text, TEXT);
    }

    public static RequestBody toFileBody(File file) {
        return RequestBody.create(file, FILE);
    }
}
