/*
 * Task whose a() passes the encrypted text of q_2 under 1 and f.access$5600 of g.r under 20 to
 * f.access$4800, then calls e.a().
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class v extends com.igexin.push.b.d {

    final f a;
    
    v(f pushcore) {
        super();
        a = pushcore;
    }
    
    @Override
    public void a() {
        f.access$4800(f.a(), c_3, 1,
                EncryptUtils.getBytesEncrypted(String.valueOf(com.igexin.push.core.g.q_2).getBytes()));
        f.access$4800(f.a(), c_3, 20, f.access$5600(a, com.igexin.push.core.g.r));
        com.igexin.push.util.e.a();
    }
}
