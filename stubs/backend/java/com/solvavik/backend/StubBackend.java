// Stand-in for the app's PHP backend, for running and testing the app on this machine. One small
// HTTP server (the JDK's com.sun.net.httpserver) answers each PHP script by the last part of the
// URL path, whatever host and folder come before it. Its data is kept in memory, seeded at each
// start from stubs/backend/seed.json (BackendData), and every reply is computed from that data
// and the request. Requests are Volley form posts; imageUpload.php is multipart/form-data.
//   in tests:  StubBackend b = StubBackend.start(0); System.setProperty("solvavik.backend", b.baseUrl()); ... b.stop();
//   by hand:   java ... com.solvavik.backend.StubBackend [port, default 8080] [seed file]
package com.solvavik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solvavik.backend.BackendData.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;

public final class StubBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Pattern UPLOAD_NAME = Pattern.compile("C_([^_]+)_.*");

    private final HttpServer server;
    private final ExecutorService executor;
    private final BackendData data;

    /** A reply other than 200 OK. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final transient Object body;

        Refusal(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private StubBackend(int port, BackendData data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
    }

    /** Starts on the loopback port given (0: any free port) with the data of stubs/backend/seed.json. */
    public static StubBackend start(int port) throws IOException {
        return start(port, seedFile());
    }

    public static StubBackend start(int port, Path seed) throws IOException {
        StubBackend b = new StubBackend(port, BackendData.load(seed));
        b.server.start();
        return b;
    }

    /** http://127.0.0.1:PORT, the value for the solvavik.backend setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubBackend b = args.length > 1 ? start(port, Path.of(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("Backend stand-in at " + b.baseUrl());
        Thread.currentThread().join();
    }

    /** The seed: the system property solvavik.backend.seed, else stubs/backend/seed.json in the
     * working directory or a folder above it or above these classes. */
    static Path seedFile() throws IOException {
        String set = System.getProperty("solvavik.backend.seed");
        if (set != null && !set.isEmpty()) return Path.of(set);
        List<Path> starts = new ArrayList<>(List.of(Path.of("").toAbsolutePath()));
        try {
            starts.add(Path.of(StubBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception noCodeSource) { /* the working directory has to do */ }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path seed = dir.resolve("stubs/backend/seed.json");
                if (Files.isRegularFile(seed)) return seed;
            }
        }
        throw new FileNotFoundException("stubs/backend/seed.json (set -Dsolvavik.backend.seed=FILE)");
    }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object reply;
        try {
            String path = ex.getRequestURI().getPath();
            String script = path.substring(path.lastIndexOf('/') + 1);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            if (!type.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.UTF_8), form);
            synchronized (data) {
                reply = script.equals("imageUpload.php") ? imageUpload(type, body) : answer(script, form);
            }
        } catch (Refusal r) {
            code = r.code;
            reply = r.body;
        } catch (RuntimeException e) {
            code = 500;
            reply = "Stand-in backend error: " + e;
            System.err.println(reply);
        }
        if (reply instanceof String) {
            send(ex, code, "text/html; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, code, "application/json; charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** a=1&b=2 (Volley's body ends with a stray "&") */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private Object answer(String script, Map<String, String> f) {
        return switch (script) {
            case "login.php" -> login(f);
            case "signup.php" -> signup(f);
            case "verify_otp.php" -> verifyOtp(f);
            case "fetch_address_list.php" -> addressList(f);
            case "fetch_categories.php" -> categories(f);
            case "fetch_services.php" -> services(f);
            case "fetch_images_list.php" -> images(f);
            case "update_language.php" -> updateLanguage(f);
            case "fetch_products.php" -> products(f);
            case "add_to_cart.php" -> addToCart(f);
            case "update_likes.php" -> toggle(f, true);
            case "update_favourites.php" -> toggle(f, false);
            case "fetch_product_desc.php" -> productDesc(f);
            case "fetch_cart_items.php" -> cartItems(f);
            case "update_cart_items.php" -> updateCartItem(f);
            case "delete_cart_item.php" -> deleteCartItem(f);
            case "fetch_address_and_delivery_time.php" -> addressAndDeliveryTime(f);
            case "place_order.php" -> placeOrder(f);
            case "fetch_orders.php" -> orders(f);
            case "fetch_order_products.php" -> orderProducts(f);
            case "reorder.php" -> reorder(f);
            case "update_order_status.php" -> updateOrderStatus(f);
            case "fetch_order_services.php" -> orderServices(f);
            case "fetch_service_detail.php" -> serviceDetail(f);
            case "request_service.php" -> requestService(f);
            case "update_service_status.php" -> updateServiceStatus(f);
            case "fetch_complaint_list.php" -> complaintList(f);
            case "add_complaint.php" -> addComplaint(f);
            case "changePassword.php" -> changePassword(f);
            case "message_display.php" -> message(f);
            case "update_profile_pic.php" -> updateProfilePic(f);
            case "logout.php" -> logout(f);
            default -> throw new Refusal(404, "No such script: " + script);
        };
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static String get(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v.trim();
    }

    private static boolean urdu(Map<String, String> f) {
        return "1".equals(get(f, "urdu"));
    }

    private static String t(String[] both, boolean urdu) {
        return BackendData.text(both, urdu);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static <T> List<String> ids(List<T> items, Function<T, String> id) {
        return items.stream().map(id).collect(Collectors.toList());
    }

    private String subName(Product p, boolean urdu) {
        SubCategory s = data.sub(p.sub);
        return s == null ? "" : t(s.name, urdu);
    }

    private Object login(Map<String, String> f) {
        Customer c = data.customerByMobile(get(f, "mobile"));
        if (c == null || !c.password.equals(f.get("password"))) {
            return obj("status", "0", "message", "Invalid mobile number or password");
        }
        if (!c.verified) {
            return obj("status", "0", "message", "Mobile number not verified yet, sign up again to verify it");
        }
        c.session_id = UUID.randomUUID().toString().replace("-", "");
        return obj("status", "1", "customer_id", c.id, "name", nz(c.name), "lat", nz(c.lat), "long", nz(c.lng),
                "address", nz(c.address), "distance", nz(c.distance), "session_id", c.session_id,
                "language", "1".equals(c.language) ? "1" : "0", "profile_pic", nz(c.profile_pic));
    }

    /** "0<id>" new customer, "1<id>" known but not verified, "2" known and verified, "3" refused */
    private Object signup(Map<String, String> f) {
        String mobile = BackendData.localMobile(get(f, "mobile"));
        Customer known = data.customerByMobile(mobile);
        if (known != null) return known.verified ? "2" : "1" + known.id;
        if (!mobile.matches("03\\d{9}") || get(f, "name").isEmpty() || get(f, "password").isEmpty()) return "3";
        Customer c = new Customer();
        c.id = BackendData.nextId(ids(data.customers, x -> x.id));
        c.mobile = mobile;
        c.name = get(f, "name");
        c.password = f.get("password");
        c.district = get(f, "district");
        c.tehsil = get(f, "tehsil");
        c.location = get(f, "location");
        c.sub_location = get(f, "sub_location");
        c.address = BackendData.joinAddress(c.sub_location, c.location, c.tehsil, c.district);
        if (c.address.isEmpty()) c.address = get(f, "address");
        c.device_id = get(f, "deviceId");
        c.referred_by = get(f, "referredBy");
        data.customers.add(c);
        return "0" + c.id;
    }

    private Object verifyOtp(Map<String, String> f) {
        Customer c = data.customerByMobile(get(f, "phone"));
        if (c == null) return "0";
        c.verified = true;
        return "1";
    }

    private Object addressList(Map<String, String> f) {
        String level = get(f, "spinner");
        String parent = get(f, "value");
        List<String[]> rows = level.equals("1") ? data.districts : level.equals("2") ? data.tehsils : level.equals("3") ? data.towns : List.of();
        List<List<String>> list = new ArrayList<>();
        for (String[] r : rows) if (level.equals("1") || r[2].equals(parent)) list.add(List.of(r[0], r[1]));
        return obj("address_list", list);
    }

    private Object updateLanguage(Map<String, String> f) {
        Customer c = data.customer(get(f, "userID"));
        String language = get(f, "language");
        if (c == null || !(language.equals("0") || language.equals("1"))) return "1";
        c.language = language;
        return "0";
    }

    private Object changePassword(Map<String, String> f) {
        Customer c = data.customer(get(f, "userId"));
        String newPassword = nz(f.get("newPassword"));
        if (c == null || newPassword.isEmpty()) return "2";
        if (!c.password.equals(f.get("oldPassword"))) return "1";
        c.password = newPassword;
        return "0";
    }

    private Object imageUpload(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!contentType.startsWith("multipart/form-data") || !b.find()) {
            throw new Refusal(400, obj("status", false, "message", "Expected multipart/form-data"));
        }
        // ISO-8859-1 keeps one char per byte, so offsets in the text are offsets in the body
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + b.group(1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!head.contains("name=\"image\"") || !name.find()) continue;
            String fileName = name.group(1);
            Matcher id = UPLOAD_NAME.matcher(fileName);
            Customer c = id.matches() ? data.customer(id.group(1)) : null;
            if (c == null) throw new Refusal(400, obj("status", false, "message", "Unknown customer in " + fileName));
            c.profile_pic = "profile_pics/" + fileName;
            return obj("status", "OK", "message", "Profile picture saved as " + c.profile_pic);
        }
        throw new Refusal(400, obj("status", false, "message", "No part named image with a file name"));
    }

    private Object updateProfilePic(Map<String, String> f) {
        Customer c = data.customer(get(f, "custId"));
        if (c == null || !get(f, "removeFlag").equals("1")) return "1";
        c.profile_pic = "";
        return "0";
    }

    private Object logout(Map<String, String> f) {
        Customer c = data.customer(get(f, "customerId"));
        if (c == null) return "0";
        if (get(f, "delAccount").equals("1")) {
            data.customers.remove(c);
            data.cart.removeIf(r -> r.customer.equals(c.id));
        } else {
            c.session_id = "";
        }
        return "1";
    }

    private Object message(Map<String, String> f) {
        String[] text = data.messages.get(get(f, "messageId"));
        if (text == null) throw new Refusal(404, "");
        return t(text, urdu(f));
    }

    private Object categories(Map<String, String> f) {
        boolean urdu = urdu(f);
        List<Object> list = new ArrayList<>();
        for (Category c : data.categories) {
            // "name@image,name@image": a missing image is the text "null"
            String subs = c.subcategories.stream()
                    .map(s -> t(s.name, urdu) + "@" + (s.image == null || s.image.isEmpty() ? "null" : s.image))
                    .collect(Collectors.joining(","));
            list.add(obj("cat_ID", c.id, "cat_name", t(c.name, urdu),
                    "category_description", t(c.description, urdu), "cat_url", nz(c.image), "list", subs));
        }
        return obj("category_data", list);
    }

    private Object services(Map<String, String> f) {
        boolean urdu = urdu(f);
        List<Object> list = new ArrayList<>();
        for (Service s : data.services) {
            list.add(obj("id", s.id, "service_name", t(s.name, urdu),
                    "rider_id", s.providers.isEmpty() ? "" : s.providers.get(0),
                    "service_description", t(s.description, urdu),
                    "service_message", t(s.message, urdu), "image_url", nz(s.image),
                    "location_restricted", s.location_restricted));
        }
        return obj("service_data", list);
    }

    private Object images(Map<String, String> f) {
        boolean urdu = urdu(f);
        List<Object> list = new ArrayList<>();
        for (BackendData.Slide s : data.slides) list.add(obj("image_url", s.image, "description", t(s.description, urdu)));
        return obj("images_data", list);
    }

    private Object products(Map<String, String> f) {
        String catId = get(f, "catID");
        Customer c = data.customer(get(f, "custID"));
        boolean urdu = urdu(f);
        List<Product> found = new ArrayList<>();
        if (catId.equals("-1")) {
            if (c != null) for (String id : c.favourites) if (data.product(id) != null) found.add(data.product(id));
        } else if (catId.equals("0")) {
            String term = get(f, "productName").toLowerCase();
            for (Product p : data.products) {
                if (!term.isEmpty() && (p.name[0].toLowerCase().contains(term) || t(p.name, true).contains(term))) found.add(p);
            }
        } else {
            for (Product p : data.products) {
                Category cat = data.categoryOfSub(p.sub);
                if (cat != null && cat.id.equals(catId)) found.add(p);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Product p : found) {
            boolean inCart = c != null && data.cartRow(c.id, p.id) != null;
            boolean liked = c != null && c.likes.contains(p.id);
            list.add(obj("product_id", p.id, "product_name", t(p.name, urdu), "price", "" + p.price,
                    "measure", data.measure(p.measure, urdu), "image_url", nz(p.image), "sub_category_name", subName(p, urdu),
                    "cartflag", inCart ? "0" : "1", "likeflag", liked ? "0" : "1"));
        }
        return obj("category_data", list);
    }

    private Object productDesc(Map<String, String> f) {
        Product p = data.product(get(f, "prodID"));
        Customer c = data.customer(get(f, "custID"));
        boolean urdu = urdu(f);
        if (p == null) return obj("product_data", null);
        return obj("product_data", obj("product_name", t(p.name, urdu),
                "product_description", t(p.description, urdu), "category_name", subName(p, urdu),
                "price", "" + p.price, "likes", "" + data.likes(p.id),
                "liked", c != null && c.likes.contains(p.id) ? "1" : "0",
                "favourites", c != null && c.favourites.contains(p.id) ? "1" : "0", "image_url", nz(p.image)));
    }

    /** update_likes / update_favourites: action "0" adds, "1" removes; "0" on success */
    private Object toggle(Map<String, String> f, boolean likes) {
        Customer c = data.customer(get(f, "custID"));
        Product p = data.product(get(f, "prodID"));
        String action = get(f, "action");
        if (c == null || p == null || !(action.equals("0") || action.equals("1"))) return "1";
        List<String> set = likes ? c.likes : c.favourites;
        set.remove(p.id);
        if (action.equals("0")) set.add(p.id);
        return "0";
    }

    private Object addToCart(Map<String, String> f) {
        Customer c = data.customer(get(f, "custID"));
        Product p = data.product(get(f, "prodID"));
        if (c == null || p == null) return "1";
        if (data.cartRow(c.id, p.id) != null) return "2";
        addCartRow(c.id, p, p.min, "", get(f, "sessionID"));
        return "0";
    }

    private void addCartRow(String customerId, Product p, int quantity, String description, String session) {
        CartRow r = new CartRow();
        r.id = BackendData.nextId(ids(data.cart, x -> x.id));
        r.customer = customerId;
        r.product = p.id;
        r.quantity = Math.max(Math.max(1, p.min), Math.min(quantity, p.max));
        r.description = nz(description);
        r.sub_measure = p.sub_measure;
        r.session = session;
        r.added = now();
        data.cart.add(r);
    }

    private Object cartItems(Map<String, String> f) {
        Customer c = data.customer(get(f, "custID"));
        List<Object> list = new ArrayList<>();
        if (c != null) {
            boolean urdu = "1".equals(c.language);
            for (CartRow r : data.cartOf(c.id)) {
                Product p = data.product(r.product);
                list.add(obj("cust_cart_id", r.id, "id", p.id, "product_name", t(p.name, urdu), "image_url", nz(p.image),
                        "quantity", "" + r.quantity, "min_quantity", "" + p.min, "max_quantity", "" + p.max,
                        "items_charges", p.price * r.quantity, "Item_Delivery_Charges", p.delivery,
                        "Delivery_Charges", p.deliveryFor(r.quantity), "charges_multiple", "" + p.multiple,
                        "Service_Charges", data.settings.service_charges, "measureName", data.measure(p.measure, urdu),
                        "sub_measure_id", nz(r.sub_measure), "order_description", r.description));
            }
        }
        return obj("cart_data", list);
    }

    /** keeps quantity (within min and max), description, sub measure and status; the charges
     * are computed again from the product, whatever the app sends */
    private Object updateCartItem(Map<String, String> f) {
        CartRow r = null;
        for (CartRow x : data.cartOf(get(f, "cust_ID"))) if (x.id.equals(get(f, "cust_cart_id"))) r = x;
        if (r == null) return "0";
        Product p = data.product(r.product);
        r.quantity = Math.max(Math.max(1, p.min), Math.min(toInt(get(f, "quantity"), r.quantity), p.max));
        r.description = nz(f.get("order_description"));
        if (!get(f, "sub_measure_id").isEmpty()) r.sub_measure = get(f, "sub_measure_id");
        if (!get(f, "status_ID").isEmpty()) r.status = get(f, "status_ID");
        return "1";
    }

    private Object deleteCartItem(Map<String, String> f) {
        String customer = get(f, "cust_ID");
        String id = get(f, "cust_cart_id");
        return data.cart.removeIf(r -> r.customer.equals(customer) && r.id.equals(id)) ? "1" : "0";
    }

    private Object addressAndDeliveryTime(Map<String, String> f) {
        Customer c = data.customer(get(f, "custID"));
        boolean urdu = c != null && "1".equals(c.language);
        return (c == null ? "" : nz(c.address)) + "TIME::" + t(data.settings.delivery_time, urdu);
    }

    /** the cart becomes an order; the charges are the server's, not the ones the app sends */
    private Object placeOrder(Map<String, String> f) {
        Customer c = data.customer(get(f, "cust_ID"));
        if (c == null) return "Order_Not_Placed";
        if (c.blocked) return "User_Blocked";
        List<CartRow> rows = data.cartOf(c.id);
        if (rows.isEmpty()) return "Order_Not_Placed";
        boolean first = data.orders.stream().noneMatch(o -> o.customer.equals(c.id));
        Order o = new Order();
        o.id = BackendData.nextId(ids(data.orders, x -> x.id));
        o.customer = c.id;
        o.status = data.settings.new_order_status;
        o.start_date = now();
        o.address = get(f, "address").isEmpty() ? c.address : get(f, "address");
        o.description = nz(f.get("order_description"));
        o.service_charges = data.settings.service_charges;
        for (CartRow r : rows) {
            Product p = data.product(r.product);
            OrderItem i = new OrderItem();
            i.id = Integer.toString(o.items.size() + 1);
            i.product = p.id;
            i.quantity = r.quantity;
            i.status = o.status;
            i.description = r.description;
            i.items_charges = p.price * r.quantity;
            i.delivery_charges = p.deliveryFor(r.quantity);
            o.items.add(i);
        }
        data.orders.add(o);
        data.cart.removeAll(rows);
        return first ? "1st_Order_Placed" : "Order_Placed";
    }

    private Object orders(Map<String, String> f) {
        String status = get(f, "order_status");
        boolean history = get(f, "history_interface").equals("true");
        boolean urdu = urdu(f);
        List<String> past = data.settings.order_history_statuses;
        Predicate<Order> wanted = status.isEmpty() || status.equals("0")
                ? o -> past.contains(o.status) == history : o -> o.status.equals(status);
        List<Object> list = new ArrayList<>();
        for (Order o : data.orders) {
            if (!o.customer.equals(get(f, "userID")) || !wanted.test(o)) continue;
            String[] rider = BackendData.row(data.riders, o.rider);
            int items = 0, delivery = 0;
            for (OrderItem i : o.items) {
                if (i.status.equals(data.settings.item_not_available_status)) continue;
                items += i.items_charges;
                delivery += i.delivery_charges;
            }
            // changeFlag "0": a rider has the order (its row says "Rider: "), "1": the store has it
            list.add(obj("order_ID", o.id, "cust_id", o.customer, "order_Status_id", o.status,
                    "order_Status", t(data.order_statuses.get(o.status), urdu), "start_date", o.start_date,
                    "items_count", "" + o.items.size(), "item_charges", "" + items, "delivery_charges", "" + delivery,
                    "total", "" + (items + delivery + o.service_charges), "rider_name", rider == null ? "" : rider[1],
                    "mobileNo", rider == null ? data.settings.store_phone : rider[2], "changeFlag", rider == null ? "1" : "0",
                    "config_orders", data.settings.reorder_statuses));
        }
        return obj("order_data", list);
    }

    private Object orderProducts(Map<String, String> f) {
        Order o = data.order(get(f, "orderID"));
        boolean urdu = urdu(f);
        List<Object> list = new ArrayList<>();
        if (o != null && o.customer.equals(get(f, "userID"))) {
            for (OrderItem i : o.items) {
                Product p = data.product(i.product);
                list.add(obj("cust_ID", o.customer, "order_id", o.id, "sub_order_id", i.id, "product_name", t(p.name, urdu),
                        "image_url", nz(p.image), "quantity", "" + i.quantity, "measure_name", data.measure(p.measure, urdu),
                        "items_charges", "" + i.items_charges, "start_date", o.start_date, "order_description", nz(i.description),
                        "status_id", i.status, "status_name", t(data.order_statuses.get(i.status), urdu),
                        "not_Available", i.status.equals(data.settings.item_not_available_status) ? "1" : "0"));
            }
        }
        return obj("order_product_data", list);
    }

    /** puts the order's products back in the cart (those not there already); replies how many */
    private Object reorder(Map<String, String> f) {
        Order o = data.order(get(f, "orderID"));
        String customer = get(f, "custID");
        if (o == null || !o.customer.equals(customer) || data.customer(customer) == null) return "0";
        int added = 0;
        for (OrderItem i : o.items) {
            Product p = data.product(i.product);
            if (p == null || data.cartRow(customer, p.id) != null) continue;
            addCartRow(customer, p, i.quantity, i.description, get(f, "sessionID"));
            added++;
        }
        return Integer.toString(added);
    }

    /** sets one line's status (sub_Order_ID) or the whole order's; "1" on success */
    private Object updateOrderStatus(Map<String, String> f) {
        Order o = data.order(get(f, "order_ID"));
        String status = get(f, "status_ID");
        if (o == null || !data.order_statuses.containsKey(status)
                || !(o.customer.equals(get(f, "cust_ID")) || o.customer.equals(get(f, "store_ID")))) return "0";
        String sub = get(f, "sub_Order_ID");
        boolean changed = false;
        for (OrderItem i : o.items) {
            if (sub.isEmpty() || i.id.equals(sub)) {
                i.status = status;
                changed = true;
            }
        }
        if (!changed) return "0";
        if (o.items.stream().allMatch(i -> i.status.equals(status))) o.status = status;
        return "1";
    }

    private Map<String, Object> serviceOrderJson(ServiceOrder so, boolean urdu) {
        Service s = data.service(so.service);
        String[] provider = BackendData.row(data.providers, so.provider);
        // the rows show the provider under customer_name / mobileNo (the keys the app reads)
        return obj("order_service_id", so.id, "id", so.service, "service_name", t(s.name, urdu),
                "service_description", t(s.description, urdu), "service_message", t(s.message, urdu),
                "image_url", nz(s.image), "service_status_id", so.status,
                "service_status", t(data.service_statuses.get(so.status), urdu), "service_charges", nz(so.charges),
                "start_date", so.start_date, "rider_id", nz(so.provider), "customer_name", provider == null ? "" : provider[1],
                "mobileNo", provider == null ? "" : provider[2], "address", nz(so.address), "cust_remarks", nz(so.cust_remarks),
                "rider_remarks", nz(so.rider_remarks), "rider_final_remarks", nz(so.rider_final_remarks));
    }

    private Object orderServices(Map<String, String> f) {
        String status = get(f, "service_status");
        boolean history = get(f, "history_interface").equals("true");
        List<String> past = data.settings.service_history_statuses;
        List<String> group = data.settings.service_status_groups.getOrDefault(status, List.of());
        Predicate<ServiceOrder> wanted = status.isEmpty() || status.equals("0")
                ? so -> past.contains(so.status) == history : so -> group.contains(so.status);
        List<Object> list = new ArrayList<>();
        for (ServiceOrder so : data.service_orders) {
            if (so.customer.equals(get(f, "userID")) && wanted.test(so)) list.add(serviceOrderJson(so, urdu(f)));
        }
        return obj("service_data", list);
    }

    private Object serviceDetail(Map<String, String> f) {
        ServiceOrder so = data.serviceOrder(get(f, "Order_service_id"));
        return obj("service_data", so == null ? List.of() : List.of(serviceOrderJson(so, urdu(f))));
    }

    /** "0<order service id>"; "Special_Message" when the service is not offered in the customer's district */
    private Object requestService(Map<String, String> f) {
        Customer c = data.customer(get(f, "custID"));
        Service s = data.service(get(f, "servID"));
        if (c == null || s == null || s.providers.isEmpty()) return "1";
        if ("1".equals(s.location_restricted) && !s.districts.contains(nz(c.district))) return "Special_Message";
        String status = get(f, "servStatusID");
        ServiceOrder so = new ServiceOrder();
        so.id = BackendData.nextId(ids(data.service_orders, x -> x.id));
        so.customer = c.id;
        so.service = s.id;
        so.provider = s.providers.contains(get(f, "servProvID")) ? get(f, "servProvID") : s.providers.get(0);
        so.status = data.service_statuses.containsKey(status) ? status : data.settings.service_request_status;
        so.start_date = now();
        so.address = nz(c.address);
        so.cust_remarks = nz(f.get("customerRemarks"));
        data.service_orders.add(so);
        return "0" + so.id;
    }

    /** 24 -> 25 (customer accepts) or 21/24 -> 26 (customer cancels); "0" on success, "1" refused */
    private Object updateServiceStatus(Map<String, String> f) {
        ServiceOrder so = data.serviceOrder(get(f, "order_service_id"));
        String target = get(f, "servStatusID");
        List<String> from = data.settings.service_moves.get(target);
        if (so == null || !so.customer.equals(get(f, "custID")) || from == null || !from.contains(so.status)) return "1";
        so.status = target;
        // the app sends the amount ("1500"); only its digits are taken
        int charges = toInt(get(f, "serviceCharges").replaceAll("[^0-9]", ""), 0);
        if (charges > 0) so.charges = Integer.toString(charges);
        return "0";
    }

    private Object complaintList(Map<String, String> f) {
        List<List<String>> list = new ArrayList<>();
        for (String[] n : data.complaint_natures.getOrDefault(get(f, "value"), List.of())) list.add(List.of(n[0], n[1]));
        return obj("complaint_list", list);
    }

    /** type "1"/"2"; nature is the 1-based position in that type's list, as the app sends it */
    private Object addComplaint(Map<String, String> f) {
        List<String[]> natures = data.complaint_natures.get(get(f, "type"));
        int position = toInt(get(f, "nature"), 0);
        if (natures == null || position < 1 || position > natures.size() || data.customer(get(f, "userId")) == null) return "0";
        Complaint c = new Complaint();
        c.id = BackendData.nextId(ids(data.complaints, x -> x.id));
        c.type = get(f, "type");
        c.nature = natures.get(position - 1)[0];
        c.user = get(f, "userId");
        c.user_type = get(f, "userType");
        c.remarks = nz(f.get("remarks"));
        data.complaints.add(c);
        return "1";
    }
}
