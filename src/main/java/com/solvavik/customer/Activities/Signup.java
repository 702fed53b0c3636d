/*
 * Runs the customer sign-up screen. It collects a mobile number, name, password, optional referral
 * and an address, checks them, and posts them to a sign-up endpoint. The address is picked level
 * by level: the district list loads first, choosing a district fetches its tehsils, and choosing a
 * tehsil fetches town suggestions. Each level goes through fetchAddressList and then fillSpinner,
 * which stores the id table and sets the adapter. A district named "Other" switches to free-text
 * boxes instead. The one-character reply from sign-up decides whether the user goes to OTP
 * verification, goes to login, or stays on this screen.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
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

public class Signup extends AppCompatActivity {

    /**
     * editTextDistrict, editTextTehsil and editTextTown are the free-text address boxes;
     * textBoxVisibility shows or hides the first two together with the tehsil spinner and town
     * field.
     */
    private EditText edit_name, edit_cpass, edit_pass, edit_mobileNo, editTextDistrict, editTextTehsil, editTextTown, edit_referred;
    private Spinner spinnerDistrict, spinnerTehsil;
    private AutoCompleteTextView autoCompleteTextView;
    private Button btn_signup, btn_phone, btn_fn, btn_pass, btn_cpass;
    /**
     * Filled from the sign-up reply: the text after the status character, with any "No Rider" text
     * removed.
     */
    private String userId = "";

    /**
     * Each call to fetchAddressList or addCustomer creates a new dialog and stores it here, and
     * every callback dismisses whatever dialog this field holds at the moment it runs.
     */
    ProgressDialog progressDialog;

    private Session session;
    ImageView prof_img;

    /**
     * The flags are the strings "0" or "1". The names and ids are set by the spinner listeners,
     * and location and subLocation are rebuilt on each sign-up attempt.
     */
    String otherDistrictSelected = "0", otherTownSelected = "0", district, tehsil, districtId, location, subLocation, subLocationId, tehsilId, townId;

    Bitmap bitmap = null;
    /**
     * profilePicFlag is sent to the server exactly as it is held here. addressIsOk is reset to "0"
     * at the start of every submit.
     */
    String profilePicFlag = "0", addressIsOk = "0";
    /**
     * Each table row holds the columns of one server entry, starting with its id and then its
     * name. Row 0 is never filled, so row n lines up with spinner position n, where position 0 is
     * the hint label. address holds the most recently parsed reply.
     */
    String[][] districtArray, tehsilArray, townArray, sublocationArray, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The session is kept because the sign-up and device requests read the device id from it
        // when their bodies are built.
        session = new Session(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        edit_mobileNo = findViewById(R.id.edit_mobileNo);
        edit_referred = findViewById(R.id.edit_referred);

        spinnerDistrict = findViewById(R.id.spinnerDistrict);
        spinnerTehsil = findViewById(R.id.spinnerTehsil);

        autoCompleteTextView = findViewById(R.id.autoCompleteTextView);
        // The town field and tehsil spinner stay disabled until a tehsil and a district are
        // chosen.
        autoCompleteTextView.setEnabled(false);
        spinnerTehsil.setEnabled(false);
        editTextDistrict = findViewById(R.id.editTextDistrict);
        editTextTehsil = findViewById(R.id.editTextTehsil);
        editTextTown = findViewById(R.id.editTextTown);

        // Requests level "1" (districts) with parent value "0"; the reply fills spinnerDistrict
        // through fillSpinner.
        fetchAddressList("1", "0");

        String[] hints = new String[]{"Select District", "Select Tehsil", "Select Town", "Sub-location"};
        // i runs 1 to 3, so levels "2", "3" and "4" get an initial adapter holding just their hint
        // label. Levels "3" and "4" both go to the town suggestion field.
        for (int i = 1; i < 4; i++) {
            String[] labels = new String[1];
            labels[0] = hints[i];
            // The table passed is whatever address holds at this moment. For level "2" it becomes
            // tehsilArray until a tehsil reply replaces it; for levels "3" and "4" fillSpinner
            // ignores it.
            fillSpinner(labels, Integer.toString(i + 1), address);
        }

        spinnerDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Integer intPosition;
                edit_mobileNo.clearFocus();
                edit_name.clearFocus();
                // Position 0 is the "Select District" hint, so no id is looked up and tehsil
                // choice stays blocked.
                if (spinnerDistrict.getSelectedItemPosition() == 0) {
                    textBoxVisibility(0);
                    spinnerTehsil.setEnabled(false);
                    otherDistrictSelected = "0";
                } else {
                    district = spinnerDistrict.getSelectedItem().toString();
                    // The comparison is on the item's text, so only an entry whose name is exactly
                    // "Other" switches to manual entry.
                    if (district.equals("Other")) {
                        textBoxVisibility(1);
                        otherDistrictSelected = "1";
                    } else {
                        otherDistrictSelected = "0";
                        textBoxVisibility(0);
                        intPosition = spinnerDistrict.getSelectedItemPosition();
                        // Because rows and positions share an offset, position 3 reads
                        // districtArray[3][0], which is the id of the third entry in the reply
                        // (JSON index 2).
                        districtId = districtArray[intPosition][0];
                        spinnerTehsil.setEnabled(true);

                        // The tehsil reply arrives later and replaces both the tehsil spinner's
                        // items and tehsilArray.
                        fetchAddressList("2", districtId);
                    }
                }
                // Any change of district locks the town field again until a tehsil is picked.
                autoCompleteTextView.setEnabled(false);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // "Town/Village" acts as placeholder text: it is cleared when the field gains
                    // focus and put back when the field loses focus empty. Passing false to
                    // setText stops the text change from starting suggestion filtering.
                    if (autoCompleteTextView.getText().toString().trim().equals("Town/Village"))
                        autoCompleteTextView.setText("", false);
                } else {
                    if (autoCompleteTextView.getText().toString().trim().equals("")) {
                        autoCompleteTextView.setText("Town/Village");
                    }
                }
            }
        });


        spinnerTehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Integer intPosition;


                // The hint row at position 0 disables both the suggestion field and the manual
                // town box.
                if (spinnerTehsil.getSelectedItemPosition() == 0) {

                    autoCompleteTextView.setEnabled(false);
                    editTextTown.setEnabled(false);
                } else {
                    tehsil = spinnerTehsil.getSelectedItem().toString();
                    intPosition = spinnerTehsil.getSelectedItemPosition();
                    // Same index rule as for districts: spinner position n reads row n of the
                    // tehsil table.
                    tehsilId = tehsilArray[intPosition][0];

                    autoCompleteTextView.setEnabled(true);
                    editTextTown.setEnabled(true);

                    // The town reply goes to the suggestion field's adapter, with "Other" as its
                    // first entry.
                    fetchAddressList("3", tehsilId);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        edit_name = findViewById(R.id.edit_name);
        edit_pass = findViewById(R.id.edit_pass2);
        edit_cpass = findViewById(R.id.edit_cpass);
        edit_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit_cpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        btn_phone = findViewById(R.id.btn_cross_ph);
        btn_fn = findViewById(R.id.btn_cross_fn);
        btn_pass = findViewById(R.id.btn_cross_pass);
        btn_cpass = findViewById(R.id.btn_cross_cpass);
        btn_signup = findViewById(R.id.signup);


        edit_mobileNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each clear button is visible only while its own field has focus.
                if (hasFocus)
                    btn_phone.setVisibility(Button.VISIBLE);
                else
                    btn_phone.setVisibility(Button.INVISIBLE);
            }
        });

        edit_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    btn_fn.setVisibility(Button.VISIBLE);
                else
                    btn_fn.setVisibility(Button.INVISIBLE);
            }
        });

        edit_cpass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    btn_cpass.setVisibility(Button.VISIBLE);
                else
                    btn_cpass.setVisibility(Button.INVISIBLE);
            }
        });

        edit_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    btn_pass.setVisibility(Button.VISIBLE);
                else
                    btn_pass.setVisibility(Button.INVISIBLE);
            }
        });

        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_mobileNo.setText("");
            }
        });
        btn_fn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_name.setText("");
            }
        });
        // Holding the button shows the password in plain text
        btn_pass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The field is shown in plain text from ACTION_DOWN and masked again on ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        edit_pass.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        edit_pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                // Returning true claims the gesture, which is needed for this listener to go on
                // receiving the ACTION_UP that masks the field again.
                return true;
            }
        });
        // Works the same way as the password button, applied to the confirmation field.
        btn_cpass.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        edit_cpass.setInputType(InputType.TYPE_CLASS_TEXT);
                        break;
                    case MotionEvent.ACTION_UP:
                        edit_cpass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        break;
                }
                return true;
            }
        });

        prof_img = findViewById(R.id.prof_img);

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays "0" if the package lookup below fails.
                String apkVersionCode = "0";
                addressIsOk = "0";
                String mobile = edit_mobileNo.getText().toString();
                // The checks form one chain, so only the first failing field gets an error. For
                // example, "03331234567" passes: it is not empty, has 11 characters and starts
                // with "03". The substring call is reached only after the length is known to be
                // 11.
                if (edit_mobileNo.getText().toString().isEmpty()) {
                    edit_mobileNo.setError("Number is Required");
                } else if (edit_mobileNo.getText().toString().length() != 11) {
                    edit_mobileNo.setError("11 digits required like 03331234567");
                } else if (!mobile.substring(0, 2).equals("03")) {
                    edit_mobileNo.setError("Valid number required start with 03");
                } else if (edit_name.getText().toString().isEmpty()) {
                    edit_name.setError("Name is required here");
                } else if (edit_name.getText().toString().length() < 3) {
                    edit_name.setError("Valid Name Required");
                } else if (spinnerDistrict.getSelectedItemPosition() == 0) {
                    // Spinners have no error slot of their own, so the error is set on the
                    // TextView that shows the current item.
                    TextView errorText = (TextView) spinnerDistrict.getSelectedView();
                    errorText.setError("Enter Valid District");
                } else if (spinnerDistrict.getSelectedItem().toString().isEmpty()) {
                    TextView errorText = (TextView) spinnerDistrict.getSelectedView();
                    errorText.setError("Select a District");
                } else if (otherDistrictSelected.equals("1")) {
                    // Other district selected: address is entered manually
                    if (editTextDistrict.getText().toString().isEmpty()) {
                        editTextDistrict.setError("District Required");
                    } else if (editTextDistrict.getText().length() < 3) {
                        editTextDistrict.setError("Valid District Required");
                    } else if (editTextTehsil.getText().toString().isEmpty()) {
                        editTextTehsil.setError("Tehsil Required");
                    } else if (editTextTehsil.getText().length() < 3) {
                        editTextTehsil.setError("Valid Tehsil Required");
                    } else if (editTextTown.getText().toString().isEmpty()) {
                        editTextTown.setError("Address Required");
                    } else {
                        // With a manual district, town completeness is judged only by the manual
                        // town box being non-empty.
                        addressIsOk = "1";
                    }
                } else if (otherDistrictSelected.equals("0")) {
                    addressIsOk = "0";
                    // On the listed-district path, a tehsil must be chosen before the address can
                    // count as valid.
                    if (spinnerTehsil.getSelectedItemPosition() == 0) {
                        TextView errorText = (TextView) spinnerTehsil.getSelectedView();
                        errorText.setError("Enter Valid Tehsil, or select Other District");
                    } else if (otherTownSelected.equals("1")) {
                        if (editTextTown.getText().toString().length() < 3) {
                            Toast.makeText(getBaseContext(), "Enter a Valid Address", Toast.LENGTH_LONG).show();
                            editTextTown.setError("Enter a Valid Address");
                        } else {
                            addressIsOk = "1";
                        }
                    } else {
                        // Town text is not checked here; it is checked after the password checks
                        // below.
                        addressIsOk = "1";
                    }
                }

                // This chain runs even when the address failed, so password errors can show
                // together with address errors. A sign-up request is attempted only when every
                // password check passes and addressIsOk is "1".
                if (edit_pass.getText().toString().isEmpty()) {
                    edit_pass.setError("Password Required");
                } else if (edit_pass.getText().toString().length() < 4) {
                    edit_pass.setError("Enter atleast 4 characters");
                } else if (!edit_pass.getText().toString().equals(edit_cpass.getText().toString())) {
                    edit_cpass.setError("Passwords do not match!");

                } else if (addressIsOk.equals("1")) {
                    try {
                        // Holds the package versionName, which is sent to the server as
                        // appVersion.
                        apkVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    // Both values are cleared so that a failed attempt cannot reuse values from an
                    // earlier one.
                    location = "";
                    subLocation = "";

                    // When the manual box is empty, the town must come from the suggestion field,
                    // and its placeholder text is rejected. Otherwise the box text becomes
                    // subLocation, and the suggestion text, placeholder included, becomes
                    // location.
                    if (editTextTown.getText().toString().trim().isEmpty()) {
                        if (autoCompleteTextView.getText().toString().trim().isEmpty()) {
                            autoCompleteTextView.setError("Town Required");
                        } else if (autoCompleteTextView.getText().toString().length() < 3) {
                            autoCompleteTextView.setError("Enter a Valid Town");
                        } else if (autoCompleteTextView.getText().toString().equals("Town/Village")) {
                            autoCompleteTextView.setError("Enter a Valid Town");

                        } else {
                            location = autoCompleteTextView.getText().toString();
                        }
                    } else {
                        if (editTextTown.getText().toString().trim().isEmpty()) {
                            editTextTown.setError("Address Required");
                        } else if (editTextTown.getText().toString().length() < 3) {
                            editTextTown.setError("Enter a Valid Address");
                        } else if (editTextTown.getText().toString().equals("Town/Village")) {
                            editTextTown.setError("Enter a Valid Address");

                        } else {
                            subLocation = editTextTown.getText().toString();
                            location = autoCompleteTextView.getText().toString();

                        }
                    }
                    // Stops the placeholder text from being sent as a real town.
                    if (location.equals("Town/Village")) {
                        location = "";
                    }

                    // The joined text only tests whether any town text was accepted. If both
                    // branches above set errors it is "", and the toast is shown instead of
                    // sending.
                    String address = subLocation + location;
                    if (!address.isEmpty()) {
                        // The referral field is sent as referredBy.
                        addCustomer(edit_mobileNo.getText().toString(), edit_name.getText().toString(), edit_pass.getText().toString(),
                                "address here", apkVersionCode, edit_referred.getText().toString());
                    } else {
                        Toast.makeText(getBaseContext(), "Enter a valid input! " + address, Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Moves to the login screen; finish removes this screen from the back stack.
        View loginbtn = findViewById(R.id.text_signup);
        loginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Signup.this, Login.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * spinner is the level ("1" districts, "2" tehsils, "3" towns) and value is the parent id;
     * both are sent as POST parameters. A modal dialog blocks input until a reply or error
     * arrives.
     */
    private void fetchAddressList(String spinner, String value) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.shop.example/solvavik/fetch_address_list.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // An empty body counts as failure. A parse exception is only printed, after
                    // the dialog has already been dismissed.
                    if (response.length() > 0) {
                        progressDialog.dismiss();

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("address_list");
                        // Three columns per row and one extra row, so index 0 can hold the hint
                        // label that fillSpinner writes.
                        address = new String[jsonArray.length() + 1][3];
                        String[] new_address = new String[jsonArray.length() + 1];

                        String entry;
                        // Each entry is a JSON array text like ["id","name",...]; row 0 is left for the hint item
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Quotes and brackets are stripped, then the text is split on commas.
                            // For example, ["12","North","5"] becomes 12,North,5, which gives the
                            // row {12, North, 5} and the label "North".
                            entry = jsonArray.getString(i).replace("\"", "");
                            entry = entry.replace("[", "");
                            entry = entry.replace("]", "");

                            List<String> parts = new ArrayList<>(Arrays.asList(entry.split(",")));
                            for (int j = 0; j < parts.size(); j++) {
                                address[(i + 1)][j] = parts.get(j);
                            }
                            // Column 1 is the display name that the user sees.
                            new_address[(i + 1)] = parts.get(1);
                        }
                        // Passing the same level tells fillSpinner which view and which table
                        // field this reply belongs to.
                        fillSpinner(new_address, spinner, address);

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getBaseContext(), "Address list not fetched!", Toast.LENGTH_SHORT).show();
                    }


                } catch (

                        Exception e) {
                    e.printStackTrace();
                }
            }
        }

                , new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error, the message is shown and the dialog is closed.
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();

                progressDialog.dismiss();


            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("spinner", spinner);
                parameters.put("value", value);

                return parameters;
            }
        };

        // The request goes onto the queue shared through MySingleton; the callbacks above run when
        // it completes.
        MySingleton.getInstance(this).

                addToRequestQueue(sr);
    }

    /**
     * Levels "1" and "2" give a spinner adapter with a hint at position 0 and store the id table
     * so that positions can be mapped to ids. Every other level feeds the town suggestion field
     * with "Other" at index 0 and keeps no table. Slot 0 of addressArray is overwritten in place.
     */
    public void fillSpinner(String[] addressArray, String whichSpinner, String[][] array) {

        Spinner spinner = findViewById(R.id.spinnerDistrict);
        if (whichSpinner.equals("1")) {
            spinner = findViewById(R.id.spinnerDistrict);
            // Storing the table together with its labels keeps row n matched to spinner position n
            // for the listeners.
            districtArray = array;
            addressArray[0] = "Select District";
        } else if (whichSpinner.equals("2")) {
            spinner = findViewById(R.id.spinnerTehsil);
            tehsilArray = array;
            addressArray[0] = "Select Tehsil";
        }

        if (whichSpinner.equals("1") || whichSpinner.equals("2")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Signup.this, android.R.layout.simple_spinner_dropdown_item, addressArray);

            spinner.setAdapter(spinnerArrayAdapter);
        } else {
            // The town suggestion list starts with "Other".
            addressArray[0] = "Other";

            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(Signup.this, android.R.layout.simple_list_item_1, addressArray);
            autoCompleteTextView.setAdapter(spinnerArrayAdapter);
        }

    }

    /**
     * Before sending, the address fields are rebuilt. With a manual district, district, tehsil and
     * both town values come from the text boxes. On the listed path, district and tehsil keep the
     * spinner names set by the listeners. Either way subLocation ends up as the manual town box
     * text, while location is cleared only when otherTownSelected is "1".
     */
    private void addCustomer(String mobile, String name, String
                             password, String address, String apkVersionCode, String referredBy) {
        if (otherDistrictSelected.equals("1")) {
            district = editTextDistrict.getText().toString();
            tehsil = editTextTehsil.getText().toString();
            location = editTextTown.getText().toString();
            subLocation = editTextTown.getText().toString();

        }


        if (otherTownSelected.equals("1")) {
            location = "";
            subLocation = editTextTown.getText().toString();

        } else {
            subLocation = editTextTown.getText().toString();

        }

        // A new blocking dialog is shown for the length of the sign-up request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.shop.example/solvavik/signup.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    // First character is the status code, the rest is the user id
                    String status = response.substring(0, 1);
                    userId = response.substring(1);
                    userId = userId.replace("No Rider", "");
                    // Status "0" means inserted and verification is needed, so the app goes to OTP
                    // entry. "4" means inserted and the user can log in. "1" means already
                    // registered but not verified, so OTP entry is opened. "2" means already
                    // verified, and the screen stays open. Any other character is shown in a
                    // toast. An empty reply makes substring throw, and the catch prints it.
                    if (status.equals("0") || status.equals("4")) {
                        Toast.makeText(getBaseContext(), "Customer Inserted", Toast.LENGTH_SHORT).show();
                        if (status.equals("0")) {
                            Intent intent = new Intent(Signup.this, VerifyOTP.class);
                            intent.putExtra("phone", mobile);
                            startActivity(intent);

                            finish();
                        } else if (status.equals("4")) {
                            Toast.makeText(getBaseContext(), "Login Now", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(Signup.this, Login.class);
                            intent.putExtra("phone", mobile);
                            startActivity(intent);
                            finish();
                        }
                    } else if (status.equals("1")) {
                        Intent intent = new Intent(Signup.this, VerifyOTP.class);
                        intent.putExtra("phone", mobile);
                        startActivity(intent);

                        finish();
                        Toast.makeText(getBaseContext(), "Customer already registered but not verified!", Toast.LENGTH_SHORT).show();
                    } else if (status.equals("2")) {
                        Toast.makeText(getBaseContext(), "Customer already registered and verified!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), "Error Occured, please call", Toast.LENGTH_SHORT).show();
                        // Shows the unrecognised status character.
                        Toast.makeText(getBaseContext(), status, Toast.LENGTH_SHORT).show();
                    }


                } catch (

                        Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }

                , new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();

                progressDialog.dismiss();


            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("mobile", mobile);
                parameters.put("name", name);
                parameters.put("password", password);
                parameters.put("address", address);
                // Read from the session at the time the body is built.
                parameters.put("deviceId", session.getDeviceId());
                // These four values are read from the fields when Volley builds the request body,
                // not when addCustomer is called, unlike its parameters.
                parameters.put("district", district);
                parameters.put("tehsil", tehsil);
                parameters.put("location", location);
                parameters.put("sub_location", subLocation);
                // Always the value held in the field, which this screen starts at "0".
                parameters.put("profilePicFlag", profilePicFlag);
                parameters.put("appVersion", apkVersionCode);
                parameters.put("referredBy", referredBy);

                return parameters;
            }
        };

        MySingleton.getInstance(this).

                addToRequestQueue(sr);
    }

    /**
     * Posts the session's device id and customer id, with no progress dialog. The success check
     * matches only when "customer_id" is the JSON string "0"; a numeric 0 parses as a number and
     * takes the "Device Not Added" branch.
     */
    private void addDeviceId() {

        StringRequest sr = new StringRequest(Request.Method.POST, "https://www.shop.example/solvavik/add_device.php", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final Object deviceId = jsonObject.get("customer_id");

                    if (deviceId.equals("0")) {
                        Toast.makeText(getBaseContext(), "Device Added", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getBaseContext(), "Device Not Added", Toast.LENGTH_SHORT).show();
                    }


                } catch (

                        Exception e) {
                    e.printStackTrace();
                }
            }
        }

                , new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("deviceId", session.getDeviceId());
                parameters.put("customerId", session.getcustomerid());


                return parameters;
            }
        };

        MySingleton.getInstance(this).

                addToRequestQueue(sr);
    }

    /**
     * 1 shows the manual district, tehsil and town boxes and hides the tehsil spinner and
     * suggestion field. Any other value reverses this. The town box stays visible in both modes
     * and only its hint changes, and the else branch leaves its enabled state unchanged.
     */
    public void textBoxVisibility(int visibility) {

        if (visibility == 1) {
            editTextDistrict.setVisibility(EditText.VISIBLE);
            editTextTehsil.setVisibility(EditText.VISIBLE);
            editTextTown.setVisibility(EditText.VISIBLE);
            editTextTown.setEnabled(true);
            editTextTown.setHint("Town/Street/House");

            spinnerTehsil.setVisibility(Spinner.GONE);
            autoCompleteTextView.setVisibility(AutoCompleteTextView.GONE);
        } else {
            editTextDistrict.setVisibility(EditText.GONE);
            editTextTehsil.setVisibility(EditText.GONE);
            editTextTown.setHint("Street/House");


            spinnerTehsil.setVisibility(Spinner.VISIBLE);
            autoCompleteTextView.setVisibility(AutoCompleteTextView.VISIBLE);
        }
    }

}
