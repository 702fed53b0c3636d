/*
 * Shows the customer's cart as fetched from the server, and posts each cart row back before
 * leaving. On create it posts the session's customer id, sorts the returned rows by cart id and
 * hands them to CartListAdapter. The charge and item-count views are refreshed through
 * updateCharges and updateItemCount. Check Out posts every row in CartListAdapter.cartData through
 * updateCrtProduct and counts the answers down in pendingUpdates, so that only the final answer
 * opens PlaceOrder with the displayed charges. The back arrow posts the same rows but leaves for
 * CategoryList at once, without waiting for any answer.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.CartListAdapter;
import com.solvavik.customer.model.CartList;
import com.solvavik.customer.model.ResponseCartProduct;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class CartProductList extends AppCompatActivity {

    String custId = "";
    ImageView imgUrl;
    RecyclerView cartRecycle;
    /**
     * Each Check Out tap replaces this dialog. The Volley callbacks dismiss whichever dialog the
     * field holds at the moment they run.
     */
    private ProgressDialog progressDialog;
    private Session session;
    /** Check Out's row updates not answered yet; the last answer opens the order screen. */
    private int pendingUpdates;
    public TextView textProductsCharges, textDeliveryCharges, textTotalCharges, textServiceCharges, textItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        // Keeps the soft keyboard hidden when the screen opens, since nothing here needs typing on
        // entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Bundle b = getIntent().getExtras();
        custId = b.getString("CustomerId");

        session = new Session(this);
        // The session's customer id replaces the "CustomerId" extra read just above, so the fetch
        // always uses the session value.
        custId = session.getcustomerid();

        textProductsCharges = (TextView) findViewById(R.id.textProductsCharges);
        textDeliveryCharges = (TextView) findViewById(R.id.textDeliveryCharges);
        textTotalCharges = (TextView) findViewById(R.id.textTotalCharges);
        textServiceCharges = (TextView) findViewById(R.id.textServiceCharges);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // The fetch response dismisses this dialog, and so does a connection error, with a toast.
        progressDialog.show();

        // The request is only queued here. Volley delivers its response on the main thread after
        // onCreate returns, and by then cartRecycle below has been looked up.
        getCrtProduct(custId);

        cartRecycle = (RecyclerView) findViewById(R.id.rec_cart);

        imgUrl = (ImageView) findViewById(R.id.imgLink);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("");
        final Button buttonToolbar = (Button) toolbar.findViewById(R.id.buttonToolbar);
        buttonToolbar.setText("Check Out");
        // Check Out starts disabled when the session's cart count equals 0.
        if(session.getCustomerCartCount().equals(0)){
            buttonToolbar.setEnabled(false);
        }
        buttonToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces the field, so the dismiss after the last response closes this
                // dialog, not the first one.
                progressDialog = new ProgressDialog(CartProductList.this);
                progressDialog.setMessage("Please wait");
                progressDialog.setIndeterminate(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                // Stays disabled for the whole Check Out so a second tap cannot start another
                // round of updates. The error listener in updateCrtProduct turns it back on.
                buttonToolbar.setEnabled(false);

                String customerId = session.getcustomerid();
                // Rows are read from the static cartData list on CartListAdapter, not from the
                // fetch response, so the values posted are whatever that list holds at the moment
                // of the tap.
                Integer lengthList = CartListAdapter.cartData.size();
                pendingUpdates = lengthList;
                String isLastItem = "0";
                for (int i = 0; i < lengthList; i++) {
                    String custCartId = CartListAdapter.cartData.get(i).getCustCartId();
                    String quantity = CartListAdapter.cartData.get(i).getQuantity();
                    int delivery_charges = CartListAdapter.cartData.get(i).getDeliveryCharges();
                    int items_charges = CartListAdapter.cartData.get(i).getItems_charges();
                    String order_description = CartListAdapter.cartData.get(i).getOrder_description();
                    String sub_measure_id = CartListAdapter.cartData.get(i).getSub_measure_id();
                    // A null description is sent as an empty string, so the posted form carries an
                    // empty field rather than a null.
                    if(order_description==null){
                        order_description = "";
                    }
                    // Marks the row queued last; the order screen waits for every row's response
                    if(i == lengthList-1){
                        isLastItem = "1";
                    }
                    // Sends one request per row, with status "1". Responses are handled as they
                    // arrive, so the order screen waits until every row has been answered.
                    updateCrtProduct(customerId, custCartId, quantity, items_charges, delivery_charges, order_description, sub_measure_id, "1", isLastItem);
                }
            }
        });

        textItemCount = toolbar.findViewById(R.id.textItemCount);
        textItemCount.setText(session.getCustomerCartCount().toString());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not set pendingUpdates. Its responses therefore only count down a
                // Check Out that is still waiting, and with none pending they change nothing.
                String customerId = session.getcustomerid();
                for (int i = 0; i < CartListAdapter.cartData.size(); i++) {
                    String custCartId = CartListAdapter.cartData.get(i).getCustCartId();
                    String quantity = CartListAdapter.cartData.get(i).getQuantity();
                    int delivery_charges = CartListAdapter.cartData.get(i).getDeliveryCharges();
                    int items_charges = CartListAdapter.cartData.get(i).getItems_charges();
                    String order_description = CartListAdapter.cartData.get(i).getOrder_description();
                    String sub_measure_id = CartListAdapter.cartData.get(i).getSub_measure_id();
                    if(order_description==null){
                        order_description = "";
                    }
                    updateCrtProduct(customerId, custCartId, quantity, items_charges, delivery_charges, order_description, sub_measure_id, "1", "0");
                }
                // CategoryList starts without waiting for the row updates, so their responses
                // arrive after this screen has finished.
                Intent i = new Intent(CartProductList.this, CategoryList.class);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Posts custID. On success it sets a new adapter holding the sorted rows and resets the total
     * text. A parse failure or a network error only dismisses the dialog, and no adapter is set.
     */
    private void getCrtProduct(final String customerId) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/fetch_cart_items.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    Gson gson = new GsonBuilder().create();
                    // The whole body is parsed as one ResponseCartProduct. Its cart list is sorted
                    // in place and then given to the adapter.
                    ResponseCartProduct responseCartProduct = gson.fromJson(response, ResponseCartProduct.class);
                    // custCartId is compared as a string, so the order is lexicographic: "10"
                    // sorts before "9". A null id throws here; the catch logs it and dismisses.
                    Collections.sort(responseCartProduct.getCartData(), new Comparator<CartList>() {
                        @Override
                        public int compare(CartList cartList, CartList t1) {
                            return  cartList.getCustCartId().compareTo(t1.getCustCartId());
                        }
                    });
                    CartListAdapter cartAdapter = new CartListAdapter( responseCartProduct.getCartData(), CartProductList.this);
                    // A span count of 1 lays the rows out as a single column.
                    GridLayoutManager layoutManager = new GridLayoutManager(CartProductList.this,1);
                    cartRecycle.setLayoutManager(layoutManager);
                    cartRecycle.setAdapter(cartAdapter);
                    // The total starts as "0 Rs". updateCharges later writes bare numbers without
                    // the unit.
                    textTotalCharges.setText("0 Rs");
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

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

                Map<String, String> params = new HashMap<String, String>();
                params.put("custID", customerId);
                return params;
            }

        };
        MySingleton.getInstance(CartProductList.this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts one cart row. During Check Out, the response that answers the last pending row opens
     * PlaceOrder with the charges currently shown and closes this screen; an error ends the Check
     * Out, so it can be tapped again.
     */
    private void updateCrtProduct(final String customerId, final String custCartId, final String quantity, final int items_charges, final int delivery_charges, final String order_description, final String sub_measure_id, final String status_ID, final String isLastItem) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.store.example/app/update_cart_items.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The pendingUpdates > 0 test runs first, so responses that arrive outside a
                    // Check Out never push the count below zero. Example: 3 rows set it to 3; the
                    // answers take it to 2, then 1, then 0, and only that third answer builds the
                    // PlaceOrder intent.
                    if (pendingUpdates > 0 && --pendingUpdates == 0) {
                        final Intent intent = new Intent(CartProductList.this, PlaceOrder.class);
                        intent.putExtra("ProductId", "1");
                        // getText() passes the views' CharSequence values. PlaceOrder therefore
                        // gets the charges as updateCharges last wrote them, not values recomputed
                        // from the rows.
                        intent.putExtra("ItemCharges", textProductsCharges.getText());
                        intent.putExtra("DeliveryCharges", textDeliveryCharges.getText());
                        intent.putExtra("ServiceCharges", textServiceCharges.getText());

                        startActivity(intent);
                        finish();
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Resetting pendingUpdates to 0 makes the remaining Check Out responses fail the
                // success test, so PlaceOrder does not open after a failed row. The guard keeps
                // errors from back-arrow posts from touching the dialog or the button.
                if (pendingUpdates > 0) {
                    pendingUpdates = 0;
                    progressDialog.dismiss();
                    findViewById(R.id.buttonToolbar).setEnabled(true);
                }
                // This toast shows for every failed post, including the ones sent by the back
                // arrow.
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Each request carries one cart row. The charges are sent as the decimal text of
                // their int values.
                params.put("cust_ID", customerId);
                params.put("cust_cart_id", custCartId);
                params.put("quantity", quantity);
                params.put("items_charges", String.valueOf(items_charges));
                params.put("delivery_charges", String.valueOf(delivery_charges));
                params.put("order_description", order_description);
                params.put("sub_measure_id", sub_measure_id);
                params.put("status_ID", status_ID);
                return params;
            }
        };
        MySingleton.getInstance(CartProductList.this).addToRequestQueue(stringRequest);
    }

    /**
     * Writes the three parts and their sum. Example: 120, 30 and 10 show as "120", "30" and "10",
     * with a total of "160".
     */
    public void  updateCharges(int productsCharges, int deliveryCharges, int serviceCharges){
        textServiceCharges.setText(String.valueOf(serviceCharges));
        textProductsCharges.setText(String.valueOf(productsCharges));
        textDeliveryCharges.setText(String.valueOf(deliveryCharges));
        textTotalCharges.setText(String.valueOf(productsCharges + deliveryCharges + serviceCharges));
    }
    /**
     * count must not be null, because toString on null throws.
     */
    public void  updateItemCount(Integer count){
        textItemCount.setText(count.toString());
    }
}
