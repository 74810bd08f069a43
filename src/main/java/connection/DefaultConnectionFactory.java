/*
 * Stateless singleton that opens a URL through the JDK's default protocol handlers.
 */
package connection;

import com.ironsource.sdk.utils.a.a_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The default com.ironsource.sdk.utils.a.a_2: opens the URL with the JDK's URL connection.
 */
public final class DefaultConnectionFactory implements a_2 {

    public static final DefaultConnectionFactory INSTANCE = new DefaultConnectionFactory();

    private DefaultConnectionFactory() {
    }

    @Override
    public InputStream a(String url) throws IOException {
        // A malformed URL throws MalformedURLException, which is an IOException; the returned
        // stream is new, so the caller must close it.
        return new URL(url).openStream();
    }
}
