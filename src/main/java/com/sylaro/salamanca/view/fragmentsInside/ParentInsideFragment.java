/*
 * Abstract base for fragments shown inside a tab. It keeps the containing tab, a KSoapSiri
 * instance as its SiriWebService, and helpers for dialogs, tab selection and toggling buttons
 * during requests. onResume calls the abstract updateMenuBar, so every subclass refreshes the menu
 * bar each time it returns to the foreground. Subclasses also supply getDataBundle and
 * onItemSelected.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sylaro.salamanca.siri.server.KSoapSiri;
import com.sylaro.salamanca.siri.server.SiriWebService;
import com.sylaro.salamanca.view.tab.ParentTabFragment;

public abstract class ParentInsideFragment extends Fragment {

    public boolean DEBUG = false;

    /*-************************************ VARIABLES ******************************************-*/
    // Elementos locales
    protected ParentTabFragment parent = null; // tab que lo contiene
    protected String nl = System.getProperty("line.separator");
    
	protected ProgressBar mprogressBar; // progress bar
	
	
    // conexión
    protected SiriWebService siriServer;
    
    /**
     * Each fragment instance creates its own service client.
     */
    public ParentInsideFragment () {
    	this.siriServer = new KSoapSiri ();
    }

    /*-************************************* FRAGMENT ******************************************-*/
    /**
     * Método por defecto con el inicio de los Tabs más comunes
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @param fragmentLayoutId
     * @return
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int fragmentLayoutId) {
        // The extra layout parameter makes this an overload that the framework never calls;
        // subclasses call it from their own onCreateView, and attachToRoot is false so the
        // framework attaches the returned view.
        Log.i("Salamanca", "onCreateView " + getClass().getName());
        return inflater.inflate(fragmentLayoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Salamanca", "ParentInsideFragment: onActivityCreated " +  getClass().getName());
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.i("Salamanca", getClass().getName() + " onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only the first, so the subclass's menu bar settings are
        // applied again.
        updateMenuBar();
    }

    public abstract void updateMenuBar ();
    
    /**
     * Does nothing when the fragment is detached, the activity is finishing or it has no action
     * bar; otherwise it selects the navigation item at that index.
     */
    protected void goToTab (int tabSelected){
    	// se selecciona el tab indicado
		if (getActivity() != null && ! getActivity().isFinishing()) {
			if (getActivity().getActionBar() != null)
				getActivity().getActionBar().setSelectedNavigationItem (tabSelected);
		}       		
    }


    /**
     * @param parent tab que lo contiene
     * @return
     */
    public ParentInsideFragment setParent(ParentTabFragment parent) {
        // Returns this so a fragment can be created and linked in one expression.
        this.parent = parent;
        return this;
    }

    public abstract Bundle getDataBundle();
    
    /**
     * Default answer is true; subclasses may override it.
     */
    public boolean goBack (){
    	return true;
    }

    // Métodos más comunes 
    public AlertDialog showMessage(String message) {
        // Returns null when there is no live activity, so callers must check before using the
        // dialog.
        if (getActivity() != null && ! getActivity().isFinishing()) {
	        AlertDialog dialog;
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setMessage(message).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) {
	                dialog.cancel();
	            }
	        });
	        dialog = builder.create();
	        dialog.show();
	       return dialog;
        }
        return null;
    }

    public AlertDialog showYesNoMessage(String message) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            AlertDialog dialog;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(message);
            // Both buttons only close the dialog, and the choice is not passed back from here.
            builder.setPositiveButton("Sí", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();

                }
            });

            dialog = builder.create();
            dialog.show();

            return dialog;
        }
        return null;
    }
    
    /** 
     *  
     * @param resources botones a pasar a estado de carga
     */
    public void onStartRequest (int ... resources){
    	// Botones deshabilitados mientras realiza la petición
    	if (getActivity() == null)
    		return;
    	
    	// Ids not found in the activity are skipped; onFinishRequest with the same ids re-enables
    	// them.
    	for (int r :  resources){
    		if (getActivity().findViewById(r)!= null)
    			getActivity().findViewById(r).setEnabled(false);
    	}
    }
    
    public void onFinishRequest(int ... resources) {
    	// Botones habilitados al terminar la petición
       	if (getActivity() == null)
    		return;
    	
    	// Counterpart of onStartRequest, and it also returns early without an activity.
    	for (int r : resources)
    		if (getActivity().findViewById(r)!= null)
    			getActivity().findViewById(r).setEnabled(true);
    }
    
    public abstract void onItemSelected (int position);
}
