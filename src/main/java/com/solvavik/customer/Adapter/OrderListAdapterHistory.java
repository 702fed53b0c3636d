/*
 * Binds order records from a shared list into item_order rows for an order-history screen hosted
 * by ShowOrderList. onBindViewHolder fills each row's texts and, only for sessions whose customer
 * type is "Customer", also sets the charges, the user-type label and the dispatch checkbox's
 * enabled state and section visibility. Ticking or clearing the checkbox writes the dispatch flag
 * back into the list entry and reports the charge change to the activity through updateCharges.
 * Tapping the phone text opens the dialer through call_action, and the details button opens
 * ShowOrderProductList for that order.
 */
package com.solvavik.customer.Adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.ShowOrderList;
import com.solvavik.customer.Activities.ShowOrderProductList;
import com.solvavik.customer.model.OrderList;

import java.util.List;

public class OrderListAdapterHistory extends RecyclerView.Adapter<OrderListAdapterHistory.MyViewHolder> {
    /**
     * Static, so every instance shares one list: constructing another adapter replaces the list
     * that all existing instances bind and count from.
     */
    public static List<OrderList> orderData;
    public int itemsCharges = 0;
    public int serviceCharges = 0;
    public int deliveryCharges = 0;
    public int positionId = 0;
    public int deleteFlag = 0;
    private ShowOrderList act;
    private int flag=0;
    private Session session;
    /**
     * orderStatus and storeId are overwritten on each bind, so they hold the values of the row
     * bound most recently, not of any particular visible row.
     */
    String orderStatus = "";
    String storeId = "";

    /**
     * Looks up the item_order views once per inflated row, so rebinding a recycled row only sets
     * values and listeners.
     */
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

    /**
     * The Session built here from the activity supplies the customer type read on every bind and
     * the customer id read on each details click.
     */
    public OrderListAdapterHistory(List<OrderList> orderList, ShowOrderList act) {
        this.orderData = orderList;

        this.act = act;
        itemsCharges = 0;
        serviceCharges = 0;
        deliveryCharges = 0;
        positionId = 0;
        session = new Session(act);
    }

    @Override
    public OrderListAdapterHistory.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order, parent, false);

        return new OrderListAdapterHistory.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OrderListAdapterHistory.MyViewHolder holder,
                                 final int position) {
        orderStatus = orderData.get(position).getOrder_Status();
        storeId = orderData.get(position).getCust_ID();
        // Set on every bind so a recycled row never keeps a text colour from an earlier use.
        holder.textOrderStatus.setTextColor(Color.WHITE);
        holder.textOrderStatus.setText(orderData.get(position).getOrder_Status());
        holder.textOrderNumber.setText(orderData.get(position).getOrder_ID());
        holder.textPrice.setText(orderData.get(position).getTotal());
        holder.textOrderItemsCount.setText(String.valueOf(orderData.get(position).getItems_count()));
        holder.textOrderStartTime.setText(orderData.get(position).getStart_date());
        holder.textRiderName.setText(orderData.get(position).getRider_name()) ;

        // The listener keeps the position it was bound with and reads the list entry at that index
        // when the text is tapped.
        holder.textMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Any exception from building or starting the dial intent is caught and
                    // printed, so a failed tap leaves the screen as it was.
                    call_action(orderData.get(position).getMobileNo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // For any other customer type, the charge texts, the label, the checkbox's enabled state
        // and the dispatch section's visibility are not set here, so they keep the layout defaults
        // or the values a recycled row last showed.
        if(session.getCustomerType().equals("Customer"))
        {
            holder.textRiderName.setText(orderData.get(position).getRider_name());
            holder.textItemCharges.setText(orderData.get(position).getItem_charges());
            // The dispatch box starts disabled, as in the layout, whatever row the view showed before.
            holder.chkBoxDispatch.setEnabled(false);
            // The labels set in this first block are always replaced by the second changeFlag
            // check below, so only the enabling of the box for status id "6" lasts from it.
            if(orderData.get(position).getChangeFlag().equals("0")){
                holder.textUserType.setText("Customer: ");

            if(orderData.get(position).getOrder_Status_id().equals("6"))
                holder.chkBoxDispatch.setEnabled(true);
            }
            else {
                holder.textUserType.setText("1: ");
            }
            holder.textRiderName.setText(orderData.get(position).getRider_name()) ;
            holder.textDeliveryCharges.setText(orderData.get(position).getDelivery_charges());
            // Final state, worked through: changeFlag "0" with status id "6" gives an enabled box,
            // "Rider: " and a visible section; changeFlag "0" with status id "8" gives a disabled
            // box; any other changeFlag gives "Store: " and a disabled box in an INVISIBLE
            // section, which still takes up its layout space.
            if (orderData.get(position).getChangeFlag().equals("0")){
                holder.textUserType.setText("Rider: ");
                if(orderData.get(position).getOrder_Status_id().equals("8"))
                    holder.chkBoxDispatch.setEnabled(false);
                holder.linearLayoutDispatch.setVisibility(View.VISIBLE);
            }
            else {
                holder.textUserType.setText("Store: ");
                holder.linearLayoutDispatch.setVisibility(View.INVISIBLE);
            }

        }

        // Checking sends the item charges with 1 and clearing sends them negated with -1. For
        // example, "25" gives (25, 1), then (-25, -1). Non-numeric charges throw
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



        // Opens the product list for this row's order, with the customer id taken from the session
        // rather than from the row; both flags are passed as the strings "0" and "false".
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
        // The count comes from the static list, so it follows whichever list the most recently
        // constructed adapter assigned.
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
     * Without CALL_PHONE granted, this requests it with code 1; the dialer needs no permission, so
     * it opens either way.
     */
    public void call_action(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call, so
        // the user still has to confirm it there.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        if (ActivityCompat.checkSelfPermission(act.getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The permission request and the dialer start are not ordered: startActivity runs
            // right away and does not wait for the user's answer to the request.
            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CALL_PHONE}, 1);
        }
        act.startActivity(intent);
    }
}
