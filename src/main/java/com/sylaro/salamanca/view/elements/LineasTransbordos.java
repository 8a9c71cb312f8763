package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylaro.salamanca.model.Linea;

import java.util.ArrayList;

// This class creates a LinearLayout with the lines
public class LineasTransbordos extends LinearLayout {
	
	// Inner class, container with the basic line info
	private static class SimpleLine {
		
		public final String let;
		public final int color;
		
		/**
		 * Copies let and color once; later changes to the Linea are not shown.
		 */
		public SimpleLine(Linea linea) {
			this.let = linea.let;
			this.color = linea.getcolor();
		}
	}
	
	// Lines to show
	ArrayList<SimpleLine> lineas = new ArrayList<SimpleLine>();

	public LineasTransbordos(Context context) {
		super(context);
	}
	
	public LineasTransbordos(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LineasTransbordos(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	// creates a Textview with text and color, adds it to linear layout
	private void createTextView(SimpleLine simpleLine, LinearLayout ll) {
		TextView tw = new TextView(this.getContext());
		tw.setTextColor(simpleLine.color);
		tw.setText(simpleLine.let);
		// 4 px left padding separates consecutive line names.
		tw.setPadding(4, 0, 0, 0);
		// shrinks the text a little; getTextSize is in pixels
		tw.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.6f*tw.getTextSize());
		
		ll.addView(tw);
		
	}
	
	// Adds a single line to the object
	public void addLine(Linea linea) {
		// stores the current line
		SimpleLine line = new SimpleLine(linea);
		// add the line to the array to show later in the layout
		this.lineas.add(line);
	}
	
	
	// once filled the array if we have more than 3 elements ordered layout in two lines
	public void paintLines() {
		// if there are more than 3 elements in the list, create a two-row interface
		if (this.lineas.size() > 3) {
			// More than 3 lines are split into two rows; orderListRight is the top row.
			LinearLayout orderListRight = new LinearLayout(this.getContext());
			LinearLayout orderListLeft = new LinearLayout(this.getContext());
			// must define orientation, if not vertical by default,
			orderListRight.setOrientation(LinearLayout.HORIZONTAL);
			orderListLeft.setOrientation(LinearLayout.HORIZONTAL);

			// now add to the thisLayout in a vertical way (first row on top)
			this.setOrientation(LinearLayout.VERTICAL);
			// The rows are added before reading their layout params, since a view gets its
			// LayoutParams only when added.
			this.addView(orderListRight);
			this.addView(orderListLeft);
			
			// and we want to align the second row to the end
			LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams)orderListLeft.getLayoutParams());
			// END aligns the second row to the end of this layout.
			params.gravity=Gravity.END;
			// now organize the elements in two groups: major and minor
			
			// First agrupate the names of the list in a single line, to later cut it in two parts
			String lineasAux = " ";
			for (SimpleLine simpleLine : lineas) {
				lineasAux+=" "+simpleLine.let;
			}
			// Example: lets 1, 2, 13, 4 give "1 2 13 4", length 8, middle 4, ini 3, fin 6, so "13"
			// starts the second row.
			lineasAux = lineasAux.trim();
			int midLenght = lineasAux.length()/2;
			int ini = lineasAux.indexOf(" ",midLenght-1);
			int fin = lineasAux.indexOf(" ",ini+1);
			// If the part we cut has no length, cut it again in a safer place
			if (ini >= lineasAux.length() || fin >= lineasAux.length() || fin < 0 || ini < 0) { 
				// Retries the search 3 characters before the middle; if ini is still -1 the
				// substring throws and the catch picks the middle element.
				ini = lineasAux.indexOf(" ",midLenght-3);
				fin = lineasAux.indexOf(" ",ini+1);
			}
			Log.i("Salamanca","LineasTransbordos.paintLines() "+" lineas: ["+lineasAux+"] length: "+lineasAux.length()+" ini: "+ini+" end: "+fin);
			String lineaMedian;
			// and find the line name of that element
			try {
				lineaMedian = lineasAux.substring(ini,fin).trim();
			} catch (Exception e) {
				Log.e("Salamanca","LineasTransbordos.paintLines() "+" ERROR buscando l\u00ednea central "+e+": "+e.getMessage());
				// if error pick the element in the middle of the list as the first of the second row
				lineaMedian = lineas.get(lineas.size()/2).let;
			}
			Log.i("Salamanca","LineasTransbordos.paintLines() "+" name linea medium: ["+lineaMedian+"] ");
			// add the elements in order: those before the middle element on the first row, the middle element and the rest on the second row
			boolean lowList = true;
			for (SimpleLine simpleLine : lineas) {
				// Once a name equals the median, every later line goes to the second row; repeated
				// names split at the first match, and no match keeps all in the top row.
				lowList = lowList && !simpleLine.let.equals(lineaMedian);
				LinearLayout dest = lowList ? orderListRight : orderListLeft;
				this.createTextView(simpleLine,dest);
			}
		}
		// alternatively just add the elements as they appear
		else {
			// Three or fewer lines go straight into this layout in its current orientation.
			for (SimpleLine simpleLine : lineas) {
				this.createTextView(simpleLine,this);
			}
		}
	}
	
}
