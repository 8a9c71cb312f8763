/*
 * Shows every line from the activity's PuntosLineasResponse and moves to the next screen when a
 * line is tapped. The click listener only logs the current selection and calls parent.siguiente.
 * getDataBundle reports the list's selected index under MSG_SELECTED_LINE_INDEX. DetalleLinea
 * reads that index to look the line up.
 */
package com.sylaro.salamanca.view.fragmentsInside;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.PuntosLineasResponse;
import com.sylaro.salamanca.view.TabsActivity;
import com.sylaro.salamanca.view.elements.ListLinearLayout;

public class ListadoLineas extends ParentInsideFragment {
	
	/**
	 * Key shared with DetalleLinea, which checks that it is present and reads the index with
	 * getInt.
	 */
	public static String MSG_SELECTED_LINE_INDEX = "MSG_SELECTED_LINE_INDEX";

	private ListLinearLayout lineasList;
	
	/**
	 * Keeps its own reference to the list, captured when it is attached in onActivityCreated.
	 */
	private class MyLineClickListener implements View.OnClickListener {
		private ListLinearLayout lineasList;
		public MyLineClickListener(ListLinearLayout lineasList) {
			this.lineasList = lineasList;
		}

		@Override
		public void onClick(View v) {
			if (lineasList != null) {
				Log.i("Salamanca", "lineaselected selectedIndex " + lineasList.getSelectedItemIndex() + 
					" - " + lineasList.getSelectedItem());
			}
			if (parent != null) {
				parent.siguiente(ListadoLineas.this);
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
		ViewGroup v = (ViewGroup) super.onCreateView(i, c, b, R.layout.lineas);
		this.lineasList = (ListLinearLayout) v.findViewById(R.id.lineasList);
		return v;
	}

	@Override
	public void updateMenuBar() {
		TabsActivity.updateMenuBar(false, false, false, false, false, false);
	}
	
	@Override
	public void onActivityCreated(Bundle saved) {
		super.onActivityCreated(saved);
		if (getActivity() != null) {
			((TabsActivity)getActivity()).setActionBarTitle("Lineas");
		}
		PuntosLineasResponse puntosLineas = ((TabsActivity)getActivity()).getPuntosLineas();
		if (lineasList != null) {
			// The listener is attached even when no line data is available; in that case the list
			// simply stays empty.
			lineasList.setOnItemClickListener(new MyLineClickListener(lineasList));
			if (puntosLineas != null) {
				lineasList.addDataList(puntosLineas.puntosLineas, ListLinearLayout.ListLinearTypes.LINEA);
			} else {
				Log.w("Salamanca", "Puntoslineas null");
				return;
			}
		} else {
			Log.w("Salamanca", "posteLinas null");
			return;
		}
	}

	@Override
	public void onItemSelected(int resId) {
		// No menu item is handled on this screen.
		switch (resId) {
		}
	}

	@Override
	public Bundle getDataBundle() {
		Bundle b = new Bundle();
		// Reads the list's selection at the moment it is called, instead of storing it when the
		// click happens.
		b.putInt(MSG_SELECTED_LINE_INDEX, lineasList.getSelectedItemIndex());
		return b;
	}
}
