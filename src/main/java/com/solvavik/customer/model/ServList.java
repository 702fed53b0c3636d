/*
 * Holds one service request record as Gson reads it from JSON. It carries customer contact
 * details, the service name, description, message and charges, the service status, and remarks
 * from the customer and the rider. Every field is a String and the class is Serializable, and
 * ResponseService wraps a list of these under service_data. The accessors are plain get and set
 * pairs, mostly named after their fields, with two exceptions: cust_remarks is reached through
 * getCustomer_remarks and setCustomer_remarks, and imageUrl is bound to the "image_url" key.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServList implements Serializable {

    /**
     * Kept as the raw string from "location_restricted". It is not converted to a boolean, so
     * callers compare the text themselves.
     */
    @SerializedName("location_restricted")
    @Expose
    private String location_restricted;
    @SerializedName("cust_id")
    @Expose
    private String cust_id;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("customer_name")
    @Expose
    private String customer_name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("service_description")
    @Expose
    private String service_description;
    @SerializedName("service_message")
    @Expose
    private String service_message;
    /**
     * This field is exposed as getCustomer_remarks and setCustomer_remarks, not under its own
     * name.
     */
    @SerializedName("cust_remarks")
    @Expose
    private String cust_remarks;

    /**
     * Rider remarks and final rider remarks are separate fields, and setting one never changes the
     * other.
     */
    @SerializedName("rider_remarks")
    @Expose
    private String rider_remarks;
    @SerializedName("rider_final_remarks")
    @Expose
    private String rider_final_remarks;
    /**
     * The rider is known here only by this id string. The record holds no rider name.
     */
    @SerializedName("rider_id")
    @Expose
    private String rider_id;

    /**
     * Bound to "id". This is separate from order_service_id, which has its own key and its own
     * accessors.
     */
    @SerializedName("id")
    @Expose
    private String Id;
    /**
     * This is a String under "service_charges". It is a different key from the int
     * "Service_Charges" in CartList, because Gson matches keys case-sensitively.
     */
    @SerializedName("service_charges")
    @Expose
    private String service_charges;
    @SerializedName("start_date")
    @Expose
    private String start_date;
    @SerializedName("service_name")
    @Expose
    private String service_name;
    /**
     * The space after @ is legal Java, so this annotation still binds imageUrl to "image_url".
     */
    @ SerializedName("image_url")
    @Expose
    private String imageUrl;

    /**
     * The status text and service_status_id are stored side by side, and each is set on its own.
     */
    @SerializedName("service_status")
    @Expose
    private String service_status;
    @SerializedName("service_status_id")
    @Expose
    private String service_status_id;
    @SerializedName("order_service_id")
    @Expose
    private String order_service_id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getOrder_service_id() {
        return order_service_id;
    }

    public void setOrder_service_id(String order_service_id) {
        this.order_service_id = order_service_id;
    }

    public String getService_status() {
        return service_status;
    }

    public void setService_status(String service_status) {
        this.service_status = service_status;
    }

    public String getService_status_id() {
        return service_status_id;
    }

    public void setService_status_id(String service_status_id) {
        this.service_status_id = service_status_id;
    }

    public String getService_charges() {
        return service_charges;
    }

    public void setService_charges(String service_charges) {
        this.service_charges = service_charges;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    /**
     * Reads the cust_remarks field, whose accessors use a different name from the field.
     */
    public String getCustomer_remarks() {
        return cust_remarks;
    }

    public void setCustomer_remarks(String cust_remarks) {
        this.cust_remarks = cust_remarks;
    }
    public String getCust_id() {
        return cust_id;
    }

    public void setCust_id(String cust_id) {
        this.cust_id = cust_id;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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
    public String getLocation_restricted() {
        return location_restricted;
    }

    public void setLocation_restricted(String location_restricted) {
        this.location_restricted = location_restricted;
    }

    public String getService_description() {
        return service_description;
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public String getService_message() {
        return service_message;
    }

    public void setService_message(String service_message) {
        this.service_message = service_message;
    }

    public String getRider_remarks() {
        return rider_remarks;
    }

    public void setRider_remarks(String rider_remarks) {
        this.rider_remarks = rider_remarks;
    }
    public String getRider_final_remarks() {
        return rider_final_remarks;
    }

    public void setRider_final_remarks(String rider_final_remarks) {
        this.rider_final_remarks = rider_final_remarks;
    }
    public String getRider_id() {
        return rider_id;
    }

    public void setRider_id(String rider_id) {
        this.rider_id = rider_id;
    }

}
