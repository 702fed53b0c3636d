/*
 * Uses the same category_data key as ResponseCategory but holds ProdList elements. The class the
 * response is parsed into decides the element type.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseProduct
{
    @SerializedName("category_data")
    @Expose

    private List<ProdList> categoryData = null;

    public List<ProdList> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<ProdList> categoryData) {
        this.categoryData = categoryData;
    }
}
