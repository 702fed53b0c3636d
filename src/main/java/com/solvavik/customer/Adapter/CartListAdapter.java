/*
 * Shows each cart item as a row with its price, delivery charge, quantity and a free-text order
 * description, and keeps the CartList objects in the shared cartData list in step with every edit.
 * The plus and minus buttons move the quantity within the item's min and max, rescale the row's
 * item price by a unit price and its delivery charge by blocks of chargesMultiple, then call
 * refreshCharges. refreshCharges sums all rows and pushes the totals to the CartProductList
 * activity through updateCharges. The delete button posts the removal to the server, drops the row
 * locally at once, lowers the session's cart count and closes the activity when that count reaches
 * zero.
 */
package com.solvavik.customer.Adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Activities.CartProductList;
import com.solvavik.customer.model.CartList;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartListAdapter extends RecyclerView.Adapter<CartListAdapter.MyViewHolder>{

    /**
     * Static, so it is shared by every instance of this adapter and each constructor call replaces
     * it; refreshCharges and all click handlers read and change this same list object.
     */
    public static List<CartList> cartData;

    private CartProductList act;
    public int positionId;
    /**
     * Running totals that refreshCharges rebuilds from zero on each call; serviceCharges is taken
     * from the first cart item, not summed.
     */
    public int itemsCharges;
    public int deliveryCharges;
    /**
     * Set to 1 when the delete request's response body is exactly "1" and to 0 for any other body;
     * it is left as it was when the request fails.
     */
    public int deleteFlag = 0;
    public int serviceCharges;
    /**
     * Stays 0 until the first row is bound, so onBindViewHolder pushes the initial totals only
     * once; after that only the quantity and delete handlers refresh them.
     */
    private int flag = 0;

    private  Session session;



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textProductName, textProductPrice, textPrice, textDeliveryCharges,
                textMeasure, textTotalPrice;
        ImageView imgLink;
        public Button buttonIncreaseCount;
        public Button buttonDecreaseCount;
        public Button buttonDelete;
        public TextView textCount;
        public EditText edtTextOrderDescription;
        /**
         * Kept on the holder so the next bind of this recycled row can detach it before attaching
         * a new one.
         */
        TextWatcher descriptionWatcher;
        RelativeLayout rLayout;



        public MyViewHolder(View view) {
            super(view);
            textProductName = (TextView) view.findViewById(R.id.textProductName);
            edtTextOrderDescription = (EditText) view.findViewById(R.id.edit_description);

            textMeasure = (TextView) view.findViewById(R.id.textMeasure);
            textPrice = (TextView) view.findViewById(R.id.textPrice);
            textDeliveryCharges = (TextView) view.findViewById(R.id.textDeliveryCharges);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
            buttonIncreaseCount = (Button) view.findViewById(R.id.buttonIncrease);
            buttonDecreaseCount = (Button) view.findViewById(R.id.buttonDecrease);
            buttonDelete = (Button) view.findViewById(R.id.buttonDelete);
            textCount = (TextView) view.findViewById(R.id.textCount);
            rLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }


    /**
     * Starts all totals at zero; they reach the activity only when the first row binds.
     */
    public CartListAdapter(List<CartList> cartData, CartProductList act) {
        CartListAdapter.cartData = cartData;
        this.act = act;
        this.itemsCharges = 0;
        this.deliveryCharges = 0;
        serviceCharges = 0;
        positionId = 0;
        this.session = new Session(act);
    }

    @Override
    public CartListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cart, parent, false);

        return new CartListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CartListAdapter.MyViewHolder holder, final int position) {
        holder.textMeasure.setText(cartData.get(position).getMeasureName());
        holder.textPrice.setText(String.valueOf(cartData.get(position).getItems_charges()));
        holder.textProductName.setText(cartData.get(position).getProductName());
        // The watcher of the row's previous binding goes first, so this setText and later edits
        // reach only the item at this position.
        holder.edtTextOrderDescription.removeTextChangedListener(holder.descriptionWatcher);
        holder.edtTextOrderDescription.setText(cartData.get(position).getOrder_description());
        holder.edtTextOrderDescription.setSelected(false);
        // Writes the description back into the item on each edit, so the text survives the row
        // being recycled and rebound.
        holder.edtTextOrderDescription.addTextChangedListener(holder.descriptionWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editDescription = s.toString();
                cartData.get(position).setOrder_description(editDescription);
            }
        });
        // unit price derived from the stored total and quantity
        final int unitPrice = cartData.get(position).getItems_charges() / Integer.parseInt(cartData.get(position).getQuantity());
        cartData.get(position).setItems_charges(Integer.parseInt(holder.textPrice.getText().toString()));
        holder.textDeliveryCharges.setText(String.valueOf(cartData.get(position).getDeliveryCharges()));

        final int itemDeliveryCharges = cartData.get(position).getItemDeliveryCharges();
        // Must parse to a non-zero integer, as both quantity handlers divide the new count by it.
        final int chargesMultiple = Integer.parseInt(cartData.get(position).getChargesMultiple());

        holder.buttonIncreaseCount.setText("+");
        holder.buttonDecreaseCount.setText("-");
        holder.buttonIncreaseCount.setEnabled(true);
        holder.buttonDecreaseCount.setEnabled(true);
        holder.textCount.setText(cartData.get(position).getQuantity());
        cartData.get(position).setQuantity(cartData.get(position).getQuantity());
        // Only the first bind computes totals here; since refreshCharges walks all of cartData,
        // the sum already covers rows that are not yet on screen.
        if (flag == 0) {
            refreshCharges();
        }
        flag = 1;

        String imgUrl = cartData.get(position).getImageUrl();
        // With no image path the placeholder background stays, and the load below still runs with
        // the text "null" appended to the base URL.
        if(imgUrl != null){
            holder.imgLink.setBackgroundResource(0);
        }
        String urlLink = "https://www.shop.example/app/store/" + imgUrl;
        Picasso.with(act).load(urlLink).into(holder.imgLink);

        holder.buttonIncreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Increase is allowed only while the stored quantity is strictly below
                // max_quantity; at the limit the button is disabled until a decrease re-enables
                // it.
                Integer maxValue = Integer.parseInt(cartData.get(position).getMax_quantity());
                if (Integer.parseInt(cartData.get(position).getQuantity().toString()) < maxValue) {
                    int valCount = Integer.parseInt(holder.textCount.getText().toString()) + 1;
                    cartData.get(position).setQuantity(String.valueOf(valCount));

                    // The row price grows by one unit price per click: with unitPrice 50, a shown
                    // price of 100 becomes 150.
                    int ItemPrice = Integer.parseInt(holder.textPrice.getText().toString()) + unitPrice;
                    cartData.get(position).setItems_charges(ItemPrice);
                    holder.textPrice.setText(String.valueOf(ItemPrice));


                    holder.textCount.setText(String.valueOf(valCount));

                    // delivery is charged for count / chargesMultiple + 1 blocks, as the backend's cart
                    // fetch charges it
                    valCount = valCount / chargesMultiple;
                    // Example: with itemDeliveryCharges 20 and chargesMultiple 5, count 7 gives 7
                    // / 5 = 1, then 2 blocks, then a charge of 40; counts 1 to 4 give 20.
                    ItemPrice = valCount + 1;
                    ItemPrice = itemDeliveryCharges * ItemPrice;
                    holder.textDeliveryCharges.setText(String.valueOf(ItemPrice));
                    cartData.get(position).setDeliveryCharges(ItemPrice);
                    // Runs after the item's price and delivery charge are stored, because it
                    // re-sums from cartData rather than from the views.
                    refreshCharges();
                    holder.buttonDecreaseCount.setEnabled(true);
                } else {
                    Toast.makeText(act, "Count Can't be more than " + maxValue, Toast.LENGTH_SHORT).show();
                    holder.buttonIncreaseCount.setEnabled(false);
                }
            }
        });
        holder.buttonDecreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Integer minValue = Integer.parseInt(cartData.get(position).getMin_quantity());
                // Stops only when the quantity equals min_quantity exactly; the decrease button is
                // then disabled until an increase re-enables it.
                if (Integer.parseInt(cartData.get(position).getQuantity().toString()) != minValue) {
                    int valCount = Integer.parseInt(holder.textCount.getText().toString()) - 1;
                    cartData.get(position).setQuantity(String.valueOf(valCount));

                    // Removes one unit price, the inverse of the increase step.
                    int ItemPrice = Integer.parseInt(holder.textPrice.getText().toString()) - unitPrice;
                    holder.textPrice.setText(String.valueOf(ItemPrice));
                    cartData.get(position).setItems_charges(ItemPrice);

                    holder.textCount.setText(String.valueOf(valCount));

                    // Same block rule as the increase: going from 5 to 4 with chargesMultiple 5
                    // drops delivery from two blocks to one.
                    valCount = valCount / chargesMultiple;
                    ItemPrice = valCount + 1;
                    ItemPrice = itemDeliveryCharges * ItemPrice;
                    holder.textDeliveryCharges.setText(String.valueOf(ItemPrice));
                    cartData.get(position).setDeliveryCharges(ItemPrice);
                    refreshCharges();

                    holder.buttonIncreaseCount.setEnabled(true);
                } else {
                    Toast.makeText(act, "Count Can't be less than " + minValue, Toast.LENGTH_SHORT).show();
                    holder.buttonDecreaseCount.setEnabled(false);
                }
            }
        });

        holder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only queued here; the row is removed and the totals refreshed
                // right away, without waiting for the server's answer.
                String customer_id = session.getcustomerid();
                String custCartId = cartData.get(position).getCustCartId();
                deleteCrtProduct(customer_id, custCartId);
                cartData.remove(position);
                // Rebinds every visible row, which attaches new listeners that capture the shifted
                // positions.
                notifyDataSetChanged();
                refreshCharges();
                // The cart count lives in Session, apart from cartData, so it is lowered by one
                // here and reported to the activity; at 0 the cart screen closes.
                Integer cartCount = session.getCustomerCartCount();
                cartCount = cartCount - 1;
                session.setCartCount(cartCount);
                act.updateItemCount(cartCount);
                if(cartCount.equals(0)){
                    act.finish();
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return cartData.size();
    }

    /**
     * Sends cust_ID and cust_cart_id as POST form fields; the response only sets deleteFlag, and a
     * network or server error shows the connection error toast.
     */
    private void deleteCrtProduct(final String customer_id, final String cart_id) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/app/delete_cart_item.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("1")) {
                                deleteFlag = 1;


                            } else {
                                deleteFlag = 0;
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(act, R.string.connectionError, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters to post url
                Map<String, String> params = new HashMap<String, String>();
                params.put("cust_ID", customer_id);
                params.put("cust_cart_id", cart_id);
                return params;
            }
        };

        // Adding request to request queue
        MySingleton.getInstance(act).addToRequestQueue(postRequest);
    }

    /**
     * Rebuilds the totals from every item in cartData instead of applying a difference, so the
     * result holds after any mix of edits and removals. For an empty cart it reports 0 for all
     * three totals to the activity, while serviceCharges keeps its last value.
     */
    private void refreshCharges() {
        itemsCharges = 0;
        deliveryCharges = 0;
        if (cartData.size() > 0) {
            serviceCharges = cartData.get(0).getService_Charges();
            for (int i = 0; i < cartData.size(); i++) {
                itemsCharges += cartData.get(i).getItems_charges();
                deliveryCharges += cartData.get(i).getDeliveryCharges();
            }
            act.updateCharges(itemsCharges, deliveryCharges, serviceCharges);
        } else {
            act.updateCharges(0, 0, 0);
        }
    }


}
