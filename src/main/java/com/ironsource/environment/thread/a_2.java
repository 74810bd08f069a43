/*
 * Hands out the looper of one lazily started, named HandlerThread, so every caller shares a single
 * background thread.
 */
package com.ironsource.environment.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * One shared background thread with a looper.
 */
public final class a_2 {

    private static HandlerThread thread;

    /**
     * The looper of the background thread, started on first use (and again if it has ended).
     */
    public static synchronized Looper a() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("ironsource-background");
            thread.start();
        }
        // getLooper waits until the new thread has prepared its looper, so the result is not null
        // for a live thread.
        return thread.getLooper();
    }
}
