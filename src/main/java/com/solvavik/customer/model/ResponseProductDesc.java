/*
 * Holds a single ProductDescList object from product_data, not a list. It stays null if the key is
 * missing.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseProductDesc {
    @SerializedName("product_data")
    @Expose
    private ProductDescList productDesc = null;

    public ProductDescList getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(ProductDescList productDesc) {
        this.productDesc = productDesc;
    }
}
