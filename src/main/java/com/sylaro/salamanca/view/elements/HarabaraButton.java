package com.sylaro.salamanca.view.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class HarabaraButton extends Button {

	public HarabaraButton(Context context, AttributeSet attrs) {
		// Goes through the three-argument constructor so the font is set on every inflation path.
		// The platform's default button style keeps its background and clickable look.
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public HarabaraButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setTypeface(HarabaraButton.getTheFont(getContext()));
	}
	
	/**
	 * Builds a new Typeface on each call; the asset must exist or createFromAsset throws.
	 */
	public static Typeface getTheFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Harabara.ttf");
	}

}
