/*
 * Lets the signed-in customer change their password. The button's listener checks the three fields
 * in a fixed order and marks only the first problem it finds. If every check passes,
 * updatePassword shows a dialog and posts the old and new passwords with the session's customer
 * id. A reply of "0" leaves for CategoryList. A reply of "1" counts a wrong old password, and the
 * third such reply also leaves. Any other body shows a generic message.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import java.util.HashMap;
import java.util.Map;

public class ChangePassword extends AppCompatActivity {
    private EditText edit_pass, edit_cpass1, edit_cpass2;
    ProgressDialog progressDialog;
    private Button btn_cpass;
    private Session session;
    /**
     * Counts the wrong-old-password replies seen by this instance. It starts at 0 each time the
     * activity is created, so leaving the screen and coming back resets it.
     */
    int changePasswordCounter = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new Session(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        edit_pass = findViewById(R.id.edit_pass);
        edit_cpass1 = findViewById(R.id.edit_cpass1);
        edit_cpass2 = findViewById(R.id.edit_cpass2);
        btn_cpass = findViewById(R.id.btn_cpass);

        findViewById(R.id.btn_cpass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The checks stop at the first failure. Example: old "abcd" with new and
                    // confirm both "ab" passes the empty and match checks, then fails the length
                    // check, so only edit_cpass1 shows an error.
                    if (edit_pass.getText().toString().isEmpty()) {
                        edit_pass.setError("Field Required");
                    } else if (edit_cpass1.getText().toString().isEmpty()) {
                        edit_cpass1.setError("Field Required");
                    } else if (edit_cpass2.getText().toString().isEmpty()) {
                        edit_cpass2.setError("Field Required");
                    } else if (!edit_cpass1.getText().toString().equals(edit_cpass2.getText().toString())) {
                        edit_cpass2.setError("New password not matched!");
                    } else if (edit_cpass1.getText().toString().length() < 4) {
                        edit_cpass1.setError("Enter atleast 4 characters");

                    }else if (edit_cpass1.getText().toString().equals(edit_pass.getText().toString())) {
                        edit_cpass1.setError("New and old password is same!");
                    }
                    else
                    {
                        updatePassword(edit_pass.getText().toString(),edit_cpass1.getText().toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Each call builds a new dialog into the field. Both callbacks dismiss it before they do
     * anything else.
     */
    private void updatePassword(final String oldPassword, final String newPassword) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/changePassword.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // Only the exact replies count; any other body is "some issue".
                            if(response.equals("0")){
                                Toast.makeText(getBaseContext(), "Password Changed Successfull", Toast.LENGTH_SHORT).show();
                                // Disabled before finish so no further tap can post again while
                                // the screen closes.
                                btn_cpass.setEnabled(false);
                                startActivity(new Intent(ChangePassword.this, CategoryList.class));
                                finish();
                            }
                            else if(response.equals("1")){
                                // After three wrong old passwords the screen is left
                                changePasswordCounter = changePasswordCounter + 1;
                                // Example: the first and second "1" replies each show the mismatch
                                // toast. The third brings the counter to 3 and closes the screen.
                                if(changePasswordCounter >= 3){
                                    Toast.makeText(getBaseContext(), "Try again later!", Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(ChangePassword.this, CategoryList.class));
                                    finish();
                                }else {
                                    Toast.makeText(getBaseContext(), "Old Password not matched!", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(getBaseContext(), "There is some issue,", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The first dismiss at the top of the try already ran unless it was
                            // the call that threw. Dismissing a dialog that is already closed does
                            // nothing.
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("oldPassword", oldPassword);
                params.put("newPassword", newPassword);
                // Volley calls getParams when it builds the request body, so the user id is read
                // from the session at send time, not at the tap.
                params.put("userId", session.getcustomerid());

                return params;
            }

        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
