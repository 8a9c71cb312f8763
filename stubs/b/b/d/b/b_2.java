package b.b.d.b;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's type helpers under the obfuscated names the bundled Gson fragments call;
 * each hands on to the served Gson.
 */
public final class b_2 {

    /** Canonical form of a type. */
    public static Type c(Type type) {
        return $Gson$Types.canonicalize(type);
    }

    /** Raw class of a type. */
    public static Class<?> e(Type type) {
        return $Gson$Types.getRawType(type);
    }

    /** Whether two types are equal. */
    public static boolean a(Type a, Type b) {
        return $Gson$Types.equals(a, b);
    }

    /** Text of a type. */
    public static String h(Type type) {
        return $Gson$Types.typeToString(type);
    }
}
