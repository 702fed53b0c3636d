/*
 * Shows one product's name, category, price, description, image, like count and favourite state,
 * loaded from the server as JSON when the screen opens, and lets the customer toggle a like and a
 * favourite. The fetch sets productLikes and likeFlag, which the like icon's click handler then
 * flips and updates on screen before telling the server. The favourite button's own label records
 * whether the product is a favourite and decides which action its click sends. Each of the three
 * requests shows a new blocking progress dialog stored in the shared progressDialog field, and its
 * listeners dismiss it. The toolbar shows the stored cart count and opens the cart unless that
 * count is zero.
 */
package com.solvavik.customer.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.model.ResponseProductDesc;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public class ProductDescription extends Activity {

    private Session session;
    TextView txtProductName, txtProductDescription, txtProductCategory, txtProductPrice;
    TextView txtProductLikes, txtProductLikesCount;
    ProgressDialog progressDialog;
    ImageView imgProduct;
    /**
     * The like count is kept as text. It starts at "0" so a tap before the fetch reply still
     * parses, and the reply then overwrites it with the server count.
     */
    private String productLikes = "0";
    /**
     * Favourite flag from the fetch reply; only "1" selects the remove label.
     */
    private String productFavourites;
    Button buttonAddToCart;
    Button buttonFavourites;
    /**
     * 0 while the customer has not liked the product and 1 once liked. It is set from the fetch
     * reply, flipped by each tap on the like icon, and chooses both the action sent and the icon
     * shown.
     */
    private int likeFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_desc);

        session = new Session(this);
        Intent intent = getIntent();
        // ProductId and CartFlag must be supplied; getExtras() and cartActivity.equals run without
        // null checks during onCreate.
        final String productID = intent.getExtras().getString("ProductId");
        String cartActivity = intent.getExtras().getString("CartFlag");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);


        final Button buttonToolbar = (Button) toolbar.findViewById(R.id.buttonToolbar);
        // The badge shows the session's cart count as read at creation; nothing on this screen
        // refreshes it later.
        buttonToolbar.setText(session.getCustomerCartCount().toString());
        buttonToolbar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_shopping_cart_white_24dp, 0, 0, 0);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        buttonToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // equals(0) compares against a boxed Integer 0, so an empty cart shows a toast
                // instead of opening CartProductList. Otherwise the cart opens and this screen
                // closes.
                if (session.getCustomerCartCount().equals(0)) {
                    Toast.makeText(getBaseContext(), R.string.CartEmpty, Toast.LENGTH_SHORT).show();
                } else {
                    String customerID = session.getcustomerid();

                    Intent intent = new Intent(ProductDescription.this, CartProductList.class);
                    intent.putExtra("CustomerId", customerID);
                    startActivity(intent);
                    finish();
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtProductName = (TextView) findViewById(R.id.textProductName);
        txtProductDescription = (TextView) findViewById(R.id.textProductDescription);
        txtProductCategory = (TextView) findViewById(R.id.textProducCategory);
        txtProductPrice = (TextView) findViewById(R.id.textProductPrice);
        txtProductLikes = (TextView) findViewById(R.id.textProductLikes);
        txtProductLikesCount = (TextView) findViewById(R.id.txtProductLikesCount);
        imgProduct = (ImageView) findViewById(R.id.imgLink);
        buttonFavourites = (Button) findViewById(R.id.buttonAddFavourite);
        buttonFavourites.setText(R.string.add_to_favourites);

        String itemQuantity = "0";

        if (cartActivity.equals("0")) {
            itemQuantity = "0";
        }

        session = new Session(this);
        final String customerID = session.getcustomerid();


        // Loads the product asynchronously; the views keep their layout defaults, and the
        // favourite button keeps its add label, until the reply arrives.
        getProductDesc(productID, customerID);

        findViewById(R.id.buttonAddFavourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label doubles as state: while it reads the add text the click sends action
                // "0" (add), otherwise it sends "1" (remove). The label changes only when the
                // server answers "0", so after a failed request the next click sends the same
                // action again.
                if (buttonFavourites.getText().equals(getResources().getString(R.string.add_to_favourites))) {
                    updateFavourites(customerID, productID, "0");
                } else {
                    updateFavourites(customerID, productID, "1");
                }
            }
        });


        txtProductLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                try {

                    // The count and icon change before the server answers. Example: with
                    // productLikes "12" and likeFlag 0, a tap shows 13 and a filled heart, sends
                    // action "0" and sets likeFlag to 1; a second tap goes back to 12 and sends
                    // "1". A non-numeric count makes parseInt throw, and the catch only logs it
                    // without changing anything.
                    if (likeFlag == 0) {
                        productLikes = Integer.toString(Integer.parseInt(productLikes) + 1);
                        updateLikes(customerID, productID, "0");

                        txtProductLikes.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                        txtProductLikesCount.setText(productLikes);
                        likeFlag = 1;
                    } else {
                        productLikes = Integer.toString(Integer.parseInt(productLikes) - 1);

                        updateLikes(customerID, productID, "1");

                        txtProductLikes.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                        txtProductLikesCount.setText(productLikes);
                        likeFlag = 0;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Posts an add or remove favourite request; action "0" adds and "1" removes, matching the
     * choice made from the button's label.
     */
    private void updateFavourites(final String customerId, final String productId, final String action) {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/api/update_favourites.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            // The server signals success with exactly "0" for both actions, and
                            // the label is then switched to the opposite choice. Any other reply
                            // leaves the label unchanged and shows a warning.
                            if (action.equals("0") && response.equals("0")) {
                                Toast.makeText(getBaseContext(), "Favourites Added", Toast.LENGTH_SHORT).show();
                                buttonFavourites.setText(getResources().getString(R.string.remove_from_favourites));
                            } else if (action.equals("1") && response.equals("0")) {
                                Toast.makeText(getBaseContext(), "Favourites Removed", Toast.LENGTH_SHORT).show();
                                buttonFavourites.setText(getResources().getString(R.string.add_to_favourites));
                            } else {
                                Toast.makeText(getBaseContext(), "There is some problem, update later", Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("prodID", productId);
                params.put("custID", customerId);
                params.put("action", action);

                return params;
            }
        };

        //Adding request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Same request shape as updateFavourites but for likes; the screen has already updated the
     * count and icon, so the reply only confirms the change.
     */
    private void updateLikes(final String customerId, final String productId, final String action) {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/api/update_likes.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            // A reply of "0" is success for either action and needs no screen
                            // change. Anything else only shows a warning, and the count and icon
                            // updated before sending are kept.
                            if (action.equals("0") && response.equals("0")) {

                            } else if (action.equals("1") && response.equals("0")) {

                            } else {
                                Toast.makeText(getBaseContext(), "There is some problem, update later", Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("prodID", productId);
                params.put("custID", customerId);
                params.put("action", action);

                return params;
            }
        };

        //Adding request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Fetches the product as JSON for this customer and fills every view from it. It also sets
     * productLikes, productFavourites and likeFlag, which the click handlers rely on.
     */
    private void getProductDesc(final String productID, final String customerID) {


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/api/fetch_product_desc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            // Gson maps the JSON into ResponseProductDesc. If the reply is
                            // malformed or lacks a field, this line or a later getter throws, and
                            // the catch leaves the remaining views unset.
                            ResponseProductDesc pd = new GsonBuilder().create().fromJson(response, ResponseProductDesc.class);

                            String productTitle = pd.getProductDesc().getProductName();
                            String productDescription = pd.getProductDesc().getproduct_description();
                            String productCategory = pd.getProductDesc().getcategory_name();
                            String productPrice = pd.getProductDesc().getPrice();
                            productLikes = pd.getProductDesc().getLikes();
                            productFavourites = pd.getProductDesc().getFavourites();


                            txtProductName.setText(productTitle);
                            txtProductCategory.setText(productCategory);


                            // Liked "0" shows the outline heart; any other value shows the filled
                            // heart and sets likeFlag to 1, so the next tap sends an unlike.
                            if (pd.getProductDesc().getLiked().equals("0")) {
                                txtProductLikes.setBackgroundResource(R.drawable.ic_favorite_border_black_24dp);
                                likeFlag = 0;
                            } else {
                                txtProductLikes.setBackgroundResource(R.drawable.ic_favorite_black_24dp);
                                likeFlag = 1;
                            }


                            txtProductLikesCount.setText(productLikes);
                            txtProductPrice.setText(productPrice);
                            txtProductDescription.setText(productDescription);
                            // Only "1" marks a favourite. Any other value gives the add label,
                            // which the favourite click treats as not yet a favourite.
                            if (productFavourites.equals("1")) {
                                buttonFavourites.setText(R.string.remove_from_favourites);
                            } else
                                buttonFavourites.setText(R.string.add_to_favourites);


                            // When there is a description, the text set just above is replaced
                            // with a version under a heading; an empty description leaves the
                            // plain, blank text.
                            if(productDescription.length()>0)
                            {
                                txtProductDescription.setText("Product Description:" + "\n" + productDescription);
                            }

                            // Removing the key listener and disabling the view makes the
                            // description display-only text.
                            txtProductDescription.setKeyListener(null);
                            txtProductDescription.setEnabled(false);

                            String imgUrl = pd.getProductDesc().getImageUrl();

                            // The placeholder background is cleared, and the image loaded, only
                            // when an image path is present.
                            if (imgUrl != null) {
                                imgProduct.setBackgroundResource(0);

                                // The reply holds a path relative to the store folder, which is
                                // appended to the fixed base, so a path of "p/12.jpg" loads that
                                // file from the folder. Picasso fetches the image in the
                                // background and sets it into imgProduct.
                                String myImgUrl = "https://www.shop.example/api/store/" + imgUrl;

                                Picasso.with(ProductDescription.this)
                                        .load(myImgUrl)
                                        .into(imgProduct); //this is your ImageView
                            }

                        } catch (Exception e) {
                            // Parse and view errors are only logged; the dialog is dismissed again
                            // so the screen does not stay blocked.
                            e.printStackTrace();
                            progressDialog.dismiss();

                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network or server error the views keep their layout defaults, and only a
                // toast reports the failure.
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("prodID", productID);
                params.put("custID", customerID);
                // The session's customer language setting is sent under the key urdu, alongside
                // the product and customer ids.
                params.put("urdu", session.getcustomerLanguage());

                return params;
            }
        };

        //Adding request to the queue
        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }
}
