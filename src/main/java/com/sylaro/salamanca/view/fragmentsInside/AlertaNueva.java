/*
 * Lets the user create, edit or delete an alert for one bus stop. `onCreateView` reads either an
 * alert id or a stop number from the arguments. `onActivityCreated` resolves the alert, builds the
 * stop header with one toggle button per line, wires the save, delete and time controls, fills the
 * spinners and then copies the edited alert into them. Saving checks the name and the chosen
 * lines, packs the minutes, notify time and weekday mask into an `Alert`, and posts it through
 * `AspApiPostSalamanca`. `MyHandlerAlert` then stores the returned alert list, shows the outcome
 * and clears the loading state. `horaAlerta` carries the chosen time from `setTime` to
 * `getNotifyTime`, and `botonesLineas` carries line selections from `addLineButtons` to saving and
 * to prefilling.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import app.http.handler.SimpleReplyHandler;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.Alert;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.server.AspApiPostSalamanca;
import com.sylaro.salamanca.server.ServerApi;
import com.sylaro.salamanca.server.replies.AlertReply;
import com.sylaro.salamanca.server.requests.DeleteUserAlert;
import com.sylaro.salamanca.server.requests.SetUserAlert;
import com.sylaro.salamanca.util.UsefulFunctions;
import com.sylaro.salamanca.view.MainActivity;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ButtonLinea;
import com.sylaro.viewElements.MultiSelectionSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class AlertaNueva extends ParentInsideFragment implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{
    /**
     * Starts empty, so `updateHeaderInfo` does nothing until a stop number comes from the
     * arguments or from the edited alert.
     */
    private String numeroPoste = "";
    private ButtonLinea botonesLineas[];
    /**
     * -1 means a new alert, and any value above -1 switches the screen to edit mode.
     * `getDataBundle` writes the id back only under the same condition.
     */
    private int idAlerta = -1;
    private Alert editandoAlerta;
    /**
     * Static, so each new save or delete request replaces the handler of the previous one.
     */
    private static MyHandlerAlert alertHandler;
    /**
     * Epoch milliseconds of the chosen notify time, written only by `setTime` and read by
     * `getNotifyTime` when the alert is saved.
     */
    private long horaAlerta;
    /**
     * One pattern is used in both directions: `getNotifyTime` formats with it and
     * `populateWithAlert` parses the server value with it, so both sides must agree on "yyyyMMdd
     * HH:mm". Seconds are dropped.
     */
    private final SimpleDateFormat sdServer = new SimpleDateFormat("yyyyMMdd HH:mm");

    /**
     * Receives the reply of a set or delete request. It keeps a reference to the fragment so it
     * can update the alert list, show a dialog and turn the loading state off.
     */
    private static class MyHandlerAlert extends SimpleReplyHandler<AlertReply> {
        AlertaNueva parent;
        /**
         * Together these only choose the success text: `editando` false gives "creada", true gives
         * "modificada", and true with `eliminando` gives "eliminada". `creaAlerta` passes
         * `editando` as whether an alert is being edited, and `eliminaAlerta` passes true for
         * both.
         */
        boolean editando = false;
        boolean eliminando = false;
        public MyHandlerAlert(AlertaNueva padre, boolean editando) {
            this(padre, editando, false);
        }
        public MyHandlerAlert(AlertaNueva padre, boolean editando, boolean eliminando) {
            this(AlertReply.class);
            this.parent = padre;
            this.editando = editando;
            this.eliminando = eliminando;
        }
        public MyHandlerAlert(Class<AlertReply> pClass) {
            super(pClass);
        }

        /**
         * On success the returned alert list replaces the one held by `TabsActivity`, so other
         * screens see the change before the message appears.
         */
        @Override
        public void doAction(AlertReply reply) {
            Log.i("Salamanca", "doAction AlertReply"+((reply!=null)?reply:"ini null"));
            TabsActivity.setUserAlerts(reply.alerts);

            String texto = "Alerta "+((editando)?((eliminando)?"eliminada":"modificada"):"creada")+" satisfactoriamente.";
            AlertDialog ad = parent.showMessage(texto);
            // `showMessage` may return null, and then no cancel listener is set and the screen
            // stays open. Otherwise cancelling the dialog calls `goBack` on the fragment's parent.
            if(ad!=null) {
                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        parent.parent.goBack();
                    }
                });
            }

            // Every reply path ends here so the loading state started in `creaAlerta` or
            // `eliminaAlerta` is always switched off.
            parent.onFinishServerQuery();
        }

        @Override
        public void onNullReply() {
            Log.e("Salamanca", "Error null reply AlertReply.");
            parent.onFinishServerQuery();
        }

        /**
         * The loading state is cleared before the error dialog, and the code and description are
         * shown only when the reply object exists.
         */
        @Override
        public void onError(AlertReply reply) {
            Log.e("Salamanca", "onError null reply AlertReply.");
            parent.onFinishServerQuery();
            if(reply!=null) {
                int e = reply.error;
                parent.showMessage("Error " + e + ": " + reply.errorDesc);
            }

        }
    }

    /**
     * Passes false for every one of the six menu-bar flags while this screen is shown.
     */
    @Override
    public void updateMenuBar() {
        TabsActivity.updateMenuBar(false, false, false, false, false, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Navigation index 0 selects the map variant of the layout, and any other index selects
        // the plain one. Both must contain the ids looked up later.
        int layout = (((AppCompatActivity) getActivity()).getSupportActionBar().getSelectedNavigationIndex()==0) ? R.layout.alerta_nueva_mapa:R.layout.alerta_nueva;

        ViewGroup view = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState, layout);
        Bundle b = getArguments();
        if(b!=null) {
            // If both keys are present, the alert wins, so the screen edits it and the stop number
            // comes from the alert.
            if(b.containsKey("MSG_SELECTED_ALERTA_NUMBER")) {
                idAlerta = b.getInt("MSG_SELECTED_ALERTA_NUMBER");
            }
            else if(b.containsKey("MSG_SELECTED_POSTE_NUMBER")) {
                numeroPoste = b.getString("MSG_SELECTED_POSTE_NUMBER");
            }
            else {
                Log.e("Salamanca", "AlertaNueva.onCreateView() ERROR - ni poste ni alerta seleccionados");
            }
        }

        // The stop header is shared with other screens, and its favourite and refresh icons are
        // hidden here.
        view.findViewById(R.id.parada_header_fav_icon).setVisibility(View.GONE);
        view.findViewById(R.id.parada_header_refresh_icon).setVisibility(View.GONE);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i("Salamanca", "AlertaNueva.onActivityCreated()");

        if(getActivity()!=null) {
            if(getActivity()!=null) {
                // The alert is looked up in the list held by `TabsActivity`. The stop number is
                // taken from it before `updateHeaderInfo` runs, so the header and line buttons
                // belong to the alert's stop.
                if(idAlerta>-1) {
                    ((TabsActivity)getActivity()).setActionBarTitle("Editar Alerta");
                    editandoAlerta = TabsActivity.getUserAlert(idAlerta);
                    if(editandoAlerta!=null) numeroPoste = editandoAlerta.selectedStopPoint;
                } else {
                    ((TabsActivity)getActivity()).setActionBarTitle("Nueva Alerta");
                }
            }

            // Must run before `populateWithAlert`, because it creates `botonesLineas` and those
            // buttons are what the prefill toggles.
            this.updateHeaderInfo();

            View ButtonCrear = getActivity().findViewById(R.id.alerta_guardarButton);
            if(ButtonCrear!=null) ButtonCrear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("Salamanca", "AlertaNueva button onclick");
                    if(getActivity()!=null) {
                        AlertaNueva.this.compruebaAlerta();
                    }
                    else Log.w("Salamanca", "getActivity null !!!!");


                }
            });

            View ButtonEliminar = getActivity().findViewById(R.id.alerta_eliminarButton);
            // Delete only acts when an alert was found for editing. On a new alert the click is
            // logged and ignored.
            if(ButtonEliminar!=null) ButtonEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("Salamanca", "AlertaEliminar button onclick");
                    if(getActivity()!=null && editandoAlerta!=null) {
                        AlertaNueva.this.eliminaAlerta();
                    }
                }
            });

            View editTextHora = getActivity().findViewById(R.id.alerta_avisardesde);
            if(editTextHora!=null) {
                // The field starts at the current time and shows "Ahora mismo".
                // `populateWithAlert` later overwrites it with the edited alert's time.
                setTime(new Date().getTime(), R.id.alerta_avisardesde);
                editTextHora.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("Salamanca", "AlertaNueva textview hora onclick");
                        try {
                            // The time field is an `EditText`, so the soft keyboard is closed
                            // before the picker dialog opens. A failure here is only logged, and
                            // the picker still opens.
                            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm!=null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }catch(Exception e) {
                            Log.e("Salamanca", "AlertaNueva textview hora onclick error eliminando teclado");
                        }

                        if(getActivity()!=null) {
                            showDateTimePicker(R.id.alerta_avisardesde);
                        } else Log.w("Salamanca", "AlertaNueva  textview hora onclick getActivity null !!!!");
                    }
                });
            }
        }

        // Spinner items must exist before `populateWithAlert` selects positions in them, so the
        // order of these two calls matters.
        populateSpinners();
        populateWithAlert(editandoAlerta);
    }

    /**
     * Needs a non-empty stop number and the loaded stop list. If either lookup fails, an error is
     * logged and the header stays as inflated.
     */
    private void updateHeaderInfo() {
        if(numeroPoste!=null && !numeroPoste.isEmpty() && getActivity()!=null) {
            Log.i("Salamanca", "AlertaNueva.updateHeaderInfo()");
            if(((TabsActivity)getActivity()).getParadas() != null) {
                InfoEstacion estacionSeleccionada = ((TabsActivity)getActivity()).getParadas().getInfoEstacionByCode(numeroPoste);
                if(estacionSeleccionada != null) {
                    try {
                        Log.i("Salamanca", "AlertaNueva.updateHeaderInfo() pre textviews");

                        if(getActivity().findViewById(R.id.parada_header_name)!=null) {
                            ((TextView)getActivity().findViewById(R.id.parada_header_name)).setText("Parada "+estacionSeleccionada.nom.trim());
                        }
                        if(getActivity().findViewById(R.id.parada_header_desc)!=null) {
                            ((TextView)getActivity().findViewById(R.id.parada_header_desc)).setText(UsefulFunctions.capitalizeWords(estacionSeleccionada.desc));
                        }
                        if(getActivity().findViewById(R.id.parada_header_poste)!=null) {
                            // Only the stop icon is enlarged, to 1.3 times its size. The line row
                            // is shrunk to 0.8 in `addLineButtons`.
                            getActivity().findViewById(R.id.parada_header_poste).setScaleX(1.3f);
                            getActivity().findViewById(R.id.parada_header_poste).setScaleY(1.3f);
                        }
                        Log.i("Salamanca", "AlertaNueva.updateHeaderInfo() after set textviews");

                        if(estacionSeleccionada!=null) {
                            // The lines serving this stop come from `TabsActivity`, and each
                            // becomes a toggle button. An exception anywhere in the header is
                            // caught and logged, so `onActivityCreated` continues.
                            Linea[] lineas = ((TabsActivity)getActivity()).setLineasPorEstacion(estacionSeleccionada);
                            addLineButtons((LinearLayout) getActivity().findViewById(R.id.parada_header_lineas), lineas);
                        }
                    } catch (Exception e) {
                        Log.e("Salamanca", "AlertaNueva.updateHeaderInfo() error "+e+": "+e.getMessage());
                    }
                }
                else Log.e("Salamanca", "AlertaNueva.updateHeaderInfo() InfoEstacion de "+numeroPoste+" es NULL.");

            }
            else Log.e("Salamanca", "AlertaNueva.updateHeaderInfo() ((TabsActivity) getSherlockActivity()).getParadas() "+numeroPoste+" es NULL.");
        }
    }

    /**
     * Does nothing when the layout is missing or there are no lines, and then `botonesLineas`
     * stays null, so saving reports no selected lines.
     */
    private void addLineButtons(LinearLayout paradaButtonsLineasLayout, Linea[] lineas) {
        Log.i("Salamanca", "AlertaNueva.addLineButtons()");
        if(paradaButtonsLineasLayout != null && lineas!= null && lineas.length>0) {

            ButtonLinea button;
            // Sized to the number of lines, and slots are filled in the same order as `lineas`.
            botonesLineas = new ButtonLinea[lineas.length];
            int index = 0;

            paradaButtonsLineasLayout.setScaleX(0.8f);
            paradaButtonsLineasLayout.setScaleY(0.8f);
            for(Linea linea: lineas){
                button = null;
                // `inflate` with a root attaches the new view and returns the root, not the
                // button. The new button is therefore fetched as the last child of the layout.
                LayoutInflater.from(paradaButtonsLineasLayout.getContext()).inflate(R.layout.button_linea, paradaButtonsLineasLayout);
                View tmpview = paradaButtonsLineasLayout.getChildAt(paradaButtonsLineasLayout.getChildCount()-1);
                if(tmpview!=null) {
                    button = (ButtonLinea) tmpview;
                    button.addColorAndText(linea.let, linea.color);

                    // A click flips the button's own status. That status is what `compruebaAlerta`
                    // reads, while `toggleLinea` only logs.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ButtonLinea l = ((ButtonLinea) v);
                            Log.i("Salamanca", "AlertaNueva buttonLinea onclick Línea: "+l.getDesc());
                            AlertaNueva.this.toggleLinea(l.getDesc(), l.toggleStatus());
                        }
                    });
                    botonesLineas[index]=button;
                    index++;

                }

            }
        }
    }
    /**
     * Writes the same keys that `onCreateView` reads. Because the alert key is checked first
     * there, an editing screen reopens in edit mode even though the stop number is also present.
     */
    @Override
    public Bundle getDataBundle() {
        Bundle b = new Bundle();
        b.putString("MSG_SELECTED_POSTE_NUMBER", numeroPoste);
        if(idAlerta> -1) b.putInt("MSG_SELECTED_ALERTA_NUMBER", idAlerta);
        return b;
    }

    /**
     * Validates before saving. An empty or blank name shows "Escriba un nombre", and no selected
     * line shows "Seleccione líneas". In both cases nothing is sent.
     */
    private void compruebaAlerta() {
        String nombreEditText = ((EditText)getActivity().findViewById(R.id.alerta_name)).getText().toString().trim();
        boolean name_ok = (nombreEditText!=null && !nombreEditText.isEmpty());

        if(!name_ok) {
            Toast.makeText(getActivity(), "Escriba un nombre", Toast.LENGTH_SHORT).show();
        }
        else {
            StringBuilder lineasSeleccionadas = new StringBuilder();
            // Each selected button adds its description followed by "|". For example, selecting
            // "1" and "5" builds "1|5|".
            if(botonesLineas!=null) for (ButtonLinea lin: botonesLineas) {
                if(lin.getStatus()) {
                    lineasSeleccionadas.append(lin.getDesc()).append("|");
                }
            }
            String seleccion = lineasSeleccionadas.toString();
            if(seleccion!=null && !seleccion.isEmpty()) {
                // Drops the trailing separator, so "1|5|" becomes "1|5", which is the form
                // `populateWithAlert` later splits with pipes.
                String finalRoutes = seleccion.substring(0, seleccion.length()-1);
                this.creaAlerta(nombreEditText, finalRoutes);
            }
            else {
                Toast.makeText(getActivity(), "Seleccione líneas", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the request from the screen state. Minutes come from the arrival spinner, the notify
     * time from `horaAlerta` and the weekday mask from the repeat spinner.
     */
    private void creaAlerta(String nombre, String lineasSeleccionadas) {
        Alert alerta = new Alert(nombre, numeroPoste, lineasSeleccionadas);
        // The id is attached only when editing; a new alert keeps id 0.
        if (editandoAlerta != null) alerta.setidAlert(idAlerta);
        alerta.setminutesToArrival(getMinutesToArrival());
        alerta.setnotifyTime(getNotifyTime());
        alerta.setDayWeekMask(getDaysForServer());

        if(getActivity()!=null && getActivity() instanceof TabsActivity) ((TabsActivity)getActivity()).setLoading(true);
        ServerApi apiServer = new AspApiPostSalamanca();
        // The edit flag depends on whether an alert was found, not on `idAlerta`. An id that no
        // longer exists is therefore saved as a new alert.
        alertHandler = new MyHandlerAlert(this, editandoAlerta != null);

        // The request carries the user id from `MainActivity`, and the reply is delivered to
        // `alertHandler`.
        apiServer.SetUserAlert(new SetUserAlert(MainActivity.getUserID(), alerta), alertHandler);
    }

    /**
     * Only reached from the delete button when `editandoAlerta` is set. The alert's own `idAlert`
     * identifies it on the server.
     */
    private void eliminaAlerta() {
        if (getActivity() != null && getActivity() instanceof TabsActivity)
            ((TabsActivity) getActivity()).setLoading(true);
        ServerApi api = new AspApiPostSalamanca();
        alertHandler = new MyHandlerAlert(this, true, true);
        api.DeleteUserAlert(new DeleteUserAlert(MainActivity.getUserID(), editandoAlerta.idAlert), alertHandler);
    }

    /**
     * Counterpart of the `setLoading(true)` calls made before each request.
     */
    private void onFinishServerQuery() {
        if (getActivity() != null && getActivity() instanceof TabsActivity)
            ((TabsActivity) getActivity()).setLoading(false);
    }

    /**
     * Bit 0: domingo
     Bit 1: lunes
     Bit 2: martes
     Bit 3: miércoles
     Bit 4: jueves
     Bit 5: viernes
     Bit 6: sábado
     Ejemplo: 0111110 (62) Alertas de lunes a viernes, 1000001: (65) alertas sábados y domingos
     */
    private int getDaysForServer() {
        // Spinner indices run Lunes=0 through Domingo=6, while the mask puts Sunday at bit 0.
        // Selecting Lunes and Sábado gives indices 0 and 5, then bits 1 and 6, then 2+64=66. A
        // missing spinner or an empty selection yields 0.
        List<Integer> l = getMultiSpinnerValuesSelected(R.id.alerta_spinnerRepetir);
        if(l!=null &&l.size()!=0) {
            int mask = 0;
            for (int i: l) {
                // Shifts Monday to Saturday up by one bit and moves Sunday from index 6 to bit 0.
                int newday = (int) (i==6 ? 0 : i+1);
                Log.i("Salamanca", "AlertaNueva.getDaysForServer() Nuevo día "+i+"(convertido "+newday+"): llevamos antes: "+mask);

                // Compound assignment narrows the double from `Math.pow` back to int. Powers of
                // two up to 64 are exact.
                mask+= Math.pow(2, newday);
            }
            return mask;
        }
        else return 0;

    }
    /**
     * A mask of 0 or less leaves the spinner untouched.
     */
    private void populateDaysFromServer(int daysFromServer) {
        if(daysFromServer>0 && getActivity()!=null && getActivity().findViewById(R.id.alerta_spinnerRepetir) != null){
            // Entry i is the mask bit for spinner index i, which is the inverse of the mapping in
            // `getDaysForServer`. For example, 66 matches 2 and 64, which selects indices 0
            // (Lunes) and 5 (Sábado).
            int integerDay[] = new int[] {2,4,8,16,32,64,1};

            List<Integer> daysSelected = new ArrayList<Integer>();
            for(int i= 0; i< integerDay.length;i++) {
                if((integerDay[i]&daysFromServer) != 0) daysSelected.add(i);
            }

            if(daysSelected.size()>0) {
                int[] indexDays = new int[daysSelected.size()];
                for (int i=0; i< indexDays.length; i++) {
                    indexDays[i] = daysSelected.get(i);
                }
                MultiSelectionSpinner spinner = (MultiSelectionSpinner) getActivity().findViewById(R.id.alerta_spinnerRepetir);
                spinner.setSelection(indexDays);
            }
        }
    }

    /**
     * In edit mode this copies the name, lines, days, minutes and notify time into the views. For
     * a new alert it only proposes the stop name as the alert name.
     */
    private void populateWithAlert(Alert editandoAlerta) {
        try {
            if(editandoAlerta!=null) {
                ((EditText)getActivity().findViewById(R.id.alerta_name)).setText(editandoAlerta.getName());

                if(botonesLineas != null) {
                    // Wrapping the stored routes in pipes lets each button test for a whole token.
                    // With "11|5", the text "|11|5|" does not contain "|1|", so a "1" button stays
                    // off while "5" turns on.
                    String rawlineas = "|"+editandoAlerta.getselectedRoutes()+"|";
                    for(ButtonLinea linea: botonesLineas) {
                        linea.setStatus(rawlineas.contains("|"+linea.getDesc()+"|"));
                    }
                }
                populateDaysFromServer(editandoAlerta.getDayWeekMask());
                populateMinutesToArrivalFromServer(editandoAlerta.getminutesToArrival());
                // A value that does not match "yyyyMMdd HH:mm" makes `parse` throw. The catch
                // below is then reached after the name, lines, days and minutes are already set,
                // so the time field keeps the current time.
                Date notifyTime = sdServer.parse(editandoAlerta.getnotifyTime());
                if(notifyTime != null) setTime(notifyTime.getTime(), R.id.alerta_avisardesde);
            }
            else {
                InfoEstacion estacionSeleccionada = ((TabsActivity)getActivity()).getParadas().getInfoEstacionByCode(numeroPoste);
                if(estacionSeleccionada!= null && getActivity()!=null && getActivity().findViewById(R.id.alerta_name)!=null) {
                    ((EditText)getActivity().findViewById(R.id.alerta_name)).setText(estacionSeleccionada.nom.trim());
                }
            }

        } catch (Exception e) {
            Log.e("Salamanca", "AlertaNueva.populateWithAlert() ERROR "+e+": "+e.getMessage());
            Log.w("Salamanca", "AlertaNueva.populateWithAlert() ERROR "+e+": "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * MINUTES    SPINNER POSITION
     * 3      0
     * 4      1
     * 5      2
     * 6      3
     * 7      4
     * 8      5
     * 9      6
     * 10     7
     * 15     8
     */
    private void populateMinutesToArrivalFromServer(int minutesToArrivalFromServer) {
        if(getActivity()!=null && getActivity().findViewById(R.id.alerta_spinnerLlegada) != null){
            Spinner spinner = ((Spinner)getActivity().findViewById(R.id.alerta_spinnerLlegada));
            // An unlisted minute value falls through to the default and leaves position 0, which
            // shows 3 minutes.
            int position = 0;
            switch(minutesToArrivalFromServer){
                case 3: position = 0;break;
                case 4: position = 1;break;
                case 5: position = 2;break;
                case 6: position = 3;break;
                case 7: position = 4;break;
                case 8: position = 5;break;
                case 9: position = 6;break;
                case 10: position = 7;break;
                case 15: position = 8;break;
                default: Log.i("Salamanca", "AlertaNueva.populateMinutesToArrivalFromServer() NO ESTÁ DEFINIDO "+minutesToArrivalFromServer+" EN CÓDIGO ");
            }
            if(spinner!=null) spinner.setSelection(position);
        }
    }

    private int getMinutesToArrival() {
        // Position is mapped back to minutes, the inverse of `populateMinutesToArrivalFromServer`:
        // position 8 gives 15. A missing spinner reads as position 0.
        int minutesToArrival = getSpinnerValueSelected(R.id.alerta_spinnerLlegada);
        switch(minutesToArrival){
            case 0: return 3;
            case 1: return 4;
            case 2: return 5;
            case 3: return 6;
            case 4: return 7;
            case 5: return 8;
            case 6: return 9;
            case 7: return 10;
            case 8: return 15;
            default: Log.i("Salamanca", "AlertaNueva.getMinutesToArrival() NO ESTÁ DEFINIDO "+minutesToArrival+" EN CÓDIGO ");
        }
        // Only reached for an unknown position, which is then saved as 3 minutes.
        return 3;
    }

    /**
     * Only logs. The selection itself lives in each button's status.
     */
    private void toggleLinea(String desc, boolean b) {
        Log.i("Salamanca", "AlertaNueva Filtrando linea "+desc);
    }

    /**
     * Returns null when there is no activity or no view with that id, and `getDaysForServer`
     * treats that as an empty selection.
     */
    public List<Integer> getMultiSpinnerValuesSelected(int id) {
        if(getActivity()!=null && getActivity().findViewById(id) != null){
            MultiSelectionSpinner spinner = (MultiSelectionSpinner) getActivity().findViewById(id);
            return spinner.getSelectedIndicies();
        }
        else {
            Log.w("Salamanca", "getMultiSpinnerValuesSelected activity o spinnerId null " + id);
            return null;
        }
    }

    /**
     * Returns the selected position, not the item text, and returns 0 when the spinner cannot be
     * found.
     */
    public int getSpinnerValueSelected(int id) {
        if(getActivity()!=null && getActivity().findViewById(id) != null){
            Spinner spinner = (Spinner) getActivity().findViewById(id);
            Log.w("Salamanca", "getSpinnerValueSelected  " + spinner.getSelectedItemPosition());
            return (int) spinner.getSelectedItemPosition();
        }
        else Log.w("Salamanca", "getSpinnerValueSelected activity o spinnerId null "+id);
        return 0;
    }

    /**
     * Only logs the spinner id it receives.
     */
    @Override
    public void onItemSelected(int spinnerId) {
        Log.i("Salamanca", "AlertaNueva.onItemSelected() spinner id: "+spinnerId);
    }

    //This method should be called by the custom spinner when the user modifies the selection
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        Log.i("Salamanca", "AlertaNueva.onItemSelected() spinner id: "+id+" - pos: "+position);
        // Both known spinners are only logged here. The chosen values are read when the alert is
        // saved, not on selection.
        switch(parentView.getId()) {
            case R.id.alerta_spinnerLlegada:
                Log.i("Salamanca", "AlertaNueva.onItemSelected() alerta_spinnerLlegada "); break;
            case R.id.alerta_spinnerRepetir:
                Log.i("Salamanca", "AlertaNueva.onItemSelected() alerta_spinnerRepetir "); break;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {
        Log.i("Salamanca", "AlertaNueva.onNothingSelected() spinner");
    }
    /**
     * The item at the clicked position is assumed to be a `String` and is echoed in a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i("Salamanca", "AlertaNueva.onItemClick() id: "+id+" - pos: "+position+" - view: "+view);
        String itemAtPosition = (String) parent.getItemAtPosition(position);
        Toast.makeText(getActivity(), itemAtPosition, Toast.LENGTH_SHORT).show();
    }

    public void populateMultiSpinnerDiasSemana() {
        if(getActivity()!=null) {
            MultiSelectionSpinner sp = (MultiSelectionSpinner) getActivity().findViewById(R.id.alerta_spinnerRepetir);
            // The item order defines the indices 0 to 6 that `getDaysForServer` and
            // `populateDaysFromServer` convert to mask bits, so reordering them changes the saved
            // days.
            String[] items = new String[]{"Lunes" , "Martes", "Miércoles", "Jueves" , "Viernes", "Sábado", "Domingo"};
            String[] values = new String[]{"L" , "M", "X", "J" , "V", "S", "D"};
            sp.setEmptyValue("Nunca");
            sp.setLastValueToggleAll(true);
            sp.setItemsInternal(items, values);
            sp.setOnItemSelectedListener(this);
        }
    }

    /**
     * Items come from a string-array resource. A `MultiSelectionSpinner` receives them as a plain
     * `String` array copied out of the adapter, and any other spinner receives the adapter itself.
     */
    public void populateSpinner(int spinnerResId, int spinnArray) {
        if(getActivity()!=null) {
            Spinner spinner = (Spinner)getActivity().findViewById(spinnerResId);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    spinnArray, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The check is needed because `MultiSelectionSpinner` is a `Spinner` subclass and
            // would otherwise be given the adapter.
            if(spinner instanceof MultiSelectionSpinner) {
                String[] items = new String[adapter.getCount()];
                for (int i= 0; i<adapter.getCount(); i++) items[i] = (String) adapter.getItem(i);
                ((MultiSelectionSpinner) spinner).setItems(items);
            } else  spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(this);

        }
    }
    /**
     * Sets up the arrival-minutes spinner from its resource array and the repeat spinner with the
     * seven weekdays.
     */
    public void populateSpinners() {
        populateSpinner(R.id.alerta_spinnerLlegada, R.array.alerta_llegada_array);

        populateMultiSpinnerDiasSemana();
    }


    /**
     * true passes the id list to `onFinishRequest`, and false passes it to `onStartRequest`.
     */
    public void setViewsEnabled(boolean b) {
        int mVisibleViews[] = {
                R.id.como_llegar_button,
                R.id.spinnerDistancia, R.id.spinnerHora, R.id.spinnerTrayecto, R.id.spinnerVelocidad, R.id.spinnerHora,
                R.id.comoLlegar_editTextOrigen, R.id.comoLlegar_editTextDestino, R.id.comoLlegar_image_cambiosentido};

        if(b)
            onFinishRequest(mVisibleViews);
        else
            onStartRequest(mVisibleViews);
    }

    /**
     * Opens a dialog with a date picker and a 24-hour time picker. Only its set button writes the
     * chosen time into the view with id `viewId` and then dismisses the dialog.
     */
    public void showDateTimePicker(final int viewId) {
        final View dialogView = View.inflate(getActivity(), R.layout.datetime_picker, null);
        final TimePicker time = ((TimePicker) dialogView.findViewById(R.id.time_picker));
        time.setIs24HourView(true);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        dialogView.findViewById(R.id.date_time_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePicker dpst = ((DatePicker) dialogView.findViewById(R.id.date_picker));
                TimePicker tpst = ((TimePicker) dialogView.findViewById(R.id.time_picker));
                // `DatePicker` months are zero-based, like those of `GregorianCalendar`, so they
                // are passed through unchanged. Seconds and milliseconds are left at zero.
                Calendar calendar = new GregorianCalendar(dpst.getYear(),
                        dpst.getMonth(), dpst.getDayOfMonth(), tpst.getCurrentHour(), tpst.getCurrentMinute());
                Long time = calendar.getTimeInMillis();
                setTime(time, viewId);
                alertDialog.dismiss();
            }
        });


        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Stores the time before formatting, so `getNotifyTime` sends the exact value even when the
     * field only shows "Ahora mismo".
     */
    private void setTime(long timeInMillis, int viewId) {
        horaAlerta = timeInMillis;
        long diff = Math.abs(horaAlerta - (new Date()).getTime());
        // A time within one minute of now, before or after, is shown as "Ahora mismo". Anything
        // else is shown as dd/MM/yyyy HH:mm.
        boolean ahoraMismo = (diff <= 60000);
        Log.w("Salamanca", "AlertaNueva.setTime() "+diff +" - ahoraMismo "+ahoraMismo);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        View viewCapa = getActivity().findViewById(viewId);
        if(viewCapa!=null && viewCapa instanceof TextView) ((EditText)viewCapa).setText((ahoraMismo)? "Ahora mismo":sdf.format(new Date(timeInMillis)));
    }

    /**
     * Formats `horaAlerta` in the default time zone with the server pattern. An untouched field
     * therefore sends the time at which the screen was opened.
     */
    private String getNotifyTime() {
        Date d = new Date(horaAlerta);
        return sdServer.format(d);
    }
}
