/*
 * Wraps the order_product_data array as a list of OrderProductList. The field starts with a
 * capital letter and the accessors with lower case, and the list stays null when the key is
 * absent.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOrderProductList {

    @SerializedName("order_product_data")
    @Expose

    private List<OrderProductList> OrderProductData = null;

    public List<OrderProductList> getorderProductData() {
        return OrderProductData;
    }

    public void setorderProductData(List<OrderProductList> OrderProductData) {
        this.OrderProductData = OrderProductData;
    }
}
