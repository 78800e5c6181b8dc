package com.igexin.push.util;

/**
 * Stand-in for the push SDK's util class e (not served by any registry).
 * a() has nothing to do in the stand-in.
 */
public class e {

    public static void a() {
    }
}
