/*
 * Shows past service orders with the same item_order_services rows and the same ServList fields as
 * the active list, plus the mobile number, which is set but hidden. Unlike the active list, it
 * adds no dial action and no language switch, so the detail button keeps the label from the
 * layout. Tapping that button opens ShowServiceDetailList with the row's order service id, the
 * only value passed on. The list is kept as passed, so the rows follow its order and size.
 */
package com.solvavik.customer.Adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.ShowServiceDetailList;
import com.solvavik.customer.Activities.ShowServiceList;
import com.solvavik.customer.model.ServList;

import java.util.List;

public class ServiceListAdapterHistory extends RecyclerView.Adapter<ServiceListAdapterHistory.MyViewHolder> {

    private final ShowServiceList act;
    Boolean flag = true;
    Bitmap bitmap = null;
    String varPrice = "";
    String isImage = "0";
    /**
     * Read directly by every bind and by getItemCount; after the owner changes it, a notify call
     * is needed before the rows update.
     */
    private List<ServList> serviceData;
    private ArrayAdapter ad;
    private Session session;
    private int selectedImagePostion = -1;
    ArrayAdapter<String> adapter;

    /**
     * The activity is the host that starts the detail screen on each tap.
     */
    public ServiceListAdapterHistory(List<ServList> serviceData, ShowServiceList act) {
        this.serviceData = serviceData;
        this.act = act;
        session = new Session(this.act);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params, with attachToRoot false because
        // RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_order_services, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // All nine text views are rewritten on each bind, so no text from a recycled row survives.
        String service_status = serviceData.get(position).getService_status();
        holder.textServiceOrderStatus.setText(service_status);
        holder.textServiceName.setText(serviceData.get(position).getService_name());
        holder.textOrderServiceId.setText(serviceData.get(position).getOrder_service_id());
        holder.textPrice.setText(serviceData.get(position).getService_charges());
        holder.textServiceStartTime.setText(serviceData.get(position).getStart_date());
        holder.textCustomerRemarks.setText(serviceData.get(position).getCustomer_remarks());
        holder.textRiderName.setText(serviceData.get(position).getCustomer_name());
        // INVISIBLE hides the number but keeps its space, so the row lays out as in the active
        // list, and the view still holds the number as its text.
        holder.textMobileNo.setText(serviceData.get(position).getMobileNo());
        holder.textMobileNo.setVisibility(View.INVISIBLE);
        holder.textAddress.setText(serviceData.get(position).getAddress());

        // Click for detail
        holder.buttonViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Looks up the row's views once when the row is created, so binds reuse these references.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CardView rLayout;
        public TextView textServiceOrderStatus, textServiceName, textOrderServiceId,
                textPrice, textServiceStartTime, textCustomerRemarks,
                textRiderName, textMobileNo, textAddress;
        private Button buttonViewDetail;
        public LinearLayout layoutCustomerRemarks;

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
     * Builds a dropdown adapter over the given array with the platform's
     * simple_spinner_dropdown_item layout.
     */
    public ArrayAdapter fillSpinner(String[] data) {
        return new ArrayAdapter<String>(act, android.R.layout.simple_spinner_dropdown_item, data);
    }

    /**
     * If a row is marked, asks RecyclerView to rebind it and resets the mark to -1, so a repeated
     * call does nothing.
     */
    public void setNewImage(String productImage) {
        if (selectedImagePostion > -1) {

            notifyItemChanged(selectedImagePostion);
            selectedImagePostion = -1;
        }
    }
}
