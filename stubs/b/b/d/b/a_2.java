package b.b.d.b;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * Stand-in for Gson's preconditions under the obfuscated name the bundled Gson fragment calls;
 * it hands on to the served Gson.
 */
public final class a_2 {

    public static <T> T a(T object) {
        return $Gson$Preconditions.checkNotNull(object);
    }
}
