/*
 * Runs a tabbed screen whose five action-bar tabs each show a ParentTabFragment tagged with its
 * EachTab name, and serves as the shared data store and router that those fragments call into.
 * onCreate reads stops, line points and the starting tab from the launching intent. Missing stop
 * or line data is requested through KSoapSiri, and two handlers fill the fields and hide the
 * loading indicator. Unselecting a tab removes its fragment, so a tab selected again later is
 * re-created, and data passes between tabs through TabListener.setBundle before the switch.
 * Favourite stops live in a lazily loaded list that is written back whole to default shared
 * preferences after every change, while user alerts, the options menu and menu-visibility flags
 * are static and shared by every instance.
 */
package com.sylaro.salamanca.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.http.handler.SimpleReplyHandler;
import app.json.parse.AppLogger;

import com.google.android.gms.maps.model.LatLng;
import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.Alert;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.model.PosteFavorito;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.server.AspApiPostSalamanca;
import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.requests.GetUserAlerts;
import com.sylaro.salamanca.siri.server.KSoapSiri;
import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;
import com.sylaro.salamanca.siri.server.responses.StopPointsDiscoveryResult;
import com.sylaro.salamanca.view.fragmentsInside.MapFragment;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;
import com.sylaro.salamanca.view.tab.AlertasTab;
import com.sylaro.salamanca.view.tab.ComoLlegarTab;
import com.sylaro.salamanca.view.tab.FavoritosTab;
import com.sylaro.salamanca.view.tab.LineasTab;
import com.sylaro.salamanca.view.tab.MapaTab;
import com.sylaro.salamanca.view.tab.ParentTabFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the SearchView's query-text and close listener in onCreateOptionsMenu, so
 * search submissions reach onQueryTextSubmit.
 */
public class TabsActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,
		SearchView.OnCloseListener {

	/**
	 * Log tag shared by the activity and by the nested TabListener.
	 */
	public static final String TAG = "Salamanca";

	/**
	 * Preference key under which the whole favourites list is kept as one string.
	 */
	private static final String POSTES_FAVORITOS_SHARED_MEMORY = "POSTES_FAVORITOS_SHARED_MEMORY";

	/**
	 * Search item found in onCreateOptionsMenu; it stays null until the menu exists, which
	 * collapseSearchView checks.
	 */
	private MenuItem menuSearch;
	/**
	 * Countdown used by showServerError: a dialog appears when it drops to zero or below, and it
	 * is then reset to 12. Because it starts at 0, the first server error shows a dialog.
	 */
	public int errorServer = 0;

	/**
	 * Created in onCreate before checkArguments, which may already send requests through it.
	 */
	private KSoapSiri siriServer;

	/**
	 * Stop data taken from the intent or built by handlerSiri; null while neither has supplied it.
	 */
	private DevuelveParadasResponse paradas;
	/**
	 * Line point data taken from the intent or built by handlerSiriLines; null while absent.
	 */
	private PuntosLineasResponse puntosLineas;
	/**
	 * Favourites held in memory; null until getPostesFavoritos first loads them from preferences.
	 */
	private ArrayList<PosteFavorito> listaFavoritos;

	/**
	 * Static so the static updateMenuBar can reach it; it holds the menu of the last activity that
	 * created one.
	 */
	private static Menu myMenu;
	/**
	 * Visibility flags in the order refresh, add, remove, more, search, mapa; they outlive the
	 * menu so onCreateOptionsMenu can reapply them.
	 */
	private static boolean[] menuItemsVisible = { true, true, true, true, true, true };

	/**
	 * Constant order matches the order in which createTabs adds tabs, so ordinal is the tab
	 * position and name is the fragment tag; INFO has no tab and gotoTab sends it to the map.
	 */
	public enum EachTab {
		MAPA, LINEAS, FAVORITOS, ALERTAS, COMOLLEGAR, INFO
	}

	/**
	 * Set from the intent by checkArguments; while null, createTabs marks no tab as selected when
	 * adding them.
	 */
	private EachTab firstTab = null;

	/**
	 * Kept as fields so gotoTab can hand the map listener a bundle before switching to it.
	 */
	private TabListener<? extends MapaTab> listenerMapa;
	private TabListener<? extends LineasTab> listenerLineas;
	private TabListener<? extends FavoritosTab> listenerFavoritos;
	private TabListener<? extends AlertasTab> listenerAlertas;
	private TabListener<? extends ComoLlegarTab> listenerComoLlegar;

	/**
	 * The static flags below are shared by all listeners and pair each unselect with the following
	 * select, so that only one tab change's transactions run at a time.
	 */
	public static class TabListener<T extends ParentTabFragment> implements
			ActionBar.TabListener {
		private final TabsActivity myActivity;
		private final String myTag;
		private final Class<T> myClass;
		private final boolean ATTACH = false;
		/**
		 * True only while an onTabUnselected body runs; meanwhile onTabSelected does nothing and
		 * nested unselects return at once.
		 */
		private static boolean changingTabUn = false;
		/**
		 * Raised by onTabUnselected and lowered only at the end of onTabSelected, so an unselect
		 * must be followed by a select before the next unselect does any work.
		 */
		private static boolean changingTabSel = false;
		/**
		 * Arguments for the next fragment this listener creates; one-shot, cleared after every
		 * selection.
		 */
		private Bundle bundleToAdd;

		/**
		 * Constructor used each time a new tab is created.
		 *
		 * @param activity  The host Activity, used to instantiate the fragment
		 * @param tag       The identifier tag for the fragment
		 * @param clz       The fragment's Class, used to instantiate the fragment
		 */
		public TabListener(TabsActivity activity, String tag, Class<T> clz) {
			myActivity = activity;
			myTag = tag;
			myClass = clz;
		}

		/*
		 * The following are each of the ActionBar.TabListener callbacks
		 */

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Ignores a selection fired from inside an unselect still in progress.
			if (changingTabUn) {
				return;
			}
			// With the activity finishing or no manager, no transaction runs, but changingTabSel
			// is still lowered at the end.
			if (myActivity != null && !myActivity.isFinishing() && myActivity.getSupportFragmentManager() != null) {
				if (myActivity.getSupportActionBar() != null) {
					Log.v(TAG, "TabSelected text: " + tab.getText() + " - tag: " + tab.getTag()
							+ " - actionBar.index: "
							+ myActivity.getSupportActionBar().getSelectedNavigationIndex()
							+ " -  tab.getPos: " + tab.getPosition());
				}
				// android.R.id.content = FrameLayout (layout principal de la activity)
				FragmentTransaction ft2 = myActivity.getSupportFragmentManager().beginTransaction();
				// Because onTabUnselected removes the fragment, this lookup is normally null when
				// arriving from another tab.
				Fragment myFragment = myActivity.getSupportFragmentManager()
						.findFragmentByTag(myTag);
				if (myFragment == null) {
					// If not, instantiate and add it
					Log.v(TAG, "My fragment era null, instantiate");

					// Only a newly created fragment receives bundleToAdd as its arguments; an
					// existing one ignores it.
					myFragment = Fragment.instantiate(myActivity, myClass.getName());
					if (bundleToAdd != null) {
						myFragment.setArguments(bundleToAdd);
					}
					// Keeps the instance across configuration changes, which is why a restored one
					// can already be added.
					myFragment.setRetainInstance(true);
				} else {
					Log.v(TAG, "My fragment existía, attatching");
				}

				// A retained fragment that the manager restored is already added
				if (!myFragment.isAdded()) {
					ft2.add(android.R.id.content, myFragment, myTag);
				}
				// Uses its own transaction instead of the ft passed in; commit schedules it to run
				// later on the main thread.
				ft2.commit();
				// Dropped even when the fragment already existed and never used it.
				bundleToAdd = null;
			}
			Log.v(TAG, "TabSelected end");
			// Lowers the flag raised by the preceding unselect, letting the next unselect proceed.
			changingTabSel = false;
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// Skips when an unselect is already running or an earlier unselect has not yet been
			// followed by a select.
			if (changingTabUn || changingTabSel) {
				Log.e(TAG, "TabUnselected false");
				return;
			}
			// Both raised before any transaction, so callbacks fired during it return early.
			changingTabUn = changingTabSel = true;

			if (myActivity != null && !myActivity.isFinishing() && myActivity.getSupportFragmentManager() != null) {
				Log.v(TAG, "TabUnselected text: " + tab.getText() + " - tag: " + tab.getTag()
						+ " - index: " + myActivity.getSupportActionBar().getSelectedNavigationIndex());
				// Check if the fragment is already initialized
				ParentTabFragment myFragment = (ParentTabFragment) myActivity.getSupportFragmentManager().findFragmentByTag(myTag);
				FragmentTransaction ft2 = myActivity.getSupportFragmentManager().beginTransaction();

				if (myFragment != null) {
					Log.i(TAG, "detatching " + myTag);
					// Removed rather than detached, so the next selection of this tab creates a
					// new instance that can take bundleToAdd.
					ft2.remove(myFragment);
				}
				// Committed even when empty, when no fragment was found.
				ft2.commit();

				// Para cerrar en caso de que el searchview siga abierto
				myActivity.collapseSearchView();
			}
			Log.v(TAG, "TabUnSelected end");

			// Only the unselect flag clears here; changingTabSel stays up until onTabSelected
			// runs.
			changingTabUn = false;
		}

		/**
		 * Reselecting the current tab only logs, so a bundle set for it stays pending until it is
		 * next created.
		 */
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			// User selected the already selected tab. Usually do nothing.
			Log.v(TAG, "TabReselected text: " + tab.getText() + " - tag: " + tab.getTag()
					+ " - index: " + myActivity.getSupportActionBar().getSelectedNavigationIndex());
		}

		/**
		 * Must be called before the tab is selected, and only takes effect if the listener then
		 * has to create the fragment.
		 */
		public void setBundle(Bundle bundleToAdd) {
			this.bundleToAdd = bundleToAdd;
		}
	}

	/**
	 * Must run after siriServer exists and before createTabs, which reads firstTab. Extras take
	 * precedence, and the server is asked only when neither the extras nor the field hold the
	 * data.
	 */
	private void checkArguments() {
		// Comprobar si vienen las paradas en el MSG
		Bundle bundle = this.getIntent().getExtras();

		Log.i(TAG, "TabsActivity.checkArguments() bundle = " + ((bundle != null) ? "ok" : "NULO"));
		Log.i(TAG, "TabsActivity.checkArguments() bundle containsparadas = "
				+ (bundle != null && bundle.containsKey(MainActivity.Messages.MSG_PARADAS.toString())));
		if (bundle != null && bundle.containsKey(MainActivity.Messages.MSG_PARADAS.toString())) {
			Log.i(TAG, "TabsActivity getting paradas from bundle");
			paradas = (DevuelveParadasResponse) bundle.get(MainActivity.Messages.MSG_PARADAS.toString());
		} else if (paradas == null) {
			// Si las paradas son nulas y no las hemos recibido por mSg, pedirlas
			Log.i(TAG, "TabsActivity no encontró paradas MSG -- Pidiendo paradas al servidor");
			// Shows the indicator; handlerSiri hides it on success, error or empty reply.
			setLoading(true);
			siriServer.getStopPoints(handlerSiri);
		}

		Log.i(TAG, "TabsActivity.checkArguments() post paradas");

		if (bundle != null && bundle.containsKey(MainActivity.Messages.MSG_PUNTOSLINEAS.toString())) {
			Log.i(TAG, "TabsActivity getting puntosLineas from bundle");
			puntosLineas = (PuntosLineasResponse) bundle.get(MainActivity.Messages.MSG_PUNTOSLINEAS.toString());
		} else if (puntosLineas == null) {
			// Si las paradas/lineas son nulas y no las hemos recibido por mSg, pedirlas
			Log.i(TAG, "TabsActivity no encontró lineas MSG -- Pidiendo líneas al servidor");
			setLoading(true);
			// Independent request, so both may be in flight; the single indicator is hidden by
			// whichever reply arrives first.
			siriServer.getLinesDiscovery(handlerSiriLines);
		}

		Log.i(TAG, "TabsActivity.checkArguments() post líneas");

		// Comprobar primera pestaña a mostrar
		if (bundle != null && bundle.containsKey(MainActivity.Messages.MSG_FIRST_TAB.toString())) {
			String firstTabString = bundle.getString(MainActivity.Messages.MSG_FIRST_TAB.toString());
			Log.i(TAG, "TabsActivity First Tab: " + firstTabString);
			// For example, an extra "LINEAS" yields EachTab.LINEAS; a string matching no constant
			// makes valueOf throw IllegalArgumentException, and a null one throws
			// NullPointerException.
			firstTab = EachTab.valueOf(firstTabString);
		}

		Log.i(TAG, "TabsActivity.checkArguments() post tab");
	}

	/**
	 * Loads the favourites once at startup, so the list is in memory before any tab asks for it.
	 */
	private void checkFavoritos() {
		getPostesFavoritos();
	}

	/**
	 * Uses each EachTab name as the listener tag and the tab tag alike, so fragments, tabs and the
	 * lookups in gotoTab, onBackPressed and onOptionsItemSelected all use one tag. Without an
	 * action bar, no tabs are made.
	 */
	private void createTabs() {
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			// Tab navigation mode is switched on before tabs are added.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

			listenerMapa = new TabListener<MapaTab>(this, EachTab.MAPA.name(), MapaTab.class);
			listenerLineas = new TabListener<LineasTab>(this, EachTab.LINEAS.name(), LineasTab.class);
			listenerFavoritos = new TabListener<FavoritosTab>(this, EachTab.FAVORITOS.name(), FavoritosTab.class);
			listenerAlertas = new TabListener<AlertasTab>(this, EachTab.ALERTAS.name(), AlertasTab.class);
			listenerComoLlegar = new TabListener<ComoLlegarTab>(this, EachTab.COMOLLEGAR.name(), ComoLlegarTab.class);

			ActionBar.Tab tabMapa = actionBar.newTab().
					setIcon(getTabIconDrawable(R.drawable.tabmapa)).
					setTabListener(listenerMapa).setTag(EachTab.MAPA.name());
			ActionBar.Tab tabLineas = actionBar.newTab().
					setIcon(getTabIconDrawable(R.drawable.tablineas)).
					setTabListener(listenerLineas).setTag(EachTab.LINEAS.name());
			ActionBar.Tab tabFavoritos = actionBar.newTab().
					setIcon(getTabIconDrawable(R.drawable.tabfavorito)).
					setTabListener(listenerFavoritos).setTag(EachTab.FAVORITOS.name());
			ActionBar.Tab tabAlertas = actionBar.newTab().
					setIcon(getTabIconDrawable(R.drawable.tabalertas)).
					setTabListener(listenerAlertas).setTag(EachTab.ALERTAS.name());
			ActionBar.Tab tabComoLlegar = actionBar.newTab().
					setIcon(getTabIconDrawable(R.drawable.tabcomollegar)).
					setTabListener(listenerComoLlegar).setTag(EachTab.COMOLLEGAR.name());

			// Only the tab whose tag equals firstTab's name is added as selected. With firstTab
			// null, every tab is added with false. Tabs go in EachTab order, so a tab's position is
			// its constant's ordinal.
			actionBar.addTab(tabMapa, firstTab != null && tabMapa.getTag().equals(firstTab.name()));
			actionBar.addTab(tabLineas, firstTab != null && tabLineas.getTag().equals(firstTab.name()));
			actionBar.addTab(tabFavoritos, firstTab != null && tabFavoritos.getTag().equals(firstTab.name()));
			actionBar.addTab(tabAlertas, firstTab != null && tabAlertas.getTag().equals(firstTab.name()));
			actionBar.addTab(tabComoLlegar, firstTab != null && tabComoLlegar.getTag().equals(firstTab.name()));
		}
    }

	/**
	 * Wraps the icon in an InsetDrawable with 4 pixels on each side, so a 48×48 icon reports an
	 * intrinsic size of 56×56 and is drawn centred inside it.
	 */
	private Drawable getTabIconDrawable(int id) {
		Drawable onReturn = getResources().getDrawable(id);

		final int left = 4, top = 4, right = 4, bottom = 4;

		InsetDrawable insetDrawable = new InsetDrawable(onReturn, left, top, right, bottom);

		return insetDrawable;
    }

	/**
	 * Replaces the standard title with the custom_actionbar layout, whose title_text view
	 * setActionBarTitle rewrites later, so this must run before any call to setActionBarTitle.
	 */
	private void customActionBar() {
		if (getSupportActionBar() != null) {
			Log.i(TAG, "onCreate() Hay actionBar");
			ActionBar actionBar = getSupportActionBar();

			actionBar.setDisplayShowCustomEnabled(true);
			// Setting the options to SHOW_CUSTOM alone clears the other display flags; the setters
			// below then adjust them one by one.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			View customView = LayoutInflater.from(this)
					.inflate(R.layout.custom_actionbar, null);

			TextView headerTitleText = (TextView) customView
					.findViewById(R.id.title_text);

			headerTitleText.setText(getResources().getString(R.string.actionbar_menuprincipal));

			// Show the custom action bar view and hide the normal Home icon and title.
			final ActionBar.LayoutParams lp1 = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_HORIZONTAL);

			actionBar.setCustomView(customView, lp1);

			setColorActionBar(actionBar);
			customView.setBackgroundResource(R.drawable.actionbar_background);

			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);

			// Hides the home icon and its parent container when the platform exposes them under
			// android.R.id.home; any failure is only logged.
			try {
				View iconView = findViewById(android.R.id.home);
				if (iconView != null) {
					iconView.setVisibility(View.GONE);
					((View) iconView.getParent()).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				Log.e(TAG, "Error ocultando homeicon");
			}
		} else {
			Log.i(TAG, "onCreate() NO Hay getSupportActionBar");
			Log.w(TAG, "onCreate() NO Hay getSupportActionBar");
		}
	}

	/**
	 * Static so fragments can refresh alerts; sends MainActivity's user id, and the static
	 * alertsHandler stores the reply through setUserAlerts.
	 */
	public static void getAlertsFromServer() {
		new AspApiPostSalamanca().GetUserAlerts(new GetUserAlerts(MainActivity.getUserID()), alertsHandler);
	}

	/**
	 * Scans the cached alerts in order, skipping null entries, and returns the first with a
	 * matching id. It returns null when nothing is cached or nothing matches, and sends no
	 * request.
	 */
	public static Alert getUserAlert(int idAlert) {
		if (getUserAlerts() != null) {
			for (Alert alert : getUserAlerts()) {
				if (alert != null && alert.getidAlert() == idAlert) {
					return alert;
				}
			}
		}
		return null;
	}

	public static Alert[] getUserAlerts() {
		return userAlerts;
	}

	/**
	 * Lollipop and later use Context.getDrawable, an API 21 method, hence the lint suppression;
	 * earlier versions use Resources.getDrawable with a light_blue stacked background. Any
	 * exception is logged and sent to AppLogger, leaving the bar's default look.
	 */
	@SuppressLint("NewApi")
	private void setColorActionBar(ActionBar actionBar) {
		try {
			Drawable splitBackgroundDrawable = null;
			Log.i(TAG, "Configurando drawable personalizado en actionbar");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Log.w(TAG, "Configurando drawable personalizado en actionbar LOLLIPOP ME ESTÁ JODIENDO CON EL GETDRAWABLE");

				Log.w(TAG, "Configurando drawable personalizado en actionbar LOLLIPOP ME ESTÁ JODIENDO CON EL GETDRAWABLE");

				actionBar.setStackedBackgroundDrawable(getDrawable(R.drawable.actionbar_background));
				splitBackgroundDrawable = getDrawable(R.drawable.actionbar_background);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Log.w(TAG, "Configurando drawable personalizado en actionbar > ICECREAMsandwich");
				actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_blue)));
				splitBackgroundDrawable = getResources().getDrawable(R.drawable.actionbar_tab_indicator);
			} else {
				Log.w(TAG, "Configurando drawable personalizado en actionbar cualquier otro caso");
				actionBar.setStackedBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_blue)));
				splitBackgroundDrawable = getResources().getDrawable(R.drawable.actionbar_tab_indicator);
			}

			// The main bar background is whichever drawable the chosen branch picked.
			actionBar.setBackgroundDrawable(splitBackgroundDrawable);
		} catch (Exception e) {
			Log.e(TAG, "TabsActivity.setColorActionBar errror: " + e.getMessage());
			e.printStackTrace();

			AppLogger.logError(TAG, e);
		}
	}

	/**
	 * Replaces the static cache seen by every instance; alertsHandler is its caller here.
	 */
	public static void setUserAlerts(Alert[] userAlerts) {
		TabsActivity.userAlerts = userAlerts;
	}

	/**
	 * Muestra un alert dialog con aviso de error en la comunicación.
	 */
	private void showServerError() {
		// Hides the loading indicator on every error, even when the dialog is held back.
		setLoading(false);
		try {
			// Worked count: starting at 0, the first call gives -1, shows the dialog and resets to
			// 12. The next 11 calls count down to 1 silently, and the 12th reaches 0 and shows it
			// again. No dialog is shown while finishing.
			if (--errorServer <= 0 && !isFinishing()) {
				errorServer = 12;
				AlertDialog.Builder builder = new AlertDialog.Builder(TabsActivity.this);
				builder
						.setMessage(
								"Error de comunicación con el servidor, es posible que la información esté desactualizada.")
						.setPositiveButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
								}
						});

				AlertDialog dialog = builder.create();
				dialog.show();
			}
		} catch (Exception e) {
			Log.e(TAG, "TabsActivity.showServerError() Error  " + e + ": " + e.getMessage());
		}
	}

	/**
	 * Overwrites the whole stored string; commit writes synchronously and its result is ignored.
	 */
	private void storePostesFavoritos(String postesFavStr) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

		preferencesEditor.putString(POSTES_FAVORITOS_SHARED_MEMORY, postesFavStr);

		preferencesEditor.commit();

		Log.i(TAG, "Postes guardados en favoritos: " + postesFavStr);
	}

	/**
	 * Static so tab fragments can call it; it applies the flags only when a menu exists.
	 */
	public static void updateMenuBar(boolean refresh, boolean add, boolean remove,
			boolean more, boolean search, boolean mapa) {
		Log.i(TAG, "AlertasFragment updateMenuBar " + myMenu);

		if (myMenu != null) {
			myMenu.findItem(R.id.itemRefresh).setVisible(refresh);
			myMenu.findItem(R.id.itemFavoritoAdd).setVisible(add);
			myMenu.findItem(R.id.itemFavoritoRemove).setVisible(remove);
			myMenu.findItem(R.id.itemMas).setVisible(more);
			myMenu.findItem(R.id.itemSearch).setVisible(search);
			myMenu.findItem(R.id.itemMapa).setVisible(mapa);
		} else {
			Log.w(TAG, "myMenu nullll?!?!?!?!");
		}
		// Always records the flags, even with no menu, so onCreateOptionsMenu can apply them once
		// the menu is created.
		menuItemsVisible = new boolean[] { refresh, add, remove, more, search,
				mapa };
	}

	/***********************************************************************/
	/*************************** COSAS LISTA FAVORITOS *********************/
	/***********************************************************************/

	public void addAlertaToAlertas(String numPoste, String descripcion) {
		// Appends a favourite without the duplicate check done by addPosteToFavoritos. An empty
		// description is replaced by the stop's description when stops are loaded and the code is
		// known; otherwise it stays as given.
		Log.i(TAG, "TabsActivity addPosteToFavoritos " + numPoste + " - " + descripcion);
		if (descripcion == null || descripcion.length() == 0
				|| descripcion.equals("")) {
			if (paradas != null) {
				InfoEstacion infoEstacion = paradas.getInfoEstacionByCode(numPoste);
				descripcion = (infoEstacion != null) ? infoEstacion.getDescripcion()
						: descripcion;

				if (infoEstacion != null) {
					Log.i(TAG, "Descripción de poste vacía, utilizando nombre de parada: "
							+ descripcion);
				}
			}
		}

		Toast.makeText(this, "Nuevo poste añadido: " + numPoste,
				Toast.LENGTH_SHORT).show();

		// The whole list is persisted again after the append.
		getPostesFavoritos().add(new PosteFavorito(numPoste, descripcion));
		storePostesFavoritos(PosteFavorito.parseListToString(getPostesFavoritos()));
	}

	/**
	 * A negative index appends, and any other index replaces that entry. A code already in the
	 * list is refused unless index is that entry's own position. For example, with A at 0 and B at
	 * 1, editing index 1 to A is refused, editing index 1 to B is allowed, and adding A with -1 is
	 * refused.
	 */
	public boolean addPosteToFavoritos(int index, String nuevoPosteFav, String descripcion) {
		Log.i(TAG, "TabsActivity addPosteToFavoritos " + nuevoPosteFav + " - " + descripcion);

		if (PosteFavorito.existNumPosteInList(nuevoPosteFav, getPostesFavoritos())) {
			if (index < 0 || index != PosteFavorito.
					getIndexFromList(nuevoPosteFav, getPostesFavoritos())) {

				Toast.makeText(this, "El poste " + nuevoPosteFav + " ya existe como favorito",
						Toast.LENGTH_SHORT).show();

				return false;
			}
		}

		// Same fallback as addAlertaToAlertas: an empty description takes the stop's description
		// when stops are loaded and the code is found.
		if (descripcion == null || descripcion.length() == 0
				|| descripcion.equals("")) {
			if (paradas != null) {
				InfoEstacion infoEstacion = paradas.getInfoEstacionByCode(nuevoPosteFav);
				descripcion = (infoEstacion != null) ? infoEstacion.getDescripcion()
						: descripcion;

				if (infoEstacion != null) {
					Log.i(TAG, "Descripción de poste vacía, utilizando nombre de parada: "
							+ descripcion);
				}
			}
		}

		Toast.makeText(this, (index < 0) ? "Nuevo poste añadido: " + nuevoPosteFav : "Poste editado: " + nuevoPosteFav,
				Toast.LENGTH_SHORT).show();
		PosteFavorito newPoste = new PosteFavorito(nuevoPosteFav, descripcion);
		if (index < 0) {
			getPostesFavoritos().add(newPoste);
		} else {
			// index must lie within the list, or ArrayList.set throws IndexOutOfBoundsException
			// after the toast has already shown.
			getPostesFavoritos().set(index, newPoste);
		}
		storePostesFavoritos(PosteFavorito.parseListToString(getPostesFavoritos()));

		return true;
	}

	/**
	 * Add-only form, equivalent to index -1.
	 */
	public boolean addPosteToFavoritos(String nuevoPosteFav, String descripcion) {
		return addPosteToFavoritos(-1, nuevoPosteFav, descripcion);
	}

	/**
	 * Called on tab unselect, focus loss and submit; setQuery with false clears the text without
	 * firing another submit.
	 */
	public void collapseSearchView() {
		if (menuSearch != null) {
			menuSearch.collapseActionView();
			SearchView searchView = (SearchView) menuSearch.getActionView();
			if (searchView != null) {
				searchView.setQuery("", false);
				searchView.clearFocus();
			}
		}
	}

	/**
	 * While the cache is null, it sends a request and returns the field as it stands after that
	 * call; each call made while it is still null sends another request.
	 */
	public Alert[] getAlerts() {
		if (userAlerts == null) {
			getAlertsFromServer();
		}

		return userAlerts;
	}

	/**
	 * Returns null, not an empty list, when the key is missing or holds an empty string;
	 * getPostesFavoritos turns that into an empty ArrayList.
	 */
	public List<PosteFavorito> getFavoritosFromSharedMemory() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String storedData = (preferences.contains(POSTES_FAVORITOS_SHARED_MEMORY))
                ? preferences.getString(POSTES_FAVORITOS_SHARED_MEMORY, "") : "";
		Log.i(TAG, "getFavoritosFromSharedMemory --> storedData: " + storedData);

		if (storedData.length() > 0) {
			return PosteFavorito.parseStringToList(storedData);
		} else {
			Log.i(TAG, "getFavoritosFromSharedMemory POSTES_FAVORITOS_SHARED_MEMORY vacío o null");
		}

		return null;
	}

	/**
	 * Returns the static menu, which is null before any onCreateOptionsMenu.
	 */
	public Menu getMenuBar() {
		return myMenu;
	}

	/**
	 * Returns null and starts a request while stops are absent, and each such call sends another
	 * request, so callers must check for null.
	 */
	public DevuelveParadasResponse getParadas() {
		if (paradas == null) {
			setLoading(true);
			siriServer.getStopPoints(handlerSiri);
		}
		return paradas;
	}

	/**
	 * Loaded once per instance; the first call reads preferences twice, and the cast requires the
	 * parsed list to be an ArrayList. Later changes edit this list and then persist it.
	 */
	public ArrayList<PosteFavorito> getPostesFavoritos() {
		if (listaFavoritos == null) {
			listaFavoritos = (getFavoritosFromSharedMemory() != null) ?
					(ArrayList<PosteFavorito>) getFavoritosFromSharedMemory() : new ArrayList<PosteFavorito>();
		}
		return listaFavoritos;
	}

	/**
	 * Lazy like getParadas: it returns null and sends a line request while line data is absent.
	 */
	public PuntosLineasResponse getPuntosLineas() {
		if (puntosLineas == null) {
			setLoading(true);
			siriServer.getLinesDiscovery(handlerSiriLines);
		}

		return puntosLineas;
	}

	/**
	 * Converts the enum to a tab position; INFO falls through to the map's position 0. It does
	 * nothing while finishing or without an action bar.
	 */
	public void gotoTab(EachTab tab) {
		if (!isFinishing() && getSupportActionBar() != null) {
		int index;
		switch (tab) {
		case ALERTAS:
			index = EachTab.ALERTAS.ordinal();
			break;
		case COMOLLEGAR:
			index = EachTab.COMOLLEGAR.ordinal();
			break;
		case FAVORITOS:
			index = EachTab.FAVORITOS.ordinal();
			break;
		case LINEAS:
			index = EachTab.LINEAS.ordinal();
			break;
		default:
			index = EachTab.MAPA.ordinal();
			break;

		}

		// When the target is the map, the current tab's data bundle is queued on listenerMapa so
		// the new MapaTab receives it as arguments. Any failure is logged and the switch still
		// happens.
		try {
			Object selectedTabTag = getSupportActionBar().getSelectedTab().getTag();
			String selectedTabName = (selectedTabTag != null) ? selectedTabTag.toString() : "";
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(selectedTabName);

			if (fragment != null && fragment instanceof ParentTabFragment
					&& tab.equals(EachTab.MAPA)) {
				listenerMapa.setBundle(((ParentTabFragment) fragment).getDataBundle());
			}
			} catch (Exception e) {
				Log.e(TAG, "TabsActivity gotoTab error: " + e.getMessage());
			}

		// Fires the listeners' unselect and select; if the map is already selected, only
		// onTabReselected runs and the bundle waits for the next creation.
		getSupportActionBar().setSelectedNavigationItem(index);
		}
	}

	/**
	 * Forwards the route points to MapaTab by tag; if the map tab is not selected, its fragment
	 * was removed and the points are dropped with a log.
	 */
	public void handleGetDirectionsResult(List<LatLng> directionPoints) {
		Log.i(TAG, "TabsActivity.handleGetDirectionsResult TabsActivity");
		if (directionPoints != null)
			Log.w(TAG, "TabsActivity.handleGetDirectionsResult " + directionPoints.size());
		MapaTab fragment = (MapaTab)getSupportFragmentManager()
				.findFragmentByTag(EachTab.MAPA.name());

		if (fragment != null) {
			fragment.handleGetDirectionsResult(directionPoints);
		} else {
			Log.e(TAG, "TabsActivity.handleGetDirectionsResult MapaTab fragment era nulo!");
		}
	}

	@Override
	public void onBackPressed() {
		ActionBar actionBar = getSupportActionBar();
		Log.i(TAG, "onBackPressed - SelectedNavigationIndex: "
				+ actionBar.getSelectedNavigationIndex()
				+ " - " + actionBar.getSelectedTab().getText());
		Log.i(TAG, "onBackPressed - eachTabValues: "
				+ EachTab.values()[actionBar.getSelectedNavigationIndex()]
		 		+ " - name: " + EachTab.values()[actionBar.getSelectedNavigationIndex()].name());
		// Finds the fragment through the selected index, relying on tab positions matching EachTab
		// ordinals.
		Fragment fragment = getSupportFragmentManager()
				.findFragmentByTag(EachTab.values()[actionBar.getSelectedNavigationIndex()].name());

		// The selected tab handles back itself; only when no fragment is found does the platform
		// default run.
		if (fragment != null) {
			((ParentTabFragment) fragment).goBack();
		} else {
			Log.w(TAG, "TabsActivity.onBackPressed() - "
					+ "getSupportFragmentManager().getSelected... ES NULL");
			realOnBackPressed();
		}
	}

	/**
	 * Returning false leaves closing to the SearchView's own behaviour.
	 */
	@Override
	public boolean onClose() {
		Log.i(TAG, "searcView onClose()");

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: siriServer must exist before checkArguments may request, and
		// checkArguments must set firstTab before createTabs.
		super.onCreate(savedInstanceState);

		setTheme(R.style.CustomActivity);
		setContentView(R.layout.tabs_activity);

		siriServer = new KSoapSiri();

		checkArguments();
		customActionBar();
		createTabs();

		// Favourites are loaded last; nothing above depends on them.
		checkFavoritos();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.i(TAG, "TabsActivity.onCreateOptionsMenu");
		MenuInflater inflater = getMenuInflater();

		if (inflater != null) {
			inflater.inflate(R.menu.menu_poste, menu);
			// Stored statically so updateMenuBar, called by fragments, can change item visibility.
			myMenu = menu;
			// Reapplies flags recorded by updateMenuBar calls that ran before this menu existed.
			updateMenuBar(menuItemsVisible[0], menuItemsVisible[1], menuItemsVisible[2], menuItemsVisible[3],
					menuItemsVisible[4], menuItemsVisible[5]);
			menuSearch = menu.findItem(R.id.itemSearch);

			// Get the SearchView and set the searchable configuration
			SearchManager searchManager = (SearchManager) this
					.getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = (SearchView) menuSearch.getActionView();
			// Digits only, since onQueryTextSubmit looks the query up as a stop code.
			searchView.setInputType(InputType.TYPE_CLASS_NUMBER);

			searchView.setSearchableInfo(searchManager
					.getSearchableInfo(this.getComponentName()));
			// Do not iconify the widget; expand it by default
			searchView.setIconifiedByDefault(false); // No se muestra una lupa para abrir el campo de búsqueda
			searchView.setOnQueryTextListener(this);
			searchView.setOnCloseListener(this);

			// Collapse the search view when it loses focus
			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus collapses and clears the search field.
					if (!hasFocus) {
						Log.i(TAG, "searchView onFocusChange Focuslost");
						collapseSearchView();
					} else {
						Log.i(TAG, "searchView onFocusChange textFoused");
					}
				}
			});
		}

		return true;
	}

	@Override
	protected void onDestroy() {
		Log.i(TAG, "TabsActivity onDestroy");

		super.onDestroy();
	}

	/**
	 * Forwards the item id to the selected tab's fragment and always returns true, so the item
	 * counts as handled and the superclass is never consulted.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.i(TAG, "TabsActivity onOptionsItemSelected getSelectedTab().getTag(): "
				+ getSupportActionBar().getSelectedTab().getTag());

		try {
			Object selectedTabTag = getSupportActionBar().getSelectedTab().getTag();
			String selectedTabName = (selectedTabTag != null) ? selectedTabTag.toString() : "";
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(selectedTabName);

			if (fragment != null && fragment instanceof ParentTabFragment) {
				((ParentTabFragment) fragment).onItemSelected(item.getItemId());
			}

		} catch (Exception e) {
			Log.e(TAG, "TabsActivity onOptionsItemSelected error: " + e.getMessage());
		}

		return true;
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "TabsActivity onPause");

		super.onPause();
	}

	/**
	 * Returning false leaves text changes to the SearchView's default handling.
	 */
	@Override
	public boolean onQueryTextChange(String newText) {
		Log.i(TAG, "onQueryTextChange: " + newText + "*");

		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		Log.i(TAG, "onQueryTextSubmit: " + query + "*");
		if (getSupportActionBar() != null) {
			// paradas is tested first, so getParadas never starts a request from here; without
			// stops, the submit only logs.
			if (paradas != null && getParadas() != null) {
				InfoEstacion parada = getParadas().getInfoEstacionByCode(query);
				if (parada != null) {
					try {
						Object selectedTabTag = getSupportActionBar().getSelectedTab().getTag();
						String selectedTabName = (selectedTabTag != null) ?
								selectedTabTag.toString() : "";

						// Only the map tab reacts to a valid code; on other tabs the search just
						// collapses.
						if (selectedTabName.equals(EachTab.MAPA.toString())) {
							Fragment fragment = getSupportFragmentManager().findFragmentByTag(selectedTabName);

							if (fragment != null && fragment instanceof ParentTabFragment) {

								ParentInsideFragment insideFragment =
										((ParentTabFragment) fragment).getCurrentFragment();

								// The map tab's current inner fragment must be a MapFragment to
								// centre on the stop.
								if (insideFragment != null && insideFragment instanceof MapFragment) {
									Log.i(TAG, "onQueryTextSubmit: hasta aquí todo va bien chavales");
									((MapFragment) insideFragment).showParada(parada);
								} else {
									Log.w(TAG, "onQueryTextSubmit: currentFragment es null o no es instanceof MapFragment");
								}
							} else {
								Log.w(TAG, "onQueryTextSubmit: fragment null o no es instanceof ParenTabFragment");
							}
						} else {
							Log.w(TAG, "onQueryTextSubmit: no estamos en tab mapa");
						}
					} catch (Exception e) {
						Log.e(TAG, "TabsActivity onQueryTextSubmit error: " + e.getMessage());
					}
					// Cancelamos la búsqueda
					collapseSearchView();
					// Returning false lets the SearchView carry out its default submit action as
					// well.
					return false;
				} else {
					// Unknown code: a toast, and the search stays open for another try.
					Toast.makeText(this, "Poste inexistente", Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.w(TAG, "onQueryTextSubmit: paradas null");
			}
		}

		return false;
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "TabsActivity onResume");
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "TabsActivity onStart");
		super.onStart();
	}

	@Override
	protected void onStop() {
		Log.i(TAG, "TabsActivity onStop");
		super.onStop();
	}

	/**
	 * Runs the platform back handling directly, skipping the tab routing in onBackPressed, which
	 * falls back to it when no tab fragment is found.
	 */
	public void realOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Removes by code, then persists; the toast appears whether or not the code was in the list.
	 */
	public void removePosteFromFavoritos(String posteFav) {
		Log.i(TAG, "TabsActivity removePosteFromFavoritos " + posteFav);

		PosteFavorito.removePosteFromList(posteFav, getPostesFavoritos());

		Toast.makeText(this, "Poste eliminado: " + posteFav,
				Toast.LENGTH_SHORT).show();
		storePostesFavoritos(PosteFavorito.parseListToString(getPostesFavoritos()));
	}

	public void setActionBarTitle(int resIdTitle) {
		setActionBarTitle(getResources().getString(resIdTitle));
	}

	/**
	 * Needs the custom view set by customActionBar, since the title lives in its title_text view.
	 */
	public void setActionBarTitle(String title) {
		if (getSupportActionBar() != null) {
			final ActionBar actionBar = getSupportActionBar();

			Log.i(TAG, "setActionBarTitle() " + title + " - pre findview");
			TextView headerTitleText = (TextView) actionBar.getCustomView()
					.findViewById(R.id.title_text);
			Log.i(TAG, "setActionBarTitle() " + title + " - post findview");

			headerTitleText.setText(title);
		}
	}

	public Linea[] setLineasPorEstacion(InfoEstacion parada) {
		// getPuntosLineas returns null and sends a request while line data is not loaded.
		Linea[] lineas = getPuntosLineas().getAllLineasForThisEstacion(parada);

		Log.i(TAG, "TabsActivity.setLineasPorEstacion() lineas: "
				+ ((lineas != null) ? lineas.length : " LINEAS DE PARADA NULL "));

		// Stores the lines on the stop itself and returns the same array.
		parada.setPasaPorLineas(lineas);

		return lineas;
	}

	/**
	 * Drives both the window's progress indicator and the linlaHeaderProgress view; errors are
	 * only logged.
	 */
	public void setLoading(boolean loading) {

		try {
			setProgressBarIndeterminateVisibility(loading);

			View viewHeaderProgress = findViewById(R.id.linlaHeaderProgress);
			if (viewHeaderProgress != null) {
				viewHeaderProgress.setVisibility(loading ? View.VISIBLE
						: View.GONE);
			}
		} catch (Exception e) {
			Log.e(TAG, "TabsActivity.setLoading() error " + e + ": " + e.getMessage());
		}
	}

	/**
	 * Removes the code when present, otherwise adds it through the duplicate-checking add.
	 */
	public void togglePosteFavoritos(String nuevoPosteFav, String descripcion) {
		if (PosteFavorito
				.existNumPosteInList(nuevoPosteFav, getPostesFavoritos())) {
			removePosteFromFavoritos(nuevoPosteFav);
		} else {
			addPosteToFavoritos(nuevoPosteFav, descripcion);
		}
	}

	/**
	 * Receives the stop discovery reply requested by checkArguments or getParadas.
	 */
	private SiriHandler<StopPointsDiscoveryResult> handlerSiri = new SiriHandler<StopPointsDiscoveryResult>(
			StopPointsDiscoveryResult.class, "StopPointsDiscoveryResult") {

		@Override
		public void doAction(StopPointsDiscoveryResult data) {
			Log.e(TAG, "SiriHandler.doAction");

			try {
				// If the conversion fails, paradas keeps its previous value, null on the first
				// load, and loading is still hidden.
				paradas = new DevuelveParadasResponse(data);
			} catch (Exception e1) {
				Log.e(TAG, "SiriHandler.doAction error convirtiendo a DevuelveParadasResponse " + e1
						+ ": " + e1.getMessage());
			}

			setLoading(false);
		}

		// Both failure paths go through showServerError, which hides loading and may show the
		// dialog.
		@Override
		public void onError(StopPointsDiscoveryResult data) {
			Log.e(TAG, "SiriHandler.onError");
			showServerError();
		}

		@Override
		public void onNullReply() {
			Log.e(TAG, "SiriHandler.onNullReply");
			showServerError();
		}
	};

	/**
	 * Same pattern for the line discovery reply, filling puntosLineas.
	 */
	private SiriHandler<LinesDiscoveryResult> handlerSiriLines = new SiriHandler<LinesDiscoveryResult>(
			LinesDiscoveryResult.class, "LinesDiscoveryResult") {

		@Override
		public void doAction(LinesDiscoveryResult data) {
			Log.e(TAG, "SiriHandler.doAction");

			try {
				puntosLineas = new PuntosLineasResponse(data);
			} catch (Exception e1) {
				Log.e(TAG, "SiriHandler.doAction error convirtiendo a PuntosLineasResponse "
						+ e1 + ": " + e1.getMessage());
			}

			setLoading(false);
		}

		@Override
		public void onError(LinesDiscoveryResult data) {
			Log.e(TAG, "SiriHandler.onError");
			showServerError();
		}

		@Override
		public void onNullReply() {
			Log.e(TAG, "SiriHandler.onNullReply");
			showServerError();
		}
	};

	/**
	 * Static cache of alerts, shared by all instances; null until a reply is stored.
	 */
	private static Alert[] userAlerts;

	/**
	 * Static handler, so it touches only static state and no activity instance.
	 */
	private static SimpleReplyHandler<AlertReply> alertsHandler = new SimpleReplyHandler<AlertReply>(
			AlertReply.class) {
		@Override
		public void doAction(AlertReply response) {
			Log.i(TAG, "doAction AlertReply"
					+ ((response != null) ? response : "ini null"));
			// With user id 0, an empty array is stored instead of the reply, so getAlerts stops
			// requesting.
			if (MainActivity.getUserID() == 0) {
				setUserAlerts(new Alert[0]);
			} else {
				// Otherwise the reply's alerts array is stored as given.
				setUserAlerts(response.alerts);
			}
		}

		// Error and null replies leave the cache unchanged, so if it is still null, the next
		// getAlerts asks again.
		@Override
		public void onError(AlertReply response) {
			Log.e(TAG, "onError null reply AlertReply.");
		}

		@Override
		public void onNullReply() {
			Log.e(TAG, "Error null reply AlertReply.");
		}
	};
}
