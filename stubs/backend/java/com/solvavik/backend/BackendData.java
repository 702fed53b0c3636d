// Stand-in for the app's PHP backend, for running and testing the app on this machine: the data
// that StubBackend keeps in memory, read from stubs/backend/seed.json at each start. Field names
// follow the seed file; texts in two languages are String[] {English, Urdu}.
package com.solvavik.backend;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class BackendData {

    static final class Settings {
        int service_charges;
        String store_phone, new_order_status, reorder_statuses, item_not_available_status, service_request_status;
        String[] delivery_time;
        List<String> order_history_statuses, service_history_statuses;
        Map<String, List<String>> service_status_groups;
        /** target service status -> the statuses it may be reached from */
        Map<String, List<String>> service_moves;
    }

    static final class Customer {
        String id, mobile, password, name, district, tehsil, location, sub_location, address, lat = "0", distance = "0";
        @SerializedName("long") String lng = "0";
        String language = "0", profile_pic = "", device_id = "", referred_by = "", session_id = "";
        boolean verified, blocked;
        List<String> likes = new ArrayList<>(), favourites = new ArrayList<>();
    }

    static final class SubCategory { String id, image; String[] name; }

    static final class Category { String id, image; String[] name, description; List<SubCategory> subcategories; }

    static final class Product {
        String id, sub, measure, sub_measure = "0", image;
        String[] name, description;
        int price, min, max, delivery, multiple;

        /** delivery is charged once per started block of "multiple" items, as CartListAdapter does */
        int deliveryFor(int quantity) { return delivery * (quantity / Math.max(1, multiple) + 1); }
    }

    static final class CartRow {
        String id, customer, product, description = "", sub_measure, status = "0", session = "", added;
        int quantity;
    }

    static final class OrderItem {
        String id, product, status, description = "";
        int quantity;
        Integer items_charges, delivery_charges;
    }

    static final class Order {
        String id, customer, status, start_date, address, rider = "", description = "";
        Integer service_charges;
        List<OrderItem> items = new ArrayList<>();
    }

    static final class Service {
        String id, image, location_restricted = "0";
        String[] name, description, message;
        List<String> providers;
        /** when location_restricted is "1": the customer districts it is offered in */
        List<String> districts = new ArrayList<>();
    }

    static final class ServiceOrder {
        String id, customer, service, provider, status, start_date, charges = "0", address = "";
        String cust_remarks = "", rider_remarks = "", rider_final_remarks = "";
    }

    static final class Complaint { String id, type, nature, user, user_type, remarks; }

    static final class Slide { String image; String[] description; }

    Settings settings;
    List<Customer> customers;
    /** {id, name} districts, {id, name, district id} tehsils, {id, name, tehsil id} towns */
    List<String[]> districts, tehsils, towns;
    /** {id, English, Urdu} */
    List<String[]> measures;
    List<Category> categories;
    List<Product> products;
    List<CartRow> cart = new ArrayList<>();
    /** {id, name, mobile} */
    List<String[]> riders;
    List<Order> orders;
    Map<String, String[]> order_statuses, service_statuses, messages;
    /** {id, name, mobile, address} */
    List<String[]> providers;
    List<Service> services;
    List<ServiceOrder> service_orders;
    /** type ("1" complaint, "2" suggestion) -> {id, nature} */
    Map<String, List<String[]>> complaint_natures = new LinkedHashMap<>();
    List<Complaint> complaints = new ArrayList<>();
    List<Slide> slides;

    static BackendData load(Path seed) throws IOException {
        BackendData d;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            d = new Gson().fromJson(r, BackendData.class);
        }
        // what the seed leaves out: addresses from the customers, charges from the products
        for (Customer c : d.customers) {
            if (c.address == null) c.address = joinAddress(c.sub_location, c.location, c.tehsil, c.district);
        }
        for (Order o : d.orders) {
            if (o.address == null) o.address = d.customer(o.customer).address;
            if (o.service_charges == null) o.service_charges = d.settings.service_charges;
            for (OrderItem i : o.items) {
                Product p = d.product(i.product);
                if (i.items_charges == null) i.items_charges = p.price * i.quantity;
                if (i.delivery_charges == null) i.delivery_charges = p.deliveryFor(i.quantity);
            }
        }
        for (ServiceOrder so : d.service_orders) {
            if (so.address.isEmpty()) so.address = d.customer(so.customer).address;
        }
        return d;
    }

    /** "House 1, Gulberg, Lahore City, Lahore": the parts given, a town repeated as street left out */
    static String joinAddress(String street, String town, String tehsil, String district) {
        List<String> kept = new ArrayList<>();
        for (String p : new String[] {street, town, tehsil, district}) {
            if (p != null && !p.isBlank() && !kept.contains(p.trim())) kept.add(p.trim());
        }
        return String.join(", ", kept);
    }

    static String text(String[] both, boolean urdu) {
        if (both == null || both.length == 0) return "";
        return urdu && both.length > 1 ? both[1] : both[0];
    }

    /** the next id after the largest numeric one among those given */
    static String nextId(Iterable<String> ids) {
        long max = 0;
        for (String id : ids) {
            try { max = Math.max(max, Long.parseLong(id)); } catch (NumberFormatException ignored) { }
        }
        return Long.toString(max + 1);
    }

    static <T> T find(List<T> items, Predicate<T> test) {
        for (T t : items) if (test.test(t)) return t;
        return null;
    }

    Customer customer(String id) { return find(customers, c -> c.id.equals(id)); }

    /** by mobile number, written 03001234567 or +923001234567 */
    Customer customerByMobile(String mobile) {
        return find(customers, c -> localMobile(c.mobile).equals(localMobile(mobile)));
    }

    static String localMobile(String mobile) {
        String m = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return m.startsWith("92") && m.length() == 12 ? "0" + m.substring(2) : m;
    }

    Product product(String id) { return find(products, p -> p.id.equals(id)); }

    Category categoryOfSub(String subId) { return find(categories, c -> sub(c, subId) != null); }

    static SubCategory sub(Category c, String subId) { return find(c.subcategories, s -> s.id.equals(subId)); }

    SubCategory sub(String subId) {
        Category c = categoryOfSub(subId);
        return c == null ? null : sub(c, subId);
    }

    String measure(String id, boolean urdu) {
        String[] m = row(measures, id);
        return m == null ? "" : urdu ? m[2] : m[1];
    }

    /** the {id, ...} row with that id */
    static String[] row(List<String[]> rows, String id) { return find(rows, r -> r[0].equals(id)); }

    Service service(String id) { return find(services, s -> s.id.equals(id)); }

    ServiceOrder serviceOrder(String id) { return find(service_orders, s -> s.id.equals(id)); }

    Order order(String id) { return find(orders, o -> o.id.equals(id)); }

    List<CartRow> cartOf(String customerId) {
        List<CartRow> rows = new ArrayList<>();
        for (CartRow r : cart) if (r.customer.equals(customerId)) rows.add(r);
        return rows;
    }

    CartRow cartRow(String customerId, String productId) {
        return find(cart, r -> r.customer.equals(customerId) && r.product.equals(productId));
    }

    int likes(String productId) { return (int) customers.stream().filter(c -> c.likes.contains(productId)).count(); }
}
