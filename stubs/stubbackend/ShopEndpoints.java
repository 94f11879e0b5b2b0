/* Part of the stub backend (see StubBackend): the shop, its goods, staff and the customers' bookings. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShopEndpoints {

    /** One shop as the server's staff set it up. */
    public static final class Shop {
        public final int id;
        public final String number;
        public String name;
        public String brand;
        public String city = "";
        public String district = "";
        public String mall = "";
        public String address = "";
        public String logo = "";
        public int cooperation = 1;
        /** What the shop gives its staff: pay permission (1) and the cash coupon in % of the price. */
        public int payFlag = 1;
        public int couponPercent = 2;
        public final String keeperPhone;

        Shop(int id, String keeperPhone) {
            this.id = id;
            this.number = "S" + (100000 + id);
            this.keeperPhone = keeperPhone;
        }
    }

    /** A customer's booking with a shop, made on the customer's side. */
    public static final class Booking {
        public final int id;
        public final String shopKey;
        public final String customerPhone;
        /** Bit flags of the ways the customer wants to pay: 1 家居宝, 4 立减, 8 分期. */
        public final int type;
        /** 1 open, 2 cancelled, 3 ordered, 4 expired. */
        public int state = 1;
        public final int createTime;
        public final String orderTime;

        Booking(int id, String shopKey, String customerPhone, int type, String orderTime) {
            this.id = id;
            this.shopKey = shopKey;
            this.customerPhone = customerPhone;
            this.type = type;
            this.orderTime = orderTime;
            this.createTime = (int) (System.currentTimeMillis() / 1000L);
        }
    }

    private final StubBackend backend;
    public final Map<Integer, Shop> shops = new LinkedHashMap<>();
    /** Goods by id, each as the JSON the app reads (GoodsItem's keys). */
    public final Map<Integer, JSONObject> goods = new LinkedHashMap<>();
    public final List<Booking> bookings = new ArrayList<>();
    private int nextShopId = 501;
    private int nextGoodsId = 3001;
    private int nextBookingId = 7001;

    ShopEndpoints(StubBackend backend) {
        this.backend = backend;
        backend.on(ApiUrls.shopGoodsListPath, true, (request, user) -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : goods.values()) {
                if (shopKey(user).equals(item.optString("shop_key"))) {
                    list.add(0, item);
                }
            }
            return page(list, request);
        });
        backend.on(ApiUrls.removeGoodsPath, true, (request, user) -> {
            JSONObject item = ownGoods(request, user);
            goods.remove(item.getInt("id"));
            countGoods(user);
            return new JSONObject().put("goods_id", item.getInt("id"));
        });
        backend.on(ApiUrls.uploadGoodsPath, true, (request, user) -> {
            JSONObject item = new JSONObject();
            int id = nextGoodsId++;
            int now = (int) (System.currentTimeMillis() / 1000L);
            item.put("id", id);
            item.put("shop_key", shopKey(user));
            item.put("shop_id", shopId(user));
            item.put("create_time", now);
            item.put("creator", user.userId);
            item.put("phone", user.phone);
            writeGoods(item, request, user, new ArrayList<>());
            goods.put(id, item);
            countGoods(user);
            return new JSONObject().put("goods_id", id);
        });
        backend.on(ApiUrls.goodsDetailPath, true, (request, user) ->
                new JSONObject().put("detail", ownGoods(request, user)));
        backend.on(ApiUrls.modifyGoodsPath, true, (request, user) -> {
            JSONObject item = ownGoods(request, user);
            List<String> kept = new ArrayList<>();
            List<String> removed = new ArrayList<>();
            String remove = request.get("remove_image");
            if (remove != null) {
                for (String position : remove.split(",")) {
                    if (!position.trim().isEmpty()) {
                        removed.add(position.trim());
                    }
                }
            }
            for (int i = 1; i <= 6; i++) {
                String image = item.optString("image" + i);
                if (!image.isEmpty() && !removed.contains(String.valueOf(i))) {
                    kept.add(image);
                }
            }
            writeGoods(item, request, user, kept);
            return new JSONObject().put("goods_id", item.getInt("id"));
        });
        backend.on(ApiUrls.shopInfoForSalesPath, true, (request, user) -> {
            Shop shop = shops.get(parseInt(request.get("shop_id")));
            if (shop == null) {
                throw new StubBackend.Failure(2, "门店不存在");
            }
            JSONObject data = new JSONObject();
            data.put("id", shop.id);
            data.put("shop_name", shop.name);
            data.put("brand_name", shop.brand);
            data.put("brand_logo", shop.logo);
            data.put("city", shop.city);
            data.put("district", shop.district);
            data.put("mall", shop.mall);
            data.put("detail", shop.address);
            data.put("shop_number", shop.number);
            data.put("cooperation", shop.cooperation);
            return data;
        });
        backend.on(ApiUrls.shopUsersPath, true, (request, user) -> {
            Shop shop = shops.get(parseInt(request.get("id")));
            if (shop == null) {
                throw new StubBackend.Failure(2, "门店不存在");
            }
            JSONArray items = new JSONArray();
            for (StubBackend.User member : backend.usersByPhone.values()) {
                if (String.valueOf(shop.id).equals(member.profile.get("shop_id"))) {
                    String name = member.profile.get("name");
                    items.put(new JSONObject().put("id", Integer.parseInt(member.userId))
                            .put("title", name == null ? member.phone : name).put("phone", member.phone)
                            .put("is_shop_keeper", member.phone.equals(shop.keeperPhone) ? 1 : 0));
                }
            }
            return new JSONObject().put("items", items);
        });
        backend.on(ApiUrls.shopPayedListPath, true, (request, user) ->
                page(backend.order.shopPayed(user), request));
        backend.on(ApiUrls.shopPreOrderListPath, true, (request, user) ->
                page(shopBookings(user, "1".equals(request.get("type"))), request));
    }

    /** The bookings with the salesman's shop, newest first; openOnly keeps the open ones. */
    List<JSONObject> shopBookings(StubBackend.User user, boolean openOnly) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (Booking booking : bookings) {
            if (booking.shopKey.equals(shopKey(user)) && (!openOnly || booking.state == 1)) {
                list.add(0, bookingJson(booking));
            }
        }
        return list;
    }

    /** The server's staff open a shop with its keeper: his profile then names it. */
    public Shop openShop(String keeperPhone, String name, String brand) {
        synchronized (backend) {
            Shop shop = new Shop(nextShopId++, keeperPhone);
            shop.name = name;
            shop.brand = brand;
            shops.put(shop.id, shop);
            joinShop(keeperPhone, shop.id);
            return shop;
        }
    }

    /** The server's staff add a salesman to a shop's staff. */
    public void joinShop(String phone, int shopId) {
        synchronized (backend) {
            Shop shop = shops.get(shopId);
            StubBackend.User user = backend.user(phone);
            user.profile.put("shop_id", String.valueOf(shop.id));
            user.profile.put("shop_name", shop.name);
            user.profile.put("brand_name", shop.brand);
            user.profile.put("cooperation", String.valueOf(shop.cooperation));
            user.profile.put("pay_flag", String.valueOf(shop.payFlag));
            user.profile.put("give_coupon_percent", String.valueOf(shop.couponPercent));
        }
    }

    /** A customer books with the salesman's shop in the customer's app. */
    public Booking customerBooks(String salesmanPhone, String customerPhone, int type, String orderTime) {
        synchronized (backend) {
            Booking booking = new Booking(nextBookingId++, shopKey(backend.user(salesmanPhone)),
                    customerPhone, type, orderTime);
            bookings.add(booking);
            return booking;
        }
    }

    /** The customer cancels a booking. */
    public void customerCancels(int bookingId) {
        synchronized (backend) {
            for (Booking booking : bookings) {
                if (booking.id == bookingId) {
                    booking.state = 2;
                }
            }
        }
    }

    /** The open booking of a customer with the salesman's shop, or null. */
    Booking openBooking(StubBackend.User user, String customerPhone) {
        for (Booking booking : bookings) {
            if (booking.shopKey.equals(shopKey(user)) && booking.customerPhone.equals(customerPhone)
                    && booking.state == 1) {
                return booking;
            }
        }
        return null;
    }

    boolean everBooked(StubBackend.User user, String customerPhone) {
        for (Booking booking : bookings) {
            if (booking.shopKey.equals(shopKey(user)) && booking.customerPhone.equals(customerPhone)) {
                return true;
            }
        }
        return false;
    }

    /** Goods, staff and bookings belong to the salesman's shop, or to him alone without one. */
    static String shopKey(StubBackend.User user) {
        String shopId = user.profile.get("shop_id");
        return shopId == null ? "user" + user.userId : "shop" + shopId;
    }

    static int shopId(StubBackend.User user) {
        return parseInt(user.profile.get("shop_id"));
    }

    Shop shopOf(StubBackend.User user) {
        return shops.get(shopId(user));
    }

    static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A page of items: "start" is the offset, "num" the size; next_pos is -1 at the end, and the
     * app sends that -1 back for the page after the last, which is empty.
     */
    static JSONObject page(List<JSONObject> list, StubBackend.Request request) throws JSONException {
        int start = parseInt(request.get("start"));
        start = start < 0 ? list.size() : start;
        int num = parseInt(request.get("num"));
        int end = Math.min(list.size(), start + (num <= 0 ? 20 : num));
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            items.put(list.get(i));
        }
        return new JSONObject().put("items", items).put("next_pos", end < list.size() ? end : -1);
    }

    private JSONObject ownGoods(StubBackend.Request request, StubBackend.User user)
            throws StubBackend.Failure {
        JSONObject item = goods.get(parseInt(request.get("goods_id")));
        if (item == null || !shopKey(user).equals(item.optString("shop_key"))) {
            throw new StubBackend.Failure(2, "商品不存在");
        }
        return item;
    }

    void countGoods(StubBackend.User user) {
        int count = 0;
        for (JSONObject item : goods.values()) {
            if (shopKey(user).equals(item.optString("shop_key"))) {
                count++;
            }
        }
        for (StubBackend.User member : backend.usersByPhone.values()) {
            if (shopKey(member).equals(shopKey(user))) {
                member.goods = count;
            }
        }
    }

    /** The fields the editor sends; images are the kept ones followed by the new files in order. */
    private void writeGoods(JSONObject item, StubBackend.Request request, StubBackend.User user,
            List<String> imageList) throws JSONException, StubBackend.Failure {
        String money = request.get("money");
        String cutoff = request.get("cutoff_money");
        double price;
        double discount;
        try {
            price = Double.parseDouble(money);
            discount = Double.parseDouble(cutoff);
        } catch (NumberFormatException | NullPointerException e) {
            throw new StubBackend.Failure(2, "价格格式不正确");
        }
        if (price <= 0 || discount <= 0 || discount > price) {
            throw new StubBackend.Failure(2, "价格不正确");
        }
        String[] names = {"file", "file1", "file2", "file3", "file4", "file5"};
        for (String name : names) {
            byte[] content = request.files.get(name);
            if (content != null && content.length > 0) {
                imageList.add(backend.storeFile("goods", content));
            }
        }
        if (imageList.isEmpty()) {
            throw new StubBackend.Failure(2, "请添加图片");
        }
        String available = request.get("money_available_time");
        item.put("money", money);
        item.put("cutoff_money", cutoff);
        item.put("cutoff_rate", Math.round(discount / price * 100) / 10.0);
        item.put("desc", request.get("content") == null ? "" : request.get("content"));
        item.put("unit", request.get("unit") == null ? "" : request.get("unit"));
        item.put("money_available_time", available == null || available.isEmpty() ? "0" : available);
        item.put("use_coupon", parseInt(request.get("use_coupon")));
        item.put("update_time", (int) (System.currentTimeMillis() / 1000L));
        item.put("modifier", user.userId);
        for (int i = 1; i <= 6; i++) {
            String image = i <= imageList.size() ? imageList.get(i - 1) : "";
            item.put("image" + i, image);
            item.put("thumb" + i, image.isEmpty() ? "" : image + "?thumb=1");
        }
    }

    private static JSONObject bookingJson(Booking booking) throws JSONException {
        String phone = booking.customerPhone;
        JSONObject json = new JSONObject();
        json.put("id", booking.id);
        json.put("state", booking.state);
        json.put("type", booking.type);
        json.put("create_time", booking.createTime);
        json.put("desc", "");
        json.put("order_time", booking.state == 4 ? "已过期" : booking.orderTime);
        json.put("user_hide_phone", phone.length() == 11
                ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        json.put("user_phone", phone);
        return json;
    }
}
