/*
 * Date subclass that parses ISO-like timestamps with a numeric zone offset and formats itself
 * without zone and with a fixed .000 suffix.
 */
package app.json.parse;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class IsoDate extends Date implements Serializable {

	public IsoDate(Long time) {
		super(time);
	}
	
	public static Date parseIsoDate(String s) throws ParseException {
        // A fresh formatter per call means none is shared between threads; the result is a plain
        // Date, not an IsoDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        
        return sdf.parse(s);
    }
	
	public String formatIsoTimestamp() {
        // Milliseconds are always written as the literal .000, and the output uses the default
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000");
        
        return sdf.format(this);
    }
	
	public String toIsoString() {
		return formatIsoTimestamp();
	}
	
	
}
