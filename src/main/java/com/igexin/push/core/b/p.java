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
        byte[] buf = c_3;
        int cmd = 22;
        f owner = b;
        String pc_str = a;
        f.access$4800(pc, buf, cmd, f.access$5600(owner, pc_str));
    }
}
