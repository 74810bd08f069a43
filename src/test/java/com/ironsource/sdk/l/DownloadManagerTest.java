/*
 * Robolectric tests that run real downloads against a local HTTP server and wait for the listener.
 * The first checks that a stale temp file is gone once the manager exists and that the served body
 * is saved to the target. The second checks that a 404 and a refused connection both arrive as
 * failures.
 */
package com.ironsource.sdk.l;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DownloadManagerTest {

    /**
     * Served by /game.zip and compared byte for byte with the saved file.
     */
    private static final byte[] BODY = "game data".getBytes(StandardCharsets.UTF_8);

    private HttpServer server;
    private String base;
    private String root;
    private d_2 manager;

    /** Records the one result that reaches it. */
    private static final class Recorder implements a_2 {
        /**
         * A count of one lets await return on the first result, whether file or failure; the
         * fields are volatile because the handler's thread writes them and the test thread reads
         * them.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile com.ironsource.sdk.h.c_2 file;
        volatile Exception failure;

        @Override
        public void a(com.ironsource.sdk.h.c_2 saved) {
            file = saved;
            done.countDown();
        }

        @Override
        public void b(Exception e) {
            failure = e;
            done.countDown();
        }

        void await() throws InterruptedException {
            // Fails with the message after 10 seconds without a result, instead of hanging the
            // test.
            assertTrue("no result reached the listener", done.await(10, TimeUnit.SECONDS));
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, and base is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.zip", exchange -> {
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing.zip", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        root = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        // a leftover of an earlier run, which creating the manager must wipe
        File temp = new File(root, "temp");
        temp.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(temp, "stale"))) {
            out.write(1);
        }
        manager = d_2.a(root, null, new JSONObject());
    }

    @After
    public void tearDown() {
        manager.a();
        server.stop(0);
    }

    @Test
    public void downloadIsSavedAndReachesTheListener() throws Exception {
        assertEquals(0, new File(root, "temp").list().length);
        Recorder recorder = new Recorder();
        manager.a.a = recorder;
        com.ironsource.sdk.h.c_2 target = new com.ironsource.sdk.h.c_2(root, "game.zip");

        manager.a(target, base + "/game.zip");
        recorder.await();

        // File equality compares paths, so the listener must get a file with the same path as
        // target.
        assertEquals(target, recorder.file);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        // Waits up to 5 seconds for thread d to end before expecting b() to be false.
        manager.d.join(5000);
        assertFalse(manager.b());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        // a 404 through the shared download
        Recorder notFound = new Recorder();
        manager.a.a = notFound;
        com.ironsource.sdk.h.c_2 missing = new com.ironsource.sdk.h.c_2(root, "missing.zip");
        manager.a(missing, base + "/missing.zip");
        notFound.await();
        // The message is only checked for the status number, and no file may be left at the target
        // path.
        assertTrue(notFound.failure.getMessage().contains("404"));
        assertFalse(missing.exists());

        // a refused connection through an unstarted thread with its own handler
        int closedPort;
        // The socket closes when the try block ends, leaving a port that usually has nothing
        // listening, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Recorder refused = new Recorder();
        // This handler sits on the shared background looper, so the failure reaches refused on
        // that thread.
        c_2 handler = new c_2(com.ironsource.environment.thread.a_2.a());
        handler.a = refused;
        Thread thread = manager.a(new com.ironsource.sdk.h.c_2(root, "other.zip"),
                "http://127.0.0.1:" + closedPort + "/game.zip", 1, 1, handler);
        // The returned thread must not be running yet; the test starts it itself.
        assertFalse(thread.isAlive());
        thread.start();
        refused.await();
        assertTrue(refused.failure instanceof IOException);
    }
}
