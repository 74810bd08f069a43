/*
 * A File whose path is the parent folder joined with the name, used as the type for saved
 * downloads.
 */
package com.ironsource.sdk.h;

import java.io.File;

/**
 * The file a download is saved as.
 */
public final class c_2 extends File {

    public c_2(String parent, String name) {
        super(parent, name);
    }
}
