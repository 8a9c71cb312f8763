/*
 * Static helpers: a connectivity check over every network the system reports, and generic array
 * joins built on Arrays.copyOf.
 */
package app.json.parse;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.util.Arrays;

@SuppressLint("SimpleDateFormat") 
public class Utils {
	
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a manager or any networks the method returns false; the first CONNECTED network
		// returns true.
		if (cm != null) {
			NetworkInfo[] netInfos = cm.getAllNetworkInfo();
			if (netInfos != null) {
				for (NetworkInfo ni : netInfos) {
					if (ni.getState() == NetworkInfo.State.CONNECTED){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static <T> T[] concat(T[] a, T[] b) {
		// Example: a of length 2 and b of length 3 give length 5, with b copied into slots 2 to 4.
		T[] result = Arrays.copyOf(a, a.length + b.length);
		for (int i = a.length; i < result.length; i++) {
			result[i] = b[i - a.length];
		}
		return result;
	}
	
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static <T> T[] concatSkipFirst(T[] first, T[] second, boolean skipFirst) {
	  // With skipFirst, second[0] is dropped: lengths 2 and 3 give length 4 holding second[1] and
	  // second[2] in slots 2 and 3.
	  T[] result = Arrays.copyOf(first, first.length + second.length - (skipFirst ? 1 : 0));
	  Log.i("BoxOfUtils", "merging array length" + first.length);
	  for(int i = first.length ; i < result.length; i++) {
		  Log.i("BoxOfUtils", "merging element " + i);
	      result[i] = second[i - first.length + (skipFirst ? 1 : 0)];
	  }
	  return result;
	}
	
}
