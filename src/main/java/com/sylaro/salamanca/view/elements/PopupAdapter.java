/*
 * Supplies the content of Google Maps marker info windows: getInfoWindow returns null so the map
 * keeps its default frame, and getInfoContents fills one lazily inflated popup view with the
 * marker's title and snippet.
 */
package com.sylaro.salamanca.view.elements;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.sylaro.salamanca.R;

public class PopupAdapter implements GoogleMap.InfoWindowAdapter {

	private View popup = null;
	private LayoutInflater inflater = null;


	public PopupAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}


	@SuppressLint("InflateParams")
	@Override
	public View getInfoContents(Marker marker) {

		// The single popup view is reused for every marker and refilled on each call.
		if (popup == null) {
			popup = inflater.inflate(R.layout.popup, null);
		}

		TextView tv = (TextView) popup.findViewById(R.id.title);
		tv.setText(marker.getTitle());

		tv = (TextView) popup.findViewById(R.id.snippet);
		tv.setText(marker.getSnippet());

		return popup;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return (null);
	}
	
}
