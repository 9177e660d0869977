/*
 * Pulls one list- or array-valued entry out of a list of string-keyed maps and returns its
 * elements as a new list of strings. getArrayListByKey counts only maps whose value under the key
 * is an ArrayList when matching the index, while getArrayByKey treats the index as a plain
 * position in the list. Both return an empty list when nothing matches, and each passes the value
 * it finds to a private converter that turns every element into text.
 */
package list.map.sorter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ListUtils {

    public static ArrayList<String> getArrayListByKey(ArrayList<HashMap<String, Object>> list, String key, int index) {
        int count = 0;
        for (HashMap<String, Object> item : list) {
            if (item.containsKey(key) && item.get(key) instanceof ArrayList) {
                // The index counts matching maps only: for [{k:[1]}, {k:"x"}, {k:[2,3]}], index 1
                // returns ["2","3"] from the third map.
                if (count == index) {
                    return convertArrayListToArrayListString((ArrayList<?>) item.get(key));
                }
                count++;
            }
        }
        return new ArrayList<>();
    }

    public static ArrayList<String> getArrayByKey(ArrayList<HashMap<String, Object>> list, String key, int index) {
        // Negative or too-large indexes skip the lookup and fall through to an empty list.
        if (index >= 0 && index < list.size()) {
            Object value = list.get(index).get(key);
            if (value != null && value.getClass().isArray()) {
                return convertArrayToArrayList(value);
            }
        }
        return new ArrayList<>();
    }

    private static ArrayList<String> convertArrayListToArrayListString(ArrayList<?> arrayList) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (Object obj : arrayList) {
            // String.valueOf turns null elements into the text "null" rather than throwing.
            stringArrayList.add(String.valueOf(obj));
        }
        return stringArrayList;
    }

    private static ArrayList<String> convertArrayToArrayList(Object array) {
        ArrayList<String> arrayList = new ArrayList<>();
        // Primitive arrays are not Object[], so each common primitive type gets its own branch;
        // String[] is checked before Object[] so that it is copied directly.
        if (array instanceof String[]) {
            arrayList.addAll(Arrays.asList((String[]) array));
        } else if (array instanceof int[]) {
            for (int item : (int[]) array) {
                arrayList.add(Integer.toString(item));
            }
        } else if (array instanceof Object[]) {
            for (Object item : (Object[]) array) {
                arrayList.add(item.toString());
            }
        } else if (array instanceof double[]) {
            for (double item : (double[]) array) {
                arrayList.add(Double.toString(item));
            }
        } else if (array instanceof float[]) {
            for (float item : (float[]) array) {
                arrayList.add(Float.toString(item));
            }
        } else if (array instanceof long[]) {
            for (long item : (long[]) array) {
                arrayList.add(Long.toString(item));
            }
        } else {
            // Remaining primitive arrays such as boolean[], char[], byte[] and short[] are read
            // through reflection, which boxes each element before it is turned into text.
            for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) {
                arrayList.add(String.valueOf(java.lang.reflect.Array.get(array, i)));
            }
        }
        return arrayList;
    }
}
