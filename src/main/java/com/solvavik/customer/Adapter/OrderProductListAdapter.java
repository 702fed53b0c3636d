/*
 * Binds order line items from a shared static list into RecyclerView rows, showing quantity,
 * measure, order and sub order id, price, name, status text and a Picasso-loaded image. Each bind
 * sets the "not available" checkbox and the item's Not_Available field from its status id. A
 * checkbox listener then writes the user's later changes back into the same item. Status ids and
 * the session's customer type decide whether the box can be changed. POST helpers send status
 * updates and cart additions through the MySingleton request queue, and a status update stores the
 * server's answer in updateFlag.
 */
package com.solvavik.customer.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.ShowOrderProductList;
import com.solvavik.customer.model.OrderProductList;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderProductListAdapter extends RecyclerView.Adapter<OrderProductListAdapter.MyViewHolder> {
    private ShowOrderProductList act;
    private Session session;
    /**
     * Static, so every instance shares the list passed to the most recent constructor call, and
     * any code reading it sees the Not_Available values the rows write.
     */
    public static List<OrderProductList> orderProductData;
    public int itemsCharges;
    public int deliveryCharges;
    /**
     * Holds the outcome of the last status update reply: 1 when the server answered "1", 0 for any
     * other answer. It keeps its old value until a reply arrives.
     */
    public int updateFlag = 0;
    public int positionId;
    /**
     * Set to 1 on every bind.
     */
    private int flag = 0;

    public OrderProductListAdapter(List<OrderProductList> orderProductData, ShowOrderProductList act) {
        // Assigning through this still replaces the static list, so creating a second adapter
        // changes the data the first one reads.
        this.orderProductData = orderProductData;
        this.act = act;
        itemsCharges = 0;
        deliveryCharges = 0;
        positionId = 0;
        session = new Session(act);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_products, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Status ids are compared as strings below, so getStatus_id must not return null or equals
        // will throw.
        String status_Id = orderProductData.get(position).getStatus_id();
        String status_Name = orderProductData.get(position).getStatus_name();
        holder.textViewStatus.setText(status_Name);

        holder.textQuantity.setText(orderProductData.get(position).getQuantity());
        holder.textMeasure.setText(orderProductData.get(position).getMeasure_name());
        // The label joins the order id and sub order id with an underscore, e.g. order 120 and sub
        // order 3 show "120_3".
        holder.textSubOrderId.setText(orderProductData.get(position).getOrder_id()+"_"+orderProductData.get(position).getSub_order_id());
        // String.valueOf turns the charge into text before it is shown.
        holder.textProductPrice.setText(String.valueOf(orderProductData.get(position).getItems_charges()));
        holder.textProductName.setText(orderProductData.get(position).getProduct_name());


            // Each bind rewrites Not_Available from status_id alone. Status "14" gives "1" with
            // the box checked, and any other status gives "0" with it cleared. The listener of the
            // row this view showed before is removed first, so these changes do not reach it.
            holder.chkBoxNotAvailable.setOnCheckedChangeListener(null);
            if (status_Id.equals("14")) {
                holder.textViewStatus.setTextColor(Color.RED);
                holder.chkBoxNotAvailable.setChecked(true);
                orderProductData.get(position).setNot_Available("1");
            }else {
                holder.chkBoxNotAvailable.setEnabled(false);
                holder.chkBoxNotAvailable.setChecked(false);
                orderProductData.get(position).setNot_Available("0");
            }
            // Statuses 13, 8, 6 and 14 lock the box and any other status unlocks it. This
            // overrides the setEnabled(false) in the else branch above, so status "5" ends up
            // unchecked but enabled.
            if (status_Id.equals("13") || status_Id.equals("8") || status_Id.equals("6") || status_Id.equals("14")){
                holder.chkBoxNotAvailable.setEnabled(false);
            }else{
                holder.chkBoxNotAvailable.setEnabled(true);
            }

            // Added only after the checked state is set, so the setChecked calls above do not fire
            // it. The captured bind position picks which item is updated.
            holder.chkBoxNotAvailable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true){
                    orderProductData.get(position).setNot_Available("1");
                }else{
                    orderProductData.get(position).setNot_Available("0");
                }
                }
            });

        // Runs after the status checks, so a session whose customer type is "Rider" always gets a
        // locked box, whatever the status.
        if ("Rider".equals(session.getCustomerType())){
            holder.chkBoxNotAvailable.setEnabled(false);
        }
        flag = 1;
        // The item's relative image path is appended to the store base URL. A null path is
        // concatenated as the text "null".
        final String imageUrl = "https://www.shop-backend.example/api/store/" + orderProductData.get(position).getImage_url();
        Picasso.with(act).load(imageUrl).into(holder.imgLink);
    }

    @Override
    public int getItemCount() {
        return orderProductData.size();
    }

    /**
     * Posts five form fields to update_order_status. The reply arrives asynchronously, so
     * updateFlag only reflects this call once onResponse has run. A network error shows a toast
     * and leaves updateFlag unchanged.
     */
    private void updateOrderStatus(final String storeID, final String custId,
                                final String orderID, final String suborderId, final String statusID) {

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/api/update_order_status.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("1")) {
                                updateFlag = 1;

                            } else {
                                updateFlag = 0;

                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(act, R.string.connectionError, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the request body. The values come from the method's
            // final parameters.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("store_ID", storeID);
                params.put("cust_ID", custId);
                params.put("order_ID", orderID);
                params.put("sub_Order_ID", suborderId);
                params.put("status_ID", statusID);
                return params;
            }
        };
        MySingleton.getInstance(act).addToRequestQueue(request);
    }


    /**
     * Looks up each row view once when the row is inflated, so binds can reuse the references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textQuantity, textProductPrice, textProductName;
        public TextView textMeasure;
        public TextView textTotalPrice;
        public EditText edtTextOrderDescription;
        public TextView textSubOrderId;
        ImageView imgLink;
        CheckBox chkBoxNotAvailable;
        public TextView textViewStatus;
        RelativeLayout rLayout;

        public MyViewHolder(View view) {
            super(view);
            textQuantity = (TextView) view.findViewById(R.id.textQuantity);
            textSubOrderId = (TextView) view.findViewById(R.id.textSubOrderId);
            textProductName = (TextView) view.findViewById(R.id.textProductName);
            edtTextOrderDescription = (EditText) view.findViewById(R.id.edit_description);
            textMeasure = (TextView) view.findViewById(R.id.textMeasure);
            textProductPrice = (TextView) view.findViewById(R.id.textPrice);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
            chkBoxNotAvailable = (CheckBox) view.findViewById(R.id.chkBoxNotAvailable);
            textViewStatus = (TextView) view.findViewById(R.id.textViewStatus);
            rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }
    /**
     * Posts the product id, customer id and current session id to add_to_cart. The session id is
     * read when Volley builds the body, not when the method is called. A reply of "0" means the
     * item was added; any other reply gives the retry toast.
     */
    private void checkOut(final String customerId, final String productId, final Activity act) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/api/add_to_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("0")) {
                                Toast.makeText(act, "Item Added to Cart", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(act, "There is some problem, try again later", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(act, R.string.connectionError, Toast.LENGTH_SHORT).show();
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("prodID", productId);
                params.put("custID", customerId);
                // Uses the adapter's session field, while the toasts use the act parameter, which
                // hides the adapter's own activity field.
                params.put("sessionID", session.getCustomerSession());
                return params;
            }
        };
        MySingleton.getInstance(act).addToRequestQueue(request);
    }
    private void refreshCharges() {
        // Both totals are reset to zero before the list is walked.
        itemsCharges = 0;
        deliveryCharges = 0;
        for (int i=0; i<orderProductData.size();i++){
        }
    }


}
