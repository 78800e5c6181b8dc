package com.igexin.push.core.b;

import java.util.HashMap;
import java.util.Map;

import com.igexin.push.util.EncryptUtils;

/**
 * Stand-in for the push SDK's core (not served by any registry): keeps the tagged values
 * the store tasks write, in memory.
 */
public class f {

    private static final f core = new f();

    // tag -> stored bytes
    final Map<Integer, byte[]> values = new HashMap<Integer, byte[]>();
    // true while values were written and not yet committed by f()
    boolean dirty;

    public static f a() {
        return core;
    }

    // Stores bytes under a tag; the task key is not used by the stand-in.
    static void access$4800(f pc, byte[] key, int tag, byte[] value) {
        pc.values.put(tag, value);
        pc.dirty = true;
    }

    // Stores a string under a tag.
    static void access$4200(f pc, byte[] key, int tag, String value) {
        access$4800(pc, key, tag, value.getBytes());
    }

    // Encodes a string the way it is stored.
    static byte[] access$5600(f pc, String s) {
        return EncryptUtils.getBytesEncrypted(s.getBytes());
    }

    // Commits the written values.
    void f() {
        dirty = false;
    }
}
