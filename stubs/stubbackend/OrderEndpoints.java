/* Part of the stub backend (see StubBackend): orders. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class OrderEndpoints {
    private final StubBackend backend;
    /** Orders by number, each as the JSON the app reads (OrderDetail's keys), oldest first. */
    public final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private int nextSeq = 1;

    OrderEndpoints(StubBackend backend) {
        this.backend = backend;
        backend.on(ApiUrls.sendImageOrderPath, true, (request, user) -> {
            String phone = request.get("user_phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new StubBackend.Failure(2, "手机号码格式不正确");
            }
            double price;
            try {
                price = Double.parseDouble(request.get("current_price"));
            } catch (NumberFormatException | NullPointerException e) {
                throw new StubBackend.Failure(2, "金额格式不正确");
            }
            if (price < 100 || price > 60000) {
                throw new StubBackend.Failure(124, "订单金额超出范围");
            }
            if (!"1".equals(user.profile.get("pay_flag"))) {
                throw new StubBackend.Failure(2, "您还没有开通付款权限");
            }
            int appType = ShopEndpoints.parseInt(request.get("pay_type"));
            ShopEndpoints.Booking booking = backend.shop.openBooking(user, phone);
            if (appType == 3 && booking == null) {
                throw new StubBackend.Failure(2, "顾客没有预约");
            }
            List<String> images = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                byte[] content = request.files.get("file" + i);
                images.add(content == null || content.length == 0 ? "" : backend.storeFile("order", content));
            }
            if (images.get(0).isEmpty()) {
                throw new StubBackend.Failure(2, "请上传合同顾客联");
            }
            int seq = nextSeq++;
            int now = (int) (System.currentTimeMillis() / 1000L);
            String number = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", seq);
            ShopEndpoints.Shop shop = backend.shop.shopOf(user);
            int percent = ShopEndpoints.parseInt(user.profile.get("give_coupon_percent"));
            JSONObject order = new JSONObject();
            order.put("seq", seq);
            order.put("order_number", number);
            order.put("creator", Integer.parseInt(user.userId));
            order.put("user_id", 0);
            order.put("user_phone", phone);
            order.put("sales", user.phone);
            String name = user.profile.get("name");
            order.put("sales_name", name == null ? "" : name);
            order.put("shop_key", ShopEndpoints.shopKey(user));
            order.put("shop_id", ShopEndpoints.shopId(user));
            order.put("shop_name", shop == null ? "" : shop.name);
            order.put("shop_address", shop == null ? "" : shop.address);
            order.put("brand_id", 0);
            order.put("brand_name", shop == null ? "" : shop.brand);
            order.put("channel_id", 0);
            order.put("channel_name", "");
            order.put("pre_flag", booking == null ? 0 : 1);
            order.put("customer_type", backend.shop.everBooked(user, phone) ? 1 : 0);
            // The app's kinds (0 coupon, 2 instalments, 3 booked, 4 家居宝) as the order's pay types.
            int payType = appType == 0 ? 4 : appType == 2 ? 5 : appType == 4 ? 1
                    : (booking.type & 8) != 0 ? 5 : (booking.type & 1) != 0 ? 1 : 2;
            order.put("pay_type", payType);
            order.put("current_price", request.get("current_price"));
            order.put("contract_price", request.get("current_price"));
            order.put("price_total", price);
            order.put("price_pre", 0);
            order.put("price_real", 0);
            order.put("given_coupon", appType == 0 ? String.format("%.2f", price * percent / 100.0) : "0");
            order.put("reward_money", "0");
            order.put("content", "");
            order.put("state", 0);
            order.put("create_type", 1);
            order.put("verify_state", 0);
            order.put("reject", "");
            order.put("settle_state", 0);
            order.put("create_time", now);
            order.put("pay_time", 0);
            order.put("verify_time", 0);
            order.put("settle_time", 0);
            setImages(order, images);
            orders.put(number, order);
            if (booking != null) {
                booking.state = 3;
            }
            JSONObject detail = new JSONObject();
            detail.put("order_number", number);
            detail.put("desc", "");
            detail.put("invited", 0);
            detail.put("registered", 0);
            detail.put("user_phone", phone);
            return new JSONObject().put("detail", detail);
        });
        backend.on(ApiUrls.checkUserShopOrderPath, true, (request, user) -> {
            String phone = request.get("user_phone");
            JSONObject data = new JSONObject();
            data.put("result", backend.shop.openBooking(user, phone) != null ? 1 : 0);
            data.put("customer_type", backend.shop.everBooked(user, phone) ? 1 : 0);
            return data;
        });
        backend.on(ApiUrls.orderDetailPath, true, (request, user) ->
                new JSONObject().put("detail", visibleOrder(request, user)));
        backend.on(ApiUrls.lotteryByOrderNumberPath, true, (request, user) -> {
            JSONObject order = visibleOrder(request, user);
            String url = order.getInt("state") == 0 ? ""
                    : backend.baseUrl() + "/lottery/?order_number=" + order.getString("order_number");
            return new JSONObject().put("detail", new JSONObject().put("url", url));
        });
        backend.on(ApiUrls.modifyImageOrderPath, true, (request, user) -> {
            JSONObject order = visibleOrder(request, user);
            if (!order.getString("sales").equals(user.phone)) {
                throw new StubBackend.Failure(2, "只能修改自己的订单");
            }
            List<String> images = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                String image = order.getString("contract_image" + i);
                if (!image.isEmpty()) {
                    images.add(image);
                }
            }
            int added = 0;
            for (String name : new String[] {"file", "file1", "file2"}) {
                byte[] content = request.files.get(name);
                if (content != null && content.length > 0) {
                    images.add(backend.storeFile("order", content));
                    added++;
                }
            }
            if (added == 0) {
                throw new StubBackend.Failure(2, "请上传图片");
            }
            // The newest three stay, as the app shows them.
            setImages(order, images.subList(Math.max(0, images.size() - 3), images.size()));
            order.put("reject", "");
            return new JSONObject().put("order_number", order.getString("order_number"));
        });
        backend.on(ApiUrls.salesPayedSentListPath, true, (request, user) -> {
            // "start" is the seq of the last order the app holds; 0 starts from the newest.
            int before = ShopEndpoints.parseInt(request.get("start"));
            int num = ShopEndpoints.parseInt(request.get("num"));
            JSONArray items = new JSONArray();
            List<JSONObject> list = new ArrayList<>(orders.values());
            for (int i = list.size() - 1; i >= 0 && items.length() < (num <= 0 ? 20 : num); i--) {
                JSONObject order = list.get(i);
                if (order.getString("sales").equals(user.phone) && (before == 0 || order.getInt("seq") < before)) {
                    items.put(order);
                }
            }
            return new JSONObject().put("items", items);
        });
    }

    /** The server's staff review an order: 0 with reasons asks for more photos, 1 passes, 2 fails. */
    public void review(String orderNumber, int verifyState, String reasons) {
        synchronized (backend) {
            try {
                JSONObject order = orders.get(orderNumber);
                order.put("verify_state", verifyState);
                order.put("reject", reasons);
                order.put("verify_time", (int) (System.currentTimeMillis() / 1000L));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The customer pays an order in the customer's app. */
    public void customerPays(String orderNumber) {
        synchronized (backend) {
            JSONObject order = orders.get(orderNumber);
            try {
                order.put("state", 2);
                order.put("pay_time", (int) (System.currentTimeMillis() / 1000L));
                order.put("price_real", order.getDouble("price_total"));
                countPayed(order.getString("sales"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Paid orders of the salesman's shop, newest first. */
    List<JSONObject> shopPayed(StubBackend.User user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders.values()) {
            if (ShopEndpoints.shopKey(user).equals(order.optString("shop_key")) && order.optInt("state") != 0) {
                list.add(0, order);
            }
        }
        return list;
    }

    /** An order of the salesman or of his shop. */
    private JSONObject visibleOrder(StubBackend.Request request, StubBackend.User user)
            throws StubBackend.Failure, JSONException {
        JSONObject order = orders.get(request.get("order_number"));
        if (order == null || !(order.getString("sales").equals(user.phone)
                || order.getString("shop_key").equals(ShopEndpoints.shopKey(user)))) {
            throw new StubBackend.Failure(2, "订单不存在");
        }
        return order;
    }

    private void countPayed(String salesPhone) {
        int count = 0;
        for (JSONObject order : orders.values()) {
            if (salesPhone.equals(order.optString("sales")) && order.optInt("state") != 0) {
                count++;
            }
        }
        backend.user(salesPhone).payedOrders = count;
    }

    private static void setImages(JSONObject order, List<String> images) throws JSONException {
        int count = 0;
        for (int i = 1; i <= 3; i++) {
            String image = i <= images.size() ? images.get(i - 1) : "";
            order.put("contract_image" + i, image);
            count += image.isEmpty() ? 0 : 1;
        }
        order.put("contract_image_num", count);
    }
}
