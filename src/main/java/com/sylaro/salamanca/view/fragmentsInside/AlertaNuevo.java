/*
 * Shows the new-favourite form, reused as an add screen titled for adding a post, with no data for
 * the next screen. Its button reads the number and name fields, rejects an empty number, checks
 * the number against the stops held by TabsActivity and, only when a stop with that code exists,
 * asks TabsActivity to add the alert with that number and name.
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
import com.sylaro.salamanca.view.TabsActivity;

@Deprecated
public class AlertaNuevo extends ParentInsideFragment {

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, false, false, false);
	}

	@Override
	public void onItemSelected(int itemId) {}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuses the favourite form layout; the field and button ids read below belong to it.
		return (ViewGroup) super.onCreateView(inflater, container, savedInstanceState, R.layout.nuevo_favorito);
	}


	@Override
	public Bundle getDataBundle() {
		return null;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//Actualizar el titulo
		if (getActivity() != null) {
			if (getActivity() != null)
				((TabsActivity) getActivity()).setActionBarTitle("A\u00f1adir Poste");
			
			// The button is looked up through the activity, so the form view must already be
			// attached; if it is not found, no listener is set.
			View button = getActivity().findViewById(R.id.nuevo_favorito_button);
			if (button != null) {
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i("Salamanca", "AlertaNuevo button onclick");
						
						String numero = ((TextView)getActivity().findViewById(R.id.nuevo_favorito_numero_editText)).getText().toString();
						String nombre = ((TextView)getActivity().findViewById(R.id.nuevo_favorito_nombre_editText)).getText().toString();
						
						if (getActivity() != null) {
							if (numero == null || numero.length() <= 0) {
								Toast.makeText(getActivity(), "Escriba un n\u00famero de poste", Toast.LENGTH_SHORT).show();
							} else {
								DevuelveParadasResponse paradas = ((TabsActivity)getActivity()).getParadas();
								// While stops are not loaded the click does nothing and shows no
								// message.
								if (paradas == null)
									return;
								// An unknown post code only shows a short message; nothing is
								// added.
								if (paradas.getInfoEstacionByCode(numero) != null) {
									((TabsActivity)getActivity()).addAlertaToAlertas(numero, nombre);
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
		}
	}

}
