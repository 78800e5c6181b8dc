/*
 * Task whose a() passes c_3, the number 22 and f.access$5600 of the stored string to f.access$4800
 * on the f.a() instance.
 */
package com.igexin.push.core.b;

class p extends com.igexin.push.b.d {

    final f b;
    final String a;
    
    p(f pushcore, String s) {
        super();
        b = pushcore;
        a = s;
    }
    
    @Override
    public void a() {
        f pc = f.a();
        f.access$4800(pc, c_3, 22, f.access$5600(b, a));
    }
}
