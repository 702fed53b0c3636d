/*
 * Fetches one message's text by POSTing its id and the customer's language flag to
 * EndPoints.messageDisplay, with a progress dialog shown meanwhile. The reply body goes into
 * textMessage as is, with no parsing, so the server decides its whole wording and layout. A
 * network error leaves the text view untouched and shows a connection toast.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.os.Bundle;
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

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one server-held message, chosen by the String extra "messageId". Back closes it.
 */
public class MessageDisplay extends AppCompatActivity {

    private TextView textMessage;
    ProgressDialog progressDialog;
    private Session session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new Session(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_display);
        textMessage = findViewById(R.id.textMessage);
        // The id is read once in onCreate, so each time the activity is created again the message
        // is fetched again.
        getMessage(getIntent().getStringExtra("messageId"));
    }

    private void getMessage(final String messageId) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, EndPoints.messageDisplay,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // The body is shown whole, even when the server replies with an error
                        // text.
                        textMessage.setText(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // A language never set counts as English, as in CategoryList.
                String urdu = session.getcustomerLanguage();
                Map<String, String> params = new HashMap<String, String>();
                params.put("messageId", messageId);
                // The stored language value is sent under the key "urdu".
                params.put("urdu", urdu == null ? "0" : urdu);
                return params;
            }
        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
