/*
 * Checks how ListUtils reads the list or array stored under a key in one map of a list of maps,
 * and how it turns each element into its string form.
 */
package list.map.sorter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class ListUtilsTest {

	@Test
	public void readsTheNthListAndTheArrayAtAnIndex() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<>();
		HashMap<String, Object> first = new HashMap<>();
		first.put("tags", new ArrayList<>(Arrays.asList("a", 1)));
		first.put("nums", new int[] {4, 5});
		HashMap<String, Object> second = new HashMap<>();
		second.put("tags", "not a list");
		HashMap<String, Object> third = new HashMap<>();
		third.put("tags", new ArrayList<>(Arrays.asList("c")));
		third.put("nums", new double[] {1.5});
		list.addAll(Arrays.asList(first, second, third));

		// Index 1 yields the third map's ["c"] because the second map holds a String, not a list.
		// Only two maps hold lists, so index 2 gives an empty result.
		assertEquals(Arrays.asList("a", "1"), ListUtils.getArrayListByKey(list, "tags", 0));
		assertEquals(Arrays.asList("c"), ListUtils.getArrayListByKey(list, "tags", 1));
		assertTrue(ListUtils.getArrayListByKey(list, "tags", 2).isEmpty());
		// For arrays the index is the map's position: 2 reads the third map's double[]. The second
		// map has no "nums" entry, and 9 is past the end; both give empty results.
		assertEquals(Arrays.asList("4", "5"), ListUtils.getArrayByKey(list, "nums", 0));
		assertEquals(Arrays.asList("1.5"), ListUtils.getArrayByKey(list, "nums", 2));
		assertTrue(ListUtils.getArrayByKey(list, "nums", 1).isEmpty());
		assertTrue(ListUtils.getArrayByKey(list, "nums", 9).isEmpty());
	}
}
