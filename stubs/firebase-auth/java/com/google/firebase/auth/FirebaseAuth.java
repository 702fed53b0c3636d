// Stand-in for Firebase Auth's phone sign-in, for running the app here (no sign-in service).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds only when the credential's code is the last one sent for its verification id. */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String lastCode = PhoneAuthProvider.lastCodes.get(credential.verificationId);
        if (lastCode != null && lastCode.equals(credential.smsCode)) {
            source.setResult(new AuthResult() {});
        } else {
            source.setException(new FirebaseException("The verification code is invalid"));
        }
        return source.getTask();
    }
}
