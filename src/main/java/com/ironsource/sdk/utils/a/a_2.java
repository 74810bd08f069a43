/*
 * Single-method source that opens a readable stream for a URL string and reports failures as
 * IOException.
 */
package com.ironsource.sdk.utils.a;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a URL's InputStream.
 */
public interface a_2 {

    InputStream a(String url) throws IOException;
}
