package com.solvavik.customer.Adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.solvavik.customer.Activities.ProductList;
import com.solvavik.customer.fragment.ProductListFragment;
import com.solvavik.customer.model.ProdList;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with one ProductListFragment per group of products that share a sub category name.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    // Count number of tabs
    int mNumOfTabs;
    List<ProdList> productData;
    List<ArrayList<ProdList>> prodListAll;
    ArrayList<ProdList> prodListTemp;
    int lastGroupAdded = 0;
    int groupedCount = 0;
    String subCategoryName = "";
    String subCategoryNameTemp = "";
    List<String> status;
    private ProductList act;

    public TabAdapter(FragmentManager fm, int NumOfTabs, List<ProdList> prodData, ProductList act) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.productData = prodData;
        this.act = act;
        this.status = status;
        prodListAll = new ArrayList<>();
        prodListTemp = new ArrayList<ProdList>();
    }

    /**
     * The first call splits all of productData into runs of equal sub category name; groupedCount
     * and lastGroupAdded stop the split from running again. Only neighbouring entries are merged,
     * so names A,A,B,A give three groups: [A,A], [B], [A].
     */
    @Override
    public Fragment getItem(int position) {

        // productData must not be empty here, since get(0) would throw.
        if (groupedCount == 0) {
            subCategoryNameTemp = productData.get(0).getSub_category_name();
        }
        // Group products by sub category; runs over the whole list only once
        while (groupedCount < productData.size()) {

            subCategoryName = productData.get(groupedCount).getSub_category_name();

            if (subCategoryName.equals(subCategoryNameTemp)) {
                prodListTemp.add(productData.get(groupedCount));
                Log.d("called-if", productData.get(groupedCount).toString());
            } else {
                subCategoryNameTemp = subCategoryName;
                prodListAll.add(prodListTemp);
                prodListTemp = new ArrayList<ProdList>();
                prodListTemp.add(productData.get(groupedCount));
                Log.d("called-ifelse", productData.get(groupedCount).toString());
            }
            groupedCount++;
        }

        // The last open group is only added when the loop ends, and this happens just once.
        if (lastGroupAdded == 0) {
            prodListAll.add(prodListTemp);
            lastGroupAdded++;
        }
        Log.d("called-tab", Integer.toString(position));
        // position must be below the number of groups. A tab count larger than that makes get
        // throw.
        return ProductListFragment.addfrag(position, prodListAll.get(position), status, act);

    }


    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
