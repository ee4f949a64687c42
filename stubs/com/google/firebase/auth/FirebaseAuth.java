// Plain stand-in for Firebase's sign-in service, which is not rebuilt: only the types that the app's fields name.
package com.google.firebase.auth;

public class FirebaseAuth {

    public interface AuthStateListener {
    }
}
