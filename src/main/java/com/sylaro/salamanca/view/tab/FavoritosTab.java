/*
 * Drives the favourites tab, where a list of favourite stops leads to a view of a stop, an edit
 * form or a new-favourite form, or deletes a stop in place, depending on flags in the list's data
 * bundle. Each move removes the visible fragment, adds the next in R.id.fragment_container with a
 * fade, passes on the previous bundle as arguments and records the new screen in currentFragment.
 * goBack returns the stop, favourite-form and new-alert screens straight to the list, and leaves
 * through the activity when the list itself is showing. Only the list and the line detail are
 * cached; other screens are created anew on each move.
 */
package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.PosteFavorito;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.AlertaNueva;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.FavoritoNuevo;
import com.sylaro.salamanca.view.fragmentsInside.FavoritosFragment;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.fragmentsInside.PosteFragment;

public class FavoritosTab extends ParentTabFragment {

    /**
     * Boolean bundle keys that the list sets to ask for editing or deleting of the selected stop;
     * checked in that order.
     */
    public static final String IS_EDITING = "IS_EDITING";
    public static final String IS_DELETING = "IS_DELETING";

    private FavoritosFragment favoritosFragment;
    private DetalleLinea detalleLinea;

    private ParentInsideFragment getDetalleLinea() {
        if(detalleLinea == null){
            detalleLinea = new DetalleLinea();
            detalleLinea.setParent(this);
        }
        return detalleLinea;
    }

    /**
     * Opens the form on the favourite at this position in the activity's list; the no-argument
     * form below starts empty.
     */
    private ParentInsideFragment getEditFavoritoFragment(int indice) {
        return new FavoritoNuevo(indice).setParent(this);
    }

    private ParentInsideFragment getNuevoFavoritoFragment() {
        return new FavoritoNuevo().setParent(this);
    }

    private ParentInsideFragment getPosteFragment() {
        return new PosteFragment().setParent(this);
    }

    @Override
    protected ParentInsideFragment getFirstFragment() {
        if(favoritosFragment == null){
            favoritosFragment = new FavoritosFragment();
            favoritosFragment.setParent(this);
        }
        return favoritosFragment;
    }

    @Override
    public void goBack() {
        Log.i("Salamanca", "FavoritosTab.goBack currentFragment " + currentFragment.getClass().getSimpleName() + " - current " + currentFragment.getClass().getSimpleName());

        if (currentFragment instanceof FavoritosFragment) {
            Log.i("Salamanca", "TabUsuario Ventana inicial favoritos --> salimos");
            TabsActivity callerActivity = (TabsActivity) getActivity();
            callerActivity.realOnBackPressed();
        }else{
            // These three types all go straight back to the list, so a new alert opened from a
            // stop screen skips the stop on the way back.
            if(currentFragment instanceof  PosteFragment || currentFragment instanceof FavoritoNuevo || currentFragment instanceof  AlertaNueva){
                getFragmentManager().beginTransaction()
                        .remove(currentFragment)
                        .add(R.id.fragment_container, getFirstFragment(), getFirstFragment().getClass().getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();

                currentFragment = getFirstFragment();
            }else{
                Log.e("TabUsuario", "goback No hay coincidencias. AÑADIR instanceof nueva clase " + currentFragment.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void siguiente(ParentInsideFragment parentInsideFragment) {
        Log.i("Salamanca", "Siguiente desde FavoritosTab. Llama " + parentInsideFragment.getClass());
        ParentInsideFragment newFragment = null;

        if(parentInsideFragment instanceof FavoritosFragment){
            Bundle data = parentInsideFragment.getDataBundle();
            // A present, non-empty stop number chooses between edit, delete and plain view; with
            // no selection an empty new-favourite form opens.
            if(data.containsKey("MSG_SELECTED_POSTE_NUMBER") && data.getString("MSG_SELECTED_POSTE_NUMBER").length() >0 ){
                String numeroPoste = data.getString("MSG_SELECTED_POSTE_NUMBER");
                if(data.containsKey(IS_EDITING) && data.getBoolean(IS_EDITING)){
                    // The position is looked up in the activity's current favourites; a negative
                    // result falls back to a new-favourite form instead of editing.
                    int index = PosteFavorito.getIndexFromList(numeroPoste, ((TabsActivity)getActivity()).getPostesFavoritos());
                    if(index >= 0){
                        newFragment = getEditFavoritoFragment(index);
                    }else{
                        newFragment = getNuevoFavoritoFragment();
                    }
                }else if(data.containsKey(IS_DELETING) && data.getBoolean(IS_DELETING)){
                    ((TabsActivity)getActivity()).removePosteFromFavoritos(numeroPoste);
                    // Deleting keeps the list on screen: the activity drops the stop, and the
                    // early return skips the transaction and the arguments step.
                    return;
                }else{
                    newFragment = getPosteFragment();
                }
            }else{
                newFragment = getNuevoFavoritoFragment();
            }
        }else if(parentInsideFragment instanceof ListadoLineas){
            newFragment = getDetalleLinea();
        }else if(parentInsideFragment instanceof DetalleLinea){
            newFragment = getPosteFragment();
        }else if(parentInsideFragment instanceof PosteFragment){
            // Built fresh, unlike the cached detail, so each alert starts with only the arguments
            // passed below.
            newFragment = new AlertaNueva();
            newFragment.setParent(this);
        }else{
            Log.e("Salamanca", "No hay coincidencias. AÑADIR instanceof nueva clase " + parentInsideFragment.getClass().getSimpleName());
        }

        getFragmentManager().beginTransaction()
                .remove(currentFragment)
                .add(R.id.fragment_container, newFragment, newFragment.getClass().getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();             // to execute changes above;

        // The previous screen's bundle, including the stop number and edit flags, becomes the new
        // screen's arguments.
        newFragment.setArguments(parentInsideFragment.getDataBundle());

        currentFragment = newFragment;
    }
}
