package com.sylaro.viewElements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Spinner that opens a multi-choice dialog. Its adapter holds at most one entry: the joined text
 * of the selected labels.
 */
public class MultiSelectionSpinner extends Spinner implements
		DialogInterface.OnMultiChoiceClickListener {

	/**
	 * items holds keys and itemLabels the texts shown. selected is parallel to both, and all three
	 * have the same length once setItemsInternal has run.
	 */
	private String[] items = null;
	private String[] itemLabels = null;
	private boolean[] selected = null;
	private String emptyValue;
	private boolean lastValueToggleAll;
	private ArrayAdapter<String> adapter;


	public MultiSelectionSpinner(Context context) {
		super(context);

		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item);
		super.setAdapter(adapter);
	}

	public MultiSelectionSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item);
		super.setAdapter(adapter);
	}

	/**
	 * Joins the labels of selected items with ", ". For example, labels {"A","B","C"} with
	 * selected {true,false,true} give "A, C". With nothing selected it returns emptyValue if one
	 * is set, otherwise "". someSelected becomes true once any label has been appended.
	 */
	private String buildSelectionText() {
		boolean someSelected = false;
		StringBuilder sb = new StringBuilder();
		for (int i=0; i < items.length; i++) {
			 if (selected[i]==true)
			 {
				 if(someSelected) {
					 sb.append(", ");
				 }
				 sb.append(itemLabels[i]);
				 someSelected = true;
			 }
		}

		if (!someSelected && emptyValue != null) {
			return emptyValue;
		}

		return sb.toString();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is a dialog row index and must be below selected.length. Each toggle rebuilds the
		// one adapter entry.
		if (selected != null && which < selected.length) {

			selected[which] = isChecked;

			adapter.clear();
			adapter.add(buildSelectionText());
		} else {
			throw new IllegalArgumentException(
					"Argument 'which' is out of bounds.");
		}
	}

	@Override
	public boolean performClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		// The dialog lists the keys and starts from the current selected array; each toggle comes
		// back through onClick.
		builder.setMultiChoiceItems(items, selected, this);
		  builder.show();
		return true;
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		// Callers cannot swap the adapter; the constructors install theirs through
		// super.setAdapter.
		throw new RuntimeException(
				"setAdapter is not supported by MultiSelectSpinner.");
	}

	/**
	 * Sets the options to choose from.
	 * 
	 * @param items
	 *            A list of options.
	 */
	public void setItems(List<String> items) {
		// Keys and labels end up identical.
		String[] itemsArray = items.toArray(new String[items.size()]);
		this.setItems(itemsArray);
	}

	/**
	 * Set the items with both a key and a label for each option
	 * 
	 * @param items
	 *            An array of Pairs with a key representing the key as the first
	 *            element and a label representing the string shown to the user
	 *            as the second element
	 */
	public void setItems(Pair<String, String>[] items) {
		// Every pair must be non-null. first becomes the key and second the label.
		String[] itemsArray = new String[items.length];
		String[] itemsLabels = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			itemsArray[i] = items[i].first;
			itemsLabels[i] = items[i].second;
		}
		this.setItemsInternal(itemsArray, itemsLabels);
	}

	/**
	 * Sets the options to choose from.
	 * 
	 * @param items
	 *            An array of string options.
	 */
	
	public void setItems(String[] items) {
		this.setItemsInternal(items, items);
	}

	/***
	 * 
	 * @param items
	 *            Items that represent the corresponding value that will be
	 *            accessed later by getSelectedStrings, getSelectedItemsAsString
	 *            and getSelectedIndicies
	 * @param itemLabels
	 *            Labels for each corresponding item to show the user
	 */
	public void setItemsInternal(String[] items, String[] itemLabels) {
		this.items = items;
		this.itemLabels = itemLabels;
		// New items start with nothing selected. The spinner text stays empty until a setSelection
		// overload that refreshes it, or a dialog click.
		selected = new boolean[this.items.length];
		adapter.clear();
		Arrays.fill(selected, false);
	}

	/**
	 * set selected values
	 * 
	 * @param selection
	 *            Items to be selected
	 */
	public void setSelection(String[] selection) {
		// Replaces the selection by key match and refreshes the text. Unknown keys are ignored,
		// and duplicate keys are all selected.
		Arrays.fill(selected, false);
		for (String cell : selection) {
			for (int j = 0; j < items.length; ++j) {
				if (items[j].equals(cell)) {

					selected[j] = true;
				}
			}
		}
		adapter.clear();
		adapter.add(buildSelectionText());
	}

	public void setSelection(List<String> selection) {
		// Replaces the selection by key match and refreshes the text; unknown keys are ignored.
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		for (String sel : selection) {
			for (int j = 0; j < items.length; ++j) {
				if (items[j].equals(sel)) {
					selected[j] = true;
				}
			}
		}
		adapter.clear();
		adapter.add(buildSelectionText());
	}

	/**
	 * <b>setSelection</b><br>
	 * Selects only the item at the given index
	 * 
	 * @param index
	 *            Number of elemento
	 */
	@Override
	public void setSelection(int index) {
		// The selection is cleared before the index is checked, so an invalid index leaves nothing
		// selected and the text is not refreshed.
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		if (index >= 0 && index < selected.length) {
			selected[index] = true;
		} else {
			throw new IllegalArgumentException("Index " + index
					+ " is out of bounds.");
		}
		adapter.clear();
		adapter.add(buildSelectionText());
	}

	/**
	 * set selected values
	 * 
	 * @param selectedIndicies
	 *            List of indexes selected
	 */
	public void setSelection(int[] selectedIndicies) {
		for (int i = 0; i < selected.length; i++) {
			selected[i] = false;
		}
		// If a later index is invalid, earlier valid ones stay set after the clear, and the text
		// is not refreshed.
		for (int index : selectedIndicies) {
			if (index >= 0 && index < selected.length) {
				selected[index] = true;
			} else {
				throw new IllegalArgumentException("Index " + index
						+ " is out of bounds.");
			}
		}
		adapter.clear();
		adapter.add(buildSelectionText());
	}

	/**
	 * Set Message empty
	 * 
	 * @param emptyValue
	 *            Message
	 */
	public void setEmptyValue(String emptyValue) {
		this.emptyValue = emptyValue;
	}

	public void setLastValueToggleAll(boolean lastValueToggleAll){
		this.lastValueToggleAll = lastValueToggleAll;
	}
	
	/**
	 * Returns keys in item order, not in the order they were picked. Call setItems first.
	 */
	public List<String> getSelectedStrings() {
		List<String> selection = new LinkedList<String>();
		for (int i = 0; i < items.length; ++i) {
			if (selected[i]) {
				selection.add(items[i]);
			}
		}
		return selection;
	}

	public List<Integer> getSelectedIndicies() {
		List<Integer> selection = new LinkedList<Integer>();
		for (int i = 0; i < items.length; ++i) {
			if (selected[i]) {
				selection.add(i);
			}
		}
		return selection;
	}

	/**
	 * Joins keys, not labels, with ", ". Returns "" when nothing is selected.
	 */
	public String getSelectedItemsAsString() {
		StringBuilder sb = new StringBuilder();
		boolean foundOne = false;

		for (int i = 0; i < items.length; ++i) {
			if (selected[i]) {
				if (foundOne) {
					sb.append(", ");
				}
				foundOne = true;

				sb.append(items[i]);
			}
		}
		return sb.toString();
	}
}
