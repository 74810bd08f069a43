/*
 * Blocking download that runs on the calling thread: the body is copied whole into a temp file and
 * only then moved onto the target, so an existing target stays untouched when the request or the
 * copy fails.
 */
package download;

import com.ironsource.sdk.h.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * HTTP GET of url into a file of the temp folder, then moved to the target file. Timeouts are in
 * milliseconds.
 */
public final class DownloadTask implements Callable<c_2> {

    private final c_2 file;
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;
    private final String tempFolder;

    public DownloadTask(c_2 file, String url, int connectTimeout, int readTimeout, String tempFolder) {
        this.file = file;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.tempFolder = tempFolder;
    }

    /**
     * Returns the saved file; any HTTP status other than 200 or any I/O error is thrown.
     */
    @Override
    public c_2 call() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("GET");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        // Example: a target named game.zip is fetched into tempFolder/game.zip.tmp.
        File temp = new File(tempFolder, file.getName() + ".tmp");
        try {
            // getResponseCode sends the request, so the connect and read timeouts already apply
            // here; any status but 200 fails, e.g. 404 throws "HTTP 404 for" plus the url.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            // Both streams close before disconnect runs in finally, even when the copy throws;
            // only the bytes each read returns are written.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            connection.disconnect();
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An existing target is deleted first because renameTo may not replace a file; if that
        // delete or the rename fails, the temp file is removed and the call throws.
        if ((file.exists() && !file.delete()) || !temp.renameTo(file)) {
            temp.delete();
            throw new IOException("cannot move the download to " + file);
        }
        return file;
    }
}
