/*
 * Holds one category as Gson reads it from JSON, with every field a String bound by
 * @SerializedName. ResponseCategory wraps a list of these under category_data. The class does not
 * implement Serializable.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CatList {

    @SerializedName("cat_name")
    @Expose
    private String catName;
    @SerializedName("cat_ID")
    @Expose
    private String catID;
    /**
     * Despite its name, this is a single string read from the "list" key, not a collection.
     */
    @SerializedName("list")
    @Expose
    private String list;

    @SerializedName("cat_url")
    @Expose
    private String cat_url;
    @SerializedName("category_description")
    @Expose
    private String category_description;

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getCat_url() {
        return cat_url;
    }

    public void setCat_url(String cat_url) {
        this.cat_url = cat_url;
    }
    /**
     * The accessor names keep a lower-case c and the underscore, so callers must use exactly this
     * spelling.
     */
    public String getcategory_description() {
        return category_description;
    }

    public void setcategory_description(String category_description) {
        this.category_description= category_description;
    }

}
