/*
 * Common base type for the SIRI result classes, with a latitude/longitude pair reused by their
 * nested types.
 */
package com.sylaro.salamanca.siri.server.responses;

public class BasicSiriResult {
		public static class Location {
			public float Latitude;
			public float Longitude;
		}
		public static class Point extends Location {}

	}
