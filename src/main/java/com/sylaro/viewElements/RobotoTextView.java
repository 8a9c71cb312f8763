package com.sylaro.viewElements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always draws with the Roboto Light font from assets.
 */
public class RobotoTextView extends TextView{

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public RobotoTextView(Context context, AttributeSet attrs) {
        // Keeps the platform's default text view style when inflated from XML.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Constructor
     * @param context
     * @param attrs
     * @param defStyleRes
     */
    public RobotoTextView(Context context, AttributeSet attrs, int defStyleRes) {
    	super(context, attrs, defStyleRes);
    	
    	// Applied after super, so it overrides any typeface set by attributes or style.
    	applyRobotoFont();
    }

   

	
    
    /**
     * Loads a new Typeface from assets on every call, with nothing cached. Fails if the file is
     * not in assets.
     */
    public final static Typeface createTypeface(Context context, String assetFile) {
        return Typeface.createFromAsset(context.getAssets(), assetFile);
    }


    private void applyRobotoFont() {
        setTypeface(getLightTypeface(getContext()));
    }

    public Typeface getLightTypeface(Context context) {
    	return createTypeface(context, "fonts/Roboto-Light.ttf");
    }
    



}
