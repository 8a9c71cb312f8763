/*
 * Drives the lines tab along the forward chain list → line detail → stop → new alert, and walks
 * back one step at a time. The list is cached for the tab's lifetime. The detail is rebuilt on
 * each forward move but reused on the way back, as the fromGoBack flag chooses. Stop and alert
 * screens are always new. Each move removes the visible fragment, adds the next with a fade and
 * stores it in currentFragment, and goBack then refreshes the menu bar for whichever fragment is
 * current.
 */
package com.sylaro.salamanca.view.tab;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.AlertaNueva;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

public class LineasTab extends ParentTabFragment {

    private ListadoLineas listadoLineas;
    private DetalleLinea detalleLinea;

    /**
     * True reuses the existing detail if there is one, so back from a stop shows the line that led
     * there; false always builds a new one. Example: list → detail A → stop → back gives A again,
     * while picking a line from the list always gives a new detail.
     */
    private ParentInsideFragment getDetalleLinea(boolean fromGoBack) {
        if(detalleLinea == null || !fromGoBack){
            detalleLinea = new DetalleLinea();
            detalleLinea.setParent(this);
        }
        return detalleLinea;
    }


    @Override
    protected ParentInsideFragment getFirstFragment() {
        return getListadoLineas();
    }

    protected ParentInsideFragment getListadoLineas() {
        if(listadoLineas == null){
            listadoLineas = new ListadoLineas();
            listadoLineas.setParent(this);
        }
        return listadoLineas;
    }

    @Override
    public void goBack() {
        Log.i("Salamanca", "LineasTab.goBack currentFragment " + currentFragment.getClass().getSimpleName() + " - current " + currentFragment.getClass().getSimpleName());

        if (currentFragment instanceof ListadoLineas) {
            Log.i("Salamanca", "LineasTab Ventana inicial iniciasesion --> salimos");
            TabsActivity callerActivity = (TabsActivity) getActivity();
            callerActivity.realOnBackPressed();
        }else{

            ParentInsideFragment newFragment = null;
            if(currentFragment instanceof DetalleLinea){
                newFragment  = getListadoLineas();
                getFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();

                currentFragment = newFragment;
            }else if(currentFragment instanceof PosteFragment) {
                // The cached detail is reused here, so the stop's line shows again instead of a
                // blank detail.
                newFragment = getDetalleLinea(true);
                getFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                currentFragment = newFragment;
            }else if(currentFragment instanceof AlertaNueva){
                // The stop screen is rebuilt, and it gets the alert's bundle as arguments before
                // the transaction rather than after, as in siguiente.
                newFragment = new PosteFragment();
                newFragment.setParent(this);
                newFragment.setArguments(currentFragment.getDataBundle());

                getFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .add(R.id.fragment_container, newFragment, PosteFragment.class.getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                currentFragment = newFragment;
            }else{
                Log.e("LineasTab", "goback No hay coincidencias. AÑADIR instanceof nueva clase " + currentFragment.getClass().getSimpleName());
            }
        }

        // Runs after every branch, including the exit through the activity and the unmatched log.
        currentFragment.updateMenuBar();
    }

    @Override
    public void siguiente(ParentInsideFragment parentInsideFragment) {
        Log.i("Salamanca", "Siguiente desde LineasTab. Llama " + parentInsideFragment.getClass());
        ParentInsideFragment newFragment = null;
        if(parentInsideFragment instanceof ListadoLineas){
            // Forward from the list always builds a new detail, so the chosen line's arguments go
            // to a new instance.
            newFragment = getDetalleLinea(false);
        }else if(parentInsideFragment instanceof DetalleLinea){
            newFragment = new PosteFragment();
            newFragment.setParent(this);
        }else if(parentInsideFragment instanceof PosteFragment){
            newFragment = new AlertaNueva();
            newFragment.setParent(this);
        }else{
            Log.e("Salamanca", "No hay coincidencias. AÑADIR instanceof nueva clase " + parentInsideFragment.getClass().getSimpleName());
        }

        getFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();         // to execute changes above;

        // The previous screen's bundle carries over as arguments, linking each step to the line or
        // stop chosen before it.
        newFragment.setArguments(parentInsideFragment.getDataBundle());

        currentFragment = newFragment;
    }

}
