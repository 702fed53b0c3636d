/*
 * Shows a list of ServList service orders as cards inflated from item_order_services, one row per
 * list entry. Each bind copies status, name, id, charges, start date, remarks, customer name and
 * address into the row's text views. It then picks the detail button's label from the Session
 * language setting and wires two taps: the mobile number opens the dialer through call_action, and
 * the button opens ShowServiceDetailList with the row's order service id. The list is kept as
 * passed, so the owner must call a notify method after changing it.
 */
package com.solvavik.customer.Adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.ShowServiceDetailList;
import com.solvavik.customer.Activities.ShowServiceList;
import com.solvavik.customer.model.ServList;

import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.MyViewHolder> {

    private final ShowServiceList act;
    Boolean flag = true;
    Bitmap bitmap = null;
    String varPrice = "";
    String isImage = "0";
    /**
     * Backing list, kept as passed in; getItemCount and every bind read it directly, so its order
     * is the row order.
     */
    private List<ServList> serviceData;
    private ArrayAdapter ad;
    /**
     * Built once from the activity in the constructor; onBindViewHolder reads the language from it
     * on every bind.
     */
    private Session session;
    /**
     * Row that setNewImage rebinds; -1 means no row is marked.
     */
    private int selectedImagePostion = -1;
    ArrayAdapter<String> adapter;

    /**
     * The activity is both the context for the Session and the host that starts the dial and
     * detail intents.
     */
    public ServiceListAdapter(List<ServList> serviceData, ShowServiceList act) {
        this.serviceData = serviceData;
        this.act = act;
        session = new Session(this.act);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, but with attachToRoot
        // false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_services, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Each value goes straight to setText, so a recycled row shows only the values of its new
        // entry.
        String service_status = serviceData.get(position).getService_status();
        holder.textServiceOrderStatus.setText(service_status);
        holder.textServiceName.setText(serviceData.get(position).getService_name());
        holder.textOrderServiceId.setText(serviceData.get(position).getOrder_service_id());
        holder.textPrice.setText(serviceData.get(position).getService_charges());
        holder.textServiceStartTime.setText(serviceData.get(position).getStart_date());
        holder.textCustomerRemarks.setText(serviceData.get(position).getCustomer_remarks());
        holder.textRiderName.setText(serviceData.get(position).getCustomer_name());
        holder.textAddress.setText(serviceData.get(position).getAddress());
        // This view gets only a click listener here and no text, so what it displays comes from
        // the layout.
        holder.textMobileNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from reading the list or starting the dialer is printed and
                // dropped, so a failed tap leaves the screen unchanged.
                try {
                    call_action(serviceData.get(position).getMobileNo());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The language code "1" picks the fixed Unicode label below; any other value falls back to
        // the English label.
        if (session.getcustomerLanguage().equals("1")) {
            holder.buttonViewDetail.setText("\u062a\u0641\u0635\u06cc\u0644 \u062f\u06cc\u06a9\u06be\u06cc\u06ba");
        } else {
            holder.buttonViewDetail.setText("View Detail");
        }
        // Click for detail
        holder.buttonViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the order service id goes to the detail screen, under the key
                // "Order_service_id", which that screen must read with the same key.
                Intent intent = new Intent(act, ShowServiceDetailList.class);
                intent.putExtra("Order_service_id", serviceData.get(position).getOrder_service_id());
                act.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count equals the list size, so an empty list shows no rows.
        return serviceData.size();
    }

    /**
     * Looks up the row's views once when the row is created, so binds reuse these references
     * instead of searching the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textServiceOrderStatus, textServiceName, textOrderServiceId,
                textPrice, textServiceStartTime, textCustomerRemarks,
                textRiderName, textMobileNo, textAddress;
        public LinearLayout layoutCustomerRemarks;
        CardView rLayout;
        private Button buttonViewDetail;

        public MyViewHolder(View view) {
            super(view);
            textServiceOrderStatus = (TextView) view.findViewById(R.id.textServiceOrderStatus);
            textServiceName = (TextView) view.findViewById(R.id.textServiceName);
            textOrderServiceId = (TextView) view.findViewById(R.id.textOrderServiceId);
            textPrice = (TextView) view.findViewById(R.id.textPrice);
            textServiceStartTime = (TextView) view.findViewById(R.id.textServiceStartTime);
            textCustomerRemarks = (TextView) view.findViewById(R.id.textCustomerRemarks);
            textRiderName = (TextView) view.findViewById(R.id.textRiderName);
            textMobileNo = (TextView) view.findViewById(R.id.textMobileNo);
            textAddress = (TextView) view.findViewById(R.id.textAddress);
            buttonViewDetail = (Button) view.findViewById(R.id.buttonViewDetail);
            layoutCustomerRemarks = (LinearLayout) view.findViewById(R.id.layoutCustomerRemarks);
        }
    }

    /**
     * Builds a dropdown adapter over the given array using the platform's
     * simple_spinner_dropdown_item layout.
     */
    public ArrayAdapter fillSpinner(String[] data) {
        return new ArrayAdapter<String>(act, android.R.layout.simple_spinner_dropdown_item, data);
    }

    /**
     * If a row is marked, asks RecyclerView to rebind it and then clears the mark, so a second
     * call does nothing until a row is marked again.
     */
    public void setNewImage(String productImage) {
        if (selectedImagePostion > -1) {

            notifyItemChanged(selectedImagePostion);
            selectedImagePostion = -1;
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; for example,
     * "12345" becomes the URI tel:12345.
     */
    public void call_action(String mobilenumber) {

        Intent callintent = new Intent(Intent.ACTION_DIAL);
        callintent.setData(Uri.parse("tel:" + mobilenumber));


        // If CALL_PHONE is not granted, this asks for it with request code 1; the dialer needs no
        // permission, so it opens either way.
        if (ActivityCompat.checkSelfPermission(act.getApplicationContext(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.CALL_PHONE}, 1);
            act.startActivity(callintent);

        } else {
            act.startActivity(callintent);

        }

    }
}
