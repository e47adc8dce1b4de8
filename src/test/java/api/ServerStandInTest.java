/*
 * Starts the server under stubs/server as a separate Java process on a free port, with a temporary
 * data folder that holds one prepared answer, and checks it over HTTP with OkHttp. The test checks
 * three things. A path with a JSON file in the folder is answered with that file and the request
 * is written under received. An unknown path gets 404. An object can be put, read back and
 * deleted. The process is destroyed after each test.
 */
package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The server stand-in of stubs/server, started as the README starts it.
 */
public class ServerStandInTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process process;
    private int port;

    @Before
    public void start() throws Exception {
        // The server answers api/login with the contents of data/api/login.json, as the test below
        // checks.
        File data = folder.newFolder("data");
        Files.createDirectories(data.toPath().resolve("api"));
        Files.write(data.toPath().resolve("api/login.json"), "{\"code\":\"1\"}".getBytes(StandardCharsets.UTF_8));
        // Binding port 0 and closing the socket yields a free port number to give the server.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Uses the java binary of the running JVM, which compiles and runs a single .java source
        // file when given one.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The source path is relative, so the test runs from the project folder. Output goes to
        // server.log in the temporary folder, so an unread pipe cannot stall the server.
        process = new ProcessBuilder(java, "stubs/server/Server.java", data.getPath(), String.valueOf(port))
                .redirectErrorStream(true).redirectOutput(folder.newFile("server.log")).start();
        // Tries to connect every 100 ms, up to 300 times (about 30 seconds), because compiling and
        // starting the source takes time. It returns on the first connection that succeeds.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("server did not start");
    }

    @After
    public void stop() throws Exception {
        // Waits up to ten seconds so the process has ended before the temporary folder is removed.
        process.destroy();
        process.waitFor(10, TimeUnit.SECONDS);
    }

    @Test
    public void answersAPathFromItsDataFolderAndKeepsTheBody() throws Exception {
        OkHttpClient client = new OkHttpClient();
        String base = "http://127.0.0.1:" + port + "/";
        RequestBody form = RequestBody.create("phone=138", MediaType.get("application/x-www-form-urlencoded"));
        try (Response response = client.newCall(new Request.Builder().url(base + "api/login?type=android").post(form).build()).execute()) {
            assertEquals(200, response.code());
            assertEquals("{\"code\":\"1\"}", response.body().string());
        }
        // The server keeps the request line, a blank line and the body in a file under received,
        // named from the path plus a counter, here api_login-1.txt.
        String kept = new String(Files.readAllBytes(new File(folder.getRoot(), "data/received/api_login-1.txt").toPath()),
                StandardCharsets.UTF_8);
        assertEquals("POST /api/login?type=android\n\nphone=138", kept);

        // A path with no file in the data folder gets 404.
        try (Response missing = client.newCall(new Request.Builder().url(base + "api/none").build()).execute()) {
            assertEquals(404, missing.code());
        }
        RequestBody object = RequestBody.create("png", MediaType.get("image/png"));
        // PUT stores the body under bucket/a.png and GET returns it. Closing releases the
        // connection of responses that are not read.
        client.newCall(new Request.Builder().url(base + "bucket/a.png").put(object).build()).execute().close();
        try (Response got = client.newCall(new Request.Builder().url(base + "bucket/a.png").build()).execute()) {
            assertEquals("png", got.body().string());
        }
        client.newCall(new Request.Builder().url(base + "bucket/a.png").delete().build()).execute().close();
        // After DELETE, HEAD finds nothing at that path.
        try (Response gone = client.newCall(new Request.Builder().url(base + "bucket/a.png").head().build()).execute()) {
            assertEquals(404, gone.code());
        }
        // The server must still be running after every one of these requests.
        assertTrue(process.isAlive());
    }
}
