// Stand-in for Firebase Auth's phone sign-in, for running the app here (no sign-in service).
package com.google.firebase.auth;

/** A verification id with the code the person typed; made by PhoneAuthProvider.getCredential. */
public class PhoneAuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
