/*
 * Row view for a favourite stop: ViewHolderFavorito finds two TextViews by id through the
 * ListLinearLayout.ViewHolder base and writes a PosteFavorito's number and description into them.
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

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.PosteFavorito;

import java.io.Serializable;

// Paints the item for the Postes favoritos (number and description)
public class ItemFavorito extends LinearLayout {

	public ItemFavorito(Context context) {
		super(context);
	}
	
	public ItemFavorito(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ItemFavorito(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// static class, inner, constant elements
	public static class ViewHolderFavorito extends ListLinearLayout.ViewHolder {
		
		/**
		 * Order matters: setInfo writes the number to position 0 and the description to position
		 * 1.
		 */
		static int[] itemIds = new int[]{
			R.id.favorito_num,
			R.id.favorito_descripcion
		};
		
		public ViewHolderFavorito(View item) {
			super(item,itemIds);
		}

		// Writes the received info in the item views
		@Override
		public void setInfo(Serializable info) {
			Log.i("Salamanca", "Set info PosteFavorito item: " + info);
			// Info that is not a PosteFavorito throws on the first cast and is only logged, so the
			// row keeps whatever texts it showed before.
			try {
				((TextView)this.getView(0)).setText(((PosteFavorito)info).getNumero());
				((TextView)this.getView(1)).setText(((PosteFavorito)info).getDescripcion());
			} catch (Exception e) {
				Log.e("Salamanca", "Error escribiendo texto en PosteFavorito" + e.getMessage());
			}
		}
	}

}
