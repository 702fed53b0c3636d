package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a response whose "cart_data" array fills cartData. The list is null when the key is
 * absent.
 */
public class ResponseCartProduct {

    @SerializedName("cart_data")
    @Expose

    private List<CartList> cartData = null;

    public List<CartList> getCartData() {
        return cartData;
    }

    public void setCartData(List<CartList> cartData) {
        this.cartData = cartData;
    }
}
