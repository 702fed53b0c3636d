/*
 * Collects a delivery address and an order note, then posts the order to the place-order endpoint
 * with the item, delivery and service charges passed in by the launching screen. On start it asks
 * the server for the customer's permanent address and delivery time message, fills a locked
 * address field from the reply, and keeps that address in permanentAddress so the other-address
 * checkbox can swap between it and free text. Submitting sums the three charges, shows a blocking
 * progress dialog and sends the request. The reply keyword then either opens MessageDisplay with a
 * message id, reveals the new-order and track-order buttons, or returns to CategoryList.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;

import java.util.HashMap;
import java.util.Map;

public class PlaceOrder extends AppCompatActivity {

    private Button buttonSubmitOrder;
    private EditText textOrderDescription, editTextAddress;
    private CheckBox chkboxAddress;
    private int addressType = 1;
    private Session session;
    private ProgressDialog progressDialog;
    /**
     * Address text parsed from the fetch reply; unchecking the other-address box writes it back
     * into the field, which discards any typed alternative.
     */
    private String permanentAddress = "";
    /**
     * Row holding the new-order and track-order buttons; it is hidden at creation and shown only
     * after an Order_Placed reply.
     */
    private LinearLayout linearLayoutNewAndTrackOrder;
    private int isOrderPlaced = 0;
    private TextView textOrderDeliveryTimeMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        setContentView(R.layout.activity_place_order);


        super.onCreate(savedInstanceState);

        chkboxAddress = (CheckBox) findViewById(R.id.checkboxOtherAddress);
        editTextAddress = (EditText) findViewById(R.id.editTextAddress);
        textOrderDescription = (EditText) findViewById(R.id.textOrderDescription);
        buttonSubmitOrder = (Button) findViewById(R.id.buttonSubmitOrder);
        linearLayoutNewAndTrackOrder = (LinearLayout) findViewById(R.id.linearLayoutNewAndTrackOrder);
        textOrderDeliveryTimeMessage = (TextView) findViewById(R.id.textOrderDeliveryTimeMessage);
        // INVISIBLE rather than GONE keeps the row's space in the layout, so revealing it later
        // does not shift the other views.
        linearLayoutNewAndTrackOrder.setVisibility(View.INVISIBLE);

        session = new Session(this);

        Intent intent = getIntent();
        // The three charges arrive as strings and are later passed to Integer.parseInt, so the
        // launcher must supply all three extras as whole numbers.
        String itemCharges = intent.getExtras().getString("ItemCharges");
        String deliveryCharges = intent.getExtras().getString("DeliveryCharges");
        String serviceCharges = intent.getExtras().getString("ServiceCharges");

        // The reply arrives asynchronously, so the address field and permanentAddress stay at their
        // initial values until it lands.
        FetchPermanentAddressAndDeliveryTime(session.getcustomerid());

        findViewById(R.id.checkboxOtherAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the view now checked?
                boolean checked = chkboxAddress.isChecked();


                // Checked means another address, so the field is cleared and made editable as
                // multi-line text. Unchecked restores permanentAddress and locks the field again,
                // so the submitted address is either the fetched one or what was typed.
                if (checked) {
                    editTextAddress.setHint(R.string.write_here_other_address);
                    editTextAddress.setEnabled(true);
                    editTextAddress.setText("");
                    editTextAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                } else {
                    editTextAddress.setText(permanentAddress);
                    editTextAddress.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    editTextAddress.setEnabled(false);

                }
            }
        });

        findViewById(R.id.buttonTrackOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens the order list for the current customer with history_interface "false";
                // finish() removes this screen so Back does not return to it.
                String customerID = session.getcustomerid();
                Intent intent = new Intent(PlaceOrder.this, ShowOrderList.class);

                intent.putExtra("CustomerId", customerID);
                intent.putExtra("history_interface", "false");
                startActivity(intent);
                finish();

            }
        });





        findViewById(R.id.buttonPlaceOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh order from the category list and closes this screen.
                startActivity(new Intent(PlaceOrder.this, CategoryList.class));
                finish();

            }
        });
        findViewById(R.id.buttonSubmitOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String customerID = session.getcustomerid();

                String session_id = session.getCustomerSession();
                String delivery_charges = deliveryCharges;
                String price = itemCharges;
                String service_charges = serviceCharges;
                // The total is computed on the device from the three charge strings; for example
                // 250 + 50 + 20 gives "320". A non-numeric charge makes parseInt throw
                // NumberFormatException here, before the dialog appears or any request is sent.
                String total = String.valueOf(Integer.parseInt(price) + Integer.parseInt(deliveryCharges) + Integer.parseInt(serviceCharges));

                // Whatever the field shows is sent, whether that is the fetched permanent address
                // or a typed alternative.
                String address = editTextAddress.getText().toString();

                String order_description = textOrderDescription.getText().toString();


                // Outside touches do not close this dialog; a listener in placeOrder dismisses it
                // when the reply or an error arrives.
                progressDialog = new ProgressDialog(PlaceOrder.this);
                progressDialog.setMessage("Please wait");
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();

                placeOrder(customerID, address, session_id, delivery_charges, price, total, order_description, service_charges);


            }
        });

    }

    /**
     * Posts the order fields as form parameters and routes on the server reply, which is matched
     * by substring rather than parsed. The arguments are final so the anonymous listener and the
     * getParams override can still read them after this method returns.
     */
    private void placeOrder(final String custID, final String address, final String session_id, final String delivery_charges, final String price, final String total, final String order_description, final String service_charges) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/api/place_order.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Dismissed first, so no branch below leaves the dialog showing,
                            // including the branches that finish the activity.
                            progressDialog.dismiss();


                            // Keywords are tested with contains in a fixed order, and each match
                            // except Order_Placed opens MessageDisplay with its message id and
                            // finishes this screen. The order matters: a reply of 1st_Order_Placed
                            // also contains Order_Placed, so it must be tested first to reach its
                            // own message.
                            if (response.contains("Special_Message")) {

                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "13");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else if (response.contains("User_Blocked")) {

                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "7");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else if (response.contains("Rider_Not_Found")) {

                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "3");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else if (response.contains("1st_order_alread_placed_and_not_delivered")) {

                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "5");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else if (response.contains("1st_Order_Placed")) {
                                // Only a placed order empties the cart, so only then is the stored
                                // cart count zeroed.
                                session.setCartCount(0);

                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "4");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else if (response.contains("Order_Placed")) {
                                // Same cart reset as above, but the activity stays open. The
                                // submit button is relabelled and disabled so the order cannot be
                                // sent again from this screen, and the hidden button row is
                                // revealed.
                                session.setCartCount(0);

                                buttonSubmitOrder.setText("Order Placed");
                                buttonSubmitOrder.setEnabled(false);
                                linearLayoutNewAndTrackOrder.setVisibility(View.VISIBLE);

                            } else if (response.contains("Order_Not_Placed")) {
                                // The button is relabelled with the raw keyword and disabled
                                // before the activity moves on to the message screen.
                                buttonSubmitOrder.setText("Order_Not_Placed");
                                buttonSubmitOrder.setEnabled(false);


                                Intent intent = new Intent(PlaceOrder.this, MessageDisplay.class);
                                intent.putExtra("messageId", "9");
                                startActivity(intent);
                                PlaceOrder.this.finish();
                            } else {
                                // Any reply that matches no keyword shows a toast and returns the
                                // customer to the category list.
                                Toast.makeText(getBaseContext(), "Some Issue Try again later.", Toast.LENGTH_SHORT).show();


                                startActivity(new Intent(PlaceOrder.this, CategoryList.class));
                                finish();
                            }


                        } catch (Exception e) {
                            // An exception in any branch, such as one thrown while starting an
                            // activity, still closes the dialog; it is only logged.
                            progressDialog.dismiss();
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors, including the timeout set below, close the dialog and
                // change nothing else, so the still-enabled submit button can be pressed again.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // These form keys are what the place-order endpoint reads; the customer key here
                // is cust_ID, unlike custID in the address fetch.
                params.put("cust_ID", custID);
                params.put("address", address);
                params.put("session_id", session_id);
                params.put("service_charges", service_charges);
                params.put("delivery_charges", delivery_charges);
                params.put("price", price);
                params.put("total", total);
                params.put("order_description", order_description);

                return params;
            }
        };

        // The one attempt waits up to 10000 ms (10 seconds). A timed-out order is not sent again,
        // so it cannot be placed twice; the error listener dismisses the dialog.
        stringRequest.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 10000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 1;
            }

            @Override
            public void retry(VolleyError error) throws VolleyError {
                throw error;
            }
        });

        //Adding request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Fetches the permanent address and the delivery time message as one plain-text reply split by
     * the TIME:: marker, and fills both views; no progress dialog is shown for this call.
     */
    private void FetchPermanentAddressAndDeliveryTime(final String custID) {


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/api/fetch_address_and_delivery_time.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {


                            // Example: a reply "ADDRTIME::45 min" gives timeIndex 4, the delivery
                            // text "45 min" from index 10 (4 plus the marker length of 6), and the
                            // address "ADDR" from index 0 to 4.
                            Integer timeIndex = response.indexOf("TIME::");
                            String deliveryTime = response.substring(timeIndex+6);

                            textOrderDeliveryTimeMessage.setText(deliveryTime);

                            // If the marker is absent, indexOf returns -1 and the time view gets
                            // the reply from index 5 on. substring(0, -1) then throws here, so the
                            // catch leaves the address field and permanentAddress unchanged.
                            permanentAddress = response.substring(0, timeIndex);
                            editTextAddress.setText(permanentAddress);
                            // TYPE_NULL together with disabling makes the fetched address
                            // read-only until the checkbox enables editing.
                            editTextAddress.setInputType(InputType.TYPE_NULL);
                            editTextAddress.setEnabled(false);




                        } catch (Exception e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed fetch only shows a toast; the delivery time view and the address field
                // are left as they were.
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("custID", custID);


                return params;
            }
        };

        //Adding request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }


}
