/*
 * Verifies the customer's phone number with an SMS code, using helpers inherited from FireBaseOTP:
 * startPhoneNumberVerification, verifyPhoneNumberWithCode, resendVerificationCode, mVerificationId
 * and mResendToken. onCreate sets the layout and phone before calling super.onCreate. It then
 * marks the session as a Customer and starts verification through getOTP. The verify button sends
 * the typed code, and the resend button retries at most twice. VerifyPhone posts the phone to the
 * backend and opens Login only when the reply is exactly "1".
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import java.util.HashMap;
import java.util.Map;

public class VerifyOTP extends FireBaseOTP {

    EditText edCode;
    Button btnVerify, btn_resend_code;
    ProgressDialog progressDialog;
    TextView textVerifyCode;
    public String phone="";
    private Session session;
    int reSendCounter=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout and phone are set before super.onCreate, so both are already in place when
        // the parent's onCreate runs.
        setContentView(R.layout.activity_verify_otp);
        // The launching intent must carry a "phone" extra, because getOTP reads its length.
        phone = getIntent().getExtras().getString("phone");
        super.onCreate(savedInstanceState);

        session = new Session(VerifyOTP.this);
        session.setCustomerType("Customer");
        getOTP();
        edCode = findViewById(R.id.ed_verify);
        String englishText ="6 digit verification code has been sent on your number " + phone +
                " through SMS, please enter the code and press verify button!\n\n";
        String urduText ="6 نمبر کا تصدیقی کوڈ آپ کے نمبر پر SMS کے ذریعہ بھیجا گیا ہے ، براہ کرم کوڈ درج کریں اور نیچے Verify بٹن دبائیں!";
        textVerifyCode =findViewById(R.id.textVerifyCode);
        textVerifyCode.setText(englishText+urduText);
        btnVerify = findViewById(R.id.btn_verif);
        btn_resend_code = findViewById(R.id.btn_resend_code);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty code only shows an error on the field, and nothing is sent.
                if(edCode.getText().toString().isEmpty())
                {
                    edCode.setError("Code Required");
                }
                else
                {
                    // Uses the verification id held by the parent class, together with the typed
                    // code.
                    verifyPhoneNumberWithCode(mVerificationId, edCode.getText().toString(),VerifyOTP.this);
                }
            }
        });

        btn_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Local number with leading 0 becomes +92 followed by the next 10 digits
                String phoneNumber = "";
                // A local number is rewritten as +92 followed by digits 1 to 10. For example,
                // "03001234567" becomes "+923001234567". A number shorter than 11 characters
                // leaves phoneNumber empty, and it is passed on as it is.
                if (phone.length() >= 11) {
                    phoneNumber = "+92" + phone.substring(1, 11);
                }
                // The counter is raised before the check, so the first two presses resend the code
                // and every later press shows the hotline toast instead. The count resets only
                // with a new activity instance.
                reSendCounter = reSendCounter + 1;

                if(reSendCounter <=2) {
                    resendVerificationCode(phoneNumber, mResendToken);
                    Toast.makeText(getBaseContext(), "Code Sent Again", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getBaseContext(), "Please contact hotline 0000-000-0-000", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uses the same +92 rewrite as the resend button and starts verification with the result.
     */
    public void getOTP()
    {
        String phoneNumber = "";
        if (phone.length() >= 11) {
            phoneNumber = "+92" + phone.substring(1, 11);
        }

        startPhoneNumberVerification(phoneNumber);
    }

    /**
     * The parameter shadows the phone field, so the request sends the value passed in.
     */
    public void VerifyPhone(final String phone)
    {
        progressDialog = new ProgressDialog(VerifyOTP.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String url = "https://backend.example/services/verify_otp.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // Only an exact "1" counts as verified. Any other text leaves the user
                            // on this screen.
                            if(response.equals("1"))
                            {
                                Toast.makeText(getBaseContext(), "Verified Successfuly", Toast.LENGTH_LONG).show();
                                // Navigate to next page
                                Intent in = new Intent(VerifyOTP.this, Login.class);
                                startActivity(in);
                                // Finishing removes this screen, so Back from Login does not
                                // return to code entry.
                                finish();
                            }
                            else
                            {
                                Toast.makeText(getBaseContext(), "Not Verified, Code is invalid or expired", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phone", phone);
                return params;
            }
        };
        MySingleton.getInstance(VerifyOTP.this).addToRequestQueue(stringRequest);
    }
}
