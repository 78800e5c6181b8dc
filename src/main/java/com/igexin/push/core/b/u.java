/*
 * Task whose a() encrypts the bytes of g.w with EncryptUtils.getBytesEncrypted and passes them,
 * with c_3 and the number 19, to f.access$4800.
 */
package com.igexin.push.core.b;

import com.igexin.push.util.EncryptUtils;

class u extends com.igexin.push.b.d {

    final f a;
    
    u(f pushcore) {
        super();
        a = pushcore;
    }
    
    @Override
    public void a() {
        f pc = f.a();
        byte[] bytes = EncryptUtils.getBytesEncrypted(com.igexin.push.core.g.w.getBytes());
        f.access$4800(pc, c_3, 19, bytes);
    }
}
