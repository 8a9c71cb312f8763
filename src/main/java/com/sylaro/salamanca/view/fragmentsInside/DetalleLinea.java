/*
 * Shows one line's stops as a vertical table of rows, with a header, coloured icons and an
 * optional notice, and moves on when a stop row is tapped. The line is chosen by the index that
 * ListadoLineas puts in the arguments bundle, looked up in the activity's shared
 * PuntosLineasResponse. Its stops are resolved against the activity's DevuelveParadasResponse. A
 * row tap stores that stop's nom in selectedPoste and calls parent.siguiente. getDataBundle then
 * packs the stop number and the line's let.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.DevuelveParadasResponse;
import com.sylaro.salamanca.model.InfoEstacion;
import com.sylaro.salamanca.model.Linea;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ListLinearLayout;

public class DetalleLinea extends ParentInsideFragment {
	
	/**
	 * Starts empty, so getDataBundle sends an empty stop number until a row has been tapped.
	 */
	public String selectedPoste = "";
	/**
	 * Set in onActivityCreated; it stays null when data or arguments are missing, and
	 * getDataBundle then leaves out CARGA_LINEA_EN_MAPA.
	 */
	private Linea linea;
	
	/**
	 * Each row gets its own listener holding that row's stop number, so a tap never has to work
	 * out which row was pressed.
	 */
	private class OnClickListenerEstacion implements View.OnClickListener {
		String numeroPoste;
		
		public OnClickListenerEstacion(String numeroPoste) {
			this.numeroPoste = numeroPoste;
		}

		@Override
		public void onClick(View v) {
			Log.e("Salamanca", "DetalleLinea click on " + numeroPoste);
			// Stored before siguiente so that getDataBundle returns the stop that was just tapped.
			selectedPoste = numeroPoste;
			parent.siguiente(DetalleLinea.this);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
		return super.onCreateView(i, c, b, R.layout.detalle_linea);
	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, false, false, true);
	}
	
	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		ViewGroup paradaLineaTable = (ViewGroup) getActivity().findViewById(R.id.paradas_linea_table);
		PuntosLineasResponse puntosLineas = ((TabsActivity)getActivity()).getPuntosLineas();
		DevuelveParadasResponse paradas = ((TabsActivity)getActivity()).getParadas();

		// Both responses are needed: one to find the line and the other to resolve its stops.
		// Without either, the table stays empty.
		if (puntosLineas == null || paradas == null) {
			Log.w("Salamanca", "DetalleLinea oncreateview --> puntoslineas o paradas nulos");
			return;
		}
		
		Bundle b = getArguments();
		// The key check matters because getInt returns 0 for a missing key, which would silently
		// show the first line.
		if (b == null || !b.containsKey(ListadoLineas.MSG_SELECTED_LINE_INDEX)) {
			Log.w("Salamanca", "DetalleLinea oncreateview --> no hay bundle con información");
			return;
		}
		linea = puntosLineas.getLineaByIndex(b.getInt(ListadoLineas.MSG_SELECTED_LINE_INDEX));
		if (linea == null) {return;}
		if (getActivity() != null) {
			((TabsActivity)getActivity()).setActionBarTitle("Línea: " + linea.let);
		}
		// Accepts colours with or without a leading '#'; for example "FF0000" becomes "#FF0000"
		// before parsing. Color.parseColor throws IllegalArgumentException on text it cannot
		// parse.
		int lineColor = Color.parseColor(linea.color.startsWith("#") ? linea.color : "#" + linea.color);
		// Marks the first non-null stop, which gets the line-start icon and its name in the line
		// colour.
		boolean primera = true;
		
		// The single line is wrapped in a one-item array so the header can use the same
		// addDataList call as the full lines list.
		Linea[] lineas = new Linea[1];
		lineas[0] = linea;
		
		// Ahora buscamos las paradas que no tienen lineas asignadas
		if (linea.getParadasInfo(paradas) != null && linea.getParadasInfo(paradas).length > 0) {
			for(InfoEstacion parada : linea.getParadasInfo(paradas)) {
				// Only stops whose line list is null or empty are handed to the activity; stops
				// that already have lines are left as they are.
				if (parada != null && (parada.getPasaPorLineas() == null || parada.getPasaPorLineas().length == 0)) {
					((TabsActivity)getActivity()).setLineasPorEstacion(parada);
				}
			}
		}
		
		
		ListLinearLayout ll = (ListLinearLayout) getActivity().findViewById(R.id.detalleLineaTitleGrande);
		ll.addDataList(lineas, ListLinearLayout.ListLinearTypes.LINEA);
		
		// Ahora rellenamos la tabla de paradas relativas a esta linea
		if (linea.getParadasInfo(paradas) != null && linea.getParadasInfo(paradas).length > 0) {
			for(InfoEstacion parada : linea.getParadasInfo(paradas)) {
				if (parada == null) {
					// The child count logged here is the number of rows already in the table when
					// the null stop was met.
					Log.e("Salamanca", "Error DetalleLinea InfoEstacion null " + paradaLineaTable.getChildCount());
					continue;
				}
				// Inflating with a root attaches the new row to the table, so the new row is
				// always the last child; that is why every lookup below uses getChildCount()-1.
				LayoutInflater.from(getActivity()).inflate(R.layout.parada_row,paradaLineaTable );
				View child = paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1);
				View icon = paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_image);
				if (primera) {
					if (icon != null) {
						((ImageView)icon).setImageResource(R.drawable.cabeceralinea);
					}
					primera = false;
					((TextView)paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_name)).setTextColor(lineColor);
				}
				icon.setBackgroundColor(lineColor);
				// Trims the description and drops a single leading dash, so " -Plaza Mayor "
				// becomes "Plaza Mayor". Only the first dash is removed, so "--X" shows as "-X".
				String desc = parada.getDescripcion().trim();
				if (desc.startsWith("-")) {desc = desc.replaceFirst("^-", "");}
				// Stops flagged by isParadaEsp show their name and code in the notices colour,
				// with an asterisk in front, for example "*Plaza Mayor".
				if (linea.isParadaEsp(parada.nom)) {
					((TextView)paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_name)).setTextColor(getResources().getColor(R.color.avisos_color));
					((TextView)paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_code)).setTextColor(getResources().getColor(R.color.avisos_color));
					desc = "*" + desc;
				}
				((TextView)paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_name)).setText(desc);
				((TextView)paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_code)).setText(parada.nom);
				// The listener goes on the whole row, so a tap anywhere on it selects the stop.
				child.setOnClickListener(new OnClickListenerEstacion(parada.nom));
			}
			// When the table holds more than two children, the last row's icon becomes the
			// line-end image; shorter tables keep the icons they already have.
			if (paradaLineaTable.getChildCount() > 2) {
				View icon = paradaLineaTable.getChildAt(paradaLineaTable.getChildCount()-1).findViewById(R.id.parada_row_image);
				if (icon != null) {
					((ImageView)icon).setImageResource(R.drawable.finallinea);
				}
			}
		}
    	// The notices panel shows only when infoEsp has text. Otherwise it is set to GONE, so it
    	// takes no space.
    	if (linea.infoEsp != null && linea.infoEsp.length() > 0) {
    		getActivity().findViewById(R.id.detalle_linea_avisos_layout).setVisibility(View.VISIBLE);
    		((TextView)getActivity().findViewById(R.id.detalle_linea_aviso)).setText(linea.infoEsp);
    		((TextView)getActivity().findViewById(R.id.detalle_linea_aviso)).setTextColor(getResources().getColor(R.color.avisos_color));
    	} else {
    		getActivity().findViewById(R.id.detalle_linea_avisos_layout).setVisibility(View.GONE);
    	}
    }

	@Override
	public void onItemSelected(int resId) {
		// Only the map item is handled; any other id does nothing.
		switch (resId) {
		case R.id.itemMapa:
			((TabsActivity)getActivity()).gotoTab(TabsActivity.EachTab.MAPA);
			break;
		}
	}

	@Override
	public Bundle getDataBundle() {
		// Builds a new bundle on every call, so it reflects the latest tap and the line loaded at
		// that moment.
		Bundle b = new Bundle();
		b.putString("MSG_SELECTED_POSTE_NUMBER", selectedPoste);
		if (linea != null) {
			b.putString("CARGA_LINEA_EN_MAPA", linea.let);
		}
		return b;
	}
}
