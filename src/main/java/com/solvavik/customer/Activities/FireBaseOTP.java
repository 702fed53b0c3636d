/*
 * Drives Firebase phone sign-in. startPhoneNumberVerification asks Firebase to send a code, and
 * onCodeSent keeps the verification id and resend token. An automatic verification, or a typed
 * code passed to verifyPhoneNumberWithCode, becomes a credential for
 * signInWithPhoneAuthCredential. Its result goes back to the calling VerifyOTP: VerifyPhone on
 * success, an error on the code field otherwise. The automatic path casts this activity to
 * VerifyOTP, so it works only when the running activity is one.
 */
package com.solvavik.customer.Activities;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Phone number verification by SMS code through Firebase Auth. VerifyOTP extends it and calls
 * VerifyPhone once the code is accepted.
 */
public class FireBaseOTP extends AppCompatActivity {

    /**
     * Null until onCodeSent runs. verifyPhoneNumberWithCode takes the id as an argument, so a
     * caller passes this field only after a code was sent.
     */
    String mVerificationId;
    PhoneAuthProvider.ForceResendingToken mResendToken;

    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // Instant verification or auto-retrieval: no code needs typing.
            signInWithPhoneAuthCredential(credential, (VerifyOTP) FireBaseOTP.this);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            // Only a message is shown. The stored id and token are left as they were, so a resend
            // can still use them.
            Toast.makeText(getBaseContext(), "Verification failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
            // Kept for checking the typed code and for resending it.
            mVerificationId = verificationId;
            mResendToken = token;
        }
    };

    public void startPhoneNumberVerification(String phone) {
        // The 60-second timeout bounds how long Firebase waits to read the SMS code by itself.
        // Passing this activity ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, this, mCallbacks);
    }

    public void resendVerificationCode(String phone, PhoneAuthProvider.ForceResendingToken token) {
        // The token saved in onCodeSent makes Firebase send a fresh code for the same number.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, this, mCallbacks, token);
    }

    public void verifyPhoneNumberWithCode(String verificationId, String code, VerifyOTP activity) {
        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, code), activity);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential, final VerifyOTP activity) {
        // A listener added with an activity is removed when that activity stops, so a result
        // arriving later is not delivered.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(activity, task -> {
            if (task.isSuccessful()) {
                // The number comes from the VerifyOTP's own phone field, not from the credential.
                activity.VerifyPhone(activity.phone);
            } else {
                // Every failed sign-in ends here whatever its cause, and is shown as an invalid
                // code.
                activity.edCode.setError("Invalid code");
                Toast.makeText(getBaseContext(), "Invalid code, please try again", Toast.LENGTH_LONG).show();
            }
        });
    }
}
