/*
 * Form that adds a favourite stop or edits an existing one, depending on indexEditing. A negative
 * value means add; otherwise it is the position in the activity's favourites list. On save, the
 * typed number must be non-empty and known to the activity's stop data before addPosteToFavoritos
 * receives the index, number and name. The screen goes back only when that call returns true. In
 * edit mode the fields are prefilled from the stored favourite, and the index survives recreation
 * through the saved instance state.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.PosteFavorito;
import com.sylaro.salamanca.view.TabsActivity;

public class FavoritoNuevo extends ParentInsideFragment {
	
	/**
	 * A value of -1 means add mode; any value of 0 or more selects the entry in getPostesFavoritos
	 * to edit.
	 */
	private int indexEditing = -1;
	
	/**
	 * Chains to the no-argument constructor first, so the base setup runs before the index is
	 * assigned.
	 */
	public FavoritoNuevo(int indexEditing) {
		this();
		this.indexEditing = indexEditing;
	}
	
	public FavoritoNuevo() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return (ViewGroup) super.onCreateView(inflater, parent, savedInstanceState, R.layout.nuevo_favorito);
	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, false, false, false);
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under INDEX_EDITING, the same key that onActivityCreated reads back.
		outState.putInt("INDEX_EDITING", indexEditing);
	}

	@Override
	public void onActivityCreated(Bundle b) {
		super.onActivityCreated(b);
		// A fragment the system recreates keeps the entry it was editing
		if (b != null) {
			// The current value is the default, so a bundle without the key keeps the index given
			// to the constructor.
			indexEditing = b.getInt("INDEX_EDITING", indexEditing);
		}
		if (getActivity() != null) {
			if (getActivity() != null) {
				((TabsActivity)getActivity()).setActionBarTitle((indexEditing<0?"Añadir":"Modificar") + " Poste");
			}
			View nuevoFavoritoButton = getActivity().findViewById(R.id.nuevo_favorito_button); 
	        if (nuevoFavoritoButton != null) {
	        	nuevoFavoritoButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Log.i("Salamanca", "FavoritoNuevo button onclick");
						String num = ((TextView)getActivity().findViewById(R.id.nuevo_favorito_numero_editText)).getText().toString();
	    				String nombre = ((TextView)getActivity().findViewById(R.id.nuevo_favorito_nombre_editText)).getText().toString();
	    				if (getActivity() != null) {
	    					// An empty number shows a toast and nothing is saved; the name field
	    					// may be left empty.
	    					if (num == null || num.length() <= 0) {
		    					Toast.makeText(getActivity(), "Escriba un número de poste", Toast.LENGTH_SHORT).show();
		    				} else {
		    					DevuelveParadasResponse paradas = ((TabsActivity)getActivity()).getParadas();
		    					// Without stop data the number cannot be checked, so the click
		    					// does nothing.
		    					if (paradas == null) {return;}
		    					// A number that getInfoEstacionByCode does not recognise shows
		    					// "Poste inexistente", and nothing is stored.
		    					if (paradas.getInfoEstacionByCode(num) != null) {
		    						if (((TabsActivity)getActivity()).addPosteToFavoritos(indexEditing, num, nombre)) {
		    							parent.goBack();
		    						}
		    					} else {
		    						Toast.makeText(getActivity(), "Poste inexistente", Toast.LENGTH_SHORT).show();
		    					}
		    				}
	    				} else {
	    					Log.w("Salamanca", "getActivity null !!!!");
	    				}
					}
				});
	        }
	        // get(indexEditing) needs the index to fall inside the favourites list.
	        if (indexEditing >= 0) {
	        	Log.d("Salamanca", "numPostes en favorito:" + ((TabsActivity)getActivity()).getPostesFavoritos().size());
		        PosteFavorito editPoste = ((TabsActivity)getActivity()).getPostesFavoritos().get(indexEditing);
		        ((TextView)getActivity().findViewById(R.id.nuevo_favorito_numero_editText)).setText(editPoste.getNumero());
				((TextView)getActivity().findViewById(R.id.nuevo_favorito_nombre_editText)).setText(editPoste.getDescripcion());
	        }
		}
	}

	@Override
	public void onItemSelected(int itemId) {

	}
	@Override
	public Bundle getDataBundle() {
		// This screen passes no data to a following screen.
		return null;
	}
}
