/*
 * Shows one service on a screen that either lets the customer request it or follows an order
 * already placed, chosen by whether the launching intent carries an Order_service_id. With no id,
 * the Request button posts a new request, and on a reply starting with "0" it shows the order id
 * that follows. With an id, getOrderService fetches the order, fills the fields and sets the
 * buttons by its status code. Accept and Cancel/Reject post status 25 or 26 through
 * updateServiceStatus and change the buttons on success. The three request methods share one
 * progress dialog field and queue Volley POSTs through MySingleton, reading customer id, session
 * id and language from Session.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;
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
import com.solvavik.customer.model.ResponseService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class ShowServiceDetailList extends AppCompatActivity{
    /**
     * Replaced by each of the three request methods before its POST; the response and error
     * listeners dismiss whichever dialog the field holds when they run.
     */
    private ProgressDialog progressDialog;
    private EditText edit_rider_remarks, edit_customer_remarks, editServiceCharges, edit_rider_final_remarks;
    private TextView textOrderServiceId, textOrderServiceName, textMessageDisplay, text_service_description;
    /**
     * Copied from the launching intent's extras in onCreate; serviceId and riderId are sent to the
     * request endpoint as servID and servProvID, and serviceMessage is shown once a request
     * succeeds.
     */
    String riderId, serviceName, serviceDescription, serviceMessage, serviceId, Order_service_id, newServiceName;
    private Button btn_request_service, btn_order_service, btn_cancel_order_service, btn_service_rejected, btn_service_accepted;
    private LinearLayout linearLayoutRiderRemarks, linearLayoutRiderFinalRemarks;
    /**
     * Set only from a successful request reply, as the text after its leading "0"; the Accept and
     * Cancel handlers keep sending Order_service_id from the intent, not this value.
     */
    private String orderServiceId = "";
    private TextView textOrderServiceIdText;

    private Session session;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        session = new Session(ShowServiceDetailList.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        Intent intent = getIntent();
        // Null when the extra is absent, which is how the screen is opened to request a new
        // service; the null check below relies on that to choose between request mode and showing
        // an existing order.
        Order_service_id = intent.getExtras().getString("Order_service_id");
        serviceId = intent.getExtras().getString("ServiceId");
        riderId = intent.getExtras().getString("riderId");
        serviceName = intent.getExtras().getString("ServiceName");
        serviceDescription = intent.getExtras().getString("ServiceDescription");
        serviceMessage = intent.getExtras().getString("ServiceMessage");
        session = new Session(ShowServiceDetailList.this);
        linearLayoutRiderRemarks = findViewById(R.id.linearLayoutRiderRemarks);
        linearLayoutRiderFinalRemarks = findViewById(R.id.linearLayoutRiderFinalRemarks);
        // Both remark panels start hidden; a fetched order or a successful request turns on the
        // rider remarks panel, and only statuses 27 and 28 show the final remarks panel.
        linearLayoutRiderRemarks.setVisibility(View.INVISIBLE);
        linearLayoutRiderFinalRemarks.setVisibility(View.INVISIBLE);


                textOrderServiceId = findViewById(R.id.textOrderServiceId);
        textOrderServiceIdText = findViewById(R.id.textOrderServiceIdText);
        textOrderServiceId.setText(Order_service_id);
        textMessageDisplay = findViewById(R.id.textMessageDisplay);
        textOrderServiceName = findViewById(R.id.textOrderServiceName);
        textOrderServiceName.setText(serviceName);
        text_service_description = findViewById(R.id.text_service_description);
        text_service_description.setText(serviceDescription);
        edit_rider_remarks = findViewById(R.id.edit_rider_remarks);
        edit_customer_remarks = findViewById(R.id.edit_customer_remarks);
        edit_customer_remarks.setScroller(new Scroller(ShowServiceDetailList.this));
        edit_customer_remarks.setVerticalScrollBarEnabled(true);
        editServiceCharges = findViewById(R.id.editServiceCharges);
        edit_rider_final_remarks = findViewById(R.id.edit_rider_final_remarks);
        // Rider remarks stay read-only for the customer; their text comes only from the server or
        // from the finding-rider message set after a request.
        edit_rider_remarks.setEnabled(false);
        btn_request_service = findViewById(R.id.btn_request_service);
        btn_order_service = findViewById(R.id.btn_order_service);
        btn_cancel_order_service = findViewById(R.id.btn_cancel_order_service);
        btn_service_accepted = findViewById(R.id.btn_service_accepted);
        btn_service_rejected = findViewById(R.id.btn_service_rejected);
        // The order id label and value stay hidden until an id exists, either from the intent
        // below or from a request reply.
        textOrderServiceId.setVisibility(View.INVISIBLE);
        textOrderServiceIdText.setVisibility(View.INVISIBLE);
        btn_request_service.setEnabled(true);
        edit_customer_remarks.setEnabled(true);

        // For an existing order, the request button and remarks are locked before the fetch
        // starts, and the fetch result then sets everything else by status.
        if (Order_service_id != null) {
            btn_request_service.setEnabled(false);
            edit_customer_remarks.setEnabled(false);
            textOrderServiceId.setVisibility(View.VISIBLE);
            textOrderServiceIdText.setVisibility(View.VISIBLE);
            getOrderService(Order_service_id);
        }

        btn_request_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String customerRemarks = edit_customer_remarks.getText().toString();
                    // Status 21 marks a new request; when the order is fetched later, 21 is shown
                    // as submitted, with the charges field hidden.
                    requestService("21", customerRemarks);
            }
        });
        btn_order_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Strips the label prefix that getOrderService adds, so "Service Charges: Rs. 150"
                // becomes "150"; a field left empty gives "" and is sent as "0".
                String serviceCharges = editServiceCharges.getText().toString().replace("Service Charges: Rs. ", "");
                if (serviceCharges.equals("")) {
                    serviceCharges = "0";
                }
                String riderRemarks = edit_rider_remarks.getText().toString();
                // Status 25 is sent for Accept; on a "0" reply the button turns to Order Placed,
                // the same view that status 25 gets when the order is fetched.
                updateServiceStatus(session.getcustomerid(), Order_service_id, "25", serviceCharges, riderRemarks);
            }
        });
        btn_cancel_order_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String serviceCharges = editServiceCharges.getText().toString().replace("Service Charges: Rs. ", "");
                if (serviceCharges.equals("")) {
                    serviceCharges = "0";
                }
                String riderRemarks = edit_rider_remarks.getText().toString();
                // Status 26 is sent for Cancel or Reject, with the same charges and remarks that
                // Accept sends, so the server receives both values either way.
                updateServiceStatus(session.getcustomerid(), Order_service_id, "26", serviceCharges, riderRemarks);
            }
        });
    }



    /**
     * Fetches one order and rebuilds the screen from it: fields are filled from the first entry of
     * the reply's service data, then the status id picks labels, visibility and enabled states.
     * The parameter shadows the field of the same name, and the request body uses the value passed
     * in.
     */
    private void getOrderService(String Order_service_id) {
        progressDialog = new ProgressDialog(ShowServiceDetailList.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final String URL = "https://api.example/app/fetch_service_detail.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    progressDialog.dismiss();
                    Gson gson = new GsonBuilder().create();
                    // Only entry 0 of the service data is read; an empty list, a reply Gson cannot
                    // map, or a null status id throws into the catch below, which stops filling
                    // the screen at that step.
                    ResponseService serv = gson.fromJson(response, ResponseService.class);
                    // When the reply carries an order id, the description is hidden and the
                    // remarks are re-enabled; statuses 21, 27 and 28 disable the remarks again
                    // below.
                    if (serv.getServiceData().get(0).getOrder_service_id() != null) {
                        textOrderServiceId.setText(serv.getServiceData().get(0).getOrder_service_id());
                        text_service_description.setVisibility(View.GONE);
                        edit_customer_remarks.setEnabled(true);
                    }
                    text_service_description.setText(serv.getServiceData().get(0).getService_description());
                    textMessageDisplay.setText(serv.getServiceData().get(0).getService_message());
                    textOrderServiceName.setText(serv.getServiceData().get(0).getService_name());
                    edit_customer_remarks.setText(serv.getServiceData().get(0).getCustomer_remarks());
                    // The label prefix becomes part of the field text; Accept and Reject take it off.
                    // Status 21, 27 and 28 clear it, and 21 also hides the field.
                    editServiceCharges.setText("Service Charges: Rs. " + serv.getServiceData().get(0).getService_charges());
                    edit_rider_remarks.setText(serv.getServiceData().get(0).getRider_remarks());
                    edit_rider_final_remarks.setText(serv.getServiceData().get(0).getRider_final_remarks());
                    editServiceCharges.setEnabled(false);
                    // The status checks below are separate ifs rather than else-if, so one status
                    // can match several: 21 takes the shared submitted setup and then hides the
                    // charges, while 27 and 28 take the shared setup and then their own final
                    // state.
                    String StatusId = serv.getServiceData().get(0).getService_status_id();
                    editServiceCharges.setVisibility(View.VISIBLE);
                    // Shared setup for a submitted request: the request button shows the submitted
                    // text, every input is locked, and Accept and Cancel are hidden even though
                    // their labels are reset.
                    if (StatusId.equals("21") || StatusId.equals("27") || StatusId.equals("28")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        btn_request_service.setText(getResources().getString(R.string.request_submitted));
                        btn_request_service.setEnabled(false);
                        editServiceCharges.setText("");
                        editServiceCharges.setVisibility(View.VISIBLE);
                        editServiceCharges.setEnabled(false);
                        edit_rider_remarks.setEnabled(false);
                        edit_customer_remarks.setEnabled(false);
                        btn_order_service.setText("Accept");
                        btn_cancel_order_service.setText("Cancel");
                        btn_order_service.setVisibility(View.INVISIBLE);
                        btn_cancel_order_service.setVisibility(View.INVISIBLE);
                    }
                    if (StatusId.equals("21")) {
                        editServiceCharges.setVisibility(View.INVISIBLE);
                    }
                    // Statuses 22 and 23 both show a disabled Request Cancelled button and hide
                    // the accept button.
                    if (StatusId.equals("22") || StatusId.equals("23")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        btn_cancel_order_service.setVisibility(View.VISIBLE);
                        btn_cancel_order_service.setText("Request Cancelled");
                        btn_cancel_order_service.setEnabled(false);
                        btn_order_service.setVisibility(View.INVISIBLE);
                    }
                    // Only this status enables Accept and Reject, leaving the prefixed charges in
                    // the locked field for the click handlers to strip before sending.
                    if (StatusId.equals("24")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        btn_order_service.setEnabled(true);
                        btn_order_service.setVisibility(View.VISIBLE);
                        btn_order_service.setText("Accept");
                        btn_cancel_order_service.setEnabled(true);
                        btn_cancel_order_service.setVisibility(View.VISIBLE);
                        btn_cancel_order_service.setText("Reject");
                        btn_request_service.setText("Accepted by Rider");
                    }
                    if (StatusId.equals("25")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        btn_order_service.setText("Order Placed");
                        btn_order_service.setEnabled(false);
                        btn_cancel_order_service.setVisibility(View.INVISIBLE);
                    }
                    if (StatusId.equals("26")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        btn_cancel_order_service.setText("Order Cancelled");
                        btn_cancel_order_service.setEnabled(false);
                        btn_order_service.setVisibility(View.INVISIBLE);
                    }
                    // Statuses 27 and 28 also show the final remarks panel, with the customer's
                    // last decision as a disabled button and the opposite choice hidden.
                    if (StatusId.equals("27")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        linearLayoutRiderFinalRemarks.setVisibility(View.VISIBLE);
                        btn_service_rejected.setText("Order Rejected");
                        btn_service_rejected.setEnabled(false);
                        btn_service_accepted.setVisibility(View.INVISIBLE);
                        btn_cancel_order_service.setText("Order Cancelled");
                        btn_cancel_order_service.setEnabled(false);
                        btn_order_service.setVisibility(View.INVISIBLE);
                    }
                    if (StatusId.equals("28")) {
                        linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                        linearLayoutRiderFinalRemarks.setVisibility(View.VISIBLE);
                        btn_service_accepted.setText("Order Accepted");
                        btn_service_accepted.setEnabled(false);
                        btn_service_rejected.setVisibility(View.INVISIBLE);
                        btn_order_service.setText("Order Placed");
                        btn_order_service.setEnabled(false);
                        btn_cancel_order_service.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    progressDialog.dismiss();

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors close the dialog and show the connection message; the
                // screen keeps the state that onCreate gave it.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley reads these when it builds the form-encoded body, so the session language
                // is taken at send time, not when the request object is created.
                Map<String, String> params = new HashMap<>();
                params.put("Order_service_id", Order_service_id);
                params.put("urdu", session.getcustomerLanguage());
                return params;
            }
        };
        // The request runs on Volley's queue and its listeners run later on the main thread, so
        // this method returns while the dialog is still showing.
        MySingleton.getInstance(ShowServiceDetailList.this).addToRequestQueue(stringRequest);
    }
    /**
     * Posts a new service request with the given status and remarks; the reply is plain text
     * rather than JSON, and it is read by its first character.
     */
    private void requestService(final String servStatusID, final String customerRemarks) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final String URL = "https://api.example/app/request_service.php";
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(String response) {

                progressDialog.dismiss();
                try {
                    // Computed before the special-message test, so an empty reply throws here and
                    // goes straight to the catch, with no toast shown.
                    String firstChar = response.substring(0, 1);



                    // A reply containing Special_Message anywhere takes priority over the status
                    // code: MessageDisplay is opened with messageId 14 and this screen is closed.
                    if (response.contains("Special_Message")) {



                        Intent intent = new Intent(ShowServiceDetailList.this, MessageDisplay.class);
                        intent.putExtra("messageId", "14");
                        startActivity(intent);
                        finish();

                    } else {
                        // A leading "0" means success and the rest is the new order id, so "0457"
                        // gives "457"; any other first character is reported as a generic failure.
                        if (firstChar.equals("0")) {
                            orderServiceId = response.substring(1);
                            textOrderServiceId.setText(orderServiceId);
                            textOrderServiceId.setVisibility(View.VISIBLE);
                            textOrderServiceIdText.setVisibility(View.VISIBLE);
                            Toast.makeText(ShowServiceDetailList.this, "Service Requested", Toast.LENGTH_SHORT).show();
                            // The serviceMessage from the intent is shown only here; a fetched
                            // order shows the server's service message instead.
                            textMessageDisplay.setText(serviceMessage);
                            textMessageDisplay.setVisibility(View.VISIBLE);
                            edit_customer_remarks.setEnabled(false);
                            btn_cancel_order_service.setVisibility(View.INVISIBLE);
                            btn_order_service.setVisibility(View.INVISIBLE);
                            linearLayoutRiderRemarks.setVisibility(View.VISIBLE);
                            editServiceCharges.setEnabled(false);
                            edit_rider_remarks.setText(getString(R.string.finding_rider_message));
                            btn_request_service.setText("Service Requested");
                            // The request button is locked after success, so the same service
                            // cannot be requested twice from this screen without reopening it.
                            btn_request_service.setEnabled(false);
                        } else {
                            Toast.makeText(ShowServiceDetailList.this, "There is some problem, try again later", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShowServiceDetailList.this, R.string.connectionError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // custID and sessionID are read from the session at send time, while servID and
                // servProvID come from the intent extras.
                params.put("custID", session.getcustomerid());
                params.put("sessionID", session.getCustomerSession());
                params.put("servID", serviceId);
                params.put("servProvID", riderId);
                params.put("servStatusID", servStatusID);
                params.put("customerRemarks", customerRemarks);

                return params;
            }
        };

        MySingleton.getInstance(ShowServiceDetailList.this).addToRequestQueue(request);
    }
    /**
     * Posts a new status for an existing order, with the charges and rider remarks taken from the
     * screen. As in requestService, success is a reply whose first character is "0".
     */
    private void updateServiceStatus(final String customerId, final String order_service_id, final String servStatusID,final String serviceCharges,final String riderRemarks) {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final String URL = "https://api.example/app/update_service_status.php";
        StringRequest request = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            public void onResponse(String response) {

                try {
                    progressDialog.dismiss();
                    // An empty reply throws here and goes to the catch, so no toast is shown and
                    // the buttons stay unchanged.
                    String firstChar = response.substring(0, 1);
                    if (firstChar.equals("0")) {
                        // Only 25 and 26 change the buttons, mirroring what getOrderService shows
                        // for those statuses; the handlers in onCreate pass no other value.
                        if (servStatusID.equals("25")) {
                            Toast.makeText(ShowServiceDetailList.this, "Service Request Accepted", Toast.LENGTH_SHORT).show();
                            btn_order_service.setEnabled(false);
                            btn_order_service.setText("Order Placed");
                            btn_cancel_order_service.setVisibility(View.INVISIBLE);
                        } else if (servStatusID.equals("26")) {
                            Toast.makeText(ShowServiceDetailList.this, "Service Request Cancelled", Toast.LENGTH_SHORT).show();
                            btn_cancel_order_service.setEnabled(false);
                            btn_order_service.setVisibility(View.INVISIBLE);
                            btn_cancel_order_service.setText("Order Cancelled");
                        }
                    } else {
                        Toast.makeText(ShowServiceDetailList.this, "There is some problem, try again later", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShowServiceDetailList.this, R.string.connectionError, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                // This endpoint identifies the order by order_service_id, unlike requestService,
                // which sends servID and servProvID.
                params.put("order_service_id", order_service_id);
                params.put("custID", customerId);
                params.put("sessionID", session.getCustomerSession());
                params.put("servStatusID", servStatusID);
                params.put("serviceCharges", serviceCharges);
                params.put("riderRemarks", riderRemarks);

                return params;
            }
        };

        MySingleton.getInstance(ShowServiceDetailList.this).addToRequestQueue(request);
    }
}
