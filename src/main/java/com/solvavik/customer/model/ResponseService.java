/*
 * Wraps the service_data array as a list of ServList. The list stays null when the response has no
 * such key.
 */
package com.solvavik.customer.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseService
{
    @SerializedName("service_data")
    @Expose

    private List<ServList> serviceData = null;

    public List<ServList> getServiceData() {
        return serviceData;
    }

    public void setServiceData(List<ServList> serviceData) {
        this.serviceData = serviceData;
    }
}
