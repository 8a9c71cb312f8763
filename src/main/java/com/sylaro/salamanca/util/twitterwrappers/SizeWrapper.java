package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.d_2;

import java.io.Serializable;

/**
 * Serializable copy of a d_2.a_2; w, h and resize are passed back in that order.
 */
public class SizeWrapper implements Serializable {

    private static final long serialVersionUID = 1817018315582413793L;

    public int w;
    public int h;
    public String resize;
    private boolean init = true;

    public SizeWrapper() {
        super();
    }

    public SizeWrapper(d_2.a_2 size) {
        if (size != null) {
            this.w = size.a;
            this.h = size.b;
            this.resize = size.c;
            this.init = true;
        } else {
            // Remembers a null source, so createSize returns null.
            this.init = false;
        }
    }

    public d_2.a_2 create() {
        return this.createSize();
    }

    public d_2.a_2 createSize() {
        if (!this.init) {
            return null;
        }
        return new d_2.a_2(w, h, resize);
    }
}
