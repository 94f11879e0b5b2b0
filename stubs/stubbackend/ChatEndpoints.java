/* Part of the stub backend (see StubBackend): chats and push: sending texts, images, goods and positions to customers. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatEndpoints {

    /** One message a salesman sent to a customer: text, image, goods or position. */
    public static final class Sent {
        public final String kind;
        public final String customerPhone;
        /** The text, the image's address, the goods id or the shop address. */
        public final String content;
        public final byte[] image;
        public final long createTime;

        Sent(String kind, String customerPhone, String content, byte[] image) {
            this.kind = kind;
            this.customerPhone = customerPhone;
            this.content = content;
            this.image = image;
            this.createTime = System.currentTimeMillis() / 1000L;
        }
    }

    private final StubBackend backend;
    /** Everything each salesman (by user id) sent, oldest first. */
    private final Map<String, List<Sent>> sentByUser = new HashMap<>();

    ChatEndpoints(StubBackend backend) {
        this.backend = backend;
        // The mail waiting for the salesman, newest first: the app stores it walking from the end.
        backend.on(ApiUrls.getMailPath, true, (request, user) -> {
            JSONArray items = new JSONArray();
            for (int i = user.mailbox.size() - 1; i >= 0; i--) {
                items.put(user.mailbox.get(i));
            }
            user.mailbox.clear();
            return new JSONObject().put("items", items);
        });
        backend.on(ApiUrls.sendTextPath, true, (request, user) -> {
            String content = request.get("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubBackend.Failure(2, "消息内容不能为空");
            }
            return reply(store(user, request, "text", content, null));
        });
        backend.on(ApiUrls.sendImageV2Path, true, (request, user) -> {
            byte[] image = request.files.get("file");
            if (image == null || image.length == 0) {
                throw new StubBackend.Failure(2, "图片上传失败");
            }
            String url = backend.storeFile("chat", image);
            return reply(store(user, request, "image", url, image)).put("url", url);
        });
        backend.on(ApiUrls.sendGoodsPath, true, (request, user) -> {
            String goodsId = request.get("goods_id");
            if (goodsId == null || !goodsId.matches("[1-9]\\d*")) {
                throw new StubBackend.Failure(2, "商品不存在");
            }
            // Only goods of the salesman's own shop can be sent.
            JSONObject goods = backend.shop.goods.get(Integer.parseInt(goodsId));
            if (goods == null || !ShopEndpoints.shopKey(user).equals(goods.optString("shop_key"))) {
                throw new StubBackend.Failure(2, "商品不存在");
            }
            backend.inquiry.goodsSent(user, request, Integer.parseInt(goodsId));
            return reply(store(user, request, "goods", goodsId, null)).put("goods_id", Integer.parseInt(goodsId));
        });
        backend.on(ApiUrls.sendPostionPath, true, (request, user) -> {
            String address = user.profile.get("shop_address");
            if (address == null || address.isEmpty()) {
                throw new StubBackend.Failure(2, "请先填写门店地址");
            }
            return reply(store(user, request, "position", address, null)).put("address", address);
        });
    }

    private List<Sent> sent(StubBackend.User user) {
        return sentByUser.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }

    /** Keeps the message; a customer phone that is no phone number can't receive it (708). */
    private Sent store(StubBackend.User user, StubBackend.Request request, String kind, String content,
                       byte[] image) throws StubBackend.Failure {
        String customer = request.get("customer_phone");
        if (customer == null || !customer.matches("1\\d{10}")) {
            throw new StubBackend.Failure(708, "该顾客不存在，消息未送达");
        }
        Sent message = new Sent(kind, customer, content, image);
        sent(user).add(message);
        return message;
    }

    private JSONObject reply(Sent message) throws JSONException {
        return new JSONObject().put("customer_phone", message.customerPhone).put("type", message.kind)
                .put("create_time", message.createTime);
    }

    /** What a salesman sent to one customer, oldest first (all kinds). */
    public List<Sent> sentTo(String salesmanPhone, String customerPhone) {
        synchronized (backend) {
            List<Sent> list = new ArrayList<>();
            for (Sent message : sent(backend.user(salesmanPhone))) {
                if (message.customerPhone.equals(customerPhone)) {
                    list.add(message);
                }
            }
            return list;
        }
    }

    /** The ids of the goods a salesman sent to one customer, oldest first, for the price-enquiry screens. */
    public List<Integer> goodsSentTo(String salesmanPhone, String customerPhone) {
        List<Integer> ids = new ArrayList<>();
        for (Sent message : sentTo(salesmanPhone, customerPhone)) {
            if (message.kind.equals("goods")) {
                ids.add(Integer.valueOf(message.content));
            }
        }
        return ids;
    }

    /** A customer sends the salesman a text; it waits in his mailbox for getMailPath (mail type 0). */
    public void customerSays(String salesmanPhone, String customerPhone, String text) {
        backend.customerSays(salesmanPhone, customerPhone, text);
    }

    /** A customer sends the salesman a picture at the given address (mail type 4). */
    public void customerSendsImage(String salesmanPhone, String customerPhone, String url) {
        try {
            leaveMail(salesmanPhone, customerPhone, 4, new JSONObject().put("url", url));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A customer sends the salesman one of the shop's goods he asks about (mail type 5). */
    public void customerSendsGoods(String salesmanPhone, String customerPhone, int goodsId, String desc,
                                   int money, String imageUrl) {
        try {
            long now = System.currentTimeMillis() / 1000L;
            JSONObject goods = new JSONObject().put("id", goodsId).put("shop_id", goodsId)
                    .put("update_time", now).put("create_time", now).put("money", money)
                    .put("phone", salesmanPhone).put("desc", desc);
            for (int i = 1; i <= 6; i++) {
                goods.put("thumb" + i, i == 1 ? imageUrl : "").put("image" + i, i == 1 ? imageUrl : "");
            }
            leaveMail(salesmanPhone, customerPhone, 5, goods);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void leaveMail(String salesmanPhone, String customerPhone, int type, JSONObject content)
            throws JSONException {
        synchronized (backend) {
            JSONObject mail = new JSONObject().put("type", type).put("phone", customerPhone)
                    .put("content", content).put("create_time", (int) (System.currentTimeMillis() / 1000L));
            backend.user(salesmanPhone).mailbox.add(mail);
        }
    }
}
