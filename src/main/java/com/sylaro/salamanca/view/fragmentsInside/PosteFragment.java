/*
 * Shows live arrival times for one bus stop post, whose number comes from the fragment arguments.
 * onCreateView picks a layout, reads the number, asks the Siri server for stop monitoring, and
 * wires the favourite and refresh icons. The handler callbacks combine each reply with the
 * activity's line points into a ConsultaLlegadasResponse and fill the times list.
 * onActivityCreated sets the title and builds the header, including line buttons that filter the
 * list. numeroPoste is shared by every request, favourite check and outgoing bundle, so it must be
 * read from the arguments before askTiempos runs.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.ConsultaLlegadasResponse;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.model.PosteFavorito;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.siri.server.SiriHandler;
import com.sylaro.salamanca.siri.server.responses.GetStopMonitoringResult;
import com.sylaro.salamanca.util.UsefulFunctions;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ButtonLinea;
import com.sylaro.salamanca.view.elements.ListLinearLayout;
import com.sylaro.salamanca.view.elements.RobotoTextView;

/**
 * Fragment de tiempos de llegada a un poste
 */
public class PosteFragment extends ParentInsideFragment {

    private static final boolean ICONOS_EN_ACTIONBAR = false;

    /**
     * While this is false, updateInfo never copies data.avisos into the notice box, and
     * onActivityCreated always builds the header.
     */
    private static final boolean SHOW_AVISOS = false;

    /**
     * Mensaje
     */
    public static final String MSG_SELECTED_POSTE_NUMBER = "MSG_SELECTED_POSTE_NUMBER";

    /**
     * Número
     */
    String numeroPoste = "";

    /**
     * Respuesta con la información de las llegadas
     */
    protected ConsultaLlegadasResponse llegadasPoste;

    /**
     * Lista de tiempos del poste
     */
    private ListLinearLayout posteList;

    /**
     * Handler con el servidor Siri
     */
    private SiriHandler<GetStopMonitoringResult> handlerSiriPoste = new SiriHandler<GetStopMonitoringResult>(GetStopMonitoringResult.class, "GetStopMonitoringResult") {

        // A successful reply goes through updateInfo(GetStopMonitoringResult), which wraps it
        // together with the activity's line points before filling the list.
        @Override
        public void doAction(GetStopMonitoringResult data) {
            Log.e("Salamanca", "SiriHandler.doAction");
            updateInfo(data);
        }

        @Override
        public void onError(GetStopMonitoringResult data) {
            Log.i("Salamanca", "ConsultaLlegadas recibido onError");
            // The data is still passed on so any partial result is shown. The message must come
            // after it, because updateInfo first hides the notice view and updateAvisosBox then
            // makes it visible again.
            updateInfo(data);
            Log.w("Salamanca", "ConsultaLlegadas recibido onError NO HAY CAMPO DESC ");
            Log.w("Salamanca", "ConsultaLlegadas recibido onError NO HAY CAMPO DESC ");
            updateAvisosBox("Problema de comunicación con el servidor, por favor vuelva a intentarlo.", true);
        }

        @Override
        public void onNullReply() {
            Log.i("Salamanca", "ConsultaLlegadas recibido null");
            // With reset true, this message replaces any earlier notice text instead of being
            // appended to it.
            updateAvisosBox("Problema de comunicación con el servidor, por favor vuelva a intentarlo.", true);
        }

    };

    /**
     * Añade listeners a los iconos
     */
    private void addIconListeners(final ViewGroup view) {

        ImageView favIcon = (ImageView) view.findViewById(R.id.parada_header_fav_icon);
        // A click toggles the post in the activity's favourites, then re-reads that list so the
        // icon matches the stored state.
        favIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                ((TabsActivity) getActivity()).togglePosteFavoritos(numeroPoste, "");
                checkFavoritoImage(view);
            }
        });

        ImageView updateIcon = (ImageView) view.findViewById(R.id.parada_header_refresh_icon);
        updateIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // This issues a fresh request; the answer arrives asynchronously through
                // handlerSiriPoste, like the first load.
                askTiempos();
            }
        });

    }

    /**
     * Añadir botones de líneas con las funciones de filtrado y selección
     */
    private void addLineButtons(final LinearLayout lineasView, final Linea[] lineas) {
        Log.i("Salamanca", "ItemParada.addLineButtons()");
        // Nothing is added when the container is missing or the station has no lines.
        if (lineasView != null && lineas != null && lineas.length > 0) {
            for (final Linea linea : lineas) {
                // Inflating with lineasView as root attaches the new button to it and returns the
                // root, so the button is fetched as the last child.
                LayoutInflater.from(lineasView.getContext()).inflate(R.layout.button_linea, lineasView);
                View child = lineasView.getChildAt(lineasView.getChildCount() - 1);
                if (child != null) {
                    ButtonLinea buttonLinea = (ButtonLinea) child;
                    buttonLinea.addColorAndText(linea.let, linea.color);
                    buttonLinea.setSmall();
                    buttonLinea.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            ButtonLinea buttonLinea = (ButtonLinea) v;
                            Log.i("Salamanca", "PosteFragment buttonLinea onclick Línea: " + buttonLinea.getDesc());
                            // The boolean returned by toggleStatus becomes the marcado flag that
                            // shows or hides rows of this line in the times list.
                            toggleLinea(buttonLinea.getDesc(), buttonLinea.toggleStatus());
                        }

                    });
                }
            }
        }
    }

    /**
     * Llamar al servidor para que hable de los tiempos
     */
    private void askTiempos() {
        // Bundle.getString returns null when the arguments lack the key; in that case no request
        // is sent.
        if (numeroPoste != null) {
            siriServer.getStopMonitoring(numeroPoste, handlerSiriPoste);
        }
    }

    /**
     * Comprueba el estado de la imagen
     */
    private void checkFavoritoImage(final ViewGroup view) {
        boolean isPosteFavorito = false;
        // The icon falls back to the not-favourite image when the number is null or the parent has
        // no activity.
        if (numeroPoste != null && parent.getActivity() != null) {
            isPosteFavorito =  PosteFavorito.existNumPosteInList(numeroPoste, ((TabsActivity) parent.getActivity()).getPostesFavoritos());
        }
        ImageView favIcon = (ImageView) view.findViewById(R.id.parada_header_fav_icon);
        favIcon.setImageResource(isPosteFavorito ? R.drawable.parada_fav_si : R.drawable.parada_fav_no);
    }

    /**
     * Marca una linea
     *
     * @param numLinea Número de la línea a marcar
     * @param marcado Si se marca o no
     */
    private void toggleLinea(final String numLinea, final boolean marcado) {
        Log.i("Salamanca", "Filtrando linea " + numLinea);
        // The filter is applied by the list itself, keyed by the line description taken from the
        // button.
        posteList.showHideElements(numLinea, marcado);
    }

    /**
     * Actualiza el texto de avisos
     */
    private void updateAvisosBox(final String avisos, final boolean reset) {
        // Views are looked up through the activity, so the update is skipped once the fragment is
        // detached or the activity is finishing.
        if (getActivity() != null && ! getActivity().isFinishing()) {
            View avisosView = getActivity().findViewById(R.id.poste_tiempos_avisos_textview);
            if (avisosView != null) {
                // Visibility is only switched on here, and only for non-empty text; hiding is left
                // to updateInfo.
                if (avisos != null && avisos.length() > 0) {
                    avisosView.setVisibility(View.VISIBLE);
                }

                String str = "";
                // With reset true, the new text replaces the old. Otherwise it is appended on a
                // new line, e.g. existing "A" plus "B" gives "A\nB".
                if (!reset) {
                    str = ((RobotoTextView) avisosView).getText().toString();
                }
                if (! str.equals("")) {
                    str = str.concat("\n");
                }
                ((RobotoTextView) avisosView).setText(str + avisos);
            }
        }
    }

    /**
     * Cabecera
     */
    private void updateHeaderInfo() {
        String numPoste = numeroPoste;
        // The header is filled only for a non-empty number, an attached activity, and stop data
        // already loaded in the activity; each failing case just logs.
        if (numPoste != null && !numPoste.isEmpty() && getActivity() != null) {
            Log.i("Salamanca", "PosteFragment.updateHeaderInfo()");
            if (((TabsActivity) getActivity()).getParadas() != null) {
                InfoEstacion estacion = ((TabsActivity) getActivity()).getParadas().getInfoEstacionByCode(numeroPoste);
                if (estacion != null) {
                    // Casts and station fields are used inside the try, so a wrong view type or a
                    // null name or description is logged instead of crashing the fragment.
                    try {
                        Log.i("Salamanca", "PosteFragment.updateHeaderInfo() pre textviews");
                        Log.i("Salamanca", "PosteFragment.updateHeaderInfo() pre textviews - name " + getActivity().findViewById(R.id.parada_header_name));
                        Log.i("Salamanca", "PosteFragment.updateHeaderInfo() pre textviews - desc " + getActivity().findViewById(R.id.parada_header_desc));
                        if (getActivity().findViewById(R.id.parada_header_name) != null) {
                            ((TextView) getActivity().findViewById(R.id.parada_header_name)).setText("Parada " + estacion.nom.trim());
                        }
                        if (getActivity().findViewById(R.id.parada_header_desc) != null) {
                            ((TextView) getActivity().findViewById(R.id.parada_header_desc)).setText(UsefulFunctions.capitalizeWords(estacion.desc));
                        }
                        if (getActivity().findViewById(R.id.parada_header_poste) != null) {
                            // The post icon is enlarged to 1.3 times its size on both axes.
                            getActivity().findViewById(R.id.parada_header_poste).setScaleX(1.3f);
                            getActivity().findViewById(R.id.parada_header_poste).setScaleY(1.3f);
                        }
                        Log.i("Salamanca", "PosteFragment.updateHeaderInfo() after set textviews");
                        if (estacion != null) {
                            // The activity resolves the lines that serve this station, and each
                            // one becomes a small filter button in the header.
                            Linea[] lineas = ((TabsActivity) getActivity()).setLineasPorEstacion(estacion);
                            addLineButtons((LinearLayout) getActivity().findViewById(R.id.parada_header_lineas), lineas);
                        }
                    } catch (Exception e) {
                        Log.e("Salamanca", "PosteFragment.updateHeaderInfo() error " + e + ": " + e.getMessage());
                    }
                } else {
                    Log.e("Salamanca", "PosteFragment.updateHeaderInfo() InfoEstacion de " + numeroPoste + " es NULL.");
                }
            } else {
                Log.e("Salamanca", "PosteFragment.updateHeaderInfo() ((TabsActivity) getSherlockActivity()).getParadas() " + numeroPoste + " es NULL.");
            }
        }
    }

    /**
     * Actualiza la lista
     */
    private void updateInfo(ConsultaLlegadasResponse data) {
        // The last response is kept even when it is null.
        llegadasPoste = data;
        if (getActivity() != null) {
            View avisosView = getActivity().findViewById(R.id.poste_tiempos_avisos_textview);
            if (avisosView != null) {
                // Notices are hidden before each new result is shown; callers that need a message,
                // such as onError, show it again afterwards.
                avisosView.setVisibility(View.GONE);
            }

            if (data != null) {
                // Informacion
                if (posteList != null) {
                    if (data.infoBuses != null && data.infoBuses.length > 0) {
                        // The rows are built with the POSTE item type, and a new click listener is
                        // attached on every non-empty reply.
                        posteList.addDataList(data.infoBuses, ListLinearLayout.ListLinearTypes.POSTE);
                        posteList.setOnItemClickListener(new OnClickListenerPoste(posteList));
                    } else {
                        // An empty bus list leaves the list view untouched and only shows a toast.
                        Toast.makeText(getActivity(),
                                "En estos momentos no hay información de ningún autobús.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Log.w("Salamanca", "PosteFragment.updateInfo --> posteList null");
                }

                // Avisos
                if (SHOW_AVISOS) {
                    if (data.avisos != null && data.avisos.length > 0) {
                        String avisos = "";
                        // Each notice is followed by a newline, e.g. {"a","b"} gives "a\nb\n".
                        for (String aviso : data.avisos) {
                            avisos = avisos.concat(aviso + "\n");
                        }
                        Log.i("Salamanca", avisos);
                        if (avisos.endsWith("\n")) {
                            avisos.substring(0, avisos.length() - 3);
                        }
                        Log.i("Salamanca", avisos);
                        updateAvisosBox(avisos, true);
                    }
                }
            } else {
                // A null response means the wrapping or the server gave nothing usable, so only
                // the communication message is shown.
                updateAvisosBox("Problema de comunicación con el servidor, por favor inténtelo más tarde.", true);
            }
        }
    }

    /**
     * Actualiza la información
     */
    private void updateInfo(GetStopMonitoringResult data) {
        PuntosLineasResponse puntoLinea = null;
        // Without an attached activity, the line points stay null and the conversion receives null
        // for them.
        if (getActivity() != null) {
            puntoLinea = ((TabsActivity) getActivity()).getPuntosLineas();
        }
        ConsultaLlegadasResponse consultaLlegadas = new ConsultaLlegadasResponse(data, puntoLinea);
        updateInfo(consultaLlegadas);
    }

    /**
     * Listener de poste
     */
    private class OnClickListenerPoste implements View.OnClickListener {

        /**
         * Lista de tiempos del poste
         */
        private ListLinearLayout posteList;

        /**
         * Constructor
         */
        public OnClickListenerPoste(final ListLinearLayout posteList) {
            // The list is kept only to log the selected row index when an item is clicked.
            this.posteList = posteList;
        }

        @Override
        public void onClick(final View view) {
            Log.i("Salamanca", "PosteFragment " + numeroPoste + " -- selectedIndex " + posteList.getSelectedItemIndex());
            parent.siguiente(PosteFragment.this);
        }
    }

    @Override
    public Bundle getDataBundle() {
        // The same post number is stored under two keys: one asks a map to centre on the post, the
        // other lets a new PosteFragment reopen it.
        Bundle bundle = new Bundle();
        bundle.putString("CENTER_MAP_IN_POSTE_NUMBER", numeroPoste);
        bundle.putString(PosteFragment.MSG_SELECTED_POSTE_NUMBER, numeroPoste);
        return bundle;
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        // The title is set here rather than in onCreateView, so that it is applied once the
        // activity exists.
        if (getActivity() != null) {
            ((TabsActivity) getActivity()).setActionBarTitle("Poste " + numeroPoste);
        }

        if (! SHOW_AVISOS) {
            // The header reads views through the activity, which is why it is built after the
            // activity is created and not in onCreateView.
            updateHeaderInfo();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Navigation index 0 selects the layout with a map, any other index the plain times
        // layout. This cast assumes the host is an AppCompatActivity with a support action bar.
        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState, (((AppCompatActivity) getActivity()).getSupportActionBar().getSelectedNavigationIndex() == 0 ? R.layout.poste_tiempos_mapa : R.layout.poste_tiempos));

        // The list is looked up before the request is sent, so the asynchronous reply can fill it.
        posteList = (ListLinearLayout) view.findViewById(R.id.tiemposList);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The number must be read before the request and the favourite check below, since both
            // use numeroPoste.
            numeroPoste = bundle.getString(MSG_SELECTED_POSTE_NUMBER);
        }

        askTiempos();
        checkFavoritoImage(view);
        addIconListeners(view);
        return view;
    }

    @Override
    public void onItemSelected(final int itemId) {
        if (getActivity() != null) {
            // Menu actions are ignored while the fragment is detached, because every branch goes
            // through the activity.
            switch (itemId) {

                case R.id.itemRefresh :
                    askTiempos();
                    break;

                case R.id.itemFavoritoAdd :
                    ((TabsActivity) getActivity()).addPosteToFavoritos(numeroPoste, "");
                    // The menu is refreshed after each favourite change so the bar reflects the
                    // new state.
                    updateMenuBar();
                    break;

                case R.id.itemFavoritoRemove :
                    Log.i("Salamanca", "PosteFragment -> onItemSelected : itemFavoritoRemove");
                    ((TabsActivity) getActivity()).removePosteFromFavoritos(numeroPoste);
                    Log.i("Salamanca", "PosteFragment -> onItemSelected : itemFavoritoRemove ---> updateMenubar()");
                    updateMenuBar();
                    break;

                default :
                    break;
            }
        }
    }

    @Override
    public void updateMenuBar() {
        // The favourite check feeds only the log; every listed menu item is hidden regardless of
        // its result.
        if (parent != null && parent.getActivity() != null) {
            Menu menuBar = ((TabsActivity) parent.getActivity()).getMenuBar();
            Log.i("Salamanca", "updateMenuBar " + menuBar);
            boolean isPosteFavorito = false;
            if (numeroPoste != null && parent.getActivity() != null) {
                isPosteFavorito =  PosteFavorito.existNumPosteInList(numeroPoste, ((TabsActivity) parent.getActivity()).getPostesFavoritos());
            }
            Log.i("Salamanca", "¿Es " + numeroPoste + " poste favorito? " + isPosteFavorito);
            if (menuBar != null) {
                Log.i("Salamanca", PosteFragment.class.getSimpleName() + " Menu size " + menuBar.size());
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
