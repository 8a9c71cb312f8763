/*
 * Lists the user's favourite stops held by the activity and forwards a chosen one to the next
 * screen. Row clicks go through OnClickListenerPoste. It picks the stop number from the list's
 * selection, or from a stored index when editing or deleting. It then copies its edit and delete
 * flags into the fragment, calls parent.siguiente and rebuilds the list. getDataBundle packs the
 * number and both flags, so they are set before siguiente runs. The "more" menu item clears them
 * to start an add, and an empty list shows the notice layout.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.ConsultaLlegadasResponse;
import com.sylaro.salamanca.model.PosteFavorito;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ListLinearLayout;

import java.util.ArrayList;

public class FavoritosFragment extends ParentInsideFragment {
	
	private ListLinearLayout favoritosList;
	protected ConsultaLlegadasResponse llegadasPoste;
	
	/**
	 * An empty string means no favourite is chosen; this field is shared with the click listener.
	 */
	String selectedFavorito = "";
	boolean isEditing = false;
	boolean isDeleting = false;
	int index = -1;
	
	/**
	 * The no-argument form, used by refreshPostes, keeps editing and deleting false and index at
	 * -1. Clicks through it then rely only on the list's selection.
	 */
	public class OnClickListenerPoste implements View.OnClickListener {
		
		private boolean isEditing = false;
		private boolean isDeleting = false;
		private int index = -1;
		
		public OnClickListenerPoste() {
			super();
		}
		
		public OnClickListenerPoste(boolean isEditing, boolean isDeleting, int index) {
			this.isEditing = isEditing;
			this.isDeleting = isDeleting;
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// Si se hizo click sobre un favorito seleccionado
			if (favoritosList != null) {
				Log.i("Salamanca", "favoritosList selectedIndex " + favoritosList.getSelectedItemIndex());
				// The list's selection takes priority over the stored index. For example, if item
				// 2 is selected, its number is used even when this listener holds index 0.
				if (favoritosList.getSelectedItemIndex() >= 0 && favoritosList.getSelectedItem() != null) {
					selectedFavorito = ((PosteFavorito)favoritosList.getSelectedItem()).getNumero();
				}
				// Si no hay ninguno seleccionado (p.ej. se quiere borrar desde editar) utilizamos el índice que tenemos
				else if ((isDeleting || isEditing) && index >= 0) {
					selectedFavorito = ((PosteFavorito)favoritosList.getItemAt(index)).getNumero();
				}
				// Si no hay ninguno seleccionado y no se quiere borrar o editar el favorito
				else {
					selectedFavorito = "";
				}
			}
			// Copied into the outer fields before siguiente, so getDataBundle reports this
			// listener's mode.
			FavoritosFragment.this.isEditing = isEditing;
			FavoritosFragment.this.isDeleting = isDeleting;
			FavoritosFragment.this.index  = index;
			if (parent != null) {
				parent.siguiente(FavoritosFragment.this);
			}
			// Reloads the list after moving on, replacing its listener and its data.
			refreshPostes(); 
		}
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
		ViewGroup v = (ViewGroup) super.onCreateView(i, c, b, R.layout.lista_favoritos);
		favoritosList = (ListLinearLayout) v.findViewById(R.id.favoritosList);
		favoritosList.setParent(this);
		return v;
	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, true, false, false);
	}
	
	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		if (getActivity() != null) {
			((TabsActivity)getActivity()).setActionBarTitle("Favoritos");
		}
		refreshPostes();
	}

	@Override
	public void onItemSelected(int resId) {
		switch (resId) {
		case (R.id.itemMas):
			if (parent != null && parent.getActivity() != null) {
				// Clears the selection and the edit and delete flags, so the next screen receives an
				// empty stop number to add.
				selectedFavorito = "";
				isEditing = false;
				isDeleting = false;
				parent.siguiente(FavoritosFragment.this);
			}
			break;
		}
	}
	
	public void refreshPostes() {
		// Each refresh installs a new default listener, dropping any edit or delete mode a
		// previous listener carried.
		if (favoritosList != null) {
			favoritosList.setOnItemClickListener(new OnClickListenerPoste());
			if (parent != null && parent.getActivity() != null 
	    			&& getActivity() != null
	    			&& ((TabsActivity)parent.getActivity()).getPostesFavoritos() != null) {
	    		ArrayList<PosteFavorito> postesFavoritos = ((TabsActivity)parent.getActivity()).getPostesFavoritos();
	    		// The ArrayList is turned into an array for addDataList. An empty list gives an
	    		// empty array, and the notice layout becomes visible.
	    		favoritosList.addDataList((PosteFavorito[])postesFavoritos.toArray(new PosteFavorito[0]), ListLinearLayout.ListLinearTypes.FAVORITO);
	    		if (postesFavoritos != null && postesFavoritos.size() > 0) {
	    			getActivity().findViewById(R.id.favoritos_aviso_layout).setVisibility(View.GONE);
	    		} else {
	        		Log.w("Salamanca", "favoritosList null o lista vacia");
	    			getActivity().findViewById(R.id.favoritos_aviso_layout).setVisibility(View.VISIBLE);
	    		}
	    	}
		} else {
    		Log.w("Salamanca", "favoritosList null o lista vacia");
		}
	}
	
	@Override
	public Bundle getDataBundle() {
		// Only the number and the two flags are sent; the index stays inside this fragment.
		Bundle b = new Bundle();
		b.putString("MSG_SELECTED_POSTE_NUMBER", selectedFavorito);
		b.putBoolean("IS_EDITING", isEditing);
		b.putBoolean("IS_DELETING", isDeleting);
		return b;
	}
}
