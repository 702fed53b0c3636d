/*
 * Shows product cards with name, price, unit, like icon, add to cart button and image. The state
 * of each row is kept in its ProdList item, so a rebound row shows what earlier taps did. Tapping
 * a card opens ProductDescription with the product id and cart flag. The add button posts to
 * add_to_cart, raises the session cart count, reports the new count to the activity and marks the
 * item as added. The like icon flips the item's like flag and posts the new value to update_likes.
 */
package com.solvavik.customer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.solvavik.customer.Activities.ProductDescription;
import com.solvavik.customer.Activities.ProductList;
import com.solvavik.customer.model.ProdList;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.MyViewHolder> {
    /**
     * Rows read from and write into this list directly.
     */
    private List<ProdList> productData;
    private ProductList act;
    private String likeFlag = "0";
    private Session session;

    public ProductListAdapter(List<ProdList> pData,ProductList act) {
        this.productData = pData;
        this.act = act;
        session = new Session(this.act);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_products, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.textProductName.setText(productData.get(position).getProductName());
        holder.textProductPrice.setText(productData.get(position).getPrice());
        // Like flag "1" shows the border heart and anything else shows the filled heart. The click
        // handler below swaps the two the same way.
        if (productData.get(position).getLikeflag().toString().equals("1")){
            holder.textProductLikes.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
        }
        else{
            holder.textProductLikes.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
        }
        String measure = productData.get(position).getMeasure();

        // A missing unit shows nothing. Otherwise the slash goes after the unit when the session
        // language is "1" and before it for any other language, e.g. "kg" becomes "kg/" or "/kg".
        if (measure == null) {
            measure = "";
        } else {
            if (session.getcustomerLanguage().equals("1")) {
                measure = measure + "/";
            } else {
                measure = "/" + measure;
            }
        }
        holder.textProductUnit.setText(measure);
        // Cart flag "0" means the item is already in the cart: the button shows the added text in
        // green and is disabled. Any other value gives an enabled accent-colored add button. The
        // flag must not be null.
        final String cartflag = productData.get(position).getCartflag();
        if (cartflag.equals("0")) {
            holder.buttonAddCart.setText(R.string.item_added);
            holder.buttonAddCart.setBackgroundColor(act.getResources().getColor(R.color.green));
            holder.buttonAddCart.setEnabled(false);
        } else {
            holder.buttonAddCart.setText(act.getResources().getString(R.string.add_to_cart));
            holder.buttonAddCart.setBackgroundColor(act.getResources().getColor(R.color.colorAccent));
            holder.buttonAddCart.setEnabled(true);
        }

        String imageUrl = productData.get(position).getImageUrl();
        // The placeholder background is cleared only when a path exists. The path is appended to
        // the base URL either way, so a null path becomes the text "null".
        if (imageUrl != null) {
            holder.imgLink.setBackgroundResource(0);
        }
        imageUrl = "https://www.shop-backend.example/api/store/" + imageUrl;
        Picasso.with(act)
                .load(imageUrl)
                .into(holder.imgLink);
        holder.rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the cart flag with the product id, so the detail screen can show whether
                // the item is already in the cart.
                Intent intent = new Intent(act, ProductDescription.class);
                intent.putExtra("ProductId",productData.get(position).getProductId());
                intent.putExtra("CartFlag",productData.get(position).getCartflag());
                act.startActivity(intent);
            }
        });
        holder.buttonAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation moveAnimation = AnimationUtils.loadAnimation(act,R.anim.move);
                holder.itemView.startAnimation(moveAnimation);
                // Turns the button light green before the check below, which compares the button
                // background with that color value.
                holder.buttonAddCart.setBackgroundColor(act.getResources().getColor(android.R.color.holo_green_light));
                String customerId = session.getcustomerid();
                // The count is unboxed to be incremented, so the session must return a non-null
                // value.
                Integer itemCartCount = session.getCustomerCartCount();
                String productId = productData.get(position).getProductId();
                if (!holder.buttonAddCart.getBackground().equals(act.getResources().getColor(android.R.color.holo_green_light))) {
                    // The request is queued, and the count, button and flag change right away
                    // without waiting for the reply. The server's answer only decides which toast
                    // is shown.
                    addToCart(customerId, productId, session.getCustomerSession(), act);
                    // For example, a count of 2 becomes 3, is saved in the session and is passed
                    // to the activity's updateItemCount.
                    itemCartCount++;
                    session.setCartCount(itemCartCount);
                    act.updateItemCount(itemCartCount);
                    holder.buttonAddCart.setText(R.string.item_added);
                    holder.buttonAddCart.setBackgroundColor(act.getResources().getColor(R.color.green));
                    holder.buttonAddCart.setEnabled(false);
                    // Stored in the item so that a later bind of this position shows the disabled
                    // added button.
                    productData.get(position).setCartflag("0");
                }
            }
        });

        // Read once per bind and captured by the like listener below.
        String customerID = session.getcustomerid();

        holder.textProductLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String productID = productData.get(position).getProductId();
                    // A liked item (flag "1") sends action "0" and shows the filled heart;
                    // otherwise action "1" is sent and the border heart is shown. The item's flag
                    // is updated to match, so the next tap reverses it.
                    if (productData.get(position).getLikeflag().toString().equals("1")){
                        updateLikes(customerID, productID, "0");
                        holder.textProductLikes.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        productData.get(position).setLikeflag("0");
                    }else{
                        updateLikes(customerID,productID,"1");
                        holder.textProductLikes.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                        productData.get(position).setLikeflag("1");
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return productData.size();
    }

    /**
     * The session parameter hides the adapter's Session field, so the caller passes the session id
     * string explicitly. A reply of "0" means success.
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
                Toast.makeText(act, R.string.connectionError, Toast.LENGTH_SHORT).show();
            }
        }) {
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
     * Posts the product id, customer id and action flag to update_likes. The row has already
     * changed before the request is sent. The reply does not change any state, and an error
     * response gives no message.
     */
    private void updateLikes(final String custId, final String productID, final String flag){

        StringRequest request = new StringRequest(Request.Method.POST, "https://www.shop-backend.example/api/update_likes.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if ((!flag.equals("0") || !response.equals("0")) && flag.equals("1")){
                                response.equals("0");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("prodID", productID);
                params.put("custID", custId);
                params.put("action",flag);
                return params;
            }
        };
        MySingleton.getInstance(act).addToRequestQueue(request);
    }


    /**
     * Caches the card's views once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textProductName, textProductPrice,textProductLikes, textProductUnit;
        ImageView imgLink;
        public Button buttonAddCart;
        RelativeLayout rLayout;

        public MyViewHolder(View view) {
            super(view);
            textProductName = (TextView) view.findViewById(R.id.textProductName);
            textProductPrice = (TextView) view.findViewById(R.id.textProductPrice);
            textProductLikes = (TextView) view.findViewById(R.id.textProductLikes);
            textProductUnit = (TextView) view.findViewById(R.id.textProductUnit);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
            buttonAddCart = (Button) view.findViewById(R.id.buttonAddCart);
            rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

}
