/*
 * Data binding id table whose only entry, _all, is 0.
 */
package com.torteren.clone.clone;

public class BR {
    public static final int _all = 0;
}
