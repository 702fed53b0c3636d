/*
 * Holds one cart entry as Gson reads it from JSON. Each field is bound to a JSON key by
 * @SerializedName and carries @Expose, so the same fields are mapped whether or not the Gson
 * instance excludes fields without that annotation. The class is Serializable, so a whole entry
 * can be written with Java serialization. Most values are strings, including ids, dates,
 * quantities and some charges. Four charge values are ints: Service_Charges, deliveryCharges,
 * itemDeliveryCharges and items_charges. Apart from plain getter and setter pairs, the measure id
 * and the sub-measure id can each be written through two setters.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CartList implements Serializable {

    @SerializedName("product_name")
    @Expose
    private String productName;
    @SerializedName("product_description")
    @Expose
    private String productDescription;
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    /**
     * This is a primitive int, so a missing key or a JSON null leaves it at 0 instead of null. A
     * value that is not a whole number makes Gson fail to parse the entry. The JSON key keeps its
     * capital S, and Gson matches keys case-sensitively.
     */
    @SerializedName("Service_Charges")
    @Expose
    private int Service_Charges;
    /**
     * This int is bound to "Delivery_Charges". It is separate from deliveryChargesFinal, which is
     * a String under its own key, and nothing in this class keeps the two in step.
     */
    @SerializedName("Delivery_Charges")
    @Expose
    private int deliveryCharges;
    @SerializedName("Item_Delivery_Charges")
    @Expose
    private int itemDeliveryCharges;
    /**
     * Kept as text, so callers must parse it themselves before using it as a number.
     */
    @SerializedName("charges_multiple")
    @Expose
    private String chargesMultiple;
    @SerializedName("store_id")
    @Expose
    private String storeId;
    @SerializedName("start_date")
    @Expose
    private String startDate;
    @SerializedName("end_date")
    @Expose
    private String endDate;
    /**
     * Bound to the lower-case key "id". Its getter and setter are getId and setId.
     */
    @SerializedName("id")
    @Expose
    private String Id;
    @SerializedName("status_id")
    @Expose
    private String statusId;
    @SerializedName("Preference_id")
    @Expose
    private String preferenceId;
    /**
     * Although the field is named measure, it holds the Measure_id value, so getMeasure returns an
     * id. The display text for the measure is in measureName.
     */
    @SerializedName("Measure_id")
    @Expose
    private String measure;
    @SerializedName("end_description")
    @Expose
    private String endDescription;
    /**
     * The space after @ is legal Java, so this annotation still binds the field to "image_url".
     */
    @ SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Quantity is a String like the other counts, so any arithmetic means parsing it first. Text
     * that is not numeric is stored as it is.
     */
    @SerializedName("quantity")
    @Expose
    private String quantity;
    @SerializedName("measureName")
    @Expose
    private String measureName;
    @SerializedName("subMeasureName")
    @Expose
    private String subMeasureName;
    /**
     * This is the String form of a delivery charge, under the key "deliveryChargesFinal". It is
     * read and written on its own, apart from the int deliveryCharges.
     */
    @SerializedName("deliveryChargesFinal")
    @Expose
    private String deliveryChargesFinal;
    @SerializedName("cust_cart_id")
    @Expose
    private String custCartId;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    /**
     * Both setSubMeasureId and setSub_measure_id write this field, so whichever of them is called
     * last decides the value.
     */
    @SerializedName("sub_measure_id")
    @Expose
    private String sub_measure_id;
    /**
     * The minimum and maximum quantities are stored as given, as strings. This class never
     * compares them with each other or with quantity.
     */
    @SerializedName("min_quantity")
    @Expose
    private String min_quantity;
    @SerializedName("max_quantity")
    @Expose
    private String max_quantity;
    @SerializedName("order_description")
    @Expose
    private String order_description;
    /**
     * An int under "items_charges". It defaults to 0 when the key is absent.
     */
    @SerializedName("items_charges")
    @Expose
    private int items_charges;


    public int getService_Charges() {
        return Service_Charges;
    }

    public void setService_Charges(int service_Charges) {
        Service_Charges = service_Charges;
    }

    public int getItemDeliveryCharges() {
        return itemDeliveryCharges;
    }

    public void setItemDeliveryCharges(int itemDeliveryCharges) {
        this.itemDeliveryCharges = itemDeliveryCharges;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getItems_charges() {
        return items_charges;
    }

    public void setItems_charges(int items_charges) {
        this.items_charges = items_charges;
    }

    public int getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(int deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getChargesMultiple() {
        return chargesMultiple;
    }

    public void setChargesMultiple(String chargesMultiple) {
        this.chargesMultiple = chargesMultiple;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }



    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getPreferenceId() {
        return preferenceId;
    }

    public void setPreferenceId(String preferenceId) {
        this.preferenceId = preferenceId;
    }

    /**
     * Returns the Measure_id value, the same field that both setMeasure and setMeasureId write.
     */
    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }
    public String getEndDescription() {
        return endDescription;
    }

    public void setEndDescription(String endDescription) {
        this.endDescription = endDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
    public String getSubMeasureName() {
        return subMeasureName;
    }

    /**
     * Writes sub_measure_id, like setSub_measure_id does.
     */
    public void setSubMeasureId(String subMeasureId) {
        this.sub_measure_id = subMeasureId;
    }

    public String getMeasureName() {
        return measureName;
    }

    /**
     * Writes the Measure_id value, like setMeasure does.
     */
    public void setMeasureId(String measureId) {
        this.measure = measureId;
    }
    public String getDeliveryChargesFinal() {
        return deliveryChargesFinal;
    }

    public void setDeliveryChargesFinal(String deliveryChargesFinal) {
        this.deliveryChargesFinal = deliveryChargesFinal;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
    public String getCustCartId() {
        return custCartId;
    }

    public void setCustCartId(String custCartId) {
        this.custCartId = custCartId;
    }

    public String getSub_measure_id() {
        return sub_measure_id;
    }

    public void setSub_measure_id(String sub_measure_id) {
        this.sub_measure_id = sub_measure_id;
    }

    public String getMin_quantity() {
        return min_quantity;
    }

    public void setMin_quantity(String min_quantity) {
        this.min_quantity = min_quantity;
    }

    public String getMax_quantity() {
        return max_quantity;
    }

    public void setMax_quantity(String max_quantity) {
        this.max_quantity = max_quantity;
    }

    public String getOrder_description() {
        return order_description;
    }

    public void setOrder_description(String order_description) {
        this.order_description = order_description;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public void setSubMeasureName(String subMeasureName) {
        this.subMeasureName = subMeasureName;
    }


}
