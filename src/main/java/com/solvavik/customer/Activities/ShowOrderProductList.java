/*
 * Shows the products of one order in a list and lets the user mark them ready. onCreate reads the
 * customer, order and view values from the launching intent and posts them to the server. The JSON
 * reply is parsed with Gson into an OrderProductListAdapter for the RecyclerView. The toolbar
 * button walks the static product list held on OrderProductListAdapter, sends one status update
 * per product, then opens ShowOrderList and closes this screen. Session supplies the logged-in
 * customer id, type and language to both requests, and all replies arrive through Volley
 * callbacks.
 */
package com.solvavik.customer.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.OrderProductListAdapter;
import com.solvavik.customer.model.ResponseOrderProductList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class ShowOrderProductList extends AppCompatActivity {


    /**
     * Filled from the intent extras in onCreate; orderId and changedView are later captured by the
     * fetch request's parameters.
     */
    String custId = "";
    String orderId = "";
    String changedView = "";
    private Session session;
    ImageView imgUrl;
    RecyclerView rec_order_products;
    public Button buttonRider;


    public TextView textMeasure;

    public TextView textDescription;
    public TextView textSubOrderId;
    public TextView textPrice;
    public TextView textProductName;
    public TextView textProductCategory;

    public TextView textQuantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.solvavik.R.layout.activity_order_products);

        Intent intent = getIntent();

        // The launching intent must carry extras, because getExtras() returns null when there are
        // none and the call would throw here; a missing key only yields a null string.
        custId = intent.getExtras().getString("CustomerId");
        orderId = intent.getExtras().getString("OrderId");
        changedView = intent.getExtras().getString("ChangedView");

        // Session is built before the fetch is queued because getParams reads it when Volley sends
        // the request.
        session = new Session(this);

        rec_order_products = findViewById(com.solvavik.R.id.rec_order_products);

        // The request is asynchronous, so the list stays empty until the reply arrives, and the
        // views below are set up before that happens.
        getOrderProducts(custId,orderId,changedView);
        imgUrl = findViewById(com.solvavik.R.id.imgLink);



        Toolbar toolbar= findViewById(com.solvavik.R.id.toolbar);
        toolbar.setNavigationIcon(com.solvavik.R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("Order details");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        Button btnReady = toolbar.findViewById(com.solvavik.R.id.buttonToolbar);
        btnReady.setText("Ready");
        btnReady.setEnabled(false);
        btnReady.setVisibility(View.INVISIBLE);
        if("Rider".equals(session.getCustomerType()))btnReady.setEnabled(false);
        // The listener is attached to the same view as btnReady, looked up again from the
        // activity.
        findViewById(com.solvavik.R.id.buttonToolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String customerId = session.getcustomerid();
                // Each product sends its own request, and they all go into the queue
                // independently, so the next screen starts without waiting for any reply.
                for(int j = 0; j< OrderProductListAdapter.orderProductData.size(); j++) {
                    String orderID = OrderProductListAdapter.orderProductData.get(j).getOrder_id();
                    String subOrderId = OrderProductListAdapter.orderProductData.get(j).getSub_order_id();
                    String storeID =  OrderProductListAdapter.orderProductData.get(j).getcust_ID();
                    // Products marked as not available get status 13, all others status 6
                    String statusId = "6";
                    if(OrderProductListAdapter.orderProductData.get(j).getNot_Available().equals("1"))statusId = "13";
                    // The session's customer id goes into the riderId slot, which getParams sends
                    // as store_ID, while the product's cust_ID is sent as cust_ID.
                    updateOrderStatus(storeID,orderID,subOrderId,customerId,statusId);
                }

                // Only the session customer id is passed on to the order list screen.
                Intent intent = new Intent(ShowOrderProductList.this, ShowOrderList.class);
                intent.putExtra("CustomerId", session.getcustomerid());
                startActivity(intent);
                finish();
            }
        });

    }


    /**
     * Posts the order lookup and, on success, replaces the RecyclerView's layout manager and
     * adapter with ones built from the parsed reply.
     */
    private void getOrderProducts(String custId, String orderId,String changedView){


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/app/fetch_order_products.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            // An empty body makes responseOrderProductList null, and malformed JSON throws.
                            // Either way the catch below shows an error and no adapter is set.
                            ResponseOrderProductList responseOrderProductList = gson.fromJson(response, ResponseOrderProductList.class);


                            // The adapter receives the parsed product list and this activity as
                            // its context.
                            OrderProductListAdapter adapter = new OrderProductListAdapter(responseOrderProductList.getorderProductData(), ShowOrderProductList.this);

                            LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());


                            rec_order_products.setLayoutManager(llm);


                            rec_order_products.setAdapter(adapter);


                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure gives the same connection-error toast as a network
                            // failure, so the two cannot be told apart on screen.
                            Toast.makeText(getApplicationContext(), com.solvavik.R.string.connectionError, Toast.LENGTH_LONG).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), com.solvavik.R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // userID is read from the session, not from the custId argument. user_type is
                // fixed to Customer, history_interface is the literal false, and urdu carries the
                // session's language setting.
                params.put("userID", session.getcustomerid());
                params.put("user_type", "Customer");
                params.put("orderID", orderId);
                params.put("changedView", changedView);
                params.put("history_interface", "false");
                params.put("urdu", session.getcustomerLanguage());
                return params;
            }
        };

        //Object of RequestQueue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts one status change for one sub-order. The reply is checked only to decide whether to
     * show a confirmation toast.
     */
    private void updateOrderStatus(String storeId,String orderID,String subOrderID, String riderId, String statusId) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/app/update_order_status.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Only a body of exactly "1" shows the toast. Any other body, such as
                            // "0" or an error text, passes silently.
                            if(response.equals("1")){
                                Toast.makeText(ShowOrderProductList.this, "Status changed to Ready", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure on any one of the per-product updates shows its own toast, so
                // several may appear after a single tap.
                Toast.makeText(getApplicationContext(), com.solvavik.R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cust_ID", storeId);
                params.put("store_ID", riderId);
                params.put("order_ID", orderID);
                params.put("sub_Order_ID", subOrderID);
                params.put("status_ID", statusId);
                // Unlike the fetch, which always sends Customer, the user type here comes from the
                // session.
                params.put("user_type", session.getCustomerType());

                return params;
            }
        };
        //Object of RequestQueue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    public void updateCharges(int orderTotal,int SubOrderCharges){
        Log.e("hello","hellowww");
    }
}
