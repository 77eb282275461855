// Part of the in-memory replacement for the Firebase Realtime Database (not served): a failed read.
// The in-memory tree never fails, so none is made.
package com.google.firebase.database;

public class DatabaseError {
}
