/*
 * Converts Java arrays, collections and maps into org.json arrays and objects. Every element goes
 * through wrapValue, which recurses into nested containers. It keeps JSON values, boxed primitives
 * and strings as they are, turns other java.* objects into their toString text and maps anything
 * else to null.
 */
package sdk.data;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    /**
     * Array.get boxes primitive elements, so an int[] of 1 and 2 becomes [1,2]; a non-array
     * argument throws JSONException and a null one throws NullPointerException.
     */
    public static JSONArray arrayToJson(Object dataObject) throws JSONException {
        Class<?> dataClass = dataObject.getClass();
        if (!dataClass.isArray()) {
            throw new JSONException("Not a primitive data: " + dataClass);
        }
        final int length = Array.getLength(dataObject);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            jsonArray.put(wrapValue(Array.get(dataObject, i)));
        }
        return jsonArray;
    }

    /**
     * A null collection gives an empty array; null elements are kept as null entries.
     */
    public static JSONArray collectionToJson(Collection dataList) {
        JSONArray jsonArray = new JSONArray();
        if (dataList != null) {
            for (Object aDataList : dataList) {
                jsonArray.put(wrapValue(aDataList));
            }
        }
        return jsonArray;
    }

    /**
     * Each key must be a String: a null key throws NullPointerException and another type fails the
     * cast. A null value leaves its key out, because put with null removes the key. So does a
     * value put rejects, such as a NaN double, because the exception is only printed.
     */
    public static JSONObject mapToJson(Map<?, ?> dataMap) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : dataMap.entrySet()) {
            String entryKey = (String) entry.getKey();
            if (entryKey == null) {
                throw new NullPointerException("key == null");
            }

            try {
                jsonObject.put(entryKey, wrapValue(entry.getValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

    /**
     * Returns null for anything it cannot convert, and also when a branch throws; a
     * java.util.Date, for example, becomes its toString text, while an object of a class outside
     * java.* becomes null.
     */
    private static Object wrapValue(Object obj) {
        if (obj == null) {
            return null;
        } else if (obj instanceof JSONArray || obj instanceof JSONObject) {
            return obj;
        }
        try {
            if (obj instanceof Collection) {
                return collectionToJson((Collection) obj);
            } else if (obj.getClass().isArray()) {
                return arrayToJson(obj);
            } else if (obj instanceof Map) {
                return mapToJson((Map<?, ?>) obj);
            } else if (obj instanceof Boolean ||
                    obj instanceof Byte ||
                    obj instanceof Character ||
                    obj instanceof Double ||
                    obj instanceof Float ||
                    obj instanceof Integer ||
                    obj instanceof Long ||
                    obj instanceof Short ||
                    obj instanceof String) {
                return obj;
            } else if (obj.getClass().getPackage().getName().startsWith("java.")) {
                return obj.toString();
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
