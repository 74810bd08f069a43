/*
 * Runs on the given looper and turns each result message into one call on the listener, on that
 * looper's thread.
 */
package com.ironsource.sdk.l;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler that hands each download result (the saved file or the failure, posted by
 * download.DownloadRunnable) to listener a. Results that arrive while a is null are dropped.
 */
public final class c_2 extends Handler {

    public a_2 a;

    public c_2(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local so the null check and the call use the same listener even if a
        // changes meanwhile.
        a_2 listener = a;
        if (listener == null) {
            return;
        }
        // Anything that is not an Exception is cast to the file type: another object type throws
        // ClassCastException, and a null obj reaches the listener's a as null.
        if (msg.obj instanceof Exception) {
            listener.b((Exception) msg.obj);
        } else {
            listener.a((com.ironsource.sdk.h.c_2) msg.obj);
        }
    }
}
