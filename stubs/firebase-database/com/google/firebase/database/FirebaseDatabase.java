// Stand-in for com.google.firebase:firebase-database, which no registry here serves: one in-memory tree per
// process, with only the members Fortsyte calls. Listeners are called on the main thread, after the call
// that caused them, in the order of the writes, as Firebase does.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDatabase {

	private static FirebaseDatabase instance;

	final HashMap<String, Object> root = new HashMap<>();
	final ArrayList<DatabaseReference.ChildListener> childListeners = new ArrayList<>();

	public static synchronized FirebaseDatabase getInstance() {
		if (instance == null) {
			instance = new FirebaseDatabase();
		}
		return instance;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(this, DatabaseReference.split(path));
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	// the value at a path, or null
	synchronized Object read(ArrayList<String> path) {
		Object node = root;
		for (String key : path) {
			if (!(node instanceof Map)) return null;
			node = ((Map<?, ?>) node).get(key);
		}
		return copy(node);
	}

	@SuppressWarnings("unchecked")
	static Object copy(Object value) {
		if (value instanceof Map) {
			HashMap<String, Object> map = new HashMap<>();
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				if (entry.getValue() != null) map.put(entry.getKey(), copy(entry.getValue()));
			}
			return map.isEmpty() ? null : map;
		}
		if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			return ((Number) value).longValue();
		}
		if (value instanceof Float) {
			return ((Float) value).doubleValue();
		}
		return value;
	}
}
