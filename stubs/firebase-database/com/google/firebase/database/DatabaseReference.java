// Stand-in for Firebase's DatabaseReference (see FirebaseDatabase.java).
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {

	private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
	private static long lastPushTime = 0;
	private static long pushCount = 0;

	private final FirebaseDatabase database;
	private final ArrayList<String> path;

	DatabaseReference(FirebaseDatabase database, ArrayList<String> path) {
		this.database = database;
		this.path = path;
	}

	static ArrayList<String> split(String path) {
		ArrayList<String> keys = new ArrayList<>();
		for (String key : path.split("/")) {
			if (!key.isEmpty()) keys.add(key);
		}
		return keys;
	}

	public DatabaseReference child(String pathString) {
		ArrayList<String> childPath = new ArrayList<>(path);
		childPath.addAll(split(pathString));
		return new DatabaseReference(database, childPath);
	}

	// a new key of 20 characters: the time, then a count, so that later keys sort after earlier ones
	public DatabaseReference push() {
		long now;
		long count;
		synchronized (DatabaseReference.class) {
			now = Math.max(System.currentTimeMillis(), lastPushTime);
			pushCount = now == lastPushTime ? pushCount + 1 : 0;
			lastPushTime = now;
			count = pushCount;
		}
		// The last 12 characters are a count from zero here; Firebase fills them at random and
		// adds one only within the same millisecond.
		return child(encode(now, 8) + encode(count, 12));
	}

	private static String encode(long value, int length) {
		char[] chars = new char[length];
		for (int i = length - 1; i >= 0; i--) {
			chars[i] = PUSH_CHARS.charAt((int) (value % 64));
			value /= 64;
		}
		return new String(chars);
	}

	public String getKey() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	// merges the given keys (a key may be a path; a null value removes it), then tells the child listeners
	@SuppressWarnings("unchecked")
	public void updateChildren(Map<String, Object> update) {
		// This returns nothing and checks no key, unlike Firebase, whose updateChildren returns a
		// Task and throws on keys containing characters such as '.', '#' or '$'.
		synchronized (database) {
			ArrayList<Object> before = new ArrayList<>();
			for (ChildListener listener : database.childListeners) {
				before.add(database.read(listener.path));
			}
			for (Map.Entry<String, Object> entry : update.entrySet()) {
				ArrayList<String> target = new ArrayList<>(path);
				target.addAll(split(entry.getKey()));
				HashMap<String, Object> node = database.root;
				for (String key : target.subList(0, target.size() - 1)) {
					Object next = node.get(key);
					if (!(next instanceof HashMap)) {
						next = new HashMap<String, Object>();
						node.put(key, next);
					}
					node = (HashMap<String, Object>) next;
				}
				Object value = FirebaseDatabase.copy(entry.getValue());
				if (value == null) {
					node.remove(target.get(target.size() - 1));
				} else {
					node.put(target.get(target.size() - 1), value);
				}
			}
			prune(database.root);
			for (int i = 0; i < before.size(); i++) {
				ChildListener listener = database.childListeners.get(i);
				listener.changed(before.get(i), database.read(listener.path));
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static boolean prune(HashMap<String, Object> node) {
		node.values().removeIf(value -> value instanceof HashMap && prune((HashMap<String, Object>) value));
		return node.isEmpty();
	}

	public void addChildEventListener(ChildEventListener listener) {
		synchronized (database) {
			ChildListener child = new ChildListener(path, listener);
			database.childListeners.add(child);
			child.changed(null, database.read(path));
		}
	}

	public void addListenerForSingleValueEvent(final ValueEventListener listener) {
		final DataSnapshot snapshot = new DataSnapshot(getKey(), database.read(path));
		FirebaseDatabase.post(() -> listener.onDataChange(snapshot));
	}

	public void removeEventListener(ChildEventListener listener) {
		synchronized (database) {
			for (ChildListener child : database.childListeners) {
				if (child.listener == listener) child.removed = true;
			}
			database.childListeners.removeIf(child -> child.listener == listener);
		}
	}

	// a child listener and the location it listens at
	static class ChildListener {
		final ArrayList<String> path;
		final ChildEventListener listener;
		boolean removed = false;

		ChildListener(ArrayList<String> path, ChildEventListener listener) {
			this.path = path;
			this.listener = listener;
		}

		// posts onChildAdded, onChildChanged and onChildRemoved for what differs between two values
		void changed(Object before, Object after) {
			Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new HashMap<>();
			Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : new HashMap<>();
			for (String key : DataSnapshot.sorted(now.keySet())) {
				final DataSnapshot snapshot = new DataSnapshot(key, now.get(key));
				if (!old.containsKey(key)) {
					// previousChildName is always null here; Firebase passes the key of the
					// sibling before, and null only for the first child.
					post(() -> listener.onChildAdded(snapshot, null));
				} else if (!Objects.equals(old.get(key), now.get(key))) {
					post(() -> listener.onChildChanged(snapshot, null));
				}
			}
			for (String key : DataSnapshot.sorted(old.keySet())) {
				if (!now.containsKey(key)) {
					final DataSnapshot snapshot = new DataSnapshot(key, old.get(key));
					post(() -> listener.onChildRemoved(snapshot));
				}
			}
		}

		private void post(final Runnable event) {
			FirebaseDatabase.post(() -> {
				if (!removed) event.run();
			});
		}
	}

}
