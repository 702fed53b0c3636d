/*
 * Lists services by name and image. Tapping a row opens ShowServiceDetailList and passes the
 * item's rider id, service id, name, description and message as intent extras. The list is read at
 * bind and click time and is never modified. An add to cart request helper, shaped like the
 * product adapter's, posts to the same endpoint.
 */
package com.solvavik.customer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.solvavik.customer.Activities.CategoryList;
import com.solvavik.customer.Activities.ShowServiceDetailList;
import com.solvavik.customer.model.ServList;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceDetailListAdapter extends RecyclerView.Adapter<ServiceDetailListAdapter.MyViewHolder> {
    /**
     * Items are read by position both when a row is bound and when it is clicked.
     */
    private List<ServList> serviceData;
    private CategoryList act;
    private Session session;

    /**
     * The Session is built from the activity and is only used by this adapter.
     */
    public ServiceDetailListAdapter(List<ServList> serviceData,CategoryList act) {
        this.serviceData = serviceData;
        this.act = act;
        session = new Session(this.act);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_services_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Only the name is shown as text. The other fields go to the detail screen on click.
        holder.textServiceName.setText(serviceData.get(position).getService_name());

        String imageUrl = serviceData.get(position).getImageUrl();
        // The placeholder background is cleared only when an image path exists. The path is then
        // appended to the store base URL for Picasso; without one, Picasso loads nothing.
        if (imageUrl != null) {
            holder.imgLink.setBackgroundResource(0);
            imageUrl = "https://www.shop-backend.example/api/store/" + imageUrl;
        }
        Picasso.with(act)
                .load(imageUrl)
                .into(holder.imgLink);
        // The captured bind position picks the item, and all five extras come from that item.
        // ShowServiceDetailList reads them under these keys.
        holder.rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, ShowServiceDetailList.class);
                intent.putExtra("riderId", serviceData.get(position).getRider_id());
                intent.putExtra("ServiceId", serviceData.get(position).getId());
                intent.putExtra("ServiceName", serviceData.get(position).getService_name());
                intent.putExtra("ServiceDescription", serviceData.get(position).getService_description());
                intent.putExtra("ServiceMessage", serviceData.get(position).getService_message());
                act.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return serviceData.size();
    }

    /**
     * Posts the product id, customer id and session id as form fields. A reply of "0" shows the
     * added toast and any other reply shows the retry toast. A network error shows a long
     * connection error toast.
     */
    private void addToCart(final String customerId, final String productId, final String session, final Activity act) {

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
                Toast.makeText(act, R.string.connectionError, Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley calls this when building the body. The session value here is the String
            // parameter, which hides the adapter's Session field.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("prodID", productId);
                params.put("custID", customerId);
                params.put("sessionID", session);
                return params;
            }
        };
        MySingleton.getInstance(act).addToRequestQueue(request);
    }
    /**
     * Looks up the name, image and clickable layout once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textServiceName;
        ImageView imgLink;
        RelativeLayout rLayout;

        public MyViewHolder(View view) {
            super(view);
            textServiceName = (TextView) view.findViewById(R.id.textServiceName);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
            rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

}
