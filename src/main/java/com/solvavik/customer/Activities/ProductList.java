/*
 * Shows one category's products in tabs, one tab per sub-category, or a search box when the
 * category id is "0". onCreate reads the intent extras, wires up the views and listeners, and
 * either loads the category at once or waits for a search. getProducts posts the category,
 * customer, search text and language through the shared Volley queue. The reply is parsed with
 * Gson, sorted by sub-category name and passed to createProductTabsandList, which rebuilds the
 * TabLayout and gives the ViewPager a TabAdapter. The toolbar cart count comes from Session, is
 * refreshed by updateItemCount, and opens CartProductList unless it reads "0".
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.TabAdapter;
import com.solvavik.customer.model.ProdList;
import com.solvavik.customer.model.ResponseProduct;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductList extends AppCompatActivity {


    RecyclerView productRecycle;
    private Session session;
    private ProdList prodListModified;
    private ProgressDialog progressDialog;
    private TextView categoryName;
    private String catId;
    private String catName;
    private String subCatName;
    private String SubCatPosition;
    public TextView textItemCount;
    Button buttonToolbar;
    private EditText edit_search_product;
    private Button btn_search;

    /**
     * Tab index requested by the caller through the "SubCatPosition" extra.
     */
    private int position =0;
    /**
     * Tab selected after each rebuild; it takes the value of position only when the list holds
     * more than one sub-category, otherwise it keeps its earlier value (0 on first load).
     */
    private int tabPosition =0;

    TabLayout tabLayout;
    ViewPager viewPager;
    TabAdapter tabAdapter;
    Button btnViewCart ;
    ImageView imgUrl;
    String dummyCategoryName;
    List<String> statusListModified = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);

        Intent intent = getIntent();
        catId = intent.getExtras().getString("CategoryId");
        catName = intent.getExtras().getString("CategoryName");
        // The extra must be a decimal string; a missing or non-numeric value makes parseInt throw
        // and onCreate fails.
        position = Integer.parseInt(intent.getExtras().getString("SubCatPosition"));
        subCatName = intent.getExtras().getString("SubCatName");

        session = new Session(ProductList.this);
        String customerId = session.getcustomerid();
        edit_search_product =(EditText) findViewById(R.id.edit_search_product);
        btn_search =(Button) findViewById(R.id.btn_search);
        viewPager =(ViewPager) findViewById(R.id.viewPager);
        tabLayout =(TabLayout) findViewById(R.id.tabLayout);

        // Read once while the layout is fresh, so a category load sends the field's initial text
        // rather than anything the user types later.
        final String productName =edit_search_product.getText().toString().toLowerCase().trim();
        productRecycle = (RecyclerView) findViewById(R.id.rec_product);

        imgUrl = (ImageView)findViewById(R.id.imgLink);

        categoryName = (TextView) findViewById(R.id.categoryName);
        categoryName.setText(catName);
        // Category "0" means search mode: no request is sent until the user searches, and the
        // category label is hidden to make room for the search box.
        if(catId.equals("0")){
            btn_search.setVisibility(View.VISIBLE);
            btn_search.setEnabled(true);
            edit_search_product.setVisibility(View.VISIBLE);
            edit_search_product.setEnabled(true);
            categoryName.setVisibility(View.INVISIBLE);

        }
        else{
            getProducts(catId,customerId,productName);
        }



        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);

        buttonToolbar = (Button)toolbar.findViewById(R.id.buttonToolbar);
        // Both toolbar views show the same session count; the cart click checks textItemCount, so
        // the two must stay in step, as updateItemCount does.
        buttonToolbar.setText(session.getCustomerCartCount().toString());

        textItemCount = (TextView)toolbar.findViewById(R.id.textItemCount);
        textItemCount.setText(session.getCustomerCartCount().toString());


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length check uses the untrimmed text while the request sends it trimmed and
                // lowercased, so " a" passes the check and searches for "a".
                if (edit_search_product.getText().toString().length()< 2) {
                    edit_search_product.setError("Enter atleast 2 character!");
                }
                else{
                    // Searches always go out with category "0", so results from any category can
                    // appear and are grouped into tabs the same way.
                    getProducts("0",session.getcustomerid(),edit_search_product.getText().toString().trim().toLowerCase());
                }
            }
        });

        edit_search_product.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN keeps one Enter press to one request; returning true
                // consumes the key so the field gets no newline.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (edit_search_product.getText().toString().length()< 2) {
                        edit_search_product.setError("Enter atleast 2 character!");
                    }
                    else {
                        getProducts("0",session.getcustomerid(),edit_search_product.getText().toString().trim().toLowerCase());
                    }
                    return true;
                }
                return false;
            }
        });


        buttonToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cart opens only when the displayed count is not "0"; finish() takes this
                // screen off the back stack once the cart is shown.
                if(textItemCount.getText().equals("0")){
                    Toast.makeText(getApplicationContext(),
                            R.string.CartEmpty,
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    String customerId = session.getcustomerid();
                    Intent intent = new Intent(ProductList.this, CartProductList.class);
                    intent.putExtra("CustomerId",customerId);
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

    }


    private void getProducts(final String categoryID, final String customerID,final String productName) {
        // A new dialog is created for each request, and the field keeps only the latest one for
        // the callbacks to dismiss.
        progressDialog = new ProgressDialog(ProductList.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.shop.example/store/fetch_products.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();
                            ResponseProduct responsePro = gson.fromJson(response, ResponseProduct.class);
                            progressDialog.dismiss();
                            // Sorting ascending by sub-category name puts equal names next to each
                            // other, which the grouping loop relies on; String.compareTo is
                            // case-sensitive, so "Zeta" sorts before "apple".
                            Collections.sort(responsePro.getCategoryData(), new Comparator<ProdList>() {


                                @Override
                                public int compare(ProdList one, ProdList other) {
                                    return one.getSub_category_name().compareTo(other.getSub_category_name());
                                }
                            });
                            // Called even for an empty list, so earlier tabs are cleared before
                            // the empty-result toast below.
                            createProductTabsandList(responsePro.getCategoryData());
                            // The toast shows only when the raw body matches this text exactly;
                            // the same empty array with extra spacing gives no toast.
                            if(response.equals("{\"category_data\":[]}")){
                                Toast.makeText(getApplicationContext(), getString(R.string.nothingFound), Toast.LENGTH_LONG).show();
                            }

                        } catch (Exception e) {

                            // Any exception from parsing, sorting or building tabs ends here, for
                            // example a product with a null sub-category name, and only the dialog
                            // is dismissed.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and error status codes both show the same connection
                        // toast.
                        Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST; the "urdu" field carries the language value
                // stored in the session.
                Map<String, String> params = new HashMap<>();
                params.put("catID", categoryID);
                params.put("custID", customerID);
                params.put("productName", productName);
                params.put("urdu", session.getcustomerLanguage());
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both callbacks back on it, so
        // they may touch the views directly.
        MySingleton.getInstance(ProductList.this).addToRequestQueue(stringRequest);
    }

    public void createProductTabsandList(List<ProdList> productData){

        // Old tabs and pages are cleared first so a new search replaces the earlier tabs instead
        // of adding to them.
        if (tabLayout.getTabCount() >0)
        {
            tabLayout.removeAllTabs();
            viewPager.removeAllViews();
        }

        // Nothing to build tabs from
        if (productData.isEmpty()) {
            return;
        }

        String subCatTab ="";
        List<ProdList> tabProducts = new ArrayList<>();
        List<String> statusListTab = new ArrayList<>();
        String eachSubCat="";

        // Take First Category as Default List
        subCatTab = (productData.get(0).getSub_category_name());

        // The list is sorted, so each run of equal sub-category names becomes one tab
        for (int i=0;i< productData.size();i++)
        {
            // Trace for names [A, A, B]: i = 0 and 1 match A; at i = 2, B differs, so tab A is
            // added and subCatTab becomes B. After the loop, tab B is added, giving two tabs.
            eachSubCat = productData.get(i).getSub_category_name();
            if (eachSubCat.equals(subCatTab)){
                tabProducts.add(productData.get(i));
            }
            else {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(subCatTab);
                tabLayout.addTab(tab);
                subCatTab.equals(subCatName);
                // Runs at every change of name, so a list with a single sub-category never reaches
                // it.
                tabPosition = position;
                subCatTab = productData.get(i).getSub_category_name();
                tabProducts = new ArrayList<>();
                tabProducts.add(productData.get(i));
            }
        }
        // The last run never meets a differing name inside the loop, so its tab is added here,
        // labelled with the final item's sub-category.
        TabLayout.Tab tab = tabLayout.newTab();
        tab.setText(eachSubCat);
        tabLayout.addTab(tab);


        // The adapter gets the tab count just built and the whole sorted product list, not the
        // per-tab lists.
        tabAdapter = new TabAdapter(getSupportFragmentManager(),tabLayout.getTabCount(),productData,ProductList.this);


        viewPager.setAdapter(tabAdapter);
        // getTabAt returns null when tabPosition is not below the tab count; the first tab shows then.
        TabLayout.Tab tab1 = tabLayout.getTabAt(tabPosition);
        viewPager.setCurrentItem(tab1 == null ? 0 : tab1.getPosition());

        viewPager.setOffscreenPageLimit(0);
        // Swiping pages moves the tab indicator, and the tab listener below moves the pager when a
        // tab is tapped, so the two stay in sync in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only selection changes need handling; unselect and reselect do nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Sets both toolbar views to the new count p and plays the blink animation on the cart button,
     * with a bounce interpolator, to draw attention to the change.
     */
    public void updateItemCount(Integer p){
        textItemCount.setText(p.toString());
        buttonToolbar.setText(p.toString());
        Animation blink = AnimationUtils.loadAnimation( this, R.anim.blink);
        blink.setInterpolator(new BounceInterpolator());
        blink.start();
        buttonToolbar.startAnimation(blink);
    }
}
