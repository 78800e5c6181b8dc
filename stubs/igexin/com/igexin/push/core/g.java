package com.igexin.push.core;

/**
 * Stand-in for the push SDK's core state (not served by any registry): the values the
 * store tasks write.
 */
public class g {

    // written under tag 2
    public static String y = "";
    // written under tag 1
    public static long q_2;
    // written under tag 20
    public static String r = "";
    // written under tag 19
    public static String w = "";
}
