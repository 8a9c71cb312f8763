package com.sylaro.salamanca.view.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Clase que implementa un TextView con fuente Roboto Light
 */
public class RobotoTextView extends TextView {

	public RobotoTextView(Context context, AttributeSet attrs) {
		// Keeps the platform's default text view style when inflated from XML.
		this(context, attrs, android.R.attr.textViewStyle);
	}
	
	public RobotoTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	
	private void init() {
		setTypeface(getTheFont(getContext()));
	}
	
	public static Typeface getTheFont(Context context) {
		// Loads a new Typeface for every view created; the file must exist under assets/fonts.
		return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
	}

}
