package app.res.ids;

/**
 * Style resource ids.
 */
public final class Styles {
	public static final int InfoText = com.sylaro.salamanca.R.style.InfoText;
}
