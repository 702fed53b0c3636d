/*
 * Holds one product line of an order as Gson reads it from JSON, and ResponseOrderProductList
 * wraps these under order_product_data. Every field is a String, quantity and charges included,
 * and the class is Serializable. Each line carries its own customer id, order id and sub-order id,
 * together with the product, category and measure names, the status id and name, and a
 * not_Available value. Most accessors mirror their field names, but the customer id uses
 * getcust_ID and setcust_ID with a lower-case prefix.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderProductList implements Serializable {

    /**
     * The key here is "cust_ID", while OrderList and ServList read "cust_id". Gson matches keys
     * case-sensitively, so these are different keys.
     */
    @SerializedName("cust_ID")
    @Expose
    private String cust_ID;
    @SerializedName("order_id")
    @Expose
    private String order_id;
    @SerializedName("sub_order_id")
    @Expose
    private String sub_order_id;

    @SerializedName("product_name")
    @Expose
    private String product_name;
    @SerializedName("items_charges")
    @Expose
    private String items_charges;
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("image_url")
    @Expose
    private String image_url;
    @SerializedName("order_description")
    @Expose
    private String order_description;
    @SerializedName("category_name")
    @Expose
    private String category_name;
    /**
     * Bound to "measure_name", whereas CartList reads the measure name from "measureName".
     */
    @SerializedName("measure_name")
    @Expose
    private String measure_name;
    @SerializedName("quantity")
    @Expose
    private String quantity;

    /**
     * Stored as the raw string from "not_Available", with no conversion to a boolean.
     */
    @SerializedName("not_Available")
    @Expose
    private String not_Available;
    /**
     * The status id and status_name are separate fields that are set independently.
     */
    @SerializedName("status_id")
    @Expose
    private String status_id;
    @SerializedName("status_name")
    @Expose
    private String status_name;

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    /**
     * The parameter is named order_ID, but it writes the order_id field.
     */
    public void setOrder_id(String order_ID) {
        this.order_id = order_ID;
    }
    public String getSub_order_id() {
        return sub_order_id;
    }

    public void setSub_order_id(String sub_order_id) {
        this.sub_order_id = sub_order_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getItems_charges() {
        return items_charges;
    }

    public void setItems_charges(String items_charges) {
        this.items_charges = items_charges;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getMeasure_name() {
        return measure_name;
    }

    public void setMeasure_name(String measure_name) {
        this.measure_name = measure_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getcust_ID() {
        return cust_ID;
    }

    public void setcust_ID(String cust_ID) {
        this.cust_ID = cust_ID;
    }

    public String getNot_Available() {
        return not_Available;
    }

    public void setNot_Available(String not_Available) {
        this.not_Available = not_Available;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
