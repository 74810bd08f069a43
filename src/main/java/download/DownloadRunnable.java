/*
 * Runs a DownloadTask on whatever thread executes it and sends exactly one message with what 0.
 * Every outcome, the file or the Exception, reaches the handler's looper instead of propagating.
 */
package download;

import android.os.Handler;

/**
 * Runs a DownloadTask and posts its result to the handler: the saved file, or the Exception.
 */
public final class DownloadRunnable implements Runnable {

    private final DownloadTask task;
    private final Handler handler;

    public DownloadRunnable(DownloadTask task, Handler handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = task.call();
        } catch (Exception e) {
            result = e;
        }
        handler.sendMessage(handler.obtainMessage(0, result));
    }
}
