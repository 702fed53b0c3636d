/*
 * Stores the customer's profile, location, session token, language, device id and cart count in
 * the app's default SharedPreferences, one key per value under a c_ prefix. setcustomerValues
 * writes the full set, the single setters update one key, and the getters read values back with
 * defaults of "", 0 or null when a key is absent. clearedSessionID empties the preferences and
 * leaves only the first-install flag.
 */
package com.solvavik.customer.APIs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Session
{
    /**
     * Every Session built from any context of this app reads and writes the same default
     * preferences file, so separate instances see each other's values.
     */
    private SharedPreferences prefs;

    public Session(Context ctx)
    {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public void setcustomerValues(String customerId, String username, String lat,String longtitude,String address,String distance,String session, String language, String image)
    {
        // Each key is written through its own editor and committed synchronously, so this call
        // makes ten disk writes in order, and a failure partway leaves the earlier keys written.
        // The type key is always set to "Customer".
        this.prefs.edit().putString("c_customerid", customerId).commit();
        this.prefs.edit().putString("c_customername", username).commit();
        this.prefs.edit().putString("c_customerlat", lat).commit();
        this.prefs.edit().putString("c_customerlong", longtitude).commit();
        this.prefs.edit().putString("c_customeraddress", address).commit();
        this.prefs.edit().putString("c_customerdistance", distance).commit();
        this.prefs.edit().putString("c_customersession", session).commit();
        this.prefs.edit().putString("c_customertype", "Customer").commit();
        this.prefs.edit().putString("c_customerLanguage", language).commit();
        this.prefs.edit().putString("c_profile_pic", image).commit();
    }

    public void setCartCount(Integer cartCount)
    {
        // putInt unboxes cartCount, so passing null throws NullPointerException.
        this.prefs.edit().putInt("c_customercartcount", cartCount).commit();
    }

    public String getcustomerid()
    {
        // Returns "" rather than null when no customer is stored, so callers test for emptiness.
        return this.prefs.getString("c_customerid", "");
    }

    public String getCustomerName()
    {
        return this.prefs.getString("c_customername", "");
    }

    public String getCustomerLat()
    {
        return this.prefs.getString("c_customerlat", "");
    }

    public void setCustomerLat(String Lat)
    {
        this.prefs.edit().putString("c_customerlat", Lat).commit();
    }

    public String getCustomerLong()
    {
        return this.prefs.getString("c_customerlong", "");
    }

    public void setCustomerLong(String longtitude)
    {
        this.prefs.edit().putString("c_customerlong", longtitude).commit();
    }

    public String getCustomerAddress()
    {
        return this.prefs.getString("c_customeraddress", "");
    }

    public void setCustomerAddress(String address)
    {
        this.prefs.edit().putString("c_customeraddress", address).commit();
    }

    public String getDistance()
    {
        return this.prefs.getString("c_customerdistance", "");
    }

    public void setDistance(String distance)
    {
        this.prefs.edit().putString("c_customerdistance", distance).commit();
    }

    public void setCustomerSession(String session)
    {
        this.prefs.edit().putString("c_customersession", session).commit();
    }

    public String getCustomerSession()
    {
        return this.prefs.getString("c_customersession", "");
    }

    public Integer getCustomerCartCount()
    {
        // Returns 0 if setCartCount has never run or the preferences were cleared.
        return this.prefs.getInt("c_customercartcount", 0);
    }

    public void clearedSessionID()
    {
        // Each editor chains clear(), which drops every key in the file when applied, not just the
        // removed one, so device id, cart count and type go too. The commit below runs on a later
        // editor, which leaves c_firstinstall = "1" as the only stored value.
        this.prefs.edit().remove("c_customerid").clear().apply();
        this.prefs.edit().remove("c_customername").clear().apply();
        this.prefs.edit().remove("c_customeraddress").clear().apply();
        this.prefs.edit().remove("c_customerlat").clear().apply();
        this.prefs.edit().remove("c_customerlong").clear().apply();
        this.prefs.edit().remove("c_customerdistance").clear().apply();
        this.prefs.edit().remove("c_customersession").clear().apply();
        this.prefs.edit().remove("c_customerlanguage").clear().apply();
        this.prefs.edit().remove("c_profile_pic").clear().apply();
        this.prefs.edit().putString("c_firstinstall", "1").commit();

    }

    public void setDeviceId(String deviceId){
        this.prefs.edit().putString("c_device_id", deviceId).commit();
    }


    public String getDeviceId(){
        // Unlike the getters above, this one and those below return null for a missing key, so
        // callers must null-check them.
        return this.prefs.getString("c_device_id", null);
    }

    public void setProfilePic(String image){
        this.prefs.edit().putString("c_profile_pic", image).commit();
    }

    public String getProfilePic(){
        return this.prefs.getString("c_profile_pic", null);
    }

    public void setCustomerType(String type){
        this.prefs.edit().putString("c_customertype", type).commit();
    }

    public String getCustomerType(){
        return this.prefs.getString("c_customertype",null);
    }

    public void setcustomerLanguage(String language){
        this.prefs.edit().putString("c_customerLanguage", language).commit();
    }

    public String getcustomerLanguage(){
        return this.prefs.getString("c_customerLanguage",null);
    }

    public void setFirstInstall(String firstInstall) {
        this.prefs.edit().putString("c_firstinstall", firstInstall).commit();
    }

    public String getFirstInstall(){
        return this.prefs.getString("c_firstinstall",null);
    }
}
