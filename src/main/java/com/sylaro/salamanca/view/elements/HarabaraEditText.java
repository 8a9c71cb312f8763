package com.sylaro.salamanca.view.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sylaro.salamanca.R;

public class HarabaraEditText extends EditText {

	public HarabaraEditText(Context context, AttributeSet attrs) {
		// Delegates so init runs on every inflation path and the font is always set.
		this(context, attrs, R.style.TitleLineText);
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
