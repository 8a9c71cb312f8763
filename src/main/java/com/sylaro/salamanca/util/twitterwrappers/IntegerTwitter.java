/*
 * Holds four public fields, has no behaviour, and is marked deprecated.
 */
package com.sylaro.salamanca.util.twitterwrappers;

@Deprecated
public class IntegerTwitter {
    public int MAX_VALUE;
    public Object type;
    public int MIN_VALUE;
    public int SIZE;
}
