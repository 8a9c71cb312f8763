/*
 * Lets the user plan a public-transport trip: it reads origin, destination, a date and time and
 * four spinner choices, then builds a Directions web-service URL for transit mode.
 * DirectionsFetcher downloads and parses the reply off the UI thread, and onPostExecute picks a
 * route. The choice is made either directly or through selectRoute, which limits walking distance
 * and then ranks by distance, transfers or duration. The chosen route is stored in theRoute and
 * the parent tab fragment is asked to move on. Shared state links the steps: setTime writes
 * horaSalidaLlegada for the search button, getDirections fills from and to for getDataBundle, and
 * addMarkersToMap sets theRoute for getRoute.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import maps.directions.json.DirectionsParser;
import app.directions.model.Directions;
import app.directions.model.Route;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.util.DelayAutoCompleteTextView;
import com.sylaro.salamanca.util.PlacesAutoCompleteAdapter;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.tab.ParentTabFragment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ComoLlegar extends ParentInsideFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private static final String DIRECTIONS_API_BASE = "https://maps.googleapis.com/maps/api/directions";
    private static final String OUT_JSON = "/json";

    /**
     * Written only by addMarkersToMap, just before the parent fragment is called, and exposed
     * through getRoute.
     */
    private Route theRoute; // mejor ruta tras consultar en google
    /**
     * getDirections sets from and to to the trimmed texts only after the request URL has been
     * built, so they stay empty if building it fails; getDataBundle copies both into its bundle.
     */
    private String from;
    private String to;
    /**
     * Set by setTime, both at start-up with the current time and from the date-time dialog; the
     * search button turns it into a GTime.
     */
    private long horaSalidaLlegada; // milisegundos desde 1970

    /**
     * Holds one request time in whole seconds, together with whether it is a departure or an
     * arrival time; toString yields the query parameter.
     */
    private static class GTime {
        public final boolean isDepartureTime;
        public final long time;

        public GTime(boolean departure, Date date) {
            isDepartureTime = departure;
            // A null date means the current moment.
            if (date == null) {
                date = new Date();// ahora
            }
            // The web service takes seconds, so the milliseconds are divided by 1000 and the
            // remainder is dropped; for example 1700000000123 ms becomes 1700000000.
            time = date.getTime() / 1000;
        }

        @Override
        public String toString() {
            // For example, departure true with time 1700000000 gives "departure_time=1700000000";
            // getDirections puts it after an "&".
            return (isDepartureTime) ? "departure_time" + "=" + time : "arrival_time" + "=" + time;
        }
    }

    /**
     * Downloads the Google Directions response in the background and parses it.
     */
    private class DirectionsFetcher extends AsyncTask<URL, Integer, Directions> {

        public DirectionsFetcher() {
        }

        public DirectionsFetcher(String from, String to) {
            this();
        }

        @Override
        protected Directions doInBackground(URL... url) {
            // When the inherited DEBUG flag is set, the task waits two seconds and returns null
            // without any network call, so onPostExecute shows the not-found toast.
            if (DEBUG) {
                try {
                    Thread.sleep(2 * 1000);
                } catch (Exception e) {
                }
                return null;
            }
            // The whole response body is buffered in stringBuilder before parsing starts.
            HttpURLConnection urlConnection = null;
            StringBuilder stringBuilder = new StringBuilder();
            try {
                urlConnection = (HttpURLConnection) url[0].openConnection();
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());

                int read;
                char[] buff = new char[1024];
                // read returns -1 at the end of the stream, and only the read count of chars from
                // each 1024-char chunk is appended.
                while ((read = in.read(buff)) != -1) {
                    stringBuilder.append(buff, 0, read);
                }
            } catch (MalformedURLException e) {
                // A URL or connection failure returns null, which onPostExecute handles the same
                // way as a reply with no routes.
                Log.e("Salamanca", "Error processing Directions API URL", e);
                return null;
            } catch (IOException e) {
                Log.e("Salamanca", "Error connecting to Directions API", e);
                return null;
            } finally {
                // This runs after both success and failure; the body is already in memory, so
                // parsing after the disconnect still works.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // Any exception thrown by the parser, runtime ones included, is logged and turned into
            // a null result.
            try {
                return DirectionsParser.parse(stringBuilder.toString());
            } catch (Exception e) {
                Log.e("Salamanca", "DirectionsFetcher excepción genérica " + e + ": " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected void onPostExecute(Directions result) {
            // Runs on the UI thread. A null result or zero routes gives the same "not found" toast
            // as a null from selectRoute.
            if (result == null || result.getRoutes().size() <= 0) {
                Log.e("Salamanca", "DirectionsFetcher.onPostExecute() result null o vacío");
                Toast.makeText(getActivity(), "Trayecto no encontrado", Toast.LENGTH_SHORT).show();
            } else {


                Log.i("Salamanca", "ComoLlegar.onPostExecute() result.size() " + result.getRoutes().size());
                // selectRoute and its filtering run only when more than one route came back; a
                // single route goes straight to addMarkersToMap.
                if (result.getRoutes().size() > 1) {
                    Route selected = selectRoute(result);
                    if (selected == null) {
                        Toast.makeText(getActivity(), "Trayecto no encontrado", Toast.LENGTH_SHORT).show();
                    } else {
                        addMarkersToMap(selected);
                    }
                } else {
                    addMarkersToMap(result.getRoutes().get(0));
                }
            }
            // The views are enabled again on every outcome, found or not.
            setViewsEnabled(true);
        }
    }

    /**
     * Returns the selected position, or 0 when there is no activity or no such view, so a missing
     * spinner acts like its first entry; a spinner with no selection yields -1.
     */
    public int getSpinnerValueSelected(int spinnerId) {
        if (getActivity() == null || getActivity().findViewById(spinnerId) == null) {
            Log.w("Salamanca", "getSpinnerValueSelected activity o spinnerId null " + spinnerId);
            return 0;
        }
        int pos = ((Spinner) getActivity().findViewById(spinnerId)).getSelectedItemPosition();
        return pos;
    }


    private void setTime(long timeInMilliseconds, int TextViewId) {
        // The time is stored before the view lookup, so horaSalidaLlegada is updated even when the
        // label is missing.
        this.horaSalidaLlegada = timeInMilliseconds;

        // Day/month/year with a 24-hour clock, in the device's default time zone.
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        View view = getActivity().findViewById(TextViewId);
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(dt.format(new Date(timeInMilliseconds)));
    }

    /**
     * Distance spinner positions map to 500, 1000 and 2000. Any other position, including -1 for
     * no selection, maps to 5000. These limits feed filterByDistance before the final pick; null
     * when no route is left.
     */
    private Route selectRoute(Directions directions) {
        // Each getMin helper must get a non-empty list, since it reads index 0 first; callers
        // ensure this through the size check in onPostExecute and the empty check after filtering.
        Log.i("Salamanca", "ComoLlegarWithMap.selectRoute()");
        // only logs the candidates before filtering
        getMinTransbordos(directions);
        getMinDistance(directions);
        getMinDuration(directions);

        int distanceSelected = getSpinnerValueSelected(R.id.spinnerDistancia);
        int maxDistance;
        switch (distanceSelected) {
            case 0:
                maxDistance = 500;
                break;
            case 1:
                maxDistance = 1000;
                break;
            case 2:
                maxDistance = 2000;
                break;
            default:
                maxDistance = 5000;
                break;
        }
        Log.i("Salamanca", "ComoLlegar.selectRoute() Filtrado por distancia - " + maxDistance);
        // The emptiness check below reads directions.getRoutes() again after this call.
        directions.filterByDistance(maxDistance);
        // When every route walks too far there is nothing left to choose from.
        if (directions.getRoutes().isEmpty()) {
            return null;
        }

        // Position 1 ranks by distance, 2 by transfers, and any other value, including 0, the -1
        // of no selection or the 0 fallback, ranks by duration.
        int selTrayecto = getSpinnerValueSelected(R.id.spinnerTrayecto);
        switch (selTrayecto) {
            case 1: // Por distancia
                return getMinDistance(directions);
            case 2: // Por transbordos
                return getMinTransbordos(directions);
        }
        // Por duración
        return getMinDuration(directions);
    }

    /**
     * A linear scan that keeps the index of the first strict minimum, so ties go to the earlier
     * route; for transfer counts [2, 1, 1] it returns index 1.
     */
    private Route getMinTransbordos(Directions directions) {
        Log.i("Salamanca", "ComoLlegarWithMap.getMinTransbordos()");
        int selected = 0; // index to select
        for (int i = 0; i < directions.getRoutes().size(); i++) {
            Route route = directions.getRoutes().get(i);
            Log.i("Salamanca", "ComoLlegarWithMap.getMinTransbordos() " + route.countTransfers());
            if (route.countTransfers() < directions.getRoutes().get(selected).countTransfers()) {
                selected = i;
            }
        }
        Log.i("Salamanca", "ComoLlegarWithMap.getMinTransbordos() - Selected: " + selected);
        return directions.getRoutes().get(selected);
    }

    /**
     * Same scan by getDistance; for distances [900, 700, 700] the result is index 1. The log also
     * prints getIndex, which plays no part in the choice.
     */
    private Route getMinDistance(Directions directions) {
        Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance()");
        int selected = 0; // index to select
        for (int i = 0; i < directions.getRoutes().size(); i++) {
            Route route = directions.getRoutes().get(i);
            Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance() distance: " + route.getDistance() + " - length: " + route.getIndex());
            if (route.getDistance() < directions.getRoutes().get(selected).getDistance()) {
                selected = i;
            }
        }
        Log.i("Salamanca", "ComoLlegarWithMap.getMinDistance() - Selected: " + selected);
        return directions.getRoutes().get(selected);
    }

    /**
     * Same scan by getDuration, with ties again resolved toward the lower index.
     */
    private Route getMinDuration(Directions directions) {
        Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration()");
        int selected = 0; // index to select
        for (int i = 0; i < directions.getRoutes().size(); i++) {
            Route route = directions.getRoutes().get(i);
            Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration() " + route.getDuration());
            if (route.getDuration() < directions.getRoutes().get(selected).getDuration()) {
                selected = i;
            }
        }
        Log.i("Salamanca", "ComoLlegarWithMap.getMinDuration() - Selected: " + selected);
        return directions.getRoutes().get(selected);
    }

    public Route getRoute() {
        return this.theRoute;
    }

    public void showDateTimePicker(final int TextViewId) {
        // The 24-hour view is set on the picker before the dialog is shown, so the user never sees
        // AM/PM.
        final View dialogView = View.inflate(getActivity(), R.layout.datetime_picker, null);
        ((TimePicker) dialogView.findViewById(R.id.time_picker)).setIs24HourView(true);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
                TimePicker timePicker = (TimePicker) dialogView.findViewById(R.id.time_picker);

                // DatePicker months are zero-based, like GregorianCalendar's, so the month passes
                // through unchanged; seconds and milliseconds are zero.
                Calendar calendar = new GregorianCalendar(datePicker.getYear(),
                        datePicker.getMonth(),
                        datePicker.getDayOfMonth(),
                        timePicker.getCurrentHour(),
                        timePicker.getCurrentMinute());

                // The chosen moment is stored and shown in the label, then the dialog is closed;
                // dismissing it another way leaves the earlier time in place.
                setTime(calendar.getTimeInMillis(), TextViewId);
                alertDialog.dismiss();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Creates a directions request using origin and destination locations.
     *
     * @param url_origin
     * @param url_destination
     * @param time            if the studied departure or arrival time
     */
    private void getDirections(String url_origin, String url_destination, GTime time) {
        // from and to are cleared first, so a failed URL build leaves getDataBundle with empty
        // strings and not the previous trip.
        from = to = "";
        DirectionsFetcher task = new DirectionsFetcher(url_origin, url_destination);
        try {
            // The system property "salamanca.directions.url" replaces the base.
            StringBuilder urlString = new StringBuilder(System.getProperty("salamanca.directions.url", DIRECTIONS_API_BASE) + OUT_JSON);
            // alternatives=true asks for several routes, which is what gives selectRoute more than
            // one candidate to filter and rank.
            urlString.append("?sensor=false&region=es&mode=transit&units=metric");
            urlString.append("&alternatives=true");
            // Appends GTime.toString(), either departure_time or arrival_time in seconds.
            urlString.append("&" + time);

            try {
                // URLEncoder form-encodes, so "Plaza Mayor" becomes "Plaza+Mayor"; an encoding
                // failure is only logged, and the URL is then built without the parameter.
                urlString.append("&origin=" + URLEncoder.encode(url_origin, "utf8"));
                urlString.append("&destination=" + URLEncoder.encode(url_destination, "utf8"));
            } catch (UnsupportedEncodingException e) {
                Log.e("Salamanca", "ComoLlegar.getDirections() error formando url UnsupportedEncodingException " + e + ": " + e.getMessage());
                e.printStackTrace();
            }
            Log.i("Salamanca", "ComoLlegar.getDirections() " + urlString.toString());
            URL newurl = new URL(urlString.toString());
            // The toast is shown before the task starts; the task then gets newurl as url[0] in
            // doInBackground.
            Toast.makeText(getActivity(), "Consultando...", Toast.LENGTH_SHORT).show();
            from = url_origin;
            to = url_destination;
            task.execute(newurl);
        } catch (MalformedURLException e) {
            Log.e("Salamanca", "ComoLlegar.getDirections() " + e + ": " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addMarkersToMap(Route route) {
        // theRoute is set before siguiente(this) runs, so getRoute already returns it during the
        // hand-off.
        theRoute = route;
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Cargando ruta...", Toast.LENGTH_SHORT).show();
        }
        Log.i("Salamanca", "ComoLlegar.addMarkersToMap() --> Pasamos al map fragment");
        ParentTabFragment parentFragment = this.parent;
        // With no parent fragment, the route is stored but no hand-off happens.
        if (parentFragment != null) {
            parentFragment.siguiente(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Salamanca", "ComoLlegarWithMap.onActivityCreatedComoLlegar()");
        // Without an activity none of the views can be found, so nothing is wired.
        if (null == getActivity()) {
            return;
        }
        if (getActivity() != null)
            ((TabsActivity) getActivity()).setActionBarTitle("Como llegar");
        DelayAutoCompleteTextView origenTextView = (DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen);
        DelayAutoCompleteTextView destinoTextView = (DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino);
        // Each field gets its own suggestion adapter, and this fragment handles clicks on
        // suggestions through onItemClick.
        origenTextView.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.item_dropdown));
        origenTextView.setOnItemClickListener(this);

        destinoTextView.setAdapter(new PlacesAutoCompleteAdapter(getActivity(), R.layout.item_dropdown));
        destinoTextView.setOnItemClickListener(this);

        View button = getActivity().findViewById(R.id.como_llegar_button);
        if (null != button)
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i("Salamanca", "ComoLLegar button onclick");
                    if (getActivity() == null) {
                        Log.w("Salamanca", "getActivity null !!!!");
                        return;
                    }
                    String originString = ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).getText().toString().trim();
                    String destiString = ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).getText().toString().trim();
                    // Both fields are trimmed first, so text made only of spaces counts as empty
                    // and no request is made.
                    if (originString == null || originString.isEmpty() || destiString == null || destiString.isEmpty()) {
                        Toast.makeText(getActivity(), "Escriba origen y destino", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Position 1 means the chosen time is a departure; any other position,
                    // including the 0 fallback, makes it an arrival time.
                    boolean timeAtDeparture = (getSpinnerValueSelected(R.id.spinnerHora) == 1);
                    // horaSalidaLlegada always holds a value here, because onActivityCreated
                    // stores the current time before any click can happen.
                    GTime time = new GTime(timeAtDeparture, new Date(horaSalidaLlegada));
                    getDirections(originString, destiString, time);
                }
            });

        button = getActivity().findViewById(R.id.comoLlegar_image_cambiosentido); // Cambio sentido / invertir
        if (null != button)
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i("Salamanca", "ComoLLegar cambiosentido onclick");
                    if (getActivity() == null) {
                        Log.w("Salamanca", "getActivity null !!!!");
                        return;
                    }
                    // Both texts are read before either one is written; otherwise the second
                    // setText would copy the value just written.
                    String origen = ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).getText().toString();
                    String destino = ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).getText().toString();
                    ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextOrigen)).setText(destino);
                    ((DelayAutoCompleteTextView) getActivity().findViewById(R.id.comoLlegar_editTextDestino)).setText(origen);
                }
            });

        View timeTextView = getActivity().findViewById(R.id.comollegar_textview_hora);
        // The current time is stored even if the label view is missing, so a search works without
        // opening the picker.
        setTime(new Date().getTime(), R.id.comollegar_textview_hora);
        if (null != timeTextView) {
            timeTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i("Salamanca", "ComoLLegar  textview hora onclick");
                    if (getActivity() == null) {
                        Log.w("Salamanca", "ComoLLegar  textview hora onclick getActivity null !!!!");
                        return;
                    }
                    showDateTimePicker(R.id.comollegar_textview_hora);
                }
            });
        }
        // The four spinners get their adapters and this fragment as their selection listener.
        populateSpinners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent inflates the como_llegar layout; the result is only cast to ViewGroup and
        // returned.
        return (ViewGroup) super.onCreateView(inflater, container, savedInstanceState, R.layout.como_llegar);
    }

    /**
     * Callback method to be invoked when an item in this view has been
     * selected.
     *
     * @param parent the spinner where the selection happened
     * @param view   the view within the adapter that was clicked
     * @param pos    the position of the view in the adapter
     * @param id     the row id of the item that is selected
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        Log.i("Salamanca", "ComoLlegar.onItemSelected() spinner id: " + id + " - pos: " + pos);
        // Each case only logs; the spinner values are read again through getSpinnerValueSelected
        // when a search runs.
        switch (parent.getId()) {
            case R.id.spinnerVelocidad:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerVelocidad ");

                break;
            case R.id.spinnerDistancia:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerDistancia ");

                break;
            case R.id.spinnerHora:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerHora ");
                break;
            case R.id.spinnerTrayecto:
                Log.i("Salamanca", "ComoLlegar.onItemSelected() spinnerTrayecto ");

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(int id) {
        Log.i("Salamanca", "ComoLlegar.onItemSelected() spinner id: " + id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only logs; getSpinnerValueSelected still reports -1 for such a spinner.
        Log.i("Salamanca", "ComoLlegar.onNothingSelected() spinner");
    }


    /**
     * Initialize the spinner view
     */
    public void populateSpinner(int id, final int arrayId) {
        // Without an activity there is no spinner to find, so nothing is set up.
        if (null == getActivity())
            return;
        Spinner s = (Spinner) getActivity().findViewById(id);
        // Builds the items from a string-array resource, with the platform's standard spinner row
        // and drop-down layouts.
        ArrayAdapter<CharSequence> adapter_departing = ArrayAdapter
                .createFromResource(getActivity(), arrayId,
                        android.R.layout.simple_spinner_item);
        adapter_departing
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        s.setAdapter(adapter_departing);
        s.setOnItemSelectedListener(this);
    }

    public void populateSpinners() {
        // Distance, hour, route type and walking speed, each paired with its own string array.
        populateSpinner(R.id.spinnerDistancia,
                R.array.como_llegar_distancia_array);
        populateSpinner(R.id.spinnerHora,
                R.array.como_llegar_hora_array);
        populateSpinner(R.id.spinnerTrayecto,
                R.array.como_llegar_trayecto_array);
        populateSpinner(R.id.spinnerVelocidad,
                R.array.como_llegar_velcaminar_array);
    }

    public void setViewsEnabled(boolean enabled) {
        // enabled true passes these ids to the inherited onFinishRequest, and false passes them to
        // onStartRequest.
        int ids[] = {
                R.id.como_llegar_button,
                R.id.spinnerDistancia,
                R.id.spinnerHora,
                R.id.spinnerTrayecto,
                R.id.spinnerVelocidad,
                R.id.spinnerHora,
                R.id.comoLlegar_editTextOrigen,
                R.id.comoLlegar_editTextDestino,
                R.id.comoLlegar_image_cambiosentido
        };
        if (enabled) {
            onFinishRequest(ids);
        } else {
            onStartRequest(ids);
        }
    }

    @Override
    public Bundle getDataBundle() {
        // The keys come from MapFragmentComoLlegar.Messages; the values are the last trip texts
        // stored by getDirections.
        Bundle bundle = new Bundle();
        bundle.putString(MapFragmentComoLlegar.Messages.DIRECTIONS_FROM.toString(), from);
        bundle.putString(MapFragmentComoLlegar.Messages.DIRECTIONS_TO.toString(), to);
        return bundle;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Salamanca", "ComoLlegar.onItemClick() id: " + id + " - pos: " + position + " - view: " + view);
        // The adapter's items must be Strings, or this cast throws ClassCastException; the text is
        // only shown as a toast.
        String selected = (String) parent.getItemAtPosition(position);
        Toast.makeText(getActivity(), selected, Toast.LENGTH_SHORT).show();
    }

    /**
     * Actualiza el menu bar
     */
    @Override
    public void updateMenuBar() {
        // Passes false for all six flags of TabsActivity's static updateMenuBar.
        TabsActivity.updateMenuBar(false, false, false, false, false, false);
    }
}
