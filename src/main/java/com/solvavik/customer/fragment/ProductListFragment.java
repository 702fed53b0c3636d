/*
 * Shows a list of products in a one-column grid inside a fragment. The static factory addfrag puts
 * the product and status lists into the fragment's argument bundle as serializable values and
 * stores the activity reference directly on the new instance. onCreateView then inflates the
 * layout, reads both lists back from those arguments, and passes the products and the activity to
 * showRecycleProductList, which builds the adapter and attaches it to the recycler. Create the
 * fragment through addfrag, because onCreateView reads its arguments with no null check.
 */
package com.solvavik.customer.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.Activities.ProductList;
import com.solvavik.customer.Adapter.ProductListAdapter;
import com.solvavik.customer.model.ProdList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends Fragment {
    public RecyclerView recyclerView;

    ProductListAdapter productAdapter;
    List<ProdList> productData;
    Bitmap newbitmap;
    View view;

    List<String> statusList = new ArrayList<>();
    ProductList activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dynmaic_item_fragment, container, false);
         // These are unchecked casts. They return whatever serializable lists addfrag stored under
         // these two keys.
         productData = (List<ProdList>) getArguments().getSerializable("list_product");
        statusList= (List<String>) getArguments().getSerializable("list_status");

        // The recycler has to be looked up before showRecycleProductList is called, because that
        // method sets the layout manager and adapter on this field.
        recyclerView = (RecyclerView) view.findViewById(R.id.rec_product);
        showRecycleProductList(productData,statusList,activity);
        return view;
    }
    /**
     * Both lists are cast to Serializable, so the List implementations passed in must be
     * serializable or the cast throws ClassCastException. The activity is not put in the bundle;
     * it is kept only in the field.
     */
    public static ProductListFragment addfrag(int position, List<ProdList> productData, List<String> storeStatus, ProductList activity){
        ProductListFragment listFragment= new  ProductListFragment();
        Bundle b_args = new Bundle();
        b_args.putSerializable("list_product",(Serializable)productData);
        b_args.putSerializable("list_status",(Serializable)storeStatus);
        listFragment.activity=activity;
        listFragment.setArguments(b_args);
        return listFragment;
    }

    public void showRecycleProductList(List<ProdList> productData,List<String> storeStatus,ProductList activity) {
        productAdapter = new ProductListAdapter(productData,activity);
        // A span count of 1 puts one item on each row, so the grid looks like a vertical list.
        GridLayoutManager manager=new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(productAdapter);
    }
}
