package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sub-category tile. CategoryListAdapter fills it from a category's "name@image" list entry,
 * so it is not parsed from a reply of its own.
 */
public class SubCatList implements Serializable {

    @SerializedName("sub_cat_name")
    @Expose
    private String sub_cat_name;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getSub_cat_name() {
        return sub_cat_name;
    }

    public void setSub_cat_name(String sub_cat_name) {
        this.sub_cat_name = sub_cat_name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
