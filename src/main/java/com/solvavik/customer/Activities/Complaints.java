/*
 * Collects a complaint or suggestion and posts it. Choosing a type fetches that type's nature
 * list, with the type's spinner position as the key, and fillSpinner loads the names into the
 * nature spinner behind a prompt entry. Choosing a nature enables the remarks box and the save
 * button. Saving posts the type and nature positions, the session's user id and user type, and the
 * remarks, then opens CategoryList on success.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Complaint and suggestion screen. The chosen type decides which nature list is fetched. Remarks
 * and save are enabled only once a nature is chosen.
 */
public class Complaints extends AppCompatActivity {
    private EditText edit_remarks;
    ProgressDialog progressDialog;
    private Button btn_save;
    /**
     * Holds the rows from the last fetched nature list, offset by one so that each row index
     * matches its nature spinner position. Row 0 holds only nulls.
     */
    String[][] complaint;
    String[][] complaintArray, natureArray;
    String type, nature, complaintId, natureId, typeId;
    private Session session;
    /**
     * These are spinner positions, not ids, and they are what addComplaint sends as type and
     * nature.
     */
    Integer positionNature, positionType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new Session(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        final Spinner spinnerNature = findViewById(R.id.spinnerNature);
        final Spinner spinnerType = findViewById(R.id.spinnerType);
        edit_remarks = (EditText) findViewById(R.id.edit_remarks);
        edit_remarks.setEnabled(false);
        spinnerType.setEnabled(true);

        // Same view as spinnerType, found again by the same id.
        Spinner complaintsSpinner = findViewById(R.id.spinnerType);
        // Position 0 is the prompt. Positions 1 and 2 become the "value" sent to the nature fetch.
        String[] items = new String[]{"Select Type", "Complaint", "Suggestion"};
        complaintsSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items));
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On the prompt, nature, remarks and save are all disabled. The nature spinner
                // keeps whatever list it last held.
                if (spinnerType.getSelectedItemPosition() == 0) {
                    spinnerNature.setEnabled(false);
                    edit_remarks.setEnabled(false);
                    btn_save.setEnabled(false);
                } else {
                    type = spinnerType.getSelectedItem().toString();
                    positionType = spinnerType.getSelectedItemPosition();
                    spinnerNature.setEnabled(true);
                    btn_save.setEnabled(false);
                    // Every type choice refetches, so the nature list follows the current type
                    // even after switching back and forth.
                    fetchComplaintList(positionType.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 of the nature spinner is the prompt that fillSpinner writes.
                if (spinnerNature.getSelectedItemPosition() == 0) {
                    btn_save.setEnabled(false);
                    edit_remarks.setEnabled(false);
                    btn_save.setEnabled(false);
                } else {
                    nature = spinnerNature.getSelectedItem().toString();
                    positionNature = spinnerNature.getSelectedItemPosition();
                    btn_save.setEnabled(true);
                    edit_remarks.setEnabled(true);
                    btn_save.setEnabled(true);
                    edit_remarks.setEnabled(true);
                    edit_remarks.setFocusable(true);
                    edit_remarks.setFocusableInTouchMode(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Positions are sent as strings. Example: Suggestion with its second listed nature
                // posts type "2" and nature "2".
                addComplaint( positionType.toString(), positionNature.toString(), edit_remarks.getText().toString());
                // Disabled to block a duplicate submission. Choosing a nature again enables it.
                btn_save.setEnabled(false);
            }
        });
    }

    private void fetchComplaintList(final String position) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/fetch_complaint_list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // An empty body shows a toast and leaves the nature spinner unchanged.
                    if (response.length()>0) {
                        JSONObject jsonResponse = new JSONObject(response.toString());
                        JSONArray complaintList = jsonResponse.getJSONArray("complaint_list");
                        String[] data = new String[complaintList.length()];
                        complaint = new String[complaintList.length()+1][3];
                        String[] spinnerData = new String[complaintList.length() + 1];
                        // Row 0 is left for the spinner's prompt entry
                        for (int j = 0; j < complaintList.length(); j++) {
                            // Each entry has its quotes and brackets stripped and is then split on
                            // commas. Example: ["3","Late delivery","x"] becomes 3,Late delivery,x
                            // and is stored as row j+1, with "Late delivery" as its label. A name
                            // that contains a comma splits into extra fields, and more than three
                            // fields throws; the catch only logs the error.
                            data[j] = complaintList.getString(j);
                            data[j] = data[j].replace("\"", "");
                            data[j] = data[j].replace("[", "");
                            data[j] = data[j].replace("]", "");
                            List<String> fields = new ArrayList<String>(Arrays.asList(data[j].split(",")));
                            for (int i = 0; i < fields.size(); i++) {
                                complaint[j + 1][i] = (fields.get(i)).toString();
                            }
                            // Only the second field is shown in the spinner. The other fields stay
                            // in complaint.
                            spinnerData[j + 1] = fields.get(1).toString();
                        }
                        fillSpinner(spinnerData, complaint, position);
                    } else {
                        Toast.makeText(getBaseContext(), "Complaint list not fetched!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("value", position);

                return params;
            }

        };
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void fillSpinner(String[] spinnerData, String[][] complaint, String position) {
        final Spinner spinnerNature = findViewById(R.id.spinnerNature);
        // Position "1" is Complaint in the type spinner. Any other value gets the suggestion
        // prompt.
        if (position.equals("1")) {
            spinnerData[0] = "Select Nature of Complaint!";
        } else {
            spinnerData[0] = "Select Nature of Suggestion!";
        }
        spinnerNature.setAdapter(new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, spinnerData));
    }

    private void addComplaint(final String type, final String nature, final  String remarks) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/add_complaint.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // Any reply that contains the character 1 counts as success, for example "1"
                    // or "10".
                    if(response.contains("1")){
                        Toast.makeText(getBaseContext(), "Submitted Successfully", Toast.LENGTH_SHORT).show();
                        // CategoryList starts without finish, so this screen stays beneath it.
                        startActivity(new Intent(Complaints.this, CategoryList.class));
                    }
                    else {
                        Toast.makeText(getBaseContext(), "Error Occured, please try again later!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Connection Error", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("type", type);
                params.put("nature", nature);
                // userId and userType are read from the session when Volley builds the request
                // body.
                params.put("userId", session.getcustomerid());
                params.put("userType", session.getCustomerType());
                params.put("remarks", remarks);
                return params;
            }
        };
        MySingleton.getInstance(Complaints.this).addToRequestQueue(stringRequest);
    }
}
