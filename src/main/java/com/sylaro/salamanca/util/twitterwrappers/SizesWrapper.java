package com.sylaro.salamanca.util.twitterwrappers;

import b.e.a.a.a.b.d_2;

import java.io.Serializable;

/**
 * Serializable holder of four SizeWrappers; a null source makes createSizes return null.
 */
public class SizesWrapper implements Serializable {

    private static final long serialVersionUID = -1227496892556526523L;

    public SizeWrapper thumb;
    public SizeWrapper small;
    public SizeWrapper medium;
    public SizeWrapper large;
    private boolean init = true;

    public SizesWrapper() {
        super();
    }

    public SizesWrapper(d_2.b_2 nsizes) {
        if (nsizes != null) {
            // Field letters map to sizes as b, c, a, d. createSizes passes thumb, small, medium,
            // large in that order, so keep the mapping in step.
            this.thumb = new SizeWrapper(nsizes.b);
            this.small = new SizeWrapper(nsizes.c);
            this.medium = new SizeWrapper(nsizes.a);
            this.large = new SizeWrapper(nsizes.d);
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public d_2.b_2 create() {
        return this.createSizes();
    }

    public d_2.b_2 createSizes() {
        if (!this.init) {
            return null;
        }
        // Null checks matter only for instances filled in by hand after the no-argument
        // constructor.
        return new d_2.b_2(thumb != null ? thumb.createSize() : null,
                small != null ? small.createSize() : null,
                medium != null ? medium.createSize() : null,
                large != null ? large.createSize() : null);
    }
}
