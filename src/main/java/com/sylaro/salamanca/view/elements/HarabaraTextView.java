/*
 * Sets the Harabara font on the text as soon as the view is built; inflation comes through the
 * two-argument constructor, which delegates so init runs on both paths.
 */
package com.sylaro.salamanca.view.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sylaro.salamanca.R;

// TextView con la fuente Harabara
public class HarabaraTextView extends TextView {

	public HarabaraTextView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.TitleLineText);
	}

	public HarabaraTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setTypeface(HarabaraTextView.getTheFont(getContext()));
	}
	
	/**
	 * Builds a new Typeface from fonts/Harabara.ttf in the context's assets on every call.
	 */
	public static Typeface getTheFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Harabara.ttf");
	}

}
