/*
 * Wraps the four size variants of a MediaEntity.Sizes, one SizeWrapper each, so the set can be
 * serialized and turned back into a MediaEntity.Sizes.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import com.twitter.sdk.android.core.models.MediaEntity;

import java.io.Serializable;

public class SizesWrapper implements Serializable {

    private static final long serialVersionUID = -1227496892556526523L;

    public SizeWrapper thumb;
    public SizeWrapper small;
    public SizeWrapper medium;
    public SizeWrapper large;
    /**
     * Set false only by the constructor given null, so createSizes returns null in place of a
     * Sizes with four empty slots.
     */
    private boolean init = true;

    public SizesWrapper() {
        super();
    }

    public SizesWrapper(MediaEntity.Sizes nsizes) {
        if (nsizes != null) {
            // createSizes passes thumb, small, medium, large in that order, so keep the mapping in
            // step.
            this.thumb = new SizeWrapper(nsizes.thumb);
            this.small = new SizeWrapper(nsizes.small);
            this.medium = new SizeWrapper(nsizes.medium);
            this.large = new SizeWrapper(nsizes.large);
            this.init = true;
        } else {
            this.init = false;
        }
    }

    public MediaEntity.Sizes create() {
        return this.createSizes();
    }

    public MediaEntity.Sizes createSizes() {
        if (!this.init) {
            return null;
        }
        // A null source size still gets a SizeWrapper, whose createSize returns null, so that slot
        // comes back null. These checks only guard slots left unset on a hand-filled instance.
        return new MediaEntity.Sizes(thumb != null ? thumb.createSize() : null,
                small != null ? small.createSize() : null,
                medium != null ? medium.createSize() : null,
                large != null ? large.createSize() : null);
    }
}
