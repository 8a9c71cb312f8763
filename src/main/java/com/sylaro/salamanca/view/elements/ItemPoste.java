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
import com.sylaro.salamanca.model.InfoBus;
import com.sylaro.salamanca.util.UsefulFunctions;

import java.io.Serializable;

// Big list item showing the wait time, destination and line number of each queued bus
public class ItemPoste extends LinearLayout {

	public ItemPoste(Context context) {
		super(context);
	}
	
	public ItemPoste(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemPoste(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// static class, refers to the bus info and the layout item to use
	public static class ViewHolderPoste extends ListLinearLayout.ViewHolder {
		/**
		 * Order fixes the getView indices; index 3 must be a LinearLayout with at least three
		 * children.
		 */
		static final int[] itemIds = new int[]{
			R.id.item_poste_linea_desc,
			R.id.item_poste_destino,
			R.id.item_poste_tiempo,
			R.id.item_poste_layout
		};

		public ViewHolderPoste(View item) {
			super(item,itemIds);
		}

		// receives the bus info and writes it in the item views
		@Override
		public void setInfo(Serializable info) {
			// A null or unparsable color is logged and leaves the item unchanged, since it is read
			// before any view is set.
			try {
				// add hash mark at the string color (parseColor needs it)
				String colorS = ((InfoBus)info).color;
				// Color.parseColor needs the hash, e.g. "3366CC" becomes "#3366CC".
				if (!colorS.startsWith("#")) colorS = "#"+colorS;
				// convert color to integer
				int color = Color.parseColor(colorS);
				// the sub-color is black or white, depending on the color of the element
				int colorText = (UsefulFunctions.isColorDark(color) ? Color.WHITE : Color.BLACK);
				
				((TextView)this.getView(0)).setText(((InfoBus)info).nombreLinea);
				((TextView)this.getView(0)).setTextColor(colorText);
				((TextView)this.getView(1)).setText(((InfoBus)info).destino);
				((TextView)this.getView(1)).setTextColor(colorText);
				((TextView)this.getView(2)).setText(((InfoBus)info).getTiempo());
				((TextView)this.getView(2)).setTextColor(colorText);
				// The container takes the line color; the texts, the badge and child 2 of the
				// container take the contrasting color.
				this.getView(3).setBackgroundColor(color);
				
				((GradientDrawable)this.getView(0).getBackground()).setColorFilter(colorText, PorterDuff.Mode.SRC_ATOP);
				((LinearLayout)this.getView(3)).getChildAt(2).setBackgroundColor(colorText);
			} catch (Exception e) {
				Log.e("Salamanca", "Error escribiendo texto en item poste " + e.getMessage());
			}
		}
	}

}
