/*
 * Lists the user's alerts held by TabsActivity and lets the user pick one, add a new one, or
 * switch one on or off through the server. Picking a row or the add item stores the chosen alert
 * id, or -1, in selectedAlert and calls the parent's siguiente; getDataBundle hands that id on
 * under MSG_SELECTED_ALERTA_NUMBER. activaAlerta changes the alert locally, shows the loading
 * state and sends SetUserAlert. MyHandlerAlert then stores the returned alerts or undoes the
 * change and redraws the list, and each of its callbacks ends by clearing the loading state.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.http.handler.SimpleReplyHandler;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.Alert;
import com.sylaro.salamanca.model.ConsultaLlegadasResponse;
import com.sylaro.salamanca.server.AspApiPostSalamanca;
import com.sylaro.salamanca.server.ServerApi;
import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.requests.SetUserAlert;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ListLinearLayout;

public class AlertasFragment extends ParentInsideFragment {

    /**
     * Holds the most recently constructed or shown instance; the constructor, onCreateView and
     * onActivityCreated each reassign it.
     */
    private static AlertasFragment instance;

	public static final String MSG_SELECTED_ALERTA_NUMBER = "MSG_SELECTED_ALERTA_NUMBER";

	int selectedAlert = -1;
    /// El principal item
    private ListLinearLayout alertaList;
    protected ConsultaLlegadasResponse llegadasPoste;

    public AlertasFragment() {
        instance=this;
    }

    public static AlertasFragment getInstance(){
        return instance;
    }

    private void onFinishServerQuery()
    {
        if (getActivity() != null && getActivity() instanceof TabsActivity) {
            ((TabsActivity)getActivity()).setLoading(false);
        }
    }

    /**
     * <p>Activa o desactiva la alerta indicada</p>
     * @param alerta Alerta a actualizar
     * @param activar true si se tiene que activar,false si se trata de desactivar
     */
    public void activaAlerta(Alert alerta, boolean activar)
    {
        if (getActivity() != null && getActivity() instanceof TabsActivity) {
            ((TabsActivity)getActivity()).setLoading(true);
        }
        // The alert is changed before the request so the view reflects it at once; onError
        // reverses it if the server refuses.
        alerta.setActivated(activar);
        ServerApi api = new AspApiPostSalamanca();
        MyHandlerAlert idHandler = new MyHandlerAlert(this, activar);
        idHandler.alerta = alerta;
        api.SetUserAlert(new SetUserAlert(MainActivity.getUserID(), alerta), idHandler);
    }

    /**
     * Static nested handler that reaches the fragment only through the parent field, and keeps the
     * requested state and the alert so a failure can be undone.
     */
    private static class MyHandlerAlert extends SimpleReplyHandler<AlertReply> {

        AlertasFragment parent;
        boolean activated;
        Alert alerta;

        public MyHandlerAlert(AlertasFragment parent,boolean activated) {
            // Delegates to the reply-class constructor so the base handler parses the reply as
            // AlertReply.
            this(AlertReply.class);
            this.parent = parent;
            this.activated = activated;

        }

        public MyHandlerAlert(Class<AlertReply> reply_class) {
            super(reply_class);
        }

        @Override
        public void onError(AlertReply reply) {
            Log.e("Salamanca", "onError null reply AlertReply.");
            if (reply != null) {
                int errorCode = reply.error;
            }
            // The server kept the alert as it was, so the switch goes back and the user is told.
            if (alerta != null) {
                alerta.setActivated(!activated);
            }
            if (parent != null && parent.getActivity() != null) {
                Toast.makeText(parent.getActivity(), "No se pudo " + (activated ? "activar" : "desactivar") + " la alerta", Toast.LENGTH_SHORT).show();
                // Rebuilding the list from TabsActivity.getAlerts redraws every row, so the
                // switches show the reverted state.
                parent.alertaList.addDataList(((TabsActivity) parent.getActivity()).getAlerts(), ListLinearLayout.ListLinearTypes.ALERTA);
            }
            parent.onFinishServerQuery();
        }

        @Override
        public void doAction(AlertReply reply) {

            Log.i("Salamanca","doAction AlertReply" + ((reply!=null)?reply:"ini null"));
            // The server's alert list replaces the one kept by TabsActivity.
            TabsActivity.setUserAlerts(reply.alerts);

            String msg=activated?"Activada":"Desactivada";

           if(parent!=null && parent.getActivity()!=null )
                Toast.makeText(parent.getActivity(), msg, Toast.LENGTH_SHORT).show();

            parent.onFinishServerQuery();
        }

        @Override
        public void onNullReply() {
            Log.e("Salamanca", "Error null reply AlertReply.");
            parent.onFinishServerQuery();
        }

    }
	
	@Override
	public Bundle getDataBundle() {
		Bundle b = new Bundle();
		// A value of -1 means no existing alert was picked, as the add menu item sets it.
		b.putInt(MSG_SELECTED_ALERTA_NUMBER, selectedAlert);

		return b;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		/// Reponer el nombre en la cabecera
		if (getActivity() != null)
			((TabsActivity)getActivity()).setActionBarTitle("Alertas");
		
		// alertaList is found in onCreateView, which runs before this method, so it is null only
		// if the layout lacks that id.
		if (alertaList != null) {
			// Row clicks go to OnClickListenerPoste; ListLinearLayout records the selection before
			// calling it.
			alertaList.setOnItemClickListener(this.new OnClickListenerPoste(alertaList));
		
			if (parent != null && parent.getActivity() != null && getActivity() != null) {
				// When TabsActivity holds no alert array at all, neither the list nor the notice
				// layout is changed.
				if (((TabsActivity)parent.getActivity()).getAlerts() != null) {
					Alert[] allAlertas = ((TabsActivity)parent.getActivity()).getAlerts();
					// An empty array shows the notice layout instead of rows.
					if (alertaList == null || allAlertas == null || allAlertas.length <= 0) {
						Log.w("Salamanca", "alertaList null o lista vacia");
						getActivity().findViewById(R.id.alerta_aviso_layout).setVisibility(View.VISIBLE);
					} else {
						alertaList.addDataList(allAlertas, ListLinearLayout.ListLinearTypes.ALERTA);
						getActivity().findViewById(R.id.alerta_aviso_layout).setVisibility(View.GONE);
					}
				}
			}
		} else{
			Log.w("Salamanca", "alertaList null o lista vacia");
			getActivity().findViewById(R.id.alerta_aviso_layout).setVisibility(View.VISIBLE);
			
		}

        instance=this;
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState,R.layout.lista_alertas);
		
		alertaList = (ListLinearLayout) v.findViewById(R.id.alertaList);
		
		instance=this;
		
		return v;
	}
	
	private class OnClickListenerPoste implements View.OnClickListener
	{
		private ListLinearLayout posteList;
		public OnClickListenerPoste(ListLinearLayout alertaList) {
			this.posteList=alertaList;
		}
		@Override
		public void onClick(View v) {
			
			if (posteList != null)
			{
				Log.i("Salamanca","alertaList selectedIndex " + posteList.getSelectedItemIndex() + " - " + posteList.getSelectedItem());
				// The selected item is the clicked alert, so its id is stored before moving to the
				// next screen.
				if (posteList.getSelectedItem() != null)
					selectedAlert=((Alert)posteList.getSelectedItem()).getidAlert();
			}
			
	        if (parent != null)
	            parent.siguiente(AlertasFragment.this);
		}
		
	}

	@Override
	public void onItemSelected(int itemId) {
		switch (itemId) {
		// The add item clears selectedAlert so the next screen receives -1 rather than an earlier
		// selection.
		case R.id.itemMas: {
            if (parent != null && parent.getActivity() != null) {
                selectedAlert = -1;
                parent.siguiente(this);
            }
        }
	       break;
		}
	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, true, false, false);
	}


}
