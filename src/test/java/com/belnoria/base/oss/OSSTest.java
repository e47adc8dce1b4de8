/*
 * Points the OSS client at a mock server and uploads a temp file. It then downloads the object
 * again and checks both the content returned and the two recorded requests. The bucket name comes
 * from a JSON file in the repository, so the paths asserted depend on that file.
 */
package com.belnoria.base.oss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.belnoria.base.ImageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OSSTest {

    /**
     * Answers requests in the order they were queued: the first upload, then the download.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The bucket is the company of the server stand-in's sample sign-in, as after the README's start. */
    @Test
    public void putsAndGetsAnObject() throws Exception {
        // The path is relative to the working directory the tests run in.
        String login = new String(Files.readAllBytes(new File("stubs/server/data/api/login.json").toPath()), StandardCharsets.UTF_8);
        // Keeps only the factoryId value. If the pattern does not match, replaceAll leaves the
        // whole text unchanged.
        String bucket = login.replaceAll("(?s).*\"factoryId\":\"([^\"]*)\".*", "$1");
        // The upload response needs only an ETag and a request id.
        server.enqueue(new MockResponse().setHeader("ETag", "\"e1\"").setHeader("x-oss-request-id", "r1"));
        server.enqueue(new MockResponse().setHeader("ETag", "\"e1\"").setHeader("x-oss-request-id", "r2")
                .setHeader("Content-Type", "text/plain").setBody("drawing v2"));
        // The last argument supplies the bucket name to the client.
        OSS.INSTANCE.init("http://127.0.0.1:" + server.getPort(), "key-id", "secret", null, () -> bucket);
        File file = File.createTempFile("drawing", ".txt");
        Files.write(file.toPath(), "drawing v2".getBytes(StandardCharsets.UTF_8));

        assertTrue(OSS.upload("process/drawing.txt", file.getPath()));
        GetObjectResult result = OSS.downLoad("process/drawing.txt");

        // The downloaded stream holds the body the mock server returned.
        assertEquals("drawing v2", new String(ImageUtils.inputStream2ByteArray(result.getObjectContent()), StandardCharsets.UTF_8));
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        // The bucket appears as the first path segment, followed by the object key.
        assertEquals("/" + bucket + "/process/drawing.txt", put.getPath());
        assertEquals("drawing v2", put.getBody().readUtf8());
        // The signed header begins with the scheme and the access key id.
        assertTrue(put.getHeader("Authorization").startsWith("OSS key-id:"));
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("/" + bucket + "/process/drawing.txt", get.getPath());
    }
}
