// Stand-in for the ironSource ads SDK's error: a code and a message.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    /**
     * Exposed as public fields here, whereas ironSource's class exposes getErrorCode and
     * getErrorMessage.
     */
    public final int code;
    public final String message;

    public IronSourceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "errorCode:" + code + ", errorMessage:" + message;
    }
}
