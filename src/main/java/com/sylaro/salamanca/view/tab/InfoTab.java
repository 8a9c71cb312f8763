/*
 * Shows a single static information screen built from the fares layout, with no forward
 * navigation, since siguiente does nothing. From that screen goBack hands the press to the
 * activity; on a line detail it removes that fragment without adding anything in its place. The
 * nested ExampleInside fragment sets the action bar title when its activity is ready and hides six
 * action items in the menu bar.
 */
package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.fragmentsInside.DetalleLinea;
import com.sylaro.salamanca.view.fragmentsInside.ListadoLineas;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;

public class InfoTab extends ParentTabFragment {

    @Override
    protected ParentInsideFragment getFirstFragment() {
        // Returns a new instance on every call, with no cached field as in the other tabs.
        return new ExampleInside();
    }

    @Override
    public void goBack() {
        Log.i("Salamanca", "InfoTab.goBack currentFragment " + currentFragment.getClass().getSimpleName() + " - current " + currentFragment.getClass().getSimpleName());
        if (currentFragment instanceof ExampleInside) {
            Log.i("TabUsuario", "Ventana inicial iniciasesion --> salimos");
            TabsActivity callerActivity = (TabsActivity) getActivity();
            callerActivity.realOnBackPressed();
        }else if(currentFragment instanceof DetalleLinea){
            // Only removes the detail; nothing is added and currentFragment is left as it was.
            getFragmentManager().beginTransaction().remove(currentFragment).commit();
        }else{
            Log.e("TabUsuario", "goback No hay coincidencias. AÑADIR instanceof nueva clase " + currentFragment.getClass().getSimpleName());
        }
    }

    @Override
    public void siguiente(ParentInsideFragment parentInsideFragment) {
    }

    /**
     * Static nested fragment, so it holds no reference to an outer tab instance.
     */
    public static class ExampleInside extends ParentInsideFragment {

        @Override
        public Bundle getDataBundle() {
            // This screen passes nothing on, so it returns null as its data.
            return null;
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            return super.onCreateView(inflater, container, savedInstanceState, R.layout.info_tarifas);
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // getActivity() is null while the fragment is detached, so the title is only set when
            // an activity is present.
            if(getActivity() != null){
                ((TabsActivity) getActivity()).setActionBarTitle("Información");
            }
        }

        @Override
        public void onItemSelected(int position) {
            // No positions are handled here; every selection returns without effect.
            switch (position) {
                default:
                    return;
            }
        }

        @Override
        public void updateMenuBar() {
            // The menu is read through the parent tab's activity rather than this fragment's own.
            if(parent.getActivity() != null){
                Menu menuBar = ((TabsActivity) parent.getActivity()).getMenuBar();

                Log.i("Salamanca", "updateMenuBar " + menuBar);
                // The menu bar can be null before the activity has built its menu, so nothing is
                // hidden then.
                if(menuBar != null){
                    Log.i("Salamanca", "Menu size " + menuBar.size());

                    menuBar.findItem(R.id.itemRefresh).setVisible(false);
                    menuBar.findItem(R.id.itemFavoritoAdd).setVisible(false);
                    menuBar.findItem(R.id.itemFavoritoRemove).setVisible(false);
                    menuBar.findItem(R.id.itemMas).setVisible(false);
                    menuBar.findItem(R.id.itemSearch).setVisible(false);
                    menuBar.findItem(R.id.itemMapa).setVisible(false);
                }
            } else {
                Log.w("Salamanca", "getSherlockActivity nullll?!?!?!?!");
            }
        }

    }
}
