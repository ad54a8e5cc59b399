// Stand-in for Firebase Authentication's user (see FirebaseAuth): an anonymous local user.
package com.google.firebase.auth;

public final class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
