/*
 * Runs the customer's home screen. It loads a category list, a service list and a promotional
 * image slider from the shop server with Volley POST requests, and swaps between the two lists
 * with the product and service tabs. A language flag is held in the urdu field and mirrored into
 * the session, and it picks the "ar" or "en" locale. Toggling it posts the choice to the server,
 * reloads both lists, updates the resources in place and retitles the drawer menu. The drawer
 * header also holds a profile picture whose long-press menu uploads, replaces or removes it.
 * Response callbacks run later on the main thread and write into views and fields that onCreate
 * sets up.
 */
package com.solvavik.customer.Activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.solvavik.R;
import com.solvavik.customer.APIs.AppHelper;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.APIs.VolleyMultipartRequest;
import com.solvavik.customer.Adapter.CategoryListAdapter;
import com.solvavik.customer.Adapter.ServiceDetailListAdapter;
import com.solvavik.customer.Adapter.ViewPagerAdapter;
import com.solvavik.customer.model.ResponseCategory;
import com.solvavik.customer.model.ResponseService;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the drawer's item listener; updateNavigationMenu registers it, and every drawer
 * click then arrives in onNavigationItemSelected.
 */
public class CategoryList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Category grid and service grid. Server responses fill them, and the tab handlers show one
     * while hiding the other.
     */
    private RecyclerView catRecycle, serviceRecycle;
    private Session session;
    Button buttonUrdu;
    Button buttonEnglish;

    TextView textProducts, textServices;

    TextView customerName;
    NavigationView navigationView;
    View header;

    ImageView profilePicView;

    ProgressDialog progressDialog;

    /**
     * Set to "1" once a picked image has loaded, just before its upload starts.
     */
    String profilePicFlag = "0";
    /**
     * Holds the picked image scaled to 200x200, which is the copy that gets uploaded.
     */
    Bitmap bitmap=null;

    /**
     * "1" when the session holds a real picture path or an upload has succeeded, "0" otherwise;
     * onCreateContextMenu uses it to choose which actions to offer.
     */
    String isProfileSet="0";

    /**
     * "1" selects the "ar" locale and anything else selects "en"; the category and service
     * requests send it as their "urdu" parameter.
     */
    String urdu = "0";

    /**
     * Limits the category-load failure toast to one per activity instance: the first failure sets
     * it to "1" and nothing resets it.
     */
    String connectionFlag = "0";

    /** Runs the slider's auto-slide; emptied when the slider is rebuilt and when the screen goes. */
    final Handler sliderHandler = new Handler();

    /**
     * Registered as a field initializer because the Activity Result API needs launchers registered
     * before the activity reaches STARTED. The callback gets a null uri when the user closes the
     * picker without choosing.
     */
    private final ActivityResultLauncher<PickVisualMediaRequest> pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
        if (uri != null) {
            try {
                Log.d("PhotoPicker", "Selected URI: " + uri);
                // Glide shows the chosen image at once, so the header updates even if decoding or
                // uploading fails afterwards.
                Glide.with(this).load(uri).into(profilePicView);
                profilePicFlag = "1";
                // Decodes the full image from the content resolver and scales it to exactly
                // 200x200 with filtering, so the aspect ratio is not kept; a decode failure lands
                // in the catch below and shows a toast.
                bitmap = Bitmap.createScaledBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), uri), 200, 200, true);
                if ("1".equals(profilePicFlag)) {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    // The upload name is "C_", the customer id, "_", and a yyyyMMdd_HHmmss stamp
                    // in the default locale. uploadBitmap adds ".png" and stores that path in the
                    // session on success.
                    String profile_picFileName = "C_" + session.getcustomerid() + "_" + timeStamp;
                    uploadBitmap(bitmap, profile_picFileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Error processing the image", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d("PhotoPicker", "No image selected");
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the language setting and the customer id are both read from it.
        session = new Session(this);
        // Fetch language setting, if null, default to "0"
        urdu = session.getcustomerLanguage();
        // A missing setting is written back as "0", so later session reads, such as
        // getImagesList's parameter, see the same value as the field.
        if (urdu == null) {
            urdu = "0";
            session.setcustomerLanguage("0");
        }

        setContentView(R.layout.activity_category);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The request is queued before catRecycle is looked up. Volley delivers the response on
        // the main thread, which cannot happen until onCreate returns, so the field is set by
        // then.
        getCategoryList(urdu);
        catRecycle = findViewById(R.id.rec_cat);
        catRecycle.setHasFixedSize(true);

        getServiceList(session.getcustomerid());
        serviceRecycle = findViewById(R.id.rec_ser);
        serviceRecycle.setHasFixedSize(true);

        textProducts=findViewById(R.id.textProducts);
        textServices=findViewById(R.id.textServices);
        // Products starts as the highlighted tab.
        textProducts.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textServices.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle keeps the toolbar's drawer icon in step with the drawer's open and closed
        // state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);

        customerName = findViewById(R.id.customerName);

        // Header view 0 holds the language buttons and the profile picture.
        header = navigationView.getHeaderView(0);
        buttonUrdu = header.findViewById(R.id.buttonUrdu);
        buttonEnglish = header.findViewById(R.id.buttonEnglish);
        profilePicView = header.findViewById(R.id.profilePicView);

        // The session stores a path relative to the store root, such as
        // "profile_pics/C_<id>_<stamp>.png" written after an upload.
        String profilePicUrl = "https://www.shop.example/store/" + session.getProfilePic();
        // Check if profile picture exists in session and is not empty
        if (session.getProfilePic().equals("") || profilePicUrl.equals("https://www.shop.example/store/profile_pics/")) {
            Log.e("profilepic-blank", "https://www.shop.example/store/");
            isProfileSet = "0";
            // Default profile picture
            profilePicUrl = "https://www.shop.example/store/profile_pics/profile_pic.png";
        } else {
            isProfileSet = "1";
        }

        Log.e("profilepic", session.getProfilePic());
        Picasso.with(this).load(profilePicUrl).into(profilePicView);

        // This must run before updateNavigationMenu, because that method re-reads its string
        // resources and so picks up the locale set here.
        if (urdu.equals("1")) {
            updateResources(this,"ar");
        } else {
            updateResources(this,"en");
        }

        //edit profile pic
        registerForContextMenu(profilePicView);

        // Sets localized tab and menu titles, colours the language buttons and registers the
        // drawer listener.
        updateNavigationMenu();

        // Builds the slider once the server answers; it is rebuilt after each language toggle.
        getImagesList();

        // Queues a further category and service request. Whichever response arrives last sets the
        // adapters.
        updateCategoryCart();

        // Set the listener for the English button
        buttonEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try keeps any failure in the toggle from crashing the click.
                try {
                    swapLanguage();
                    getImagesList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Set the listener for the Urdu button
        buttonUrdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    swapLanguage();
                    getImagesList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Flips the flag, for example "0" becomes "1". It then reloads the lists, stores the flag in
     * the session, updates the resources and retitles the menu. Retitling must come after
     * updateResources, or the titles would resolve in the old language.
     */
    private void swapLanguage() {
        if (urdu.equals("0")) {
            urdu = "1";
        } else {
            urdu = "0";
        }

        // A fire-and-forget POST: both listeners are empty, so the local switch goes ahead
        // whatever the server answers.
        updateLanguageInDb(urdu);
        // The list requests read the language when their parameters are built, and the field
        // already holds the new value.
        updateCategoryCart();

        if (urdu.equals("1")) {
            // The session copy matters because getImagesList and the next onCreate read the
            // language from the session, not from the field.
            session.setcustomerLanguage("1");
            updateResources(this, "ar");
            buttonUrdu.setBackgroundColor(Color.GREEN);
            buttonEnglish.setBackgroundColor(Color.GRAY);
        } else {
            session.setcustomerLanguage("0");
            updateResources(this, "en");
            buttonUrdu.setBackgroundColor(Color.GRAY);
            buttonEnglish.setBackgroundColor(Color.GREEN);
        }
        updateNavigationMenu();

    }

    /**
     * Posts the customer id as "userID" together with the chosen flag.
     */
    private void updateLanguageInDb(String selectedLanguage) {
        String url = "https://www.shop.example/store/update_language.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                }, error -> {
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so the customer id is read
                // from the session at send time.
                HashMap<String, String> params = new HashMap<>();
                params.put("userID", session.getcustomerid());
                params.put("language", selectedLanguage);
                return params;
            }
        };

        MySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(updateBaseContextLocale(newBase));
    }

    /**
     * Also changes the process-wide default locale, which affects every later Locale.getDefault()
     * use, including the timestamp format in the picker callback.
     */
    private Context updateBaseContextLocale(Context context) {
        String language = urdu.equals("1") ? "ar" : "en"; // Urdu for "1", English for "0"
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        return updateResourcesLocale(context, locale);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Context updateResourcesLocale(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }


    private void setLocale(Locale locale) {
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        res.getDisplayMetrics();
        // Change locale settings in the application Resources
        conf.setLocale(locale);
        getApplicationContext().createConfigurationContext(conf);
    }

    /**
     * Always delegates to setLanguage17.
     */
    public Context setLanguage(String lang, Context context) {
        return setLanguage17(lang, context);
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    public Context setLanguage17(String lang, Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        return createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    public Context setLanguageLegacy(String lang, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = new Locale(lang);
        Locale.setDefault(configuration.locale);
        resources.updateConfiguration(configuration, displayMetrics);
        return context;
    }

    @SuppressWarnings("deprecation")
    private static boolean updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;

        context.getResources().updateConfiguration(configuration, resources.getDisplayMetrics());
        Log.e("locale", configuration.locale.toString());
        return true;
    }

     //Image Slider
    private void pageSlider(ArrayList<String> imageUrls, ArrayList<String> descriptions) {
        ViewPager2 viewPager2 = findViewById(R.id.imageSlider);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this, imageUrls, descriptions);
        viewPager2.setAdapter(viewPagerAdapter);

        // Auto-slide runnable. A slider built before (at start, before a language toggle) stops.
        sliderHandler.removeCallbacksAndMessages(null);
        final Handler handler = sliderHandler;
        final Runnable runnable = new Runnable() {
            // Tick counter for this slider only. With three images, each five-second tick selects
            // page 0, 1, 2, 0, 1, and so on. The first tick reselects page 0, which is already
            // showing. An empty list keeps selecting 0.
            int currentItem = 0;

            @Override
            public void run() {
                if (currentItem >= viewPagerAdapter.getItemCount()) {
                    currentItem = 0;
                }
                viewPager2.setCurrentItem(currentItem++, true);
                handler.postDelayed(this, 5000); // Adjust the delay as needed
            }
        };

        // Start auto-slide
        handler.postDelayed(runnable, 5000); // Adjust the initial delay as needed

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Parses "images_data" from the response. Each entry's relative "image_url" gets the store
     * prefix, and its "description" goes into a parallel list. A missing key or bad JSON is caught
     * and leaves the current slider in place.
     */
    private void getImagesList(){
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/store/fetch_images_list.php", response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("images_data");
                ArrayList<String> imageUrls = new ArrayList<>();
                ArrayList<String> descriptions = new ArrayList<>();

                for (int i = 0; i < jsonArray.length(); i++) {
                    String url = "https://www.shop.example/store/" + jsonArray.getJSONObject(i).getString("image_url");
                    imageUrls.add(url);
                    String description = jsonArray.getJSONObject(i).getString("description");
                    descriptions.add(description);
                }

                pageSlider(imageUrls, descriptions);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The language comes from the session, not from the urdu field.
                params.put("urdu", session.getcustomerLanguage());
                params.put("cust_id", session.getcustomerid());
                return params;
            }
        };
        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(MyStringRequest);
    }

    /**
     * Gson maps the response onto ResponseService, and its service data fills a two-column grid.
     * Any exception while parsing or binding is swallowed, leaving any earlier adapter in place.
     */
    private void getServiceList(final String custID) {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/store/fetch_services.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    ResponseService myData = gson.fromJson(response, ResponseService.class);

                    ServiceDetailListAdapter adapter = new ServiceDetailListAdapter(myData.getServiceData(), CategoryList.this);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryList.this, 2);

                    serviceRecycle.setLayoutManager(gridLayoutManager);
                    serviceRecycle.setAdapter(adapter);
                } catch (Exception ignored) {
                }
            }
        }, new Response.ErrorListener() {
            // Failures are dropped silently; the category request's toast is the only network
            // warning on load.
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                } catch (Exception ignored) {

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("custID", custID);
                // Reads the urdu field when the body is built, not when the method is called.
                params.put("urdu", urdu);
                return params;
            }
        };
        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(MyStringRequest);
    }

    /**
     * The parameter shadows the field, so getParams sends the value passed in at call time. The
     * categories fill a single-column grid.
     */
    private void getCategoryList(String urdu) {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/store/fetch_categories.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Gson gson = new GsonBuilder().create();
                    ResponseCategory myData = gson.fromJson(response, ResponseCategory.class);

                    CategoryListAdapter adapter = new CategoryListAdapter(myData.getCategoryData(), CategoryList.this);

                    GridLayoutManager gridLayoutManager = new GridLayoutManager(CategoryList.this, 1);

                    catRecycle.setLayoutManager(gridLayoutManager);
                    catRecycle.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Shows the toast once. With both onCreate loads failing, the second failure
                    // finds the flag already "1" and stays quiet.
                    if (connectionFlag.equals("0")) {
                        Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_SHORT).show();
                        connectionFlag = "1";
                    }
                } catch (Exception ignored) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("urdu", urdu);
                params.put("custId", session.getcustomerid());//putting parameters into request
                return params;
            }
        };
        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(MyStringRequest);
    }

    /**
     * Posts the ids given by the caller. The caller goes straight on to the login screen without
     * waiting for the reply.
     */
    private void logOutSession(final String customerId, final String sessionId) {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/store/logout.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    boolean loggedOut = false;
                    if (response.equals("1")) {
                        loggedOut = true;
                    }
                    if (loggedOut) {

                    } else {

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("customerId", customerId);//putting parameters into request
                params.put("sessionId", sessionId);//putting parameters into request
                params.put("delAccount", "0");//putting parameters into request
                return params;
            }
        };
        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(MyStringRequest);
    }

    @Override
    protected void onDestroy() {
        // Drops pending auto-slide posts so the runnable stops rescheduling itself once the screen
        // is gone.
        sliderHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only a second press leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Both ProductList entries differ only in their extras: search passes category "0" with an
        // empty sub-category name, and favourites passes "-1" with fixed labels.
        if (id == R.id.nav_search_product) {
            Intent intent = new Intent(this, ProductList.class);
            intent.putExtra("CategoryId", "0");
            intent.putExtra("CategoryName", "0");
            intent.putExtra("SubCatPosition", "0");
            intent.putExtra("SubCatName", "");
            startActivity(intent);

        } else if (id == R.id.nav_view_cart) {
            //Check if there are products in cart
            if (session.getCustomerCartCount().equals(0)) {
                Toast.makeText(getApplicationContext(), R.string.CartEmpty, Toast.LENGTH_LONG).show();
            } else {
                String customerID = session.getcustomerid();
                Intent intent = new Intent(CategoryList.this, CartProductList.class);
                intent.putExtra("CustomerId", customerID);//putting parameters into intent
                startActivity(intent);
            }

        } else if (id == R.id.nav_order_status) {

            String customerID = session.getcustomerid();
            Intent intent = new Intent(CategoryList.this, ShowOrderList.class);
            intent.putExtra("CustomerId", customerID);//putting parameters into intent
            intent.putExtra("history_interface", "false");//putting parameters into intent
            startActivity(intent);

        } else if (id == R.id.nav_service_status) {

            String customerID = session.getcustomerid();
            Intent intent = new Intent(CategoryList.this, ShowServiceList.class);
            intent.putExtra("CustomerId", customerID);//putting parameters into intent
            intent.putExtra("history_interface", "false");//putting parameters into intent
            startActivity(intent);

        } else if (id == R.id.nav_howitworks) {
            //Start how it works
            Intent intent = new Intent(this, MessageDisplay.class);
            // The message ids "11" and "21" pick which content MessageDisplay shows.
            intent.putExtra("messageId", "11");
            startActivity(intent);

        } else if (id == R.id.nav_fav) {
            Intent intent = new Intent(this, ProductList.class);
            intent.putExtra("CategoryId", "-1");
            intent.putExtra("CategoryName", "Favourites");
            intent.putExtra("SubCatPosition", "0");
            intent.putExtra("SubCatName", "Favourite Items");
            startActivity(intent);
        } else if (id == R.id.nav_share) {
            //start Share activity
            Intent intent = new Intent(this, MessageDisplay.class);
            intent.putExtra("messageId", "21");
            startActivity(intent);

        } else if (id == R.id.nav_complaints) {

            Intent intent = new Intent(this, Complaints.class);
            startActivity(intent);
        } else if (id == R.id.nav_change_password) {

            Intent intent = new Intent(this, ChangePassword.class);
            startActivity(intent);
        } else if (id == R.id.nav_logout) {
            //LOG OUT SELECTED
            Session session = new Session(getBaseContext());
            //Session Log Out
            logOutSession(session.getcustomerid(), session.getCustomerSession());

            session.clearedSessionID();

            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            // Finishing removes this screen, so Back on the login screen does not return here.
            finish();
        }

        // Runs after every item, including ones with no branch above.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only the product tab scrolls its list back to the top. INVISIBLE keeps the hidden grid's
     * layout space.
     */
    public void onClickProduct(View view) {
        catRecycle.setVisibility(View.VISIBLE);
        serviceRecycle.setVisibility(View.INVISIBLE);
        textProducts.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textServices.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));
        catRecycle.scrollToPosition(0);
    }

    public void onClickService(View view) {
        catRecycle.setVisibility(View.INVISIBLE);
        serviceRecycle.setVisibility(View.VISIBLE);
        textServices.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textProducts.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));
    }

    /**
     * Sets every title from its resource id so each resolves against the current configuration. It
     * runs after each language change.
     */
    public void updateNavigationMenu() {

        textProducts.setText(R.string.products);
        textServices.setText(R.string.services);

        navigationView.getMenu().findItem(R.id.nav_search_product).setTitle(R.string.search_product);
        navigationView.getMenu().findItem(R.id.nav_view_cart).setTitle(R.string.view_cart);
        navigationView.getMenu().findItem(R.id.nav_order_status).setTitle(R.string.order_status);
        navigationView.getMenu().findItem(R.id.nav_service_status).setTitle(R.string.service_status);
        navigationView.getMenu().findItem(R.id.nav_howitworks).setTitle(R.string.how_it_works);
        navigationView.getMenu().findItem(R.id.nav_fav).setTitle(R.string.fav);
        navigationView.getMenu().findItem(R.id.nav_share).setTitle(R.string.share);
        navigationView.getMenu().findItem(R.id.nav_complaints).setTitle(R.string.suggestions_complaints);
        navigationView.getMenu().findItem(R.id.nav_account_settings).setTitle(R.string.account_setting);
        navigationView.getMenu().findItem(R.id.nav_change_password).setTitle(R.string.change_password);
        navigationView.getMenu().findItem(R.id.nav_logout).setTitle(R.string.logout);
        navigationView.setNavigationItemSelectedListener(this);

        // Green marks the active language and gray the other.
        if (urdu.equals("1")) {
            buttonUrdu.setBackgroundColor(Color.GREEN);
            buttonEnglish.setBackgroundColor(Color.GRAY);
        }else {
            buttonUrdu.setBackgroundColor(Color.GRAY);
            buttonEnglish.setBackgroundColor(Color.GREEN);
        }

        navigationView.setNavigationItemSelectedListener(this);
    }

    //update shopping category cart
    public void updateCategoryCart() {

        getCategoryList(urdu);
        catRecycle = findViewById(R.id.rec_cat);
        catRecycle.setHasFixedSize(true);
        getServiceList(session.getcustomerid());
    }

    //edit profile picture
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (isProfileSet.equals("0")) {
            menu.add("Add Picture");
        } else if (isProfileSet.equals("1")) {
            menu.add("Change Picture");
            menu.add("Remove Picture");
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Retrieve the menu item title selected by the user
        String menuItemTitle = item.getTitle().toString();

        // Handle the selected menu item
        ModifyProfilePicture(menuItemTitle);

        return true;
    }


    /**
     * Add and Change open the image-only picker, whose result comes back in pickMedia. Remove
     * shows the bundled default at once, asks the server to remove the picture and sets
     * isProfileSet to "0" immediately. The session path is cleared only when the server reports
     * success. Any other title does nothing.
     */
    public void ModifyProfilePicture(String action) {
        if ("Change Picture".equals(action) || "Add Picture".equals(action)) {

            pickMedia.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());


        } else if ("Remove Picture".equals(action)) {
            // Set the default profile picture resource
            profilePicView.setBackgroundResource(R.drawable.profile_pic);
            Glide.with(this).load(R.drawable.profile_pic).into(profilePicView);
            UpdateProfilePic(session.getcustomerid());
            isProfileSet = "0";
            Toast.makeText(this, "Profile picture removed", Toast.LENGTH_SHORT).show();
        } else {
        }
    }

    //Upload profile picture
    private void uploadBitmap(final Bitmap picture, final String profile_picFileName) {
        //our custom volley request
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://www.shop.example/store/imageUpload.php",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Decodes the body with the platform default charset before parsing it as
                        // JSON.
                        String responseText = new String(response.data);
                        Log.e("Errorbit", "->" + responseText);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(responseText);
                            String statusCode = json.getString("status");
                            String message = json.getString("message");
                            // Any status other than "OK" is only logged; the session path and
                            // isProfileSet stay as they were.
                            if (statusCode.equals("OK")) {
                                session.setProfilePic("profile_pics/" + profile_picFileName + ".png");
                                isProfileSet = "1";
                                Log.i("Messsage", message);
                            } else {
                                Log.i("Unexpected", message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NetworkResponse networkResponse = error.networkResponse;

                        // No network response means a timeout, no connection or a similar failure
                        // before any HTTP reply arrived.
                        if (networkResponse == null) {

                            if (error.getClass().equals(TimeoutError.class)) {
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                JSONObject response = new JSONObject(result);
                                // An HTTP error body is expected as JSON with a boolean "status"
                                // and a "message"; if it is not, the catch logs the problem and
                                // the toast still shows.
                                Boolean status = response.getBoolean("status");
                                String message = response.getString("message");

                                Log.e("Error Status", String.valueOf(status));
                                Log.e("Error Message", message);

                                if (networkResponse.statusCode == 404) {
                                } else if (networkResponse.statusCode == 401) {
                                    message = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    message = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    message = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Whatever the cause, the user sees the generic connection-error toast.
                        Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_SHORT).show();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() { //getParams() Return POST parameter
                // No text fields are sent; the request carries only the byte part.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() { //getByteData method returns the Map of your images or particularly byte array data where key is a string. the value should be the same key that you're passing in your webservice
                Map<String, DataPart> params = new HashMap<>();
                // file name could be anything
                params.put("image", new DataPart(profile_picFileName + ".png", AppHelper.getFileDataFromDrawable(getBaseContext(), picture), "image/jpeg"));
                return params;
            }
        };
        //adding the request to volley
        MySingleton.getInstance(this).addToRequestQueue(volleyMultipartRequest);
    }



    /**
     * Posts the customer id with removeFlag "1". A reply of exactly "0" clears the session path,
     * so the next onCreate shows the default picture; any other reply shows a retry message.
     */
    private void UpdateProfilePic(final String custId) {
        StringRequest MyStringRequest = new StringRequest(Request.Method.POST, "https://www.shop.example/store/update_profile_pic.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (response.equals("0")) { //if 0 => return value from php
                        Toast.makeText(CategoryList.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                        session.setProfilePic("");
                    } else {
                        Toast.makeText(CategoryList.this, "There is some problem, try again later", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Shows the raw Volley error text.
                    Toast.makeText(CategoryList.this, error.toString(), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("custId", custId);//putting parameters into request
                params.put("removeFlag", "1");//putting parameters into request
                return params;
            }
        };
        //Adding the string request to the queue
        MySingleton.getInstance(this).addToRequestQueue(MyStringRequest);
    }


    //register broadcast receiver
    BroadcastReceiver mRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("notificationpromo")) {
                Toast.makeText(getApplicationContext(), "Broadcast executed", Toast.LENGTH_SHORT).show();
                getCategoryList(urdu);
            }
        }
    };

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process.
     */
    public void regBroad() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("notificationpromo"));
    }

}
