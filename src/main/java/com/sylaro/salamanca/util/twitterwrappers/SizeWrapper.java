/*
 * Stores one media size and rebuilds a MediaEntity.Size from it; the wrapper returns null when it
 * was built from a null size.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.MediaEntity;

import java.io.Serializable;

/**
 * Serializable copy of a MediaEntity.Size; w, h and resize are passed back in that order.
 */
public class SizeWrapper implements Serializable {

    private static final long serialVersionUID = 1817018315582413793L;

    public int w;
    public int h;
    public String resize;
    /**
     * Width and height default to 0, so this flag is what tells a null source apart from a real
     * size of 0 by 0.
     */
    private boolean init = true;

    public SizeWrapper() {
        super();
    }

    public SizeWrapper(MediaEntity.Size size) {
        if (size != null) {
            this.w = size.w;
            this.h = size.h;
            this.resize = size.resize;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public MediaEntity.Size create() {
        return this.createSize();
    }

    public MediaEntity.Size createSize() {
        if (!this.init) {
            return null;
        }
        return new MediaEntity.Size(w, h, resize);
    }
}
