/*
 * The adapter's items come from resultList, not from ArrayAdapter's own storage. getFilter's
 * filter fetches predictions on the filter's worker thread through autocomplete. publishResults
 * then swaps in the new list and notifies the view. An empty or failed fetch keeps the old list
 * but invalidates the data set.
 */
package com.sylaro.salamanca.util;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Suggests places for the typed text, asking the Google Places autocomplete service; the items
 * are the predictions' descriptions.
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {
    /**
     * The system property "salamanca.places.url" replaces it.
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    /**
     * publishResults replaces this list as a whole and never modifies it in place; getCount and
     * getItem read it.
     */
    private List<String> resultList = new ArrayList<String>();

    public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public String getItem(int index) {
        return resultList.get(index);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is created on each call, and it keeps no state of its own between calls.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, so publishResults invalidates the data set
                // instead of showing results.
                if (constraint != null) {
                    // Runs on the filter's worker thread.
                    List<String> predictions = autocomplete(constraint.toString());
                    filterResults.values = predictions;
                    filterResults.count = predictions.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    // Only a non-empty result replaces the list; otherwise the previous
                    // suggestions stay in resultList.
                    resultList = (List<String>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Descriptions of the places matching the input; empty when the service fails.
     */
    private static List<String> autocomplete(String input) {
        List<String> descriptions = new ArrayList<String>();
        try {
            // The typed text is the only query parameter sent, URL-encoded. The system property
            // can point the request at another address.
            URL url = new URL(System.getProperty("salamanca.places.url", PLACES_API_BASE)
                    + "?input=" + URLEncoder.encode(input, "utf8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The body is read whole into one string before parsing; the line breaks that readLine
            // drops do not matter to JSON.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            for (String line; (line = reader.readLine()) != null;) {
                body.append(line);
            }
            reader.close();
            // A reply without a predictions array throws here, so the result stays empty.
            JSONArray predictions = new JSONObject(body.toString()).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                // If a prediction lacks description, the catch keeps the descriptions already
                // added and drops the rest.
                descriptions.add(predictions.getJSONObject(i).getString("description"));
            }
        } catch (Exception e) {
            // Any failure is only logged. The caller gets whatever was collected, which is empty
            // if the request or parse failed early.
            Log.e("Salamanca", "PlacesAutoCompleteAdapter.autocomplete() " + e + ": " + e.getMessage());
        }
        return descriptions;
    }
}
