package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.util.UsefulFunctions;

import java.io.Serializable;

// List item defining the view when we are showing, for example, the list of lineas affecting an stop
public class ItemLinea extends LinearLayout {
	
	private static Context context;

	public ItemLinea(Context context) {
		super(context);
		ItemLinea.context = context;
	}
	
	public ItemLinea(Context context, AttributeSet attrs) {
		super(context, attrs);
		ItemLinea.context = context;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemLinea(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ItemLinea.context = context;
	}
	
	
	
	// method receiving a Linea and writing it in this item
	public void setInfo(Linea linea) {
		// A new holder wraps this view on each call, so the item must contain the ids listed in
		// ViewHolderLinea.
		ViewHolderLinea vh = new ItemLinea.ViewHolderLinea(this);
		vh.setInfo(linea);
	}
	
	// static class, ListLinearLayout ViewHolder (view container pattern)
	public static class ViewHolderLinea extends ListLinearLayout.ViewHolder {
		
		/**
		 * Order fixes the getView indices; index 4 is optional and checked for null below.
		 */
		static int[] itemIds = new int[]{
			R.id.linea_desc,
			R.id.linea_origen,
			R.id.linea_destino,
			R.id.linea_item_layout,
			R.id.linea_desc_aux
		};
		
		public ViewHolderLinea(View item) {
			super(item, itemIds);
		}

		// Write the received linea info in the item views
		@Override
		public void setInfo(Serializable info) {
			Log.i("Salamanca", "ItemLinea.setInfo() servicio item: " + info);
			// Any failure, such as a null or unparsable color, is logged; views set before it keep
			// their new values.
			try {
				int color = 0;
				int colorText = 0;
				// add hash mark at the string color (will crash without it)
				String colorS = ((Linea)info).color;
				// Color.parseColor needs the hash, e.g. "00AA00" becomes "#00AA00".
				if (!colorS.startsWith("#")) colorS = "#"+colorS;
				
				color = Color.parseColor(colorS);
				
				// White text on dark line colors and black on light ones keeps the text readable.
				if (UsefulFunctions.isColorDark(color)) colorText = Color.WHITE;
				else colorText = Color.BLACK;
				
				((TextView)this.getView(0)).setText(((Linea)info).let);
				((TextView)this.getView(0)).setTextColor(colorText);
				Log.i("Salamanca", "ItemLinea.setInfo() letrero: " + ((Linea)info).let);
				String origin = ((Linea)info).origen.trim();
				// Drops one leading dash after trimming, e.g. " -Plaza " becomes "Plaza" before
				// capitalizing.
				if (origin.startsWith("-")) origin = origin.replaceFirst("^-", "");
				((TextView)this.getView(1)).setText(UsefulFunctions.capitalizeWords(origin));
				((TextView)this.getView(1)).setTextColor(colorText);
				String destin = ((Linea)info).destino.trim();
				if (destin.startsWith("-")) destin = destin.replaceFirst("^-", "");
				((TextView)this.getView(2)).setText(UsefulFunctions.capitalizeWords(destin));
				((TextView)this.getView(2)).setTextColor(colorText);
				// Only the container gets the line color; the texts use the contrasting color.
				this.getView(3).setBackgroundColor(color);
				
				// if we have an additional view,
				if (this.getView(4) != null) {
					// fill the additional text
					String letAux = ((Linea)info).letAux;
					// A null auxiliary text clears the view. Only items with this view tint the
					// letter badge, whose background must be a GradientDrawable.
					if (letAux == null) letAux = "";
					
					((TextView)this.getView(4)).setText(letAux);
					((GradientDrawable)this.getView(0).getBackground()).setColorFilter(colorText, PorterDuff.Mode.SRC_ATOP);
				}
				
				Log.i("Salamanca", "ItemLinea.setInfo() oridst: " + origin + " - " + destin + " - color: " + color);
			} catch (Exception e) {
				Log.e("Salamanca", "Error escribiendo texto en Linea " + e.getMessage());
			}
		}
		
	}

}
