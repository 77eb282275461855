// Stand-in for Firebase Authentication's sign-in result (not served); no member of it is called.
package com.google.firebase.auth;

public interface AuthResult {
}
