/*
 * Copies a TweetEntities into a serializable form and rebuilds one on request. Media and URL lists
 * go through changeListType, which creates each wrapper by calling its one-argument constructor by
 * reflection. createTweetEntities runs the reverse, turning each wrapper back through its own
 * create method. Mention and hashtag lists are typed only as List<Object>.
 */
package com.sylaro.salamanca.util.twitterwrappers;

import android.util.Log;

import com.twitter.sdk.android.core.models.MediaEntity;
import com.twitter.sdk.android.core.models.TweetEntities;
import com.twitter.sdk.android.core.models.UrlEntity;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable copy of a TweetEntities. Media and URL lists are converted to wrappers; mentions and hashtags
 * are kept as the same list objects.
 */
public class TweetEntitiesWrapper implements Serializable {

    private static final long serialVersionUID = -4323005041106288632L;

    public List<Object> userMentions;
    public List<MediaEntityWrapper> media;
    public List<UrlEntityWrapper> urls;
    public List<Object> hashtags;
    private boolean init = true;

    public TweetEntitiesWrapper() {
        super();
    }

    public TweetEntitiesWrapper(TweetEntities te) {
        if (te != null) {
            this.userMentions = te.userMentions;
            try {
                Log.i("Salamanca", "TweetEntitiesWrapper pre changeListType ");
                // Both conversions share one try, so a failure in the media list also skips the
                // urls list. Any caught failure leaves the affected list null, and it later
                // rebuilds as an empty list. A null source list is only logged.
                if (te.media != null)
                    this.media = changeListType(te.media, MediaEntity.class, MediaEntityWrapper.class);
                else
                    Log.w("Salamanca", "TweetEntitiesWrapper te.media null ");
                if (te.urls != null)
                    this.urls = changeListType(te.urls, UrlEntity.class, UrlEntityWrapper.class);
                else
                    Log.w("Salamanca", "TweetEntitiesWrapper te.urls null ");
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("Salamanca", "TweetEntitiesWrapper post changeListType ");
            this.hashtags = te.hashtags;
            this.init = true;
        } else {
            this.init = false;
        }
    }

    /**
     * Looks up reType's public constructor that takes exactly type. For example,
     * changeListType(list, UrlEntity.class, UrlEntityWrapper.class) calls new
     * UrlEntityWrapper(element) for each element in input order. A null input list throws
     * NullPointerException, and a null element goes on to the constructor.
     */
    public static <IN,OUT> List<OUT> changeListType(List<IN> input, Class<IN> type, Class<OUT> reType)
            throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {
        List<OUT> reList = new ArrayList<OUT>();
        for (IN element:input) {
            reList.add(reType.getConstructor(type).newInstance(element));
        }
        return reList;
    }

    public TweetEntities create() {
        return this.createTweetEntities();
    }

    public TweetEntities createTweetEntities() {
        if (!this.init) {
            return null;
        }
        // Null wrapper lists become empty lists, so the rebuilt TweetEntities always has non-null
        // media and URL lists.
        List<MediaEntity> fmedia = new ArrayList<MediaEntity>();
        if (this.media != null) {
            for (MediaEntityWrapper me:this.media) {
                fmedia.add(me.createMediaEntity());
            }
        }
        List<UrlEntity> furls = new ArrayList<UrlEntity>();
        if (this.urls != null) {
            for (UrlEntityWrapper ue:this.urls) {
                furls.add(ue.createUrlEntity());
            }
        }
        // Arguments follow the TweetEntities constructor order, urls, mentions, media, hashtags,
        // not the field order above.
        return new TweetEntities(furls, this.userMentions, fmedia, this.hashtags);
    }
}
