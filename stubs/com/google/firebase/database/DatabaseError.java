/* Replacement for Firebase's DatabaseError: only the type that onCancelled takes. */
package com.google.firebase.database;

public class DatabaseError {
}
