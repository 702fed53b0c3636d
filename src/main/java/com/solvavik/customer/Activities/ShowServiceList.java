/*
 * Shows a customer's service orders in two tabs, current and history, fetched from the backend and
 * then sorted on the device. onCreate reads the customer id and history mode from the launching
 * intent and sets up two spinners, one for the status filter and one for the sort key. It then
 * asks for the current list straight away. Each spinner change or tab click calls
 * getOrderServices, which posts the request, parses the JSON with Gson, sorts and reverses the
 * list, and binds it to one of two RecyclerViews. The fields status_id, position and
 * history_interface hold the latest filter, sort key and tab between these calls. The request
 * callbacks read history_interface when they run, not when the request is built.
 */
package com.solvavik.customer.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvavik.R;
import com.solvavik.customer.APIs.MySingleton;
import com.solvavik.customer.APIs.Session;
import com.solvavik.customer.Adapter.ServiceListAdapter;
import com.solvavik.customer.Adapter.ServiceListAdapterHistory;
import com.solvavik.customer.model.ResponseService;
import com.solvavik.customer.model.ServList;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowServiceList extends AppCompatActivity {
    String userId ="", user_type = "";
    private String status_id = "0";
    private String history_interface = "false";
    /**
     * The sort key that the status spinner passes on before any sort choice is made: 1 sorts by
     * rider id, 2 by start date, 3 by service name, and any other value by start date.
     */
    private int position = 2;
    private String changeViewFlag = "0";
    RecyclerView cartRecycle, cartRecycleHist;
    public TextView textItemsCount, textProductsCharges, textDeliveryCharges, textTotalCharges;
    public Button buttonChangeView;
    ProgressDialog progressDialog;
    ImageView imgUrl;
    TextView textServiceStatus, textServiceStatusHist;
    /**
     * Stays "0" until the history tab is first opened. After that, later switches to that tab show
     * the list already bound instead of fetching again.
     */
    String flag = "0";
    private Session session;
    String historyFlag = "0";
    /**
     * Stays 0 until the status spinner's first onItemSelected callback, so that callback does not
     * trigger a second load.
     */
    private int firstLoadFlag = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_services);

        final Spinner spinnerShowStatus = (Spinner) findViewById(R.id.spinnerShowStatus);
        final Spinner spinnerSortBy = (Spinner) findViewById(R.id.spinnerSortBy);


        Intent in = getIntent();
        // The launching intent must carry extras. history_interface is later compared with equals
        // in the response handler, so it has to be present.
        userId = in.getExtras().getString("CustomerId");
        history_interface = in.getExtras().getString("history_interface");

        session = new Session(ShowServiceList.this);

        user_type = session.getCustomerType();

        cartRecycle = (RecyclerView) findViewById(R.id.rec_order_services);
        cartRecycleHist = (RecyclerView) findViewById(R.id.rec_order_services_hist);
        textServiceStatus = findViewById(R.id.textServiceStatus);
        textServiceStatusHist = findViewById(R.id.textServiceStatusHist);
        textItemsCount = findViewById(R.id.textItemsCount);
        textProductsCharges = findViewById(R.id.textProductsCharges);

        textServiceStatus.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textServiceStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));

        // The first load asks for all statuses (status "0") with sort key 0. The comparator treats
        // 0 as start date, and the list is then reversed, so it ends up in descending start-date
        // order.
        getOrderServices(userId,"0", 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("");
        Button buttonToolbar = (Button)toolbar.findViewById(R.id.buttonToolbar);
        buttonToolbar.setVisibility(View.INVISIBLE);

        session.getCustomerType().toString();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Store customers are sent to CategoryList before this screen finishes; other
                // customer types simply go back.
                if (session.getCustomerType().equals("Store"))
                {
                    Intent i =new Intent(ShowServiceList.this,CategoryList.class);
                    startActivity(i);
                }

                finish();
            }
        });

        List<String> OrderStatus = new ArrayList<>();
        List<String> SortBy = new ArrayList<>();

        // Language "1" picks the Urdu labels. Both lists must keep the same order in either
        // language, because the listeners below map spinner indexes to status ids and sort keys.
        if(session.getcustomerLanguage().equals("1")) {
            textServiceStatus.setText("موجودہ خدمات");
            textServiceStatusHist.setText("پرانی خدمات");
            OrderStatus.add("تمام خدمات");
            OrderStatus.add("درخواست جاری");
            OrderStatus.add("درخواست قبول");
            OrderStatus.add("درخواست مسترد");
            SortBy.add("ترتیب دیں");
            SortBy.add("خدمات مہیا کرنے والا");
            SortBy.add("وقت آغاز");
            SortBy.add("خدمت");
        }
        else
        {
            textServiceStatus.setText("Current Status");
            textServiceStatusHist.setText("History Status");
            OrderStatus.add("All Services");
            OrderStatus.add("Request Inprocess");
            OrderStatus.add("Service Accepted");
            OrderStatus.add("Service Rejected");
            SortBy.add("Sort by");
            SortBy.add("Servie Provider");
            SortBy.add("Start Time");
            SortBy.add("Service");
        }

        fetchOrderStatus(OrderStatus,spinnerShowStatus);
        fetchSortBy(SortBy,spinnerSortBy);

        spinnerShowStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The first callback comes from the initial selection and is skipped
                if(firstLoadFlag == 1)
                {
                    // Index 0 ("all services") is sent as status "0" and keeps the current sort
                    // key.
                    if (spinnerShowStatus.getSelectedItemPosition() == 0)
                    {
                        status_id = "0";
                        getOrderServices(userId, "0", position);
                    } else
                    {
                        status_id = "0";
                        // Indexes 1 to 3 map directly to status ids "1" to "3"; for example,
                        // "Service Rejected" at index 3 is sent as "3".
                        int selected_Index = spinnerShowStatus.getSelectedItemPosition();
                        if (selected_Index == 1)
                        {
                            status_id = "1";
                        } else if (selected_Index == 2) {
                            status_id = "2";
                        } else if (selected_Index == 3) {
                            status_id = "3";
                        } else {
                            status_id = "0";
                        }
                        getOrderServices(userId, status_id, position);
                    }
                }
                else
                {
                    firstLoadFlag = 1;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerSortBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Index 0 is the "Sort by" prompt and does nothing. As a result, the spinner's
                // initial selection does not cause a reload.
                if (spinnerSortBy.getSelectedItemPosition() == 0)
                {
                }
                else
                {
                    // The chosen index becomes the sort key; for example, picking "Service" at
                    // index 3 sorts by service name. The new key is also stored for later status
                    // changes.
                    position = spinnerSortBy.getSelectedItemPosition();

                    getOrderServices(userId, status_id, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    private void fetchOrderStatus(List<String> OrderStatus, Spinner spinner)
    {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, OrderStatus);
        spinner.setAdapter(dataAdapter);
    }

    private void fetchSortBy(List<String> SortBy, Spinner spinnerOrdeByShow) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, SortBy);
        spinnerOrdeByShow.setAdapter(dataAdapter);
    }

    /**
     * Each call creates a new ProgressDialog in the shared field and shows it. The response
     * handler and the error handler each dismiss it.
     */
    private void getOrderServices(final String userID, final String service_status, final int position_sort)
    {
        progressDialog = new ProgressDialog(ShowServiceList.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        String urlServicesList = "https://backend.example/services/fetch_order_services.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlServicesList,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            Gson gson = gsonBuilder.create();

                            ResponseService responseService = gson.fromJson(response, ResponseService.class);

                            // Sorts the list in ascending order of the field chosen by
                            // position_sort, using String compareTo. The reverse that follows
                            // turns this into descending order; for example, service names A, C, B
                            // sorted with key 3 become A, B, C and then C, B, A.
                            Collections.sort(responseService.getServiceData(), new Comparator<ServList>() {
                                @Override
                                public int compare(ServList lhs, ServList rhs) {
                                    if (position_sort == 1)
                                    {
                                        return lhs.getRider_id().compareTo(rhs.getRider_id());
                                    }
                                    else
                                        if(position_sort == 2)
                                    {
                                        return lhs.getStart_date().compareTo(rhs.getStart_date());
                                    }
                                    else
                                        if(position_sort == 3)
                                    {
                                        return lhs.getService_name().compareTo(rhs.getService_name());
                                    }
                                    else
                                    {
                                        return lhs.getStart_date().compareTo(rhs.getStart_date());
                                    }
                                }
                            });
                            Collections.reverse(responseService.getServiceData());

                            int count = responseService.getServiceData().size();

                            // An empty result only shows a toast. An empty adapter is still bound
                            // below, so rows from the earlier load are cleared.
                            if (count == 0) {
                                Toast.makeText(getApplicationContext(), R.string.nothingFound, Toast.LENGTH_SHORT).show();
                            }
                            // The tab is chosen from history_interface as it stands when the
                            // response arrives. If the user switches tabs during a request, the
                            // rows land in the newly selected tab's view.
                            if(history_interface.equals("false")) {
                                ServiceListAdapter serviceListAdapter = new ServiceListAdapter(responseService.getServiceData(), ShowServiceList.this);
                                LinearLayoutManager llm = new LinearLayoutManager(ShowServiceList.this.getApplicationContext());
                                cartRecycle.setLayoutManager(llm);
                                cartRecycle.setAdapter(serviceListAdapter);
                            }
                            else
                            {
                                ServiceListAdapterHistory serviceListAdapterHistory = new ServiceListAdapterHistory(responseService.getServiceData(), ShowServiceList.this);
                                LinearLayoutManager llm = new LinearLayoutManager(ShowServiceList.this.getApplicationContext());
                                cartRecycleHist.setLayoutManager(llm);
                                cartRecycleHist.setAdapter(serviceListAdapterHistory);
                                historyFlag = "1";
                            }

                            // Both counters are reset to "0" on every load, so updateCharges adds
                            // to zero rather than to totals from an earlier list.
                            textItemsCount.setText("0");
                            textProductsCharges.setText("0");

                            for (int i = 0; i < responseService.getServiceData().size(); i++) {
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), R.string.connectionError, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("userID", userID);
                params.put("service_status", service_status);
                params.put("history_interface", history_interface);
                // The customer's language code is sent under the key "urdu", next to the filter
                // values.
                params.put("urdu", session.getcustomerLanguage());

                return params;
            }
        };
        MySingleton.getInstance(ShowServiceList.this).addToRequestQueue(stringRequest);
    }

    public void updateItemCount(Integer product_Id)
    {
    }

    /**
     * Reads both counters as integers and adds the given amounts. For example, with count "2" and
     * charges "300", the call updateCharges(150, 1) shows "3" and "450". Both TextViews must hold
     * integer text, which getOrderServices sets.
     */
    public void updateCharges(int charges, int itemCount) {
        int valueItemCount = Integer.valueOf(textItemsCount.getText().toString());
        int valueProductCharge = Integer.valueOf(textProductsCharges.getText().toString()) + charges;
        valueItemCount = valueItemCount + itemCount;

        textItemsCount.setText(String.valueOf(valueItemCount));
        textProductsCharges.setText(String.valueOf(valueProductCharge));
    }

    /**
     * Returning to the current tab always fetches again with status "0" and sort key 0. The
     * spinner selections are ignored here.
     */
    public void onClickServiceStatus(View view) {
        history_interface = "false";
        cartRecycle.setVisibility(View.VISIBLE);
        cartRecycleHist.setVisibility(View.GONE);
        textServiceStatus.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));
        textServiceStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));

        getOrderServices(userId,"0", 0);
    }

    /**
     * Switches to the history list and fetches it only on the first visit, with status "0" and
     * sort key 0.
     */
    public void onClickServiceStatusHist(View view) {
        history_interface = "true";

        cartRecycle.setVisibility(View.GONE);
        cartRecycleHist.setVisibility(View.VISIBLE);
        textServiceStatus.setBackgroundColor(getResources().getColor(R.color.colorTabUnSelected));
        textServiceStatusHist.setBackgroundColor(getResources().getColor(R.color.colorTabSelected));

        // History is loaded only on the first switch to this tab
        if(flag.equals("0"))
        {
            flag = "1";
            history_interface = "true";
            session.getcustomerid();
            getOrderServices(userId,"0", 0);
        }
    }
}
