// Stand-in for Firebase Auth's phone sign-in, for running the app here (no sign-in service).
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Sending a code makes a random 6-digit code and writes it to the log (tag "PhoneAuthStandIn",
 * message "SMS to <phone>: verification code <code>") in place of the SMS, then reports
 * onCodeSent on the main thread.
 */
public class PhoneAuthProvider {
    public static final String TAG = "PhoneAuthStandIn";
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final Random RANDOM = new Random();
    /** The last code sent, by verification id. */
    static final Map<String, String> lastCodes = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /** With a resending token, a new code replaces the last one of that token's verification. */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseException("Invalid phone number")));
            return;
        }
        final ForceResendingToken flow = token != null ? token : new ForceResendingToken(UUID.randomUUID().toString());
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        lastCodes.put(flow.verificationId, code);
        Log.i(TAG, "SMS to " + phoneNumber + ": verification code " + code);
        main.post(() -> callbacks.onCodeSent(flow.verificationId, flow));
    }

    public static class ForceResendingToken {
        final String verificationId;

        ForceResendingToken(String verificationId) {
            this.verificationId = verificationId;
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
