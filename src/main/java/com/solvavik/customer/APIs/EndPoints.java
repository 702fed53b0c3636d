/*
 * Holds the server URLs the client calls, each built by appending one PHP script name to the
 * shared base address in ipAddress. Every field is a static final String formed from constant
 * expressions, so the compiler folds each into a single literal and copies it into every class
 * that reads it. A change here therefore reaches only classes compiled against the new values.
 * Nothing is computed at run time, and the class has no state or methods.
 */
package com.solvavik.customer.APIs;

public class EndPoints {
    /**
     * Base for every endpoint below. Its trailing slash is what separates it from the script name,
     * because each constant joins the two by plain concatenation: ipAddress + "login.php" yields
     * the base followed directly by login.php. Dropping the slash would merge the last path
     * segment with every file name.
     */
    public static final String ipAddress = "https://www.api-server.example/solvavik/";
    public static final String login = ipAddress + "login.php";
    public static final String check_app_version = ipAddress + "check_app_version.php";
    public static final String verify_otp = ipAddress + "verify_otp.php";
    public static final String signup = ipAddress + "signup.php";
    public static final String fetch_categories = ipAddress + "fetch_categories.php";
    public static final String fetch_products = ipAddress + "fetch_products.php";
    public static final String fetch_product_desc = ipAddress + "fetch_product_desc.php";
    public static final String add_to_cart = ipAddress + "add_to_cart.php";
    public static final String fetch_cart_items = ipAddress + "fetch_cart_items.php";
    public static final String delete_cart_item = ipAddress + "delete_cart_item.php";
    public static final String fetch_address_and_delivery_time = ipAddress + "fetch_address_and_delivery_time.php";
    public static final String fetch_address_list = ipAddress + "fetch_address_list.php";
    public static final String place_order = ipAddress + "place_order.php";
    public static final String add_device = ipAddress + "add_device.php";
    public static final String fetch_orders = ipAddress + "fetch_orders.php";
    public static final String fetch_order_products = ipAddress + "fetch_order_products.php";
    public static final String update_device = ipAddress + "update_device.php";
    public static final String logout = ipAddress + "logout.php";
    public static final String update_cart_items = ipAddress + "update_cart_items.php";
    public static final String fetch_images_list = ipAddress + "fetch_images_list.php";
    public static final String reorder = ipAddress + "reorder.php";
    public static final String update_profile_pic = ipAddress + "update_profile_pic.php";
    public static final String update_favourites = ipAddress + "update_favourites.php";
    public static final String update_likes = ipAddress + "update_likes.php";
    /**
     * Field names mix snake_case and camelCase and need not match the script name, as shareApp
     * points at share_app.php and messageDisplay at message_display.php.
     */
    public static final String shareApp = ipAddress + "share_app.php";
    public static final String update_language = ipAddress + "update_language.php";
    public static final String add_complaint = ipAddress + "add_complaint.php";
    public static final String fetch_complaint_list = ipAddress + "fetch_complaint_list.php";
    public static final String changePassword = ipAddress + "changePassword.php";
    public static final String logForgotPassword = ipAddress + "logForgotPassword.php";
    public static final String saveNotification = ipAddress + "saveNotification.php";
    public static final String messageDisplay = ipAddress + "message_display.php";
    public static final String imageUpload = ipAddress + "imageUpload.php";
    public static final String fetch_services = ipAddress + "fetch_services.php";
    public static final String fetch_service_detail =  ipAddress + "fetch_service_detail.php";
    public static final String request_service = ipAddress + "request_service.php";
    public static final String fetch_order_services = ipAddress + "fetch_order_services.php";
    public static final String saveLocation = ipAddress + "saveLocation.php";
    public static final String sendSinglePush = ipAddress + "sendSinglePush.php";
    public static final String update_service_status = ipAddress + "update_service_status.php";
    public static final String update_order_status = ipAddress + "update_order_status.php";





}
