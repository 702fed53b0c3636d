/*
 * Shows the customer's orders in one of two recycler lists, current or history, loaded from a
 * server by a POST request and sorted on the device. onCreate reads the intent extras and the
 * session, fills the status and sort spinners with one of two label sets, and wires the listeners.
 * Spinner changes, tab clicks, onResume and a local "notificationid" broadcast each call
 * getOrders, passing a status code and the sort position. getOrders parses the JSON reply with
 * Gson, sorts and reverses it, binds it to the list chosen by history_interface, and rebuilds the
 * count and charge totals through updateCharges. The fields status_id, position and
 * history_interface are shared by the listeners and the request parameters.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.OrderListAdapter;
import com.solvavik.customer.Adapter.OrderListAdapterHistory;
import com.solvavik.customer.model.OrderList;
import com.solvavik.customer.model.ResponseOrderList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class ShowOrderList extends AppCompatActivity {

    public Button buttonChangeView;
    RecyclerView cartRecycle;
    RecyclerView cartRecycleHist;
    ImageView imgUrl;
    public TextView textProductsCharges;
    public TextView textDeliveryCharges;
    public TextView textTotalCharges;
    public TextView textItemsCount;
    public TextView textItemCount;
    TextView textOrderStatus;
    TextView textOrderStatusHist;
    private ProgressDialog progressDialog;
    /**
     * Set twice in onCreate, first from the CustomerId extra and then from the session, so the
     * session value is the one that requests use.
     */
    String userId = "";
    /**
     * Held as text, not a boolean: getOrders binds the current list only on the exact string
     * "false" and binds the history list for anything else, and it is also sent as a request
     * parameter.
     */
    String history_interface = "false";
    String user_type="Customer";
    private Session session;
    private static final String GET_CART_PRODUCTS = "https://www.store.example/app/fetch_orders.php";

    /**
     * Status code sent as order_status, set by the status spinner; the sort spinner reuses it, so
     * re-sorting keeps the chosen status filter.
     */
    private String status_id ="0";
    /**
     * Sort choice 1 to 4 from the sort spinner; 0 makes the comparator order by order ID.
     */
    private int position = 0;
    /**
     * The first status-spinner callback only sets this to 1 and starts no request, so the initial
     * list comes from onResume instead.
     */
    private int firstLoadFlag = 0;
    /**
     * Becomes "1" on the first history tab click, so later clicks only switch list visibility
     * instead of reloading.
     */
    String flag = "0";
    /**
     * Set to "1" once a history list has been bound.
     */
    String historyFlag = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        regBroad();
        Spinner spinnerShowStatus = (Spinner)findViewById(R.id.spinnerShowStatus);
        Spinner spinnerSortBy = (Spinner)findViewById(R.id.spinnerSortBy);

        Bundle extras=null;
        Intent intent=getIntent();
        extras=intent.getExtras();
        userId=extras.getString("CustomerId");
        history_interface=extras.getString("history_interface");
        session = new Session(this);
        user_type="Customer";
        // Replaces the extra read above, so the CustomerId passed in the intent has no effect on
        // requests.
        userId=session.getcustomerid();
        textProductsCharges = (TextView)findViewById(R.id.textProductsCharges);
        textItemsCount = (TextView)findViewById(R.id.textItemsCount);
        textDeliveryCharges = (TextView)findViewById(R.id.textDeliveryCharges);
        textTotalCharges = (TextView)findViewById(R.id.textTotalCharges);
        textItemCount = (TextView)findViewById(R.id.textItemCount);
        textItemCount.setText(session.getCustomerCartCount().toString());
        cartRecycle = (RecyclerView) this.findViewById(R.id.rec_order_products);
        cartRecycleHist = (RecyclerView) this.findViewById(R.id.rec_order_products_hist);
        textOrderStatus=(TextView)findViewById(R.id.textProducts);
        textOrderStatusHist=(TextView)findViewById(R.id.textServices);
        // Opens on the current-orders tab: its label is disabled so it can't be clicked again,
        // while the history label stays clickable.
        textOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textOrderStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));
        textOrderStatus.setEnabled(false);
        textOrderStatusHist.setEnabled(true);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("");

        findViewById(R.id.buttonToolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=null;
                // The cart screen opens only when the session holds a nonzero cart count;
                // otherwise a toast is shown.
                if(session.getCustomerCartCount()==0) {
                    Toast.makeText(ShowOrderList.this.getApplicationContext(), R.string.CartEmpty, Toast.LENGTH_SHORT).show();
                }
                else {
                    String cartcustomerId = session.getcustomerid();
                    intent = new Intent(ShowOrderList.this, CartProductList.class);
                    intent.putExtra("CustomerId", cartcustomerId);
                    startActivity(intent);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=null;
                session.getcustomerid();
                // finish() follows, so going back from the category list does not return to this
                // screen.
                intent = new Intent(ShowOrderList.this, CategoryList.class);
                startActivity(intent);
                finish();
            }
        });
        // Array indices are spinner positions: the status listener maps 1 to 5 onto server codes,
        // and the comparator reads sort positions 1 to 4.
        String[] orderStatus = new String[6];
        String[] orderSortBy = new String[5];
        // A language value of "1" selects the alternate label set; any other value gives the
        // English labels.
        if(session.getcustomerLanguage().equals("1")){
            textOrderStatus.setText("موجودہ آرڈر");
            textOrderStatusHist.setText("پرانےآرڈر");

            orderStatus[0] = "تمام آرڈر";
            orderStatus[1] = "نئے آرڈر";
            orderStatus[2] = "عمل میں";
            orderStatus[3] = "بھیجنے کے لئے تیار";
            orderStatus[4] = "سوار کے ساتھ";
            orderStatus[5] = "قبول شدہ";

            orderSortBy[0] = "ترتیب دیں";
            orderSortBy[1] = "سوار کے لحاظ سے";
            orderSortBy[2] = "وقت آغاز کے لحاظ سے";
            orderSortBy[3] = "قیمت کے لحاظ سے";
            orderSortBy[4] = "اشیاء کی تعداد کے لحاظ سے";
        }
        else{
            textOrderStatus.setText("Order Status");
            textOrderStatusHist.setText("History");


            orderStatus[0] = "All Orders";
            orderStatus[1] = "New Order";
            orderStatus[2] = "Inprocess";
            orderStatus[3] = "Ready for dispatch";
            orderStatus[4] = "With Rider";
            orderStatus[5] = "Accepted";

            orderSortBy[0] = "Sort by";
            orderSortBy[1] = "Rider";
            orderSortBy[2] = "Start Time";
            orderSortBy[3] = "Price";
            orderSortBy[4] = "Item Count";
        }

        fetchOrderStatus(orderStatus,spinnerShowStatus);
        fetchSortBy(orderSortBy,spinnerSortBy);

        spinnerShowStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Guarded so the selection callback that follows setting the adapter starts no
                // request.
                if(firstLoadFlag ==1) {

                    // Position 0 requests status "0" and keeps it in status_id, which the sort
                    // spinner sends, so a later sort also lists all orders.
                    if (spinnerShowStatus.getSelectedItemPosition() == 0)
                        getOrders(userId, user_type, ShowOrderList.this.status_id = "0", ShowOrderList.this.position);
                    else {
                        ShowOrderList.this.status_id = "0";
                        int itemPosition = spinnerShowStatus.getSelectedItemPosition();
                        // Positions map to the server codes written below, for example position 3
                        // sends "6"; any position outside 1 to 5 falls back to "0".
                        if (itemPosition == 1)
                            ShowOrderList.this.status_id = "3";
                        else if (itemPosition == 2)
                            ShowOrderList.this.status_id = "5";
                        else if (itemPosition == 3)
                            ShowOrderList.this.status_id = "6";
                        else if (itemPosition == 4)
                            ShowOrderList.this.status_id = "8";
                        else if (itemPosition == 5)
                            ShowOrderList.this.status_id = "13";
                        else
                            ShowOrderList.this.status_id = "0";
                        // Passes the stored sort position, so a status change keeps the current
                        // sort.
                        getOrders(userId, user_type, status_id, ShowOrderList.this.position);
                    }
                }
                else
                    firstLoadFlag =1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "Sort by" prompt, so choosing it returns without changing
                // position or reloading.
                if(spinnerSortBy.getSelectedItemPosition()==0)
                    return;
                // Stored in the field so later status changes, tab clicks, resumes and broadcasts
                // reuse this sort.
                ShowOrderList.this.position = spinnerSortBy.getSelectedItemPosition();
                getOrders(userId,user_type,status_id, ShowOrderList.this.position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds the status labels to the spinner; setting the adapter triggers the first selection
     * callback that firstLoadFlag skips.
     */
    private void fetchOrderStatus(String[] orderStatus,Spinner spinnerShowStatus){
        ArrayAdapter<String> statusArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, orderStatus);
        spinnerShowStatus.setAdapter(statusArrayAdapter);
    }

    /**
     * Binds the sort labels; index 0 is the prompt entry that the sort listener ignores.
     */
    private void fetchSortBy(String[] orderSortBy,Spinner spinnerSortBy){
        ArrayAdapter<String> statusArrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, orderSortBy);
        spinnerSortBy.setAdapter(statusArrayAdapter);
    }

    /**
     * Sends userID, user_type and order_status with the history_interface and language fields,
     * then replaces the visible list with the sorted reply and recomputes the totals.
     */
    private void getOrders(final String userID, final String user_type, final String order_status, final int position){
        // Each call shows its own dialog, and every path through the listeners below dismisses
        // it, so a load started while another is pending leaves no dialog behind.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GET_CART_PRODUCTS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            Gson gson = new GsonBuilder().create();
                            // A reply that does not parse, or whose order list is null, throws
                            // here or in the sort and ends in the catch block below.
                            ResponseOrderList responseOrderList = gson.fromJson(response, ResponseOrderList.class);

                            // The comparator uses the position captured when the request was made,
                            // not the current field. A null rider name or date, or non-numeric
                            // charges or order ID, throws inside the sort. The catch below then
                            // dismisses the dialog, leaves the lists as they were and shows an error.
                            Collections.sort(responseOrderList.getorderData(), new Comparator<OrderList>() {
                                public int compare(OrderList order1, OrderList order2) {
                                    if (position == 1) {
                                        return order1.getRider_name().compareTo(order2.getRider_name());
                                    } else if (position == 2) {
                                        return order1.getStart_date().compareTo(order2.getStart_date());
                                    } else if (position == 3) {
                                        // Charges are compared as numbers, so "90" sorts before
                                        // "100", where a string comparison would put "100" first.
                                        return Integer.compare(Integer.parseInt(order1.getItem_charges()), Integer.parseInt(order2.getItem_charges()));
                                    } else if (position == 4) {
                                        return order1.getItems_count().compareTo(order2.getItems_count());
                                    }
                                    // Default order when no sort is chosen: order IDs compared
                                    // numerically, for example "9" before "10".
                                    return Integer.compare(Integer.parseInt(order1.getOrder_ID()), Integer.parseInt(order2.getOrder_ID()));
                                }
                            });
                            // Turns the ascending sort into descending, for example IDs 10, 9, 12
                            // sort to 9, 10, 12 and then show as 12, 10, 9.
                            Collections.reverse(responseOrderList.getorderData());
                            progressDialog.dismiss();
                            // An empty reply still goes on to bind an empty adapter, so the
                            // previous orders are cleared and the totals reset to zero.
                            if(responseOrderList.getorderData().size()==0) {
                                Toast.makeText(ShowOrderList.this.getApplicationContext(), R.string.nothingFound, Toast.LENGTH_SHORT).show();
                            }

                            // Read when the reply arrives, so a tab switch while the request is
                            // pending decides which list receives it.
                            if(history_interface.equals("false")) {
                                OrderListAdapter orderListAdapter = new OrderListAdapter(responseOrderList.getorderData(), ShowOrderList.this);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                cartRecycle.setLayoutManager(layoutManager);
                                cartRecycle.setAdapter(orderListAdapter);
                            }
                            else
                            {
                                OrderListAdapterHistory orderListAdapterHistory = new OrderListAdapterHistory(responseOrderList.getorderData(), ShowOrderList.this);
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                cartRecycleHist.setLayoutManager(layoutManager);
                                cartRecycleHist.setAdapter(orderListAdapterHistory);
                                historyFlag="1";
                            }


                            // Reset first because updateCharges adds to the current text; totals
                            // "250" and "100" then give count 2 and charges 350.
                            textItemsCount.setText("0");
                            textProductsCharges.setText("0");
                            for (int i = 0; i < responseOrderList.getorderData().size(); i++) {
                                // Each order's total is parsed as an int; a non-numeric total
                                // throws partway through, leaving partial sums on screen before
                                // the catch shows the error toast.
                                updateCharges(Integer.parseInt(responseOrderList.getorderData().get(i).getTotal()), 1);
                            }

                        } catch (Exception e) {
                            // Any exception from parsing, sorting, binding or summing ends here,
                            // with the dialog dismissed and a connection error toast.
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(ShowOrderList.this.getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(ShowOrderList.this.getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("userID",userID);
                params.put("user_type",user_type);
                params.put("order_status",order_status);
                // Read from the field when Volley builds the request body, not captured when
                // getOrders is called.
                params.put("history_interface",ShowOrderList.this.history_interface);
                // The session language is sent as well, the same value that chose the spinner
                // labels.
                params.put("urdu",ShowOrderList.this.session.getcustomerLanguage());

                return params;
            }
        };
        MySingleton.getInstance(ShowOrderList.this).addToRequestQueue(stringRequest);

    }

    /**
     * Posts a status change for one sub-order; only a reply of exactly "1" shows a toast, and any
     * other reply passes silently.
     */
    private void updateOrderStatus(final String custId, final String orderId, final String subOrderId, final String storeId, final String statusId){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/update_order_status.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if(response.equals("1"))
                            {
                                Toast.makeText(ShowOrderList.this,"Status changed to Dispatched", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ShowOrderList.this.getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cust_ID",custId);
                params.put("store_ID",storeId);
                params.put("order_ID",orderId);
                params.put("sub_Order_ID",subOrderId);
                params.put("status_ID",statusId);
                // Uses the session's customer type here, while getOrders sends the user_type
                // field.
                params.put("user_type",session.getCustomerType());

                return params;
            }
        };
        MySingleton.getInstance(ShowOrderList.this).addToRequestQueue(stringRequest);

    }

    public void updateItemCount(Integer itemCount) {

    }

    /**
     * Adds to the integers currently shown, so both text views must hold plain numbers; with count
     * "1" and charges "250", a call with (100, 1) shows "2" and "350".
     */
    public void updateCharges(int itemCharges, int itemCount) {

        int count = Integer.valueOf(textItemsCount.getText().toString());
        int charges = itemCharges + Integer.valueOf(textProductsCharges.getText().toString());
        count = count + itemCount;
        textItemsCount.setText(String.valueOf(count));
        textProductsCharges.setText(String.valueOf(charges));

    }

    /**
     * Shows the current-orders list and reloads it with status "0", keeping the current sort
     * position but leaving the status spinner and status_id unchanged.
     */
    public void onClickOrderStatus(View view){
        history_interface="false";
        cartRecycle.setVisibility(view.VISIBLE);
        cartRecycleHist.setVisibility(view.GONE);
        textOrderStatus.setEnabled(false);
        textOrderStatusHist.setEnabled(true);
        textOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textOrderStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));

        getOrders(userId, user_type, "0", position);

    }

    /**
     * Swaps the list visibility and the tab colours; only the first click loads history, by
     * setting history_interface to "true" before the request.
     */
    public void onClickOrderStatusHist(View view){
        history_interface="false";
        cartRecycle.setVisibility(view.GONE);
        cartRecycleHist.setVisibility(view.VISIBLE);
        textOrderStatus.setEnabled(true);
        textOrderStatusHist.setEnabled(false);

        textOrderStatus.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));
        textOrderStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));

        // On later clicks the history list keeps the orders it last received.
        if(flag.equals("0")) {
            flag = "1";
            history_interface = "true";
            session.getcustomerid();
            getOrders(userId, user_type, "0", position);
        }

    }

    /**
     * Also runs right after onCreate, which is where the first list comes from; it always requests
     * status "0" whatever the spinner shows.
     */
    public void onResume(){
        super.onResume();

        if(cartRecycle!=null) {
            getOrders(userId, user_type, "0", position);
        }
    }

    // Registers the receiver that reloads the orders on a "notificationid" broadcast
    public void regBroad(){
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("notificationid"));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches the receiver after this
        // point.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Each matching broadcast shows a toast and reloads every status with the current sort
     * position.
     */
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // checking for type intent filter
            if (intent.getAction().equals("notificationid")) {
                Toast.makeText(ShowOrderList.this.getApplicationContext(), "Broadcast executed", Toast.LENGTH_SHORT).show();
                getOrders(userId, user_type, "0", ShowOrderList.this.position);

            }
        }
    };
}
