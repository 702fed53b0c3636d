/*
 * Holds one order summary as Gson reads it from JSON, and ResponseOrderList wraps a list of these
 * under order_data. Every field is a String, including the total, the charges, the item count, the
 * date and flags such as is_Dispatched and changeFlag. Callers therefore parse any value they need
 * as a number or a boolean. The class is Serializable, so a whole order can be written with Java
 * serialization. The accessors are plain get and set pairs named after their fields, except that
 * cust_id is reached through getCust_ID and setCust_ID.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderList implements Serializable {

    /**
     * This is the status text. Its id is kept separately in order_Status_id, and the two are set
     * independently, so this class does not keep them consistent.
     */
    @SerializedName("order_Status")
    @Expose
    private String order_Status;
    @SerializedName("delivery_charges")
    @Expose
    private String delivery_charges;
    /**
     * The total is held as text. Nothing here checks it against delivery_charges and item_charges.
     */
    @SerializedName("total")
    @Expose
    private String total;

    @SerializedName("config_orders")
    @Expose
    private String config_orders;
    /**
     * The item count is a String, so a caller needs to parse it before comparing it with the
     * number of product lines.
     */
    @SerializedName("items_count")
    @Expose
    private String items_count;
    @SerializedName("order_ID")
    @Expose
    private String order_ID;
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("item_charges")
    @Expose
    private String item_charges;
    @SerializedName("rider_name")
    @Expose
    private String rider_name;
    /**
     * This flag is not converted. getIs_Dispatched returns whatever string the JSON held for
     * "is_Dispatched", or null if the key was absent.
     */
    @SerializedName("is_Dispatched")
    @Expose
    private String is_Dispatched;
    @SerializedName("cust_id")
    @Expose
    private String cust_id;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * This is also a raw string flag. Any meaning given to its values is decided by the code that
     * reads it.
     */
    @SerializedName("changeFlag")
    @Expose
    private String changeFlag;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("order_Status_id")
    @Expose
    private String order_Status_id;


    public String getOrder_Status() {
        return order_Status;
    }

    public void setOrder_Status(String order_Status) {
        this.order_Status = order_Status;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getConfig_orders() {
        return config_orders;
    }

    public void setConfig_orders(String config_orders) {
        this.config_orders = config_orders;
    }

    public String getItems_count() {
        return items_count;
    }

    public void setItems_count(String items_count) {
        this.items_count = items_count;
    }

    public String getOrder_ID() {
        return order_ID;
    }

    public void setOrder_ID(String order_ID) {
        this.order_ID = order_ID;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getItem_charges() {
        return item_charges;
    }

    public void setItem_charges(String item_charges) {
        this.item_charges = item_charges;
    }

    public String getRider_name() {
        return rider_name;
    }

    public void setRider_name(String rider_name) {
        this.rider_name = rider_name;
    }

    public String getIs_Dispatched() {
        return is_Dispatched;
    }

    public void setIs_Dispatched(String is_Dispatched) {
        this.is_Dispatched = is_Dispatched;
    }

    /**
     * The accessor capitalises ID, while both the field and the JSON key are cust_id.
     */
    public String getCust_ID() {
        return cust_id;
    }

    public void setCust_ID(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChangeFlag() {
        return changeFlag;
    }

    public void setChangeFlag(String changeFlag) {
        this.changeFlag = changeFlag;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }
    public String getOrder_Status_id() {
        return order_Status_id;
    }

    public void setOrder_Status_id(String order_Status_id) {
        this.order_Status_id = order_Status_id;
    }

}
