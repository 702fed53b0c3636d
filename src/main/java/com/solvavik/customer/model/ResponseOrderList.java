/*
 * Wraps the order_data array as a list of OrderList. It stays null if the key is missing, and its
 * accessors start with a lower-case name.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseOrderList {

    @SerializedName("order_data")
    @Expose

    private List<OrderList> orderData = null;

    public List<OrderList> getorderData() {
        return orderData;
    }

    public void setorderData(List<OrderList> orderData) {
        this.orderData = orderData;
    }
}
