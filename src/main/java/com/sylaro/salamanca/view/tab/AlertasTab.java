/*
 * Drives the alerts tab by swapping one inner fragment at a time in R.id.fragment_container, and
 * tracks the visible one in the inherited currentFragment field. siguiente receives the fragment
 * that wants to move on and picks the next screen by its type and its data bundle. goBack maps the
 * visible fragment's type to the screen that comes before it. The alert list, line list and line
 * detail are created once and reused through lazy getters, while AlertaNueva and PosteFragment are
 * built fresh on each move. Every swap removes the current fragment and adds the target with a
 * fade in one transaction, then updates currentFragment.
 */
package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.AlertaNueva;
import com.sylaro.salamanca.view.fragmentsInside.AlertasFragment;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

public class AlertasTab extends ParentTabFragment {

    /**
     * Cached screens, each bound to this tab on first use; they live as long as the tab instance.
     */
    private AlertasFragment alertasFragment;
    private ListadoLineas listadoLineas;
    private DetalleLinea detalleLinea;


    /**
     * Built once so that going back from a stop screen lands on the same detail instance that led
     * there.
     */
    private ParentInsideFragment getDetalleLinea() {
        if(detalleLinea == null){
            detalleLinea = new DetalleLinea();
            detalleLinea.setParent(this);
        }
        return detalleLinea;
    }

    private ParentInsideFragment getListadoLineas() {
        if(listadoLineas == null){
            listadoLineas = new ListadoLineas();
            listadoLineas.setParent(this);
        }
        return listadoLineas;
    }

    /**
     * A new instance on each call, so two alerts in a row never share a fragment; the chained
     * setParent result is what gets returned.
     */
    private ParentInsideFragment getNuevoAlertaFragment() {
        return new AlertaNueva().setParent(this);
    }

    private ParentInsideFragment getPosteFragment() {
        return new PosteFragment().setParent(this);
    }

    @Override
    protected ParentInsideFragment getFirstFragment() {
        if(alertasFragment == null){
            alertasFragment = new AlertasFragment();
            alertasFragment.setParent(this);
        }
        return alertasFragment;
    }

    @Override
    public void goBack() {
        Log.i("Salamanca", "AlertasTab.goBack currentFragment " + currentFragment.getClass().getSimpleName() + " - current " + currentFragment.getClass().getSimpleName());

        // On the starting alert list there is no earlier screen, so the press goes to the
        // activity's own back handling.
        if (currentFragment instanceof AlertasFragment) {
            Log.i("Salamanca", "AlertasTab Ventana inicial alertas --> salimos");
            TabsActivity callerActivity = (TabsActivity) getActivity();
            callerActivity.realOnBackPressed();
        }else{
            // The line list and a new alert both go straight back to the alert list, even when the
            // alert was opened from a stop screen.
            if(currentFragment instanceof  ListadoLineas || currentFragment instanceof AlertaNueva){
                getFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .add(R.id.fragment_container, getFirstFragment(), getFirstFragment().getClass().getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
                currentFragment = getFirstFragment();
            }else{
                // Mirrors the forward order list → detail → stop, returning to the cached instance
                // one step up.
                if(currentFragment instanceof DetalleLinea){
                    getFragmentManager().beginTransaction()
                            .remove(currentFragment)
                            .add(R.id.fragment_container, getListadoLineas(), getListadoLineas().getClass().getSimpleName())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();

                    currentFragment = getListadoLineas();
                }else if(currentFragment instanceof PosteFragment) {
                    getFragmentManager().beginTransaction()
                            .remove(currentFragment)
                            .add(R.id.fragment_container, getDetalleLinea(), getDetalleLinea().getClass().getSimpleName())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                    currentFragment = getDetalleLinea();
                }else if(currentFragment instanceof PosteFragment || currentFragment instanceof AlertaNueva){
                    getFragmentManager().beginTransaction()
                            .remove(currentFragment)
                            .add(R.id.fragment_container, getFirstFragment(), getFirstFragment().getClass().getSimpleName())
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commit();
                    currentFragment = getFirstFragment();
                }else{
                    // Any type not matched above only logs; the screen and currentFragment stay as
                    // they were.
                    Log.e("TabUsuario", "goback No hay coincidencias. AÑADIR instanceof nueva clase " + currentFragment.getClass().getSimpleName());
                }
            }
        }
    }

    @Override
    public void siguiente(ParentInsideFragment parentInsideFragment) {
        Log.i("Salamanca", "Siguiente desde AlertasTab. Llama " + parentInsideFragment.getClass());
        ParentInsideFragment newFragment = null;
        // A stop leads to a new alert only if its bundle holds a non-empty stop number; otherwise
        // newFragment stays null.
        if(parentInsideFragment instanceof PosteFragment){
            Bundle data = parentInsideFragment.getDataBundle();
            if(data.containsKey("MSG_SELECTED_POSTE_NUMBER") && data.getString("MSG_SELECTED_POSTE_NUMBER").length() > 0){
                newFragment = getNuevoAlertaFragment();
            }
        }else if(parentInsideFragment instanceof AlertasFragment){
            Bundle data = parentInsideFragment.getDataBundle();
            // containsKey is checked first because getInt yields 0 for a missing key. Example:
            // alert 3 selected opens a new alert, while -1 or no key opens the line list.
            if(data.containsKey("MSG_SELECTED_ALERTA_NUMBER") && data.getInt("MSG_SELECTED_ALERTA_NUMBER") >= 0)
                newFragment = getNuevoAlertaFragment();
            else
                newFragment = getListadoLineas();
        }else if(parentInsideFragment instanceof ListadoLineas){
            newFragment = getDetalleLinea();
        }else if(parentInsideFragment instanceof DetalleLinea){
            newFragment = getPosteFragment();
        }else{
            Log.e("Salamanca", "No hay coincidencias. AÑADIR instanceof nueva clase " + parentInsideFragment.getClass().getSimpleName());
        }
        // Sin poste seleccionado no hay pantalla siguiente
        if (newFragment == null) {
            return;
        }

        getFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();             // to execute changes above;

        // The bundle the previous fragment exposed becomes the new fragment's arguments, set after
        // commit() has only scheduled the transaction; cached fragments get their arguments
        // replaced on each visit.
        newFragment.setArguments(parentInsideFragment.getDataBundle());

        // Recorded last, after the transaction is queued, so goBack sees the screen that is now in
        // the container.
        currentFragment = newFragment;
    }

}
