package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the single "product_data" object in ResponseProductDesc. Every value is a String;
 * likes is parsed as an int by the caller.
 */
public class ProductDescList implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_description")
    @Expose
    private String product_description;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    @SerializedName("price")
    @Expose
    private String price;
    /**
     * How many customers like the product, as a whole number.
     */
    @SerializedName("likes")
    @Expose
    private String likes;
    /**
     * "0" when this customer does not like the product, "1" when they do.
     */
    @SerializedName("liked")
    @Expose
    private String liked;
    /**
     * "1" when the product is in this customer's favourites, "0" when not.
     */
    @SerializedName("favourites")
    @Expose
    private String favourites;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getProductName() {
        return productName;
    }

    public String getproduct_description() {
        return product_description;
    }

    public String getcategory_name() {
        return category_name;
    }

    public String getPrice() {
        return price;
    }

    public String getLikes() {
        return likes;
    }

    public String getLiked() {
        return liked;
    }

    public String getFavourites() {
        return favourites;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
