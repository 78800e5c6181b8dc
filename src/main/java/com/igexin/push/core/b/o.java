/*
 * Task whose a() passes c_3, the number 23 and f.access$5600 of the stored string to
 * f.access$4800.
 */
package com.igexin.push.core.b;

class o extends com.igexin.push.b.d {

    final f b;
    final String a;
    
    o(f pushcore, String s) {
        super();
        b = pushcore;
        a = s;
    }
    
    @Override
    public void a() {
        f.access$4800(f.a(), c_3, 23, f.access$5600(b, a));
    }
}
