// Stand-in for the Firebase Realtime Database: the in-memory replacement never fails a read.
package com.google.firebase.database;

public class DatabaseError {
}
