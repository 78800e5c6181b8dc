package com.igexin.push.b;

/**
 * Stand-in for the push SDK's store task base class (not served by any registry).
 * A task carries a key (c_3) and does its work in a().
 */
public abstract class d {

    protected byte[] c_3;

    public abstract void a();
}
