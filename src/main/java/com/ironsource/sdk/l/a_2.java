package com.ironsource.sdk.l;

/**
 * Listener of c_2: told on c_2's looper how a download ended.
 */
public interface a_2 {

    /** The download was saved as file. */
    void a(com.ironsource.sdk.h.c_2 file);

    /** The download failed. */
    void b(Exception failure);
}
