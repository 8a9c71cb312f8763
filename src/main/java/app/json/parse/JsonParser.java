package app.json.parse;

import android.util.Log;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	public static String logTag = "MyUtils";
	public static boolean verbose = false;
	
	
	

	/**
	 * Populate an object (Class) from a JSONObject source
	 * @param <T> Type of the object to build
	 * @param classIn Typed class (allows nested classes)
	 * @param jsonObject JSONObject with child nodes from which we get values to fill the object
	 * @return The populated object, or null if it could not be instantiated
	 */
	public static <T> T populateObject(Class<T> classIn, JSONObject jsonObject) {
		if (verbose) {
			Log.w(logTag, "Populating " + classIn.getSimpleName() + " -with- " + jsonObject.toString());
		}
		
		Object obj;
		
		try {
			// Only the List interface itself becomes an ArrayList, and any other interface returns
			// null.
			if (classIn.equals(List.class)) {
				Log.w(logTag, "populateObjectFromJSON ATENCIÓN " + classIn + 
					" es una lista, instanciamos como arraylist");
				obj = new ArrayList();
			} else if (classIn.isInterface()) {
				Log.e(logTag, "populateObjectFromJSON ATENCIÓN " + classIn + 
					" isInterface, esto PETARÍA ASÍ QUE NO INSTANCIAMOS. Programar algo.");
				return null;
			} else {
				// This needs an accessible no-argument constructor, and any failure to instantiate
				// returns null.
				obj = classIn.newInstance();
			}
		} catch (InstantiationException e) {
			Log.e(logTag, "populateObjectFromJSON error instanciando " + e + ": " + e.getMessage());
			Log.e(logTag, "Populating " + classIn.getSimpleName() + " -with- " + jsonObject.toString());
			return null;
		} catch (IllegalAccessException e) {
			Log.e(logTag, e.getMessage());
			Log.e(logTag, "populateObjectFromJSON error instanciando " + e + ": " + e.getMessage());
			return null;
		}
		
		
		if (classIn.getSimpleName().equalsIgnoreCase("ServerEtapasReply")) {
			Log.i(logTag, "server etapas reply eeeeeeh! " + jsonObject.length());
			Iterator keys = jsonObject.keys();
			
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Log.i(logTag, key + ", ");
			}
		}
		Field[] fields; 
		if (accessLevel == 0) {
			fields = classIn.getFields();
		} else {
			LinkedList<Field> myFields = new LinkedList<Field>();
			// The cast holds because collectFields returns the same list it was given.
			myFields = (LinkedList<Field>) collectFields(myFields, classIn);
			fields = new Field[myFields.size()];
			fields = myFields.toArray(fields);
		}
		
		
		// Loop through all the fields in the class
		for (Field field: fields) {
			if (verbose) {
				Log.i(logTag, "Declared " + field.getName() + " - " + field.getType().getSimpleName()
					+ " - ¿final?" + Modifier.isFinal(field.getModifiers()));
			}
			// Final fields are skipped, so constants and constructor-set values keep their values.
			if (Modifier.isFinal(field.getModifiers())) {
				continue;
			}
			
			// Private fields are opened at level 2 and protected ones at level 1, and the finally
			// block closes them again. It also runs when a branch hits continue or throws.
			if (((accessLevel == 2) && Modifier.isPrivate(field.getModifiers()))
				|| ((accessLevel == 1) && Modifier.isProtected(field.getModifiers()))) {
				field.setAccessible(true);
			}
			
			String name = field.getName();
			String type = "Not loaded yet";
			try {
				// if the class has a field that's not present in the JSONObject (this might happen 
				// while merely receiving objects of different kinds...)
				if (!jsonObject.has(name)) {
					continue;
				}
				if (jsonObject.isNull(name)) {
					continue;
				}
				
				// Types are matched by simple name, ignoring case. "Long" therefore matches both
				// long and Long, and "string" matches String. Values are set boxed, so the same
				// branch fills a primitive field and its wrapper.
				type = field.getType().getSimpleName();
				if (type.equalsIgnoreCase("boolean")) {
					field.set(obj, jsonObject.getBoolean(field.getName()));
					continue;
				}
				if (type.equalsIgnoreCase("int")) {
					field.setInt(obj, jsonObject.getInt(field.getName()));
					continue;
				}
				if (type.equalsIgnoreCase("double")) {
					field.set(obj, jsonObject.getDouble(field.getName()));
					continue;
				}
				if (type.equalsIgnoreCase("float")) {
					// The double is narrowed to float, so a value such as 1e40 becomes Infinity.
					field.set(obj, (float) jsonObject.getDouble(field.getName()));
					continue;
				}
				
				if (type.equalsIgnoreCase("string")) {
					field.set(obj, jsonObject.getString(field.getName()));
					continue;
				}
				
				if (type.equalsIgnoreCase("byte")) {
					Log.w(logTag, "populateObjectFromJSON ATENCIÓN " + type 
						+ " es byte " +	jsonObject.getInt(field.getName()) + " - Intentamos leer como int y hacer cast");
					// The cast keeps the low 8 bits, so 300 is stored as 44.
					field.set(obj, (byte) jsonObject.getInt(field.getName()));
					continue;
				}
				if (type.equalsIgnoreCase("Long")) {
					field.set(obj, jsonObject.getLong(field.getName()));
					continue;
				}
				if (type.equalsIgnoreCase("Integer")) {
					// getString also turns a JSON number into text, so 42 arrives as "42".
					String strInt = jsonObject.getString(field.getName());
					Log.w(logTag, "populateObjectFromJSON ATENCIÓN " + field.getName() 
							+ " es Integer " +	strInt 
							+ " - Intentamos valueOf");
					
					Integer i = 0;
					// Only plain digit strings, with an optional minus sign, are parsed, so "" and
					// "4.2" become 0. A digit string beyond int range makes valueOf throw, and the
					// generic catch then leaves the field unset.
					if (strInt == null || strInt.length() <= 0 || !strInt.matches("-?\\d+") ) {
						Log.w(logTag, "populateObjectFromJSON ATENCIÓN " + field.getName() 
								+ " es Integer pero valor no es un número. Iniciamos a 0");
					}
					else {
						i = Integer.valueOf(strInt);
					}
					field.set(obj, i);
					continue;
				}
				
				// Si el campo es un array, debemos ver el tipo del array. 
				// Hay un tema en Java realmente feo con algo llamado reflection que 
				// Si quieres poblar un array string, no puedes crear un new string[SIZE]"
				// Tienes que hacer un array.newInstance()
				// Juas. 
				if (field.getType().isArray()) {
					try {
						// Creamos un Array con el tamaño del array del JSON
						field.set(obj, 
								Array.newInstance(field.getType().getComponentType(), 
								jsonObject.getJSONArray(field.getName()).length()));
						
						populateArray(field.get(obj), jsonObject.getJSONArray(field.getName()));
					} catch (JSONException e) {
						Log.e(logTag, "MyJSONParser.populateObjectFromJSON() ARRAY JSONException en "+ name + " con type "+type + ";msg:"+e.getMessage());
						// This depends on the JSONException message text. When a single object
						// stands where an array was expected, the field becomes a one-element
						// array holding that object.
						if (e.getMessage().contains("cannot be converted to JSONArray") 
							|| e.getMessage().contains("is not a JSONArray")) {
							// Definido como Array, pero encontramos objeto individual. Nos la jugamos...
							Log.e(logTag, "MyJSONParser.populateObjectFromJSON() Definido como Array, pero encontramos objeto individual. Nos la jugamos... ");
							field.set(obj, 
								Array.newInstance(field.getType().getComponentType(),1));
							Array.set(field.get(obj), 0, populateObject(field.getType().getComponentType(), 
								jsonObject.getJSONObject(field.getName())));
							
						}
					}
				} 
				// Si es un HashMap lo poblamos
				else {
					// Only a field declared exactly as java.util.HashMap gets map handling. Every
					// other type is built recursively as a nested object.
					if (field.getType().getName().equalsIgnoreCase("java.util.HashMap")) {
						try {
							field.set(obj, new HashMap());
							populateMap(field.get(obj), jsonObject.getJSONObject(field.getName()));
						} catch (JSONException e) {
							Log.e(logTag, "MyJSONParser.populateObjectFromJSON() HASHMAP JSONException en "+ name + " con type "+type + ";msg:"+e.getMessage());
						}
					} else if (field.getType().equals(List.class)) {
						// A List field is filled from a JSON array, its elements built as its
						// declared element type.
						JSONArray jArray = jsonObject.getJSONArray(field.getName());
						Object items = Array.newInstance((Class<?>) ((ParameterizedType) field.getGenericType())
								.getActualTypeArguments()[0], jArray.length());
						populateArray(items, jArray);
						field.set(obj, new ArrayList(Arrays.asList((Object[]) items)));
					} else {
						field.set(obj, populateObject(field.getType(), 
								jsonObject.getJSONObject(field.getName())));
					}
				}
			} catch (IllegalArgumentException e) {
				Log.e(logTag, "MyJSONParser.populateObjectFromJSON() IllegalArgumentException en "+ name + " con type "+type + " - " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e(logTag, "MyJSONParser.populateObjectFromJSON() IllegalAccessException en "+ name + " con type "+type + " - " + e.getMessage());
			} catch (JSONException e) {
				Log.e(logTag, "MyJSONParser.populateObjectFromJSON() JSONException en "+ name + " con type "+type + " - ");
				AppLogger.log(logTag, e.getMessage());
				e.printStackTrace();
			} catch (Exception e) {
				Log.e(logTag, "MyJSONParser.populateObjectFromJSON() Exception en "+ name + " con type "+type + " - " + e.getMessage());
				e.printStackTrace();
			} finally {
				if (((accessLevel == 2) && Modifier.isPrivate(field.getModifiers()))
					|| ((accessLevel == 1) && Modifier.isProtected(field.getModifiers()))) {
					field.setAccessible(false);
				}
			}
		}
		return classIn.cast(obj);
	}
	
	/**
	 * Usamos esta función en vez de getField(), que solo accede a atributos publicos y de la clase
	 * 
	 * @param listOut Lista donde se añaden los campos
	 * @param classIn Clase cuyos campos (y los de sus superclases) se recogen
	 * @return La lista con todos los campos declarados
	 */
	public static List<Field> collectFields(List<Field> listOut , Class<?> classIn) {
		Field[] declaredFields = classIn.getDeclaredFields();
		for (Field field: declaredFields) {
			listOut.add(field);
		}
		
		if (classIn.getSuperclass() != null) {
			listOut = collectFields(listOut, classIn.getSuperclass());
		}
		
		return listOut;
	}	
	
	/**
	 * Null elements are written as JSON null, elements that are arrays recurse, primitive and
	 * String elements are stored as they are, and anything else goes through objectToJSON.
	 */
	public static JSONArray arrayToJSON (Object arrayIn) throws JSONException {
		Class<?> arrayClass = arrayIn.getClass();
		String classSimpleName = arrayClass.getComponentType().getSimpleName();
		if (verbose) {
			System.out.println("Array de " + classSimpleName);
		}
		JSONArray jArray = new JSONArray();
		for (int i =0; i < Array.getLength(arrayIn); i++) {
			jArray.put(i,
					Array.get(arrayIn, i) == null
					?	JSONObject.NULL
					:	Array.get(arrayIn, i).getClass().isArray()
					?	arrayToJSON(Array.get(arrayIn, i))
					:  (arrayClass.getComponentType().isPrimitive() || classSimpleName.equalsIgnoreCase("string"))
						?	Array.get(arrayIn, i)
						:	objectToJSON(Array.get(arrayIn, i))
					);
		}
		return jArray;
	}
	
	/**
	 * 0 reads only public fields through getFields, inherited ones included. When reading JSON, 1
	 * and 2 gather the declared fields of the class and every superclass. When writing, any nonzero
	 * level uses only this class's declared fields. Either way, level 1 opens protected fields and
	 * level 2 opens private ones.
	 */
	private static int accessLevel = 0; // 0 == public devuelve fields; 1 == protected que devuelve fields y getDeclaredFields (todos los campos de la clase); 2 == propietarios devuelve fields, getDeclaredFields y setAccessible(true) (todos los campos).
	
	public static void setAccessLevel(int level) {
		// Values outside 0..2 are ignored and the previous level stays in effect.
		if (level >= 0 && level <= 2) {
			accessLevel = level;
		}
	}
	
	public static void populateArray(
			Object arrayOut, 
			JSONArray jsonIn) {
		// En arrayOut Pedimos la String del Array del objeto original (puede ser una clase o no). 
		Class<?> arrayClass = arrayOut.getClass();
		String classSimpleName = arrayClass.getComponentType().getSimpleName();
		if (verbose) {
			System.out.println("Array de " + classSimpleName);
		}
		int i = 0;
		
		try {
			for (; i < jsonIn.length(); i++) {
				// Each inner array is sized from its own JSON array before it is filled
				// recursively.
				if (arrayClass.getComponentType().isArray()) {
					Array.set(arrayOut, i, Array.newInstance(arrayClass.getComponentType().getComponentType(), jsonIn.getJSONArray(i).length()));
					populateArray(Array.get(arrayOut, i), jsonIn.getJSONArray(i));
				} else {
					// Primitive and String values are copied straight from the JSON, and other
					// component types are built with populateObject.
					Array.set(arrayOut, i,  (arrayClass.getComponentType().isPrimitive() || classSimpleName.equalsIgnoreCase("string"))
								?	jsonIn.get(i)
								:	populateObject(arrayClass.getComponentType(), jsonIn.getJSONObject(i))
						);
				}
			} 
		} catch (NegativeArraySizeException e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() NegativeArraySizeException en class name "+ arrayClass.getSimpleName()+" con  class getComponentType simple name "+classSimpleName+" element: "+i+ " - " + e.getMessage());
			e.printStackTrace();
		} catch (JSONException e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() JSONException en class name "+ arrayClass.getSimpleName()+" con  class getComponentType simple name "+classSimpleName+" element: "+i+ " - " + e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() Exception  class name "+ arrayClass.getSimpleName()+" con type "+classSimpleName+" element: "+i+ " - " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static void populateMap(Object mapOut, JSONObject jsonIn) {
		Map<String, Object> hashMap;
		try {
			hashMap = (HashMap) mapOut;

			Iterator<String> iter = jsonIn.keys();
			while (iter.hasNext()) {
		        String key = iter.next();
		        Object value = jsonIn.get(key);
		        if (value instanceof JSONArray) {
		        	// Arrays are kept as they came, under their own key.
		        	hashMap.put(key, value); 
		        } else if (value instanceof JSONObject) {
		        	// A nested object becomes a map of its own under the parent key.
		        	HashMap<String, Object> nested = new HashMap<String, Object>();
		        	populateMap(nested, (JSONObject) value); 
		        	hashMap.put(key, nested); 
		        } else {
		        	// Scalar values are stored under their own key.
		        	hashMap.put(key, value); 
		        }
		    }
		} catch(NegativeArraySizeException e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() NegativeArraySizeException en MapFromJson - " + e.getMessage());
			e.printStackTrace();
		} catch(JSONException e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() JSONException en MapFromJson - " + e.getMessage());
			e.printStackTrace();
		} catch(Exception e) {
			Log.e(logTag, "MyJSONParser.insertArrayFromJSON() Exception en MapFromJson - " + e.getMessage());
			e.printStackTrace();
		} 
	}
	
	public static JSONObject objectToJSON(Object classIn) {
		JSONObject jsonObject = new JSONObject();
		Class<?> class_ = classIn.getClass();// Get the class.
		if (verbose) {
			System.out.print("parseObjectToJSON. Clase " + class_.getSimpleName());
		}
		
		Field[] fields; 
		if (accessLevel == 0) {
			fields = class_.getFields();
		} else {
			// Inherited fields are not written at levels 1 and 2.
			fields = class_.getDeclaredFields();
		}
		if (verbose) {
			System.out.print("parseObjectToJSON. Clase " + class_.getSimpleName() + " - Fields: "+fields.length);
		}
		
		for (Field field: fields) { // Loop through all the fields in the class
			int modifiers = field.getModifiers();
			if (	(accessLevel == 2 && Modifier.isPrivate(modifiers)) 
				|| 	(accessLevel == 1 && Modifier.isProtected(modifiers)) 
			) {
				field.setAccessible(true);
			}
			
			String name = "Not defined yet";
			try {
				name = field.getName();
				String classSimpleName = field.getType().getSimpleName();
				if (verbose) {
					System.out.print(name + " - " + classSimpleName + " - ");
				}
				if (verbose) {
					System.out.println("[" + field.get(classIn) + "]");
				}
	
				// Null fields are left out of the output rather than written as JSON null.
				if (field.get(classIn) != null) {
					// Values are read boxed, so a primitive field and its wrapper are written alike.
					if (classSimpleName.equalsIgnoreCase("boolean")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.equalsIgnoreCase("int")
						|| 		classSimpleName.equalsIgnoreCase("Integer")) {
						if (classIn == null) {
							jsonObject.put(name, (String) null);
						} else {
							jsonObject.put(name, field.get(classIn));
						}
					} else if (classSimpleName.equalsIgnoreCase("double")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.equalsIgnoreCase("float")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.equalsIgnoreCase("string")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.equalsIgnoreCase("long")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.equalsIgnoreCase("byte")) {
						jsonObject.put(name, field.get(classIn));
					} else if (classSimpleName.endsWith("]")) { // SOLUCIÓN CHAPUCERA, es un array, aunque habría que mirar más a fondo el asunto.
						jsonObject.put(name, arrayToJSON(field.get(classIn)));
					} else if (field.get(classIn) instanceof Map) {
						jsonObject.put(name, new JSONObject((Map) field.get(classIn)));
					} else {
						jsonObject.put(name, objectToJSON(field.get(classIn)));
					}
				} 
			} catch (IllegalArgumentException e) {
				Log.e(logTag, "MyJSONParser.parseObjectToJSONClass() IllegalArgumentException name: ["+ name + "] - " + e.getMessage());
			} catch (IllegalAccessException e) {
				Log.e(logTag, "MyJSONParser.parseObjectToJSONClass() IllegalAccessException name: ["+ name + "] - " + e.getMessage());
			} catch (JSONException e) {
				Log.e(logTag, "MyJSONParser.parseObjectToJSONClass() JSONException name: ["+ name + "] - " + e.getMessage());
			} catch (Exception e) {
				Log.e(logTag, "MyJSONParser.parseObjectToJSONClass() Exception name: ["+ name + "] - " + e.getMessage());
			}

			// Every exception is caught above, so access is always reset here.
			if (	(accessLevel == 2 && Modifier.isPrivate(modifiers)) 
				|| 	(accessLevel == 1 && Modifier.isProtected(modifiers)) 
			) {
				field.setAccessible(false);
			}
		}
		
		return jsonObject;
	}
}
