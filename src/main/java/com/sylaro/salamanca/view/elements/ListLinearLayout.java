/*
 * Builds a vertical list of row views inside a LinearLayout from an array of Serializable items,
 * choosing the row layout and ViewHolder by the ListLinearTypes value given with the data.
 * addDataList(array, type) sets the type and rebuilds every row, binding each item through its
 * holder and attaching a click listener that records the row index and forwards to the listener
 * from setOnItemClickListener. Setters such as setClickableItems, enableMultiselection and
 * setParent must be called before addDataList, since their values are read only while rows are
 * built. showHideElements changes row visibility by line name, or stores the request for the next
 * rebuild if no data is set yet.
 */
package com.sylaro.salamanca.view.elements;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sylaro.salamanca.R;
import com.sylaro.salamanca.model.InfoBus;
import com.sylaro.salamanca.view.fragmentsInside.FavoritosFragment;
import com.sylaro.salamanca.view.fragmentsInside.ParentInsideFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ListLinearLayout extends LinearLayout {
	/**
	 * Row kinds; each one picks one item layout and one ViewHolder subclass.
	 */
	public static enum ListLinearTypes {
		
		LINEA, FAVORITO, POSTE, PARADA,ALERTA;
	}

	private ParentInsideFragment parent;
	private ListLinearTypes type;
	private ArrayList<Serializable> data;
	private ArrayList<View> items;

	/**
	 * Index into data of the last row selected by a single-selection click, or -1 when none; every
	 * rebuild resets it.
	 */
	private int selectedItem = -1;
	private View.OnClickListener listener = null;
	
	private boolean clickable = true;
	private boolean multiSelection=false;
	
	private boolean preselectIfOne=false;
	/**
	 * If True, the same item can call for onItemClick more than once
	 */
	private boolean letClickMoreThanOnce=true; 
	
	
	/**
	 * Visibility requests keyed by line name, recorded by showHideElements while data is null and
	 * replayed at the end of addDataList.
	 */
	private HashMap<String, Boolean> preHidden;
	
	/**
	 * Caches the child views of one row, looked up once by the ids passed in, in that order, so
	 * subclasses read them by position.
	 */
	public static abstract class ViewHolder{
		protected View[] views;
		public ViewHolder(View v,int[] viewlist)
		{
			views =new View[viewlist.length];
			int pos=0;
			for (int id:viewlist)
				setView(pos++,v.findViewById(id));
		}
		public abstract void setInfo(Serializable s);
		private void setView(int pos,View v)
		{
			// Out-of-range positions are ignored here, and getView returns null for them rather
			// than throwing.
			if (pos<views.length)
				views[pos]=v;
		}
		public int getLength()
		{
			return views.length;
		}
		public View getView(int pos)
		{
			if (pos<views.length)
				return views[pos];
			return null;
		}
	}

	private void addDataList(ArrayList<Serializable> data) 
	{
		// Clearing the children first keeps each child index equal to its data index, which the
		// click listeners rely on: after inflating item pos there are pos + 1 children, so
		// getChildCount() - 1 is pos.
		this.removeAllViews();
		this.data = data;
		// A selection made in the old rows does not carry over to the new ones.
		this.selectedItem = -1;
		if (data != null)
		{
			items=new ArrayList<View>(data.size());
			for (int pos = 0; pos < data.size(); pos++) {
				Serializable s = data.get(pos);
				LayoutInflater layoutInflater = ((Activity) getContext()).getLayoutInflater();
				layoutInflater.inflate(getItemLayout(), this);
				// Inflating with this as root attaches the row and returns the parent, so the new
				// row is fetched as the last child.
				View v = this.getChildAt(this.getChildCount() - 1);
				ViewHolder holder =this.getViewHolder(v, pos);
				// The holder is kept as the view's tag so code that receives the clicked view can
				// reach it.
				v.setTag(holder);
				holder.setInfo( s );

				Log.i("Salamanca", "ListLinearLayout.addDataList() "  + (this.getChildCount()) );
					
				// Listeners are attached only when clickable is true at build time; with
				// multiSelection the listener forwards clicks without changing selectedItem.
				if (clickable)
					v.setOnClickListener(multiSelection?new MyMultiClickListener(this.getChildCount() - 1):new MyClickListener(this.getChildCount() - 1));
				items.add(v);
			}
			// Stored visibility requests are applied only after all rows exist, so every matching
			// row is reached.
			if(preHidden!=null && preHidden.size()>0)
			{
				for(String key: preHidden.keySet()){
					this.showHideElements(key, preHidden.get(key));
				}
			}
		}
	}
	
	private int getItemLayout()
	{
		// Any type without its own case falls back to the post layout, which matches the default
		// holder in getViewHolder.
		switch (type) {
		case LINEA:
			return R.layout.item_linea;
		case POSTE:
			return R.layout.item_poste;
		case FAVORITO:
			return R.layout.item_favorito;
		case PARADA:
			return R.layout.item_parada;
		case ALERTA:
			return R.layout.item_alerta;
		default:
			break;
		}
		return R.layout.item_poste;
	}
	
	private ViewHolder getViewHolder(View v,int pos)
	{
		ViewHolder holder;
		switch (type) {
		case LINEA:
			holder = new ItemLinea.ViewHolderLinea(v);
			break;
		case FAVORITO:
			// FAVORITO rows need the parent to be a FavoritosFragment, set through setParent
			// beforehand; the edit and delete buttons each get a listener bound to this row's data
			// index.
			FavoritosFragment f = (FavoritosFragment) parent;
	
			Button editButton = (Button) v.findViewById(R.id.item_favorito_editar_button);
			Button dropButton = (Button) v.findViewById(R.id.item_favorito_eliminar_button);
			editButton.setOnClickListener(f.new OnClickListenerPoste(true, false, pos));
			dropButton.setOnClickListener(f.new OnClickListenerPoste(false, true, pos));
			holder = new ItemFavorito.ViewHolderFavorito(v);
			break;
		case PARADA:
			holder =new ItemParada.ViewHolderParada(v);
			break;
		case ALERTA:
			holder = new ItemAlerta.ViewHolderAlerta(v);
			break;
		default:
			holder =new ItemPoste.ViewHolderPoste(v);
			break;
		}
		return holder;
	}

	public ListLinearLayout(Context context) {
		super(context);
	}

	public ListLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ListLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	class MyMultiClickListener implements View.OnClickListener
	{
		int pos;
		public MyMultiClickListener(int pos) {
			this.pos=pos;
		}
		@Override
		public void onClick(View v) {
			Log.i("Salamanca", "MyMultiClickListener Seleccionando item : " + pos);
			
			if (listener != null)
				listener.onClick(v);
		}

	}
	class MyClickListener implements View.OnClickListener
	{
		int pos;
		public MyClickListener(int pos) {
			this.pos=pos;
		}
		@Override
		public void onClick(View v) {
			Log.i("Salamanca", "MyClickListener Seleccionando item : " + pos);
			
			// With letClickMoreThanOnce false, a second click on the already selected row returns
			// early and the outer listener is not called; a click on another row, say row 2 after
			// row 0, still selects and forwards.
			if(letClickMoreThanOnce || selectedItem!=pos)
				selectedItem = pos;
			else
				return;
			
			if (listener != null)
				listener.onClick(v);
		}

	}
	public void setOnItemClickListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public ArrayList<Serializable> getData() {
		return data;
	}

	/**
	 * Call only when isAnySelected() is true; with selectedItem at -1 the list lookup fails.
	 */
	public Serializable getSelectedItem() {
		return data.get(selectedItem);
	}
	
	public void enableMultiselection(boolean enable){
		this.multiSelection=enable;
	}

	public Serializable getItemAt(int index) {
		return data.get(index);
	}

	public int getSelectedItemIndex() {
		return selectedItem;
	}

	public void setParent(ParentInsideFragment parent) {
		this.parent = parent;
	}


	public void addDataList(Serializable[] data,ListLinearTypes type) {
		// Arrays.asList wraps the array, so its items are copied into a new ArrayList before the
		// rebuild.
		ArrayList<Serializable> al = new ArrayList<Serializable>(Arrays.asList(data));
		this.type=type;
		addDataList(al);
	}

	public boolean isAnySelected() {
		return selectedItem>-1;
	}

	public void setClickableItems(boolean clickable) {
		this.clickable = clickable;
	}
	
	/**
	 * Lets the same item be clicked more than once
	 */
	public void setEnableClickMoreThanOnce(boolean enclick) {
		this.letClickMoreThanOnce = enclick;
	}
	
	
	public boolean getClickMoreThanOnce() {
		return letClickMoreThanOnce;
	}
	
	public void setPreselectIfOne(boolean preselectIfOne)
	{
		this.preselectIfOne = preselectIfOne;
	}
	
	public boolean getPreselectIfOne()
	{
		return preselectIfOne; 
	}

	/**
	 * Matches rows whose item is an InfoBus with nombreLinea equal to favoriteName; hide true sets
	 * such a row VISIBLE and false sets it GONE.
	 */
	public void showHideElements(String favoriteName,boolean hide)
	{
		Log.i("Salamanca","ListLinearLayout.showHideElements() " + favoriteName);
		if (data != null)
		{
			int pos=0;			
			for(Serializable s:data)
			{
				if(s instanceof InfoBus)
				{
					InfoBus info = (InfoBus) s;
					if(favoriteName.equals(info.nombreLinea)){
						if(items != null && items.size()>pos && items.get(pos)!=null){
							items.get(pos).setVisibility(hide?View.VISIBLE:View.GONE);
						}
					}
				}
				else{
					Log.i("Salamanca","ListLinearLayout.showHideElements() item no es infobus: " + s.getClass() );
				}
				pos++;
			}
		}
		else {
			// Without data the request is remembered, with the latest value per name winning,
			// until rows are built.
			if(preHidden==null)
				preHidden=new HashMap<String, Boolean>();
			preHidden.put(favoriteName, Boolean.valueOf(hide));
		}
	}

}
