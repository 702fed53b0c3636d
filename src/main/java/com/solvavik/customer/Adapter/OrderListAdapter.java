package com.solvavik.customer.Adapter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.CartProductList;
import com.solvavik.customer.Activities.ShowOrderList;
import com.solvavik.customer.Activities.ShowOrderProductList;
import com.solvavik.customer.model.OrderList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists a customer's orders, one item_order row each. A row can dial a number or reorder, open the
 * order's products, or toggle dispatch through the hosting ShowOrderList.
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.MyViewHolder> {
    /**
     * This field is static, so every instance shares one list, and each constructor call replaces
     * it for all of them.
     */
    public static List<OrderList> orderData;
    public int itemsCharges = 0;
    public int serviceCharges = 0;
    public int deliveryCharges = 0;
    public int positionId = 0;
    public int deleteFlag = 0;
    private ShowOrderList act;
    private int flag=0;
    private ProgressDialog progressDialog;
    private Session session;
    String orderStatus = "";
    String storeId = "";

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textOrderStartTime, textOrderNumber, textOrderStatus, textOrderItemsCount, textPrice, textRiderName, textMobileNo, textUserType,textItemCharges, textDeliveryCharges,textDispatch;
        public Button buttonItemDetails;
        public CheckBox chkBoxDispatch;

        RelativeLayout rLayout;
        LinearLayout linearLayoutDispatch;


        public MyViewHolder(View view) {
            super(view);
            textMobileNo = (TextView) view.findViewById(R.id.textMobileNo);
            textRiderName = (TextView) view.findViewById(R.id.textRiderName);
            textOrderStatus = (TextView) view.findViewById(R.id.textOrderStatus);
            textOrderNumber = (TextView) view.findViewById(R.id.textSubOrderId);
            textPrice = (TextView) view.findViewById(R.id.textPrice);
            textOrderStartTime = (TextView) view.findViewById(R.id.textOrderStartTime);
            textOrderItemsCount = (TextView) view.findViewById(R.id.textItemProdCount);
            textUserType = (TextView) view.findViewById(R.id.textUserType);
            rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayoutOrderProducts);
            buttonItemDetails = (Button) view.findViewById(R.id.buttonItemRider);
            chkBoxDispatch = (CheckBox) view.findViewById(R.id.chkBoxDispatch);
            textItemCharges = (TextView) view.findViewById(R.id.textItemCharges);

            textDeliveryCharges = (TextView) view.findViewById(R.id.textDeliveryCharges);
            textDispatch = (TextView) view.findViewById(R.id.textDispatch);
            linearLayoutDispatch = (LinearLayout) view.findViewById(R.id.linearLayoutDispatch);

        }
    }

    public OrderListAdapter(List<OrderList> orderList, ShowOrderList act) {
        // Stores the caller's list reference, so setIs_Dispatched calls below change entries in
        // that same list.
        this.orderData = orderList;

        this.act = act;
        itemsCharges = 0;
        serviceCharges = 0;
        deliveryCharges = 0;
        positionId = 0;
        session = new Session(act);
    }

    @Override
    public OrderListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new OrderListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrderListAdapter.MyViewHolder holder,
                                 final int position) {
        // These fields hold only the most recently bound row's values, since each bind overwrites
        // them.
        orderStatus = orderData.get(position).getOrder_Status();
        storeId = orderData.get(position).getCust_ID();
        holder.textOrderStatus.setText(orderData.get(position).getOrder_Status());
        holder.textOrderNumber.setText(orderData.get(position).getOrder_ID());
        holder.textPrice.setText(orderData.get(position).getTotal());
        holder.textOrderItemsCount.setText(String.valueOf(orderData.get(position).getItems_count()));
        holder.textOrderStartTime.setText(orderData.get(position).getStart_date());
        holder.textRiderName.setText(orderData.get(position).getRider_name()) ;

        // One view serves as both the reorder and the dial button; the text set during binding
        // decides which action a tap runs.
        holder.textMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(holder.textMobileNo.getText().toString().equals("ReOrder"))
                    {
                        // reOrder returns as soon as the request is queued; its reply adds the
                        // reordered items to the cart count and then opens the cart.
                        reOrder(orderData.get(position).getCust_ID().toString(), session.getCustomerSession().toString(), orderData.get(position).getOrder_ID().toString());
                    }
                    else {
                        call_action(orderData.get(position).getMobileNo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Only customer sessions fill in the charges, the user-type label, the reorder text and
        // the dispatch panel.
        if(session.getCustomerType().equals("Customer"))
        {
            String order_status_config = orderData.get(position).getConfig_orders();
            // Example: a config of "3,5" and a status id of "5" allow reorder. split does not
            // trim, so "3, 5" would not match "5".
            String[] reorderStatusIds = order_status_config.split(",");//Converting string to string[]
            String is_order_allowed_reorder = "0";
            String order_status_customer = orderData.get(position).getOrder_Status_id();

            // Reorder is allowed when the order's status is one of the configured statuses
            for(int i=0;i<reorderStatusIds.length;i++)
            {

                if(order_status_customer.equals(reorderStatusIds[i]))
                {
                    is_order_allowed_reorder = "1";
                    break;
                } else {
                    is_order_allowed_reorder = "0";
                }
            }

            holder.textItemCharges.setText(orderData.get(position).getItem_charges());
            // The dispatch box starts disabled, as in the layout, whatever row the view showed before.
            holder.chkBoxDispatch.setEnabled(false);
            // This label is replaced further down by "Rider: " or "Store: " on the same flag, so
            // only the later one is shown.
            if(orderData.get(position).getChangeFlag().equals("0")) {
                holder.textUserType.setText("Customer: ");

                if(orderData.get(position).getOrder_Status_id().equals("6"))
                    holder.chkBoxDispatch.setEnabled(true);
            }
            else {
                holder.textUserType.setText("1: ");
            }

            // Rows that do not qualify show the phone number, and the click handler treats any
            // text other than "ReOrder" as a phone number.
            if(is_order_allowed_reorder.equals("1"))
            {
                holder.textMobileNo.setText("ReOrder");
                holder.textMobileNo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart_white_24dp, 0,0, 0);

            }
            else {
                holder.textMobileNo.setText(orderData.get(position).getMobileNo());
                holder.textMobileNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            holder.textDeliveryCharges.setText(orderData.get(position).getDelivery_charges());
            if (orderData.get(position).getChangeFlag().equals("0")){
                holder.textUserType.setText("Rider: ");
                if(orderData.get(position).getOrder_Status_id().equals("8"))
                    holder.chkBoxDispatch.setEnabled(false);
                holder.linearLayoutDispatch.setVisibility(View.VISIBLE);
            }

            else {
                holder.textUserType.setText("Store: ");
                // INVISIBLE hides the dispatch panel but keeps its space in the row.
                holder.linearLayoutDispatch.setVisibility(View.INVISIBLE);

            }

        }

        // Checking sends the row's item charges with 1 and clearing sends the negated charges with
        // -1. For example, charges "40" give (40, 1), then (-40, -1). Non-numeric charges throw
        // NumberFormatException. The box shows this row's dispatch state, set while no listener
        // is attached so that a reused view does not report it.
        holder.chkBoxDispatch.setOnCheckedChangeListener(null);
        holder.chkBoxDispatch.setChecked("1".equals(orderData.get(position).getIs_Dispatched()));
        holder.chkBoxDispatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {

                    orderData.get(position).setIs_Dispatched("1");
                    act.updateCharges(Integer.valueOf(orderData.get(position).getItem_charges()),1);
                } else {
                    orderData.get(position).setIs_Dispatched("0");
                    act.updateCharges(Integer.valueOf(orderData.get(position).getItem_charges()) * -1,-1);
                }

            }
        });

        flag = 1;
        // Opens ShowOrderProductList for this row's order. The extras are the order id, the
        // session's customer id, ChangedView "0" and history_interface "false".
        holder.buttonItemDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String CustomerId = session.getcustomerid();
                String OrderId = orderData.get(position).getOrder_ID();
                Intent i = new Intent(act, ShowOrderProductList.class);

                i.putExtra("OrderId",OrderId);
                i.putExtra("CustomerId",CustomerId);
                i.putExtra("ChangedView","0");
                i.putExtra("history_interface","false");
                act.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        return orderData.size();
    }

    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

        }
    };
    /**
     * Builds a dial intent for the number. If CALL_PHONE is not granted, it asks for it with
     * request code 1; the dialer needs no permission, so it opens either way.
     */
    public void call_action(String phone)
    {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phone));
        if (ActivityCompat.checkSelfPermission(act.getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        act.startActivity(intent);

    }

    /**
     * Posts the customer, session and order ids to the reorder endpoint while a progress dialog is
     * shown that touches outside do not close. The reply body is read as the number of items to
     * add to the stored cart count; then the cart opens, or a toast says it is empty.
     */
    private void reOrder(final String custID, final String sessID, final String orderID) {

        progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest strRequest = new StringRequest(Request.Method.POST,
                "https://shop.example/store/reorder.php"
                , new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The dialog is dismissed before parsing, so it closes even when the body is
                    // not a number.
                    progressDialog.dismiss();
                    // Example: a stored count of 2 and a reply of "3" store 5, and the cart opens. A
                    // non-numeric reply throws, which is logged, and the count stays unchanged.
                    Integer cartCount =  session.getCustomerCartCount().intValue() + Integer.parseInt(response);

                    session.setCartCount(cartCount);
                    // Compares with a boxed 0, so this is true only when the stored count is
                    // exactly zero.
                    if (session.getCustomerCartCount().equals(0)) {
                        Toast.makeText(act, R.string.CartEmpty, Toast.LENGTH_SHORT).show();
                    } else {
                        String CustomerId = session.getcustomerid();
                        Intent i = new Intent(act, CartProductList.class);
                        i.putExtra("CustomerId", CustomerId);
                        act.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and a toast is shown; the stored
                // cart count is left as it was.
                progressDialog.dismiss();
                Toast.makeText(act, R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("custID", custID);
                params.put("sessionID", sessID);
                params.put("orderID", orderID);
                return params;
            }
        };
        MySingleton.getInstance(act).addToRequestQueue(strRequest);

    }
}
