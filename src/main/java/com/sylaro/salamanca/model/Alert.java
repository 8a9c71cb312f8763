/*
 * Holds one user alert as a serializable record: a name, the stop point it watches, the selected
 * routes kept as one string, an activated flag, a day-of-week mask, minutes to arrival and a
 * notify time. The fields are public and also exposed through getters and setters. The static
 * helpers find or remove alerts in a list by matching their stop point.
 */
package com.sylaro.salamanca.model;

import android.util.Log;

import java.io.Serializable;
import java.util.List;
import java.util.ListIterator;

public class Alert implements Serializable{

	private static final long serialVersionUID = 1445965583468150417L;
	
	public String name;
	public int idAlert;
	public String selectedStopPoint;
	public String  selectedRoutes;
	public boolean activated;
	public int dayWeekMask;
	public int minutesToArrival;
	public String notifyTime;
	
	
	public Alert(){
		
	}
	/**
	 * Only this constructor sets activated to true. The no-argument one leaves activated false,
	 * the ints at 0 and the strings null.
	 */
	public Alert(String name, String selectedStopPoint,String selectedRoutes) {
		this.name = name;
		this.selectedStopPoint = selectedStopPoint;
		this.selectedRoutes = selectedRoutes;
		this.activated = true;
	}
	public boolean getActivated() {
		return activated;
	}

	public int getDayWeekMask() {
		return dayWeekMask;
	}

	
	public String getDescripcion()
	{
		return getName();
	}
	// getters and setters
	public String getName()
	{
		return name;
	}
	/**
	 * Returns the same field as getselectedStopPoint; the list helpers and toString match and
	 * print alerts through this one.
	 */
	public String getNumero()
	{
		return selectedStopPoint;
	}
	public int getidAlert()
	{
		return idAlert;
	}
	public int getminutesToArrival()
	{
		return minutesToArrival;
	}
	public String getnotifyTime()
	{
		return notifyTime;
	}
	public String getselectedRoutes()
	{
		return selectedRoutes;
	}
	public String getselectedStopPoint()
	{
		return selectedStopPoint;
	}
	
	public static boolean existNumPosteInList(String numero, List<Alert> lista)
	{
		// A null or empty list, or a null or empty numero, skips the search and returns false
		// without logging. Matching is exact String.equals on each alert's stop point, so extra
		// spaces or a different case do not match.
		if(lista != null && lista.size() > 0 && numero != null && numero.length() > 0)
		{
			ListIterator<Alert> iter = lista.listIterator();
			while(iter.hasNext())
			{
				// Busca en todos los postes
				Alert alerta = iter.next();
				if(alerta.getNumero().equals(numero))
				{
					// Encontrado
					return true;
				}
			}
			// No encontrado en el while. Logs y return abajo
			Log.i("Salamanca", "no se encontró el poste de Alerta");
		}
		return false;
	}
	
	public static void removePosteFromList(String numero, List<Alert> lista)
	{
		if(lista != null && lista.size() > 0 && numero != null && numero.length() > 0)
		{
			ListIterator<Alert> iter = lista.listIterator();
			while(iter.hasNext())
			{
				Alert poste = iter.next();
				// Only the first alert with that stop point is removed. lista.remove(Object) uses
				// equals, which Alert does not override, so the exact instance found is the one
				// removed.
				if(poste.getNumero().equals(numero))
				{
					lista.remove(poste);
					Log.i("Salamanca", "Eliminado Alerta " + poste);
					// Returning at once matters because the list changed under the iterator, and
					// fail-fast lists such as ArrayList throw ConcurrentModificationException on
					// the next iter.next().
					return;
				}
			}
		}
		else
		{
			Log.e("Salamanca", "No se pudo eliminar Alerta " + numero + " de lista: " + lista);
		}
	}
	
	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public void setDayWeekMask(int dayWeekMask) {
		this.dayWeekMask = dayWeekMask;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public void setidAlert(int idAlert) {
		this.idAlert = idAlert;
	}
	public void setminutesToArrival(int minutesToArrival) {
		this.minutesToArrival = minutesToArrival;
	}
	public void setnotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}
	public void setselectedRoutes(String selectedRoutes) {
		this.selectedRoutes = selectedRoutes;
	}
	public void setselectedStopPoint(String selectedStopPoint) {
		this.selectedStopPoint = selectedStopPoint;
	}
	

	@Override
	public String toString()
	{
		return "Alert " + getNumero() + ": " + getName();
	}
}
