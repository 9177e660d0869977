// Stand-in for Firebase's GenericTypeIndicator (see FirebaseDatabase.java): names the type a value is read as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
