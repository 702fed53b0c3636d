package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one product row from ResponseProduct ("category_data"). It implements
 * Serializable because ProductListFragment carries its list in a Bundle.
 */
public class ProdList implements Serializable {

    @SerializedName("product_id")
    @Expose
    private String productId;
    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * Shown as text, so it stays a String.
     */
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * The unit name, for example "kg"; null when the product has none.
     */
    @SerializedName("measure")
    @Expose
    private String measure;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Products are sorted and grouped into tabs by this name, so it must not be null.
     */
    @SerializedName("sub_category_name")
    @Expose
    private String sub_category_name;
    /**
     * "0" when the product is already in the customer's cart, "1" when not.
     */
    @SerializedName("cartflag")
    @Expose
    private String cartflag;
    /**
     * "0" when the customer likes the product, "1" when not.
     */
    @SerializedName("likeflag")
    @Expose
    private String likeflag;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getMeasure() {
        return measure;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSub_category_name() {
        return sub_category_name;
    }

    public String getCartflag() {
        return cartflag;
    }

    public void setCartflag(String cartflag) {
        this.cartflag = cartflag;
    }

    public String getLikeflag() {
        return likeflag;
    }

    public void setLikeflag(String likeflag) {
        this.likeflag = likeflag;
    }
}
