/*
 * Single-method loader keyed by a URL string, whose result is untyped.
 */
package com.ironsource.sdk.utils.a;

/**
 * Loads what url names: the loaded object, or a kotlin Result failure.
 */
public interface d_2 {

    Object a(String url);
}
