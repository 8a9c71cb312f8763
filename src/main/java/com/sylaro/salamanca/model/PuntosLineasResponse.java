package com.sylaro.salamanca.model;

import app.http.model.BaseResponse;

import com.sylaro.salamanca.siri.server.responses.LinesDiscoveryResult;

import java.util.ArrayList;

public class PuntosLineasResponse extends BaseResponse{

	private static final long serialVersionUID = 4613862034551203371L;

	public Linea[] puntosLineas;

	public PuntosLineasResponse()
	{
	}

	/**
	 * puntosLineas keeps the order of the server answer. It stays null if the result, its Answer
	 * or its line list is missing.
	 */
	public PuntosLineasResponse(LinesDiscoveryResult linesDiscoveryResult) {
		if(linesDiscoveryResult != null &&
				linesDiscoveryResult.Answer != null &&
				linesDiscoveryResult.Answer.AnnotatedLineRef != null)
		{
			puntosLineas = new Linea[linesDiscoveryResult.Answer.AnnotatedLineRef.length];
			int index=0;
			for(LinesDiscoveryResult.AnnotatedLineRef line : linesDiscoveryResult.Answer.AnnotatedLineRef)
			{
				puntosLineas[index] = new Linea(line);
				index++;
			}
		}
	}

	/**
	 * Returns null when the index is out of range or there are no lines.
	 */
	public Linea getLineaByIndex(int index) {
		if(puntosLineas != null && index >= 0 && index < puntosLineas.length)
		{
			return puntosLineas[index];
		}
		return null;
	}

	/**
	 * First line whose letrero matches, both sides trimmed; null when there is none.
	 */
	public Linea getLineaByLetrero(String letrero) {
		if(puntosLineas != null && letrero != null)
		{
			for(Linea linea : puntosLineas)
			{
				if(linea.let != null && linea.let.trim().equals(letrero.trim()))
				{
					return linea;
				}
			}
		}
		return null;
	}

	/**
	 * Lines that stop at the station, in list order; empty when none does.
	 */
	public Linea[] getAllLineasForThisEstacion(InfoEstacion estacion) {
		ArrayList<Linea> lineas = new ArrayList<Linea>();
		if(puntosLineas != null && estacion != null)
		{
			for(Linea linea : puntosLineas)
			{
				if(linea.containsEstacion(estacion.nom))
				{
					lineas.add(linea);
				}
			}
		}
		return lineas.toArray(new Linea[0]);
	}
}
