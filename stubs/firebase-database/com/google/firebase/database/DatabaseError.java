// Stand-in for Firebase's DatabaseError (see FirebaseDatabase.java); the in-memory tree never fails.
package com.google.firebase.database;

/**
 * Firebase's class also has getDetails and toException, but this stub has neither.
 */
public class DatabaseError {

	private final int code;
	private final String message;

	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
