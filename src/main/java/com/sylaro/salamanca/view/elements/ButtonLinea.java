package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylaro.salamanca.R;

// Gives the Linea Button the shape we want to see (a colored stripe)
public class ButtonLinea extends LinearLayout {
	
	// resource elements referenced in this view
	Button button;
	
	// status indicates if the stripe is hilighted or not
	boolean status = true;
	/**
	 * Kept apart from the shown color so setStatus(true) and toggleStatus can restore it after the
	 * inactive color was applied; 0 until addColorAndText runs.
	 */
	private int color = 0;
	
	
	
	// constructors to follow the Android guidelines
	public ButtonLinea(Context context) {
		super(context);
		init(context);
	}

	public ButtonLinea(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ButtonLinea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// nothing else to do
	private void init(Context context) {
	}
	
	// Change the text and color to use in the stripe. As parameters use the description of the Linea and the color (in string or integer)
	public void addColorAndText(String desc, int colorInt) {
		// The button is looked up on each call, so this view must already hold R.id.buttonLine; if
		// not, button is null and setText fails.
		this.button = (Button) this.findViewById(R.id.buttonLine);
		
		// A null or empty description keeps the current button text.
		if (desc != null && desc.length() > 0) {
			this.button.setText(desc);
		}
		
		this.color = colorInt;
		this.setColor(colorInt);
	}
	
	public void addColorAndText(String desc, String colorStr) {
		// add hash mark at the string color (will crash without it)
		String colorS = colorStr;
		// Color.parseColor rejects strings without the hash, e.g. "FF0000" must become "#FF0000";
		// colorStr must not be null.
		if (!colorS.startsWith("#")) colorS = "#"+colorS;
		
		this.addColorAndText(desc, Color.parseColor(colorS));
	}
	
	// Get the description associated to the button (the text in the button)
	public String getDesc() {
		if (this.button != null) return this.button.getText().toString();
		return "";
	}
	
	// get the current status: if the button is activated or not
	public boolean getStatus() {
		return this.status;
	}
	
	// applies the color to the button text and to the stroke of the background
	public void setColor(int color) {
		this.button = (Button) this.findViewById(R.id.buttonLine);
		if (this.button != null) {
			this.button.setTextColor(color);
			try {
				// The background must be a GradientDrawable; any other type is logged and only the
				// text color changes. The stroke is 3 px wide.
				// mutate keeps the stroke colour to this button, not every one sharing the resource
				GradientDrawable drawable = (GradientDrawable) this.getBackground().mutate();
				drawable.setStroke(3, color);
			}
			catch (Exception e) {
				Log.e("Salamanca","ButtonLinea addColorAndText ERROR "+e+": "+e.getMessage());
			}
		}
	}
	
	
	public void setSmall() {
		Log.i("Salamanca", "ButtonLinea setSmall()");
		this.button = (Button) this.findViewById(R.id.buttonLine);
		if (this.button != null) {
			Log.i("Salamanca", "ButtonLinea setSmall() textsize: "+this.button.getTextSize());
		}
	}
	
	// if the status is true will change the colors to the active ones
	public void setStatus(boolean status) {
		this.status = status;
		// Inactive shows a fixed color but keeps this.color, so reactivating restores the line
		// color.
		this.setColor(status ? this.color : 0x11000000);
	}
	
	// opposed to the related method and changes the status/shape and colors of the associated button
	public boolean toggleStatus() {
		this.status = !this.status;
		this.setColor(status ? this.color : 0x11000000);
		return this.getStatus();
	}
	
}
