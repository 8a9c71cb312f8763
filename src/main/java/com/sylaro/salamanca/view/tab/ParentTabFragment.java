package com.sylaro.salamanca.view.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.view.ParentFragment;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;

/**
 * Base for tabs that hold one inner ParentInsideFragment at a time in fragment_container.
 * Subclasses choose the first screen and define forward (siguiente) and back (goBack) moves.
 */
abstract public class ParentTabFragment extends ParentFragment {
	// Fragment interno que se muestra actualmente
	ParentInsideFragment currentFragment;

	public ParentTabFragment() {
		modoGuay = false;
	}

	/**
	 * <b>onDetach</b><br>
	 * Called when the fragment is detached from its parent activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("Salamanca", getClass().getName() + " onDetach");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("Salamanca", getClass().getName() + " onActivityCreated");
		// Check that the activity is using the layout version with
		// the fragment_container FrameLayout
		if (getActivity().findViewById(R.id.fragment_container) != null) {

			// However, if we're being restored from a previous state,
			// then we don't need to do anything and should return or else
			// we could end up with overlapping fragments.
			// The screen on show is taken back from the fragment manager, and linked to this tab.
			if (savedInstanceState != null) {
				currentFragment = (ParentInsideFragment) getFragmentManager().findFragmentById(R.id.fragment_container);
				if (currentFragment != null) {
					currentFragment.setParent(this);
				}
				return;
			}

			currentFragment = getFirstFragment();
			// The parent is set here as well, so any getFirstFragment implementation is linked to
			// this tab before it is added.
			currentFragment.setParent(this);

			Log.e("Salamanca", "ParentTabFragment onActivityCreated ADD");

			// The first screen is added through the activity's fragment manager. A failed commit
			// is only logged, and updateMenuBar below still runs.
			try {
				getActivity().getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, currentFragment,
								currentFragment.getClass().getSimpleName())
						.commit();
			} catch (IllegalStateException e) {
				Log.e("Salamanca", "ParentTabFragment onActivityCreated con "
						+ currentFragment + " IlegalStateException: "
						+ e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				Log.e("Salamanca", "PArentTabFragment onActivityCreated con "
						+ currentFragment + " Exception: " + e.getMessage());
				e.printStackTrace();
			}
			currentFragment.updateMenuBar();

			Log.i("Salamanca", getClass().getName()
					+ " onactivitycreated y transaction commited");
		} // if (fragmentcont!= null)
	}// onactivityCreated

	/**
	 * Must return a non-null fragment, because onActivityCreated calls setParent on the result
	 * straight away.
	 */
	protected abstract ParentInsideFragment getFirstFragment();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState,R.layout.base_parent_tab);
	}


	/**
	 * <b>onItemSelected</b><br>
	 * Passes the selected position to the current fragment
	 * @param position
	 */
	public void onItemSelected(int position) {
		// Selections arriving before the first inner fragment exists are ignored.
		if (currentFragment!=null) currentFragment.onItemSelected(position);		
	}

	/**
	 * <b>siguiente</b><br>
	 * Moves on to the inner fragment that follows the given one.
	 */
	abstract public void siguiente(ParentInsideFragment elFragment);

	
	/**
	 * <b>goback</b><br>
	 * 
	 * Generamos el nuevo fragment y lo relanzamos
	 * según el contexto en que estemos.
	 * 
	 */
	public abstract void goBack();

	/**
	 * <b>onBackPressed</b><br>
	 * Handling back keypressed
	 * 
	 */
	public void onBackPressed() {
		Log.i("Salamanca", getClass().getName() + " onBackPressed");
		// Hands the key to the activity; goBack is the tab-level navigation.
		getActivity().onBackPressed();
	}// onbackpressed

	/**
	 * <b>getCurrentFragment</b><br>
	 * Return current fragment
	 * 
	 * @return {@link ParentInsideFragment}
	 */

	public ParentInsideFragment getCurrentFragment() {
		return currentFragment;
	}// getCurrentFragment

	/**
	 * <b>changeNewFragment</b><br>
	 * Creates a new instance of the class and replaces the current fragment with it
	 * 
	 * @param parametro
	 *            arguments for the new fragment
	 */
	public <T> T changeNewFragment(Class<T> clase, Bundle parametro,
			boolean backStack) {
		// clase needs a no-argument constructor and must be both a ParentInsideFragment and a
		// Fragment. On failure null is returned and nothing is committed. currentFragment is not
		// changed here. With backStack true, the back key pops this replace.
		T nuevoFrag = null;
		try {

			nuevoFrag = clase.newInstance();
			((ParentInsideFragment) nuevoFrag).setParent(this);
			((Fragment) nuevoFrag).setArguments(parametro);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Log.i("Salamanca", "Transacción etiquetada como: " + clase.getSimpleName());
			ft.replace(R.id.fragment_container, (Fragment) nuevoFrag, clase.getSimpleName());
			Log.i("Salamanca", "ParentInsideFragment addToBackStack?? " + backStack);
			if (backStack)
				ft.addToBackStack(null);
			ft.commit();

		} catch (java.lang.InstantiationException e) {
			Log.e("Salamanca", "Error cambiando fragment instantiation " + e);
		} catch (IllegalAccessException e) {
			Log.e("Salamanca", "Error cambiando fragment ilegal " + e);
		} catch (ClassCastException e) {
			Log.e("Salamanca", "Error cambiando fragment classcast " + e);
		}
		return nuevoFrag;
	}// changeNewFragment

	public void changeFragment(ParentInsideFragment nuevoFragment,
			Bundle parametro) {
		// The public overload never uses the back stack.
		changeFragment(nuevoFragment, parametro, false);
	}// changeFragment

	/**
	 * <b>changeFragment</b><br>
	 * Remove and add fragment. No BackStack
	 * 
	 * @param parametro
	 *            arguments for the new fragment
	 */
	private void changeFragment(ParentInsideFragment nuevoFragment,
			Bundle parametro, boolean backStack) {
		// Removes currentFragment and adds the new one with a fade, which becomes currentFragment.
		try {
			nuevoFragment.setParent(this);
			getFragmentManager()
					.beginTransaction()
					.remove(currentFragment)
					.add(R.id.fragment_container, nuevoFragment,
							nuevoFragment.getClass().getSimpleName())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
			nuevoFragment.setArguments(parametro);
			currentFragment = nuevoFragment;

		} catch (ClassCastException e) {
			Log.e("Salamanca", "Error cambiando fragment classcast " + e);
		}
	}// changeFragment

	public Bundle getDataBundle() {
		// Null until an inner fragment has been set.
		if (currentFragment!=null)
			return currentFragment.getDataBundle();
		else return null;
	}//getDatabundle

	private final boolean modoGuay;

}
