// Stand-in for the game catalog servers (app.example, static.example, apps.example,
// catalog.example): a static-file HTTP server on loopback serving the JSON files laid out by
// host and path beside this file (stubs/catalog/<host>/<path>), plus a URLStreamHandlerFactory
// that sends every https URL to it, so the app's https URLs stay as written and reach no network.
//
// CatalogServer.install() starts it once per JVM (safe from every test and every Robolectric
// sandbox: the port lives in the system property "catalog.server.port") and returns the port.
// CatalogServer.setFailing(true) makes it answer 500 to everything until setFailing(false).
// Files are read from the system property "catalog.server.root" if set, else from stubs/catalog
// under the working directory (the project root when Maven runs the tests).
package catalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class CatalogServer {

    public static final String PORT_PROPERTY = "catalog.server.port";
    public static final String FAILING_PROPERTY = "catalog.server.failing";
    public static final String ROOT_PROPERTY = "catalog.server.root";

    public static int install() {
        // System properties are shared by every class loader of the JVM, so they are the lock too.
        synchronized (System.getProperties()) {
            String known = System.getProperty(PORT_PROPERTY);
            if (known != null) {
                return Integer.parseInt(known);
            }
            File root = new File(System.getProperty(ROOT_PROPERTY, "stubs/catalog")).getAbsoluteFile();
            if (!root.isDirectory()) {
                throw new IllegalStateException("catalog files not found at " + root);
            }
            HttpServer server;
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException("catalog server could not start", e);
            }
            server.createContext("/", exchange -> serve(root, exchange));
            // The dispatcher thread takes its daemon flag from the thread that starts it: a daemon
            // dispatcher never keeps the JVM alive.
            Thread starter = new Thread(server::start, "catalog-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            int port = server.getAddress().getPort();
            try {
                URL.setURLStreamHandlerFactory(new Redirect(port));
            } catch (Error e) {
                server.stop(0);
                throw new IllegalStateException("another URLStreamHandlerFactory is already set", e);
            }
            System.setProperty(PORT_PROPERTY, Integer.toString(port));
            return port;
        }
    }

    public static void setFailing(boolean failing) {
        System.setProperty(FAILING_PROPERTY, Boolean.toString(failing));
    }

    private static void serve(File root, HttpExchange exchange) throws IOException {
        try {
            int status;
            byte[] body;
            String type = "text/plain; charset=utf-8";
            if (Boolean.getBoolean(FAILING_PROPERTY)) {
                status = 500;
                body = "catalog server set to fail\n".getBytes(StandardCharsets.UTF_8);
            } else {
                File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
                boolean inside = file.getPath().startsWith(root.getCanonicalPath() + File.separator);
                if (inside && file.isFile() && file.getName().endsWith(".json")) {
                    status = 200;
                    body = Files.readAllBytes(file.toPath());
                    type = "application/json; charset=utf-8";
                } else {
                    status = 404;
                    body = "not found\n".getBytes(StandardCharsets.UTF_8);
                }
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = "HEAD".equals(exchange.getRequestMethod());
            exchange.sendResponseHeaders(status, head ? -1 : body.length);
            if (!head) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    // Sends https://<host><path> to http://127.0.0.1:<port>/<host><path>; other protocols keep
    // the JDK's own handlers (the factory answers null for them).
    private static final class Redirect extends URLStreamHandler implements URLStreamHandlerFactory {
        private final int port;

        Redirect(int port) {
            this.port = port;
        }

        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            return "https".equalsIgnoreCase(protocol) ? this : null;
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return target(url).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return target(url).openConnection(Proxy.NO_PROXY);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }

        private URL target(URL url) throws IOException {
            return new URL("http", "127.0.0.1", port, "/" + url.getHost() + url.getFile());
        }
    }
}
