/*
 * Wraps the category_data array of a JSON response as a list of CatList. The list stays null if
 * the key is absent, so callers should check it before iterating.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseCategory {
    @SerializedName("category_data")
    @Expose

    private List<CatList> categoryData = null;

    public List<CatList> getCategoryData() {
        return categoryData;
    }

    public void setCategoryData(List<CatList> categoryData) {
        this.categoryData = categoryData;
    }
}
