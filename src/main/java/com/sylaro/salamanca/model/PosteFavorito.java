/*
 * Represents saved favourite stops as pairs of code and description. Whole lists are converted to
 * and from a single text field, and entries can be searched, indexed and removed by stop code.
 * parseListToString and parseStringToList share the format numero*descripcion, with each entry
 * ended by ';'. A list written by one reads back through the other as long as neither field
 * contains ';' and the code contains no '*'.
 */
package com.sylaro.salamanca.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * 
 * Clase que representa un poste favorito.
 *
 */
public class PosteFavorito implements Serializable{

	private static final long serialVersionUID = 2270047451736992916L;
	private String numero;
	private Date hora;
	private String descripcion;
	
	public PosteFavorito(String numero,String descripcion)
	{
		this.numero = numero;
		this.descripcion = descripcion;
	}
	
	public static boolean existNumPosteInList(String numero, List<PosteFavorito> lista)
	{
		// Returns false without searching for a null or empty list or code. Matching is exact
		// String.equals on each entry's numero.
		if(lista != null && lista.size() > 0 && numero != null && numero.length() > 0)
		{
			ListIterator<PosteFavorito> iter = lista.listIterator();
			while(iter.hasNext())
			{
				// Busca en todos los postes
				PosteFavorito poste = iter.next();
				if(poste.getNumero().equals(numero))
				{
					// Encontrado
					return true;
				}
			}
			// No encontrado en el while. Logs y return abajo
			Log.i("Salamanca", "no se encontró el poste");
		}
		return false;
	}
	/**
	 * Crea una cadena con la lista de postes.
	 * Formato: posteA*descrpcionA;posteB*descripcionB;posteC*descripcionC;...
	 */
	public static String parseListToString(List<PosteFavorito> lista)
	{
		String resultado = "";
		if(lista != null && lista.size() > 0)
		{
			ListIterator<PosteFavorito> iter = lista.listIterator();
			while(iter.hasNext())
			{
				PosteFavorito poste = iter.next();
				// Every entry, the last one included, is followed by ';'. For example, 12/Plaza
				// and 34/Gran Via give "12*Plaza;34*Gran Via;". A null descripcion is written as
				// the text "null".
				resultado = resultado.concat(poste.numero + "*" + poste.descripcion + ";");
			}
		}
		else
		{
			Log.w("Salamanca", "Lista vacía o nula. Se convierte a campo de texto vacío. " + lista);
		}
		
		return resultado;
	}
	/**
	 * Crea lista de postes a partir de campo de texto.
	 * Formato: posteA*descrpcionA;posteB*descripcionB;posteC*descripcionC;...
	 */
	public static List<PosteFavorito> parseStringToList(String texto)
	{
		if(texto != null && texto.length() > 0)
		{
			// StringTokenizer skips empty tokens, so a trailing ';' or a doubled separator adds
			// nothing. For example, "12*Plaza;34*Gran Via;" gives two entries.
			StringTokenizer st = new StringTokenizer(texto, ";");
			List<PosteFavorito> listaAux = new ArrayList<PosteFavorito>(st.countTokens());
			while(st.hasMoreElements())
			{
				String posteAux = st.nextToken();
				// Tokens without '*' are dropped. The split is at the first '*', so a description
				// may itself contain '*'.
				if(posteAux.contains("*"))
				{
					PosteFavorito poste = new PosteFavorito(
							posteAux.substring(0, posteAux.indexOf("*")),
							posteAux.substring(posteAux.indexOf("*") + 1));
					listaAux.add(poste);
				}
			}
			return listaAux;
		}
		else
		{
			Log.e("Salamanca", "No se pudo crear lista de " + texto + " . Devolvemos vacía.");
			// Null or empty text gives a new empty list rather than null.
			return new ArrayList<PosteFavorito>();
		}
	}
	
	/**
	 * Position of the first entry with that numero, or -1 when there is none.
	 */
	public static int getIndexFromList(String numero, List<PosteFavorito> lista)
	{
		// A null list ends the loop at once and gives -1. Each entry is compared through
		// getNumero().equals(numero).
		for (int i = 0; lista != null && i < lista.size(); i++)
		{
			if (lista.get(i).getNumero().equals(numero))
			{
				return i;
			}
		}
		return -1;
	}

	public static void removePosteFromList(String numero, List<PosteFavorito> lista)
	{
		if(lista != null && lista.size() > 0 && numero != null && numero.length() > 0)
		{
			ListIterator<PosteFavorito> iter = lista.listIterator();
			while(iter.hasNext())
			{
				PosteFavorito poste = iter.next();
				// Only the first match is removed. lista.remove(Object) relies on equals, which
				// PosteFavorito does not override, so the exact instance found is the one removed.
				if(poste.getNumero().equals(numero))
				{
					lista.remove(poste);
					Log.i("Salamanca", "Eliminado poste " + poste);
					// Returning straight away keeps the iterator from being advanced after the
					// list has changed, which fail-fast lists reject with
					// ConcurrentModificationException.
					return;
				}
			}
		}
		else
		{
			Log.e("Salamanca", "No se pudo eliminar poste " + numero + " de lista: " + lista);
		}
	}
	
	public String getDescripcion()
	{
		return descripcion;
	}
	public String getNumero()
	{
		return numero;
	}
	
	@Override
	public String toString()
	{
		return "PosteFavorito " + numero + ": " + descripcion;
	}
}
