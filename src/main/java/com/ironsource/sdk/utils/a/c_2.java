package com.ironsource.sdk.utils.a;

import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import kotlin.io.CloseableKt;

import connection.DefaultConnectionFactory;

import java.io.File;
import java.io.InputStream;

import kotlin.ResultKt;

/**
 * {@link d_2} implementation.
 *
 * Loads a drawable from either an https url or a file.
 *
 **/
public final class c_2 implements d_2 {

    public final a_2 a;

    public c_2() {
        this(null, 1);
    }

    // Always uses the default connection factory, whatever is passed in.
    public c_2(a_2 connectionFactory, int flags) {
        this.a = DefaultConnectionFactory.INSTANCE;
    }

    /**
     * Returns either a Drawable or a kotlin.Result failure; exceptions come back as failures rather
     * than being thrown.
     */
    @Override
    public Object a(String url) {
        try {
            // Anything not https, plain http included, is treated as a local file path.
            if (!URLUtil.isHttpsUrl(url)) {
                File file = new File(url);
                if (file.exists()) {
                    Object drawableCreatedFromPath = Drawable.createFromPath(file.getPath());
                    if (drawableCreatedFromPath == null) {
                        return ResultKt.createFailure(new Exception("failed to create a drawable"));
                    }
                    return drawableCreatedFromPath;
                }
                return ResultKt.createFailure(new Exception("file does not exists"));
            }
            InputStream inputStream = this.a.a(url);
            Object drawableCreatedFromStream;
            try {
                // The last path segment of the URL is used as the source name.
                drawableCreatedFromStream = Drawable.createFromStream(inputStream, new File(url).getName());
            } catch (Throwable th) {
                // The stream is closed with the pending error before rethrowing, and the outer
                // catch turns it into a failure.
                CloseableKt.closeFinally(inputStream, th);
                throw th;
            }
            CloseableKt.closeFinally(inputStream, null);

            if (drawableCreatedFromStream == null) {
                return ResultKt.createFailure(new Exception("failed to create a drawable"));
            }
            return drawableCreatedFromStream;

        } catch (Exception e) {
            return ResultKt.createFailure(e);
        }
    }

}
