package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;

import java.io.Serializable;

// One item of the list non-specified stop, shows the stop code and description + associated lines
public class ItemParada extends LinearLayout {

	public ItemParada(Context context) {
		super(context);
	}
	
	public ItemParada(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemParada(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// ListLinearLayout viewholder, static class
	public static class ViewHolderParada extends ListLinearLayout.ViewHolder {
		
		/**
		 * Order fixes the getView indices; index 2 (time) is not filled here, index 3 must be a
		 * LinearLayout.
		 */
		static final int[] itemIds = new int[]{
			R.id.parada_item_name,
			R.id.parada_item_desc,
			R.id.parada_item_time,
			R.id.item_parada_lineas
		};
		
		public ViewHolderParada(View item) {
			super(item,itemIds);
		}

		// aux method to add lines at the bottom of the item, returns nothing, receives the layout linear where we add the lines
		private void addLineButtons(LinearLayout ll, Linea[] linesList) {
			Log.i("Salamanca","ItemParada.addLineButtons()");
			
			// if we don't receive a layout or lines, return asap
			if (ll == null || linesList == null || linesList.length <= 0) return;
			
			// Existing children of ll are kept, so each call appends one ButtonLinea per line.
			for (Linea l : linesList) {
				// create a button layout inside our layout
				LayoutInflater.from(ll.getContext()).inflate(R.layout.button_linea, ll);
		        // Inflating with a root attaches the new view, so it is the last child; the layout
		        // root must be a ButtonLinea or the cast fails.
		        View view = ll.getChildAt(ll.getChildCount() -1);
		        // The click only logs the content description.
		        View.OnClickListener listener = new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Log.i("Salamanca","listener "+view.getContentDescription());
					}
				};
		        if (view != null) {
		        	((ButtonLinea)view).addColorAndText(l.let, l.color);
		        	((ButtonLinea)view).setOnClickListener(listener);
		        }
			}
		}
		
		@Override
		public void setInfo(Serializable info) {
			try {
				((TextView)this.getView(0)).setText("Parada "+((InfoEstacion)info).nom);
				((TextView)this.getView(1)).setText(((InfoEstacion)info).desc);
				// A null or empty line list adds no buttons.
				addLineButtons((LinearLayout)this.getView(3),((InfoEstacion)info).getPasaPorLineas());
			} catch (Exception e) {
				Log.e("Salamanca", "Error escribiendo texto en item poste " + e.getMessage());
			}
		}
	}

}
