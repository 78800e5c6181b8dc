/*
 * Task whose a() makes three calls on the f.a() instance, numbered 2, 1 and 20, the last two after
 * f.access$5600, then calls f() on the stored instance.
 */
package com.igexin.push.core.b;

class t extends com.igexin.push.b.d {

    final f a;
    
    t(f pushcore) {
        super();
        a = pushcore;
    }
    
    @Override
    public void a() {
        f pc = f.a();
        f.access$4200(pc, c_3, 2, com.igexin.push.core.g.y);
        f.access$4800(pc, c_3, 1, f.access$5600(a, String.valueOf(com.igexin.push.core.g.q_2)));
        f.access$4800(pc, c_3, 20, f.access$5600(a, com.igexin.push.core.g.r));
        a.f();
    }
}
