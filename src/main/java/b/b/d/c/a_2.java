package b.b.d.c;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Clase genérica que representa un tipo de dato Java, incluidos sus
 * parámetros genéricos.
 *
 * @param <T> Tipo de dato a construir
 */
public class a_2<T> {
    /**
     * The resolved type, the raw class derived from it by $Gson$Types.getRawType, and the hash are
     * all fixed at construction, so later calls only read them.
     */
    final Type type;
    final Class<? super T> rawType;
    final int hashCode;

    /**
     * Constructor protegido para crear subclases anónimas que fijan el
     * parámetro de tipo. Para crear una instancia directa usar los métodos
     * {@link a_2#get(Class)} o {@link a_2#get(Type)}.
     */
    protected a_2() {
        // This only works from a subclass that fills in the type argument, for example new
        // a_2<List<String>>() {}. A raw subclass fails in getSuperclassTypeParameter.
        this.type = getSuperclassTypeParameter(getClass());
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        // The hash is computed once so hashCode stays constant.
        this.hashCode = this.type.hashCode();
    }

    /**
     * Constructor de paquete, crear una instancia utilizando los métodos
     * estáticos de {@link a_2}.
     *
     * @param type Tipo a referenciar
     */
    a_2(Type type) {
        // Argument check on type before it is stored.
        $Gson$Preconditions.checkNotNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.hashCode = this.type.hashCode();
    }

    /**
     * Método estático que permite la creación de una instancia de {@link a_2}
     *
     * @param type Clase del tipo a mantener en el token
     * @param <T> Tipo de dato del token
     * @return Una instancia de {@link a_2} con el tipo de dato indicado
     */
    public static <T> a_2<T> get(Class<T> type) {
        return new a_2<T>(type);
    }

    /**
     * Método estático que permite la creación de una instancia de {@link a_2}
     *
     * @param type Tipo de dato del token
     * @return Una instancia de {@link a_2} con el tipo de dato indicado
     */
    public static a_2<?> get(Type type) {
        // The result is typed with a wildcard because the element type is known only at run time.
        return new a_2<Object>(type);
    }

    /**
     * Obtiene el parámetro de tipo de la superclase genérica de la clase indicada.
     *
     * @param baseType Clase de la que se lee la superclase
     * @return Parámetro de tipo de la superclase
     */
    static Type getSuperclassTypeParameter(Class<?> baseType) {
        // getGenericSuperclass returns a plain Class when the subclass gives no type argument, and
        // that case is rejected below.
        Type type = baseType.getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        // Only the first type argument is read, and it goes through canonicalize like the one
        // stored by the Type constructor.
        return $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    }

    /**
     * Obtener el tipo de dato (Clase Java) que almacena el token
     *
     * @return Clase Java del elemento del token
     */
    public final Class<? super T> getRawType() {
        return rawType;
    }

    /**
     * Obtener el tipo de dato (Tipo Java) que almacena el token
     *
     * @return Tipo Java del elemento del token
     */
    public final Type getType() {
        return type;
    }

    /**
     * Permite comparar un token con otro objeto, verificando que el otro
     * objeto sea un token con el mismo tipo de dato.
     *
     * @param o Objeto Java a validar
     * @return true si el objeto y el token poseen el mismo tipo de dato,
     *         false en cualquier otro caso.
     */
    @Override
    public final boolean equals(Object o) {
        // Equality depends only on the stored type, never on the subclass that created the token.
        return o instanceof a_2 && $Gson$Types.equals(this.type, ((a_2<?>) o).type);
    }

    /**
     * Obtener el hash del tipo de dato del token, calculado al construirlo.
     *
     * @return Hash del token
     */
    @Override
    public final int hashCode() {
        return hashCode;
    }

    /**
     * Obtener la traducción a texto del tipo de dato del token.
     *
     * @return Traducción a texto del token
     */
    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
