/*
 * Keeps one process-wide downloader that saves files into a "temp" folder under the cache
 * directory for its key, and wipes and recreates that folder when the instance is built. Each
 * download is a DownloadTask wrapped in a DownloadRunnable thread. Timeouts are read from the
 * config JSON in seconds, default to 5, and are passed on in milliseconds, so 5 becomes 5000. One
 * overload starts the thread and remembers it for b(); the other returns an unstarted thread bound
 * to the caller's handler.
 */
package com.ironsource.sdk.l;

import android.os.Handler;
import android.os.Looper;

import com.ironsource.sdk.utils.IronSourceStorageUtils;

import download.DownloadRunnable;
import download.DownloadTask;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class d_2 {

    public static d_2 e = null;

    public final JSONObject c;
    public final String b;
    public Thread d;
    public c_2 a;

    /**
     * Returns the existing instance when one exists, so a later call with another key or config
     * still gets the first one; the executor argument is not used.
     */
    public static synchronized d_2 a(String key, com.ironsource.environment.thread.a_2 executor,
                                            JSONObject config) {
        if (e == null) {
            e = new d_2(key,  config);
        }
        return e;
    }

    public d_2(String key, JSONObject config) {
        this.b = key;
        Looper looper = com.ironsource.environment.thread.a_2.a();
        this.a = new c_2(looper);
        this.c = config;
        // clean old files
        IronSourceStorageUtils.deleteFolder(c());
        IronSourceStorageUtils.makeDir(c());
    }

    public synchronized void a() {
        // Clearing the static field lets the next static a call build a fresh instance, which
        // again empties the temp folder.
        e = null;
        if (a != null) {
            a.a = null;
            a = null;
        }
    }

    public void a(final com.ironsource.sdk.h.c_2 service,
                                  String url) {

        int connectionTimeout = c.optInt("connectionTimeout", 5);
        int readTimeout = c.optInt("readTimeout", 5);

        final DownloadTask runnable =
                new DownloadTask(service,url,
                         (int) TimeUnit.SECONDS.toMillis(connectionTimeout),
                         (int) TimeUnit.SECONDS.toMillis(readTimeout),c());

        // start a new task
        d = new Thread(new DownloadRunnable(runnable, this.a));
        d.start();
    }

    public Thread a(final com.ironsource.sdk.h.c_2 service, String url, int requestTimeout, int responseTimeout, Handler handler) {

        // Zero or a negative value means use the config value, which is still in seconds.
        if (requestTimeout <= 0) {
            requestTimeout = c.optInt("connectionTimeout", 5);
        }
        if (responseTimeout <= 0) {
            responseTimeout = c.optInt("readTimeout", 5);
        }

        final DownloadTask runnable =
                new DownloadTask(service,url,
                        (int)TimeUnit.SECONDS.toMillis(requestTimeout),
                        (int)TimeUnit.SECONDS.toMillis(responseTimeout),c());
        return new Thread(new DownloadRunnable(runnable, handler));
    }

    public boolean b() {
        // Tracks only the thread started by the two-argument overload; threads returned by the
        // other overload are never seen here.
        return d != null && d.isAlive();
    }

    public String c() {
        return IronSourceStorageUtils.buildAbsolutePathToDirInCache(b,
                "temp");
    }
}
