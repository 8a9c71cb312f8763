package com.sylaro.salamanca.view.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class HarabaraEditText extends EditText {

	public HarabaraEditText(Context context, AttributeSet attrs) {
		// Delegates so init runs on every inflation path and the font is always set.
		// The platform's default edit text style keeps the field focusable and editable.
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public HarabaraEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		this.setTypeface(HarabaraEditText.getTheFont(getContext()));
	}
	
	/**
	 * A new Typeface per call; the font file must exist in the assets.
	 */
	public static Typeface getTheFont(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "fonts/Harabara.ttf");
	}

}
