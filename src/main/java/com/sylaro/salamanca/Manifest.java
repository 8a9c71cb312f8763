package com.sylaro.salamanca;

public final class Manifest {
	public static final class permission {
		/**
		 * C2D_MESSAGE is scoped to this app's package name, com.sylaro.salamanca.
		 */
		public static final String C2D_MESSAGE = "com.sylaro.salamanca.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = ".permission.MAPS_RECEIVE";
	}
}
