// Stand-in for Firebase's DataSnapshot (see FirebaseDatabase.java): a copy of a location's value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class DataSnapshot {

	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	static ArrayList<String> sorted(Collection<?> keys) {
		ArrayList<String> list = new ArrayList<>();
		for (Object key : keys) list.add(key.toString());
		Collections.sort(list);
		return list;
	}

	public String getKey() {
		return key;
	}

	public Object getValue() {
		return FirebaseDatabase.copy(value);
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		return (T) FirebaseDatabase.copy(value);
	}

	// the children in the order of their keys
	public Iterable<DataSnapshot> getChildren() {
		// Keys sort as plain strings here, so "10" comes before "9"; Firebase puts integer keys
		// first, in numeric order.
		ArrayList<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (String child : sorted(((Map<?, ?>) value).keySet())) {
				children.add(new DataSnapshot(child, ((Map<?, ?>) value).get(child)));
			}
		}
		return children;
	}

	public boolean exists() {
		return value != null;
	}

	public boolean hasChildren() {
		return value instanceof Map && !((Map<?, ?>) value).isEmpty();
	}
}
