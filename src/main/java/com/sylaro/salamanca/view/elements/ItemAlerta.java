/*
 * Row view for one alert: ViewHolderAlerta finds the number, description and toggle views through
 * the ListLinearLayout.ViewHolder base and fills them from an Alert. Tapping the toggle sends that
 * alert and the toggle's state to the AlertasFragment instance. Any failure while filling is
 * caught and logged, leaving the row as far as it got.
 */
package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.Alert;
import com.sylaro.salamanca.view.fragmentsInside.AlertasFragment;

import java.io.Serializable;

// Visualizes a single alert as a line item with text and a toggle button
public class ItemAlerta extends LinearLayout {

	public ItemAlerta(Context context) {
		super(context);
	}
	
	public ItemAlerta(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemAlerta(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Static viewholder, defines the itemIds
	public static class ViewHolderAlerta extends ListLinearLayout.ViewHolder {
		
		/**
		 * setInfo relies on this order: position 0 is the number, 1 the description and 2 the
		 * toggle.
		 */
		static int[] itemIds = new int[]{
			R.id.alerta_num,
			R.id.alerta_descripcion,
			R.id.alerta_toggleButton
		};
		
		
		private View item;
		
		public ViewHolderAlerta(View item) {
			super(item, ViewHolderAlerta.itemIds);
		}

		
		@Override
		public void setInfo(Serializable info) {
			Log.i("Salamanca", "Set info Alerta item: " + info);
			try {
				// Info that is not an Alert throws here and is only logged, so no view changes.
				final Alert alert = (Alert)info;
				((TextView)this.getView(0)).setText(alert.getNumero());
				((TextView)this.getView(1)).setText(alert.getDescripcion());
				Log.i("Salamanca", "Set info Alerta item: activated " + alert.getActivated());
				((ToggleButton)this.getView(2)).setChecked(alert.getActivated());
				
				// Each call replaces the toggle's previous listener, so a reused row reports the
				// alert it currently shows.
				this.getView(2).setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// ToggleButton flips its checked state before it calls the click listener,
						// so isChecked gives the state the user just chose.
						AlertasFragment.getInstance().activaAlerta(alert, ((ToggleButton)ViewHolderAlerta.this.getView(2)).isChecked());
					}
				});
				
			} catch (Exception e) {
				Log.e("Salamanca", "Error escribiendo texto en Alerta" + e.getMessage());
			}
		}
		
	}

}
