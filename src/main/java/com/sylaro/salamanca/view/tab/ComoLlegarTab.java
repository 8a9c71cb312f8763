/*
 * Runs a two-screen flow in which a route form leads forward to a map of that route, and back on
 * the map returns to the form. Both fragments are cached on first use and bound to this tab, and
 * the inherited currentFragment tracks which one sits in R.id.fragment_container. The tab inflates
 * a map-capable layout of its own instead of the default one. Back on the form hands the press to
 * the activity.
 */
package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.ComoLlegar;
import com.sylaro.salamanca.view.fragmentsInside.ComoLlegarWithMap;
import com.sylaro.salamanca.view.fragmentsInside.MapFragmentComoLlegar;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;

public class ComoLlegarTab extends ParentTabFragment {

     /**
      * Cached screens, package-visible, created lazily by the getters below.
      */
     ParentInsideFragment comoLlegar;
     MapFragmentComoLlegar mapFragment;

    protected ParentInsideFragment getComoLlegar() {
        if (comoLlegar == null) {
            comoLlegar = new ComoLlegar();
            comoLlegar.setParent(this);
        }
        return comoLlegar;
    }

    @Override
    protected ParentInsideFragment getFirstFragment() {
        return getComoLlegar();
    }
    /**
     * Built once and reused, so each forward move only has to give it the form's current route.
     */
    protected ParentInsideFragment getMapFragment() {
        Log.i("Salamanca", "ComoLlegarTab getMapFragment. Map null? " + (mapFragment==null)+ " .");
        if (mapFragment == null) {
            mapFragment = new MapFragmentComoLlegar();
            mapFragment.setParent(this);
        }
        return mapFragment;
    }

    @Override
    public void goBack() {
        Log.i("Salamanca", "comoLllegarTab.goBack currentFragment " + currentFragment.getClass().getSimpleName() + " - current " + currentFragment.getClass().getSimpleName());
        // The form is the first screen, so back leaves through the activity's own handling.
        if (currentFragment instanceof ComoLlegar) {
            Log.i("Salamanca", "ComoLlegarTab Ventana inicial iniciasesion --> salimos");
            ((TabsActivity) getActivity()).realOnBackPressed();
        }else if(currentFragment instanceof MapFragmentComoLlegar){
            // The cached form comes back, with whatever it held before the map was shown.
            ParentInsideFragment fragment = getFirstFragment();

            Log.i("Salamanca", "MapFragmentComoLlegarTAB precommit");

            getFragmentManager().beginTransaction()
                    .remove(currentFragment)
                    .add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commit();

            Log.i("Salamanca", "MapFragmentComoLlegarTAB postcommit");

            currentFragment = fragment;
            // The menu bar is refreshed for the restored form, since the map may have shown
            // different items.
            currentFragment.updateMenuBar();

            // Leave the activity only when the restored fragment handled the back press
            if(currentFragment instanceof ComoLlegarWithMap){
                // goBack on the restored fragment reports whether it handled the press; only true
                // passes the press on to the activity.
                boolean solved = currentFragment.goBack();
                if(solved)
                    ((TabsActivity) getActivity()).realOnBackPressed();
            }

        }else{
            Log.e("Salamanca", "comoLllegarTab.goBackgoback No hay coincidencias. AÑADIR instanceof nueva clase " + currentFragment.getClass().getSimpleName());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes base_parentmap_tab to the parent's four-argument onCreateView, so the container
        // this tab fills comes from that layout.
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.base_parentmap_tab);
    }

    @Override
    public void siguiente(ParentInsideFragment parentInsideFragment) {
        Log.i("Salamanca", "Siguiente desde ComoLlegarTab. Llama " + parentInsideFragment.getClass());
        ParentInsideFragment newFragment = null;
        if(parentInsideFragment instanceof ComoLlegar){
            // The route is copied from the form into the map before the transaction, by casting
            // both to their concrete types.
            newFragment = getMapFragment();

            ((MapFragmentComoLlegar) newFragment).setRoute(((ComoLlegar) parentInsideFragment).getRoute());


        }else if(parentInsideFragment instanceof MapFragmentComoLlegar){
        }else{
            Log.e("Salamanca", "No hay coincidencias. AÑADIR instanceof nueva clase " + parentInsideFragment.getClass().getSimpleName());
        }
        // El mapa es la última pantalla de la pestaña
        if (newFragment == null) {
            return;
        }

        getFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();             // to execute changes above;

        // The form's bundle becomes the map's arguments after the transaction is queued; the route
        // itself travels through setRoute above.
        newFragment.setArguments(parentInsideFragment.getDataBundle());
        currentFragment = newFragment;
    }
}
