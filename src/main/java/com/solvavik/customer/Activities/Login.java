/*
 * Collects a mobile number and password, checks that neither is empty, and POSTs both as form
 * fields to EndPoints.login through the shared Volley queue. A reply with status "1" stores nine
 * customer values in Session and opens CategoryList. Any other status shows the server's message.
 * Network errors and unreadable replies each end in a toast, and the progress dialog is dismissed
 * on each of these paths.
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

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.EndPoints;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Login extends AppCompatActivity {

    private EditText edit_mobileNo, edit_pass;
    private Button btn_login;
    private TextView text_signup;
    ProgressDialog progressDialog;
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new Session(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edit_mobileNo = findViewById(R.id.edit_mobileNo);
        edit_pass = findViewById(R.id.edit_pass);
        btn_login = findViewById(R.id.btn_login);
        text_signup = findViewById(R.id.text_signup);

        // Signup sends the number it registered, so only the password is left to type.
        String phone = getIntent().getStringExtra("phone");
        // Without the extra, the field keeps whatever the layout gives it.
        if (phone != null) {
            edit_mobileNo.setText(phone);
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked, number first, so one error shows at a time and text
                // of spaces alone passes.
                if (edit_mobileNo.getText().toString().isEmpty()) {
                    edit_mobileNo.setError("Number is Required");
                } else if (edit_pass.getText().toString().isEmpty()) {
                    edit_pass.setError("Password is Required");
                } else {
                    login(edit_mobileNo.getText().toString(), edit_pass.getText().toString());
                }
            }
        });

        text_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, Signup.class));
                // Login is finished, so it is not kept under Signup.
                finish();
            }
        });
    }

    private void login(final String mobile, final String password) {
        // A new dialog is made on each tap. The field then points at the latest one, which both
        // listeners dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        // A tap outside the dialog does not close it, so the user waits for the reply.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EndPoints.login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a reply that fails to parse still clears
                        // the dialog.
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            // getString throws when a key is missing. A reply without "status", or
                            // without any of the nine values below, falls to the catch: nothing is
                            // stored, the screen stays, and "Login failed" is shown.
                            if (json.getString("status").equals("1")) {
                                // The keys are read in the order of setcustomerValues' parameters;
                                // swapping two would store values under the wrong names.
                                session.setcustomerValues(json.getString("customer_id"), json.getString("name"),
                                        json.getString("lat"), json.getString("long"), json.getString("address"),
                                        json.getString("distance"), json.getString("session_id"),
                                        json.getString("language"), json.getString("profile_pic"));
                                startActivity(new Intent(Login.this, CategoryList.class));
                                // Finished, so going back from CategoryList does not return to the
                                // login form.
                                finish();
                            } else {
                                // optString gives "Login failed" when the reply has no message.
                                Toast.makeText(getBaseContext(), json.optString("message", "Login failed"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getBaseContext(), "Login failed", Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Volley calls this for failed connections, timeouts and non-2xx replies alike, so
                // each of them shows the same connection error.
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body. StringRequest sends the map
                // form-encoded, using the final arguments captured by login.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile", mobile);
                params.put("password", password);
                return params;
            }
        };
        // The activity is passed only as a context; the singleton builds its queue on the
        // application context.
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
