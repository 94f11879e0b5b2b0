/* Part of the stub backend (see StubBackend): price enquiries and comments. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class InquiryEndpoints {

    /** One goods item offered in an inquiry session, with the customers' questions on it. */
    public static final class Offer {
        public final int sessionId;
        /** The goods as the app's parsers read them (GoodsDetail's keys: id, money, cutoff_rate ...). */
        public final JSONObject goods;
        /** The salesman who offered it. */
        public final String phone;
        final int order;
        public final List<Comment> comments = new ArrayList<>();

        Offer(int sessionId, JSONObject goods, String phone, int order) {
            this.sessionId = sessionId;
            this.goods = goods;
            this.phone = phone;
            this.order = order;
        }

        public int goodsId() {
            return goods.optInt("id");
        }
    }

    /** A customer's question on an offered goods item, and the salesman's answer once given. */
    public static final class Comment {
        public final int id;
        public final String userPhone;
        public final String userComment;
        /** The salesman the question is meant for: the one who offered the goods. */
        public final String destSalesPhone;
        public String salesComment = "";
        public String salesPhone = "";
        public final int createTime;

        Comment(int id, String userPhone, String userComment, String destSalesPhone) {
            this.id = id;
            this.userPhone = userPhone;
            this.userComment = userComment;
            this.destSalesPhone = destSalesPhone;
            this.createTime = (int) (System.currentTimeMillis() / 1000L);
        }
    }

    private final StubBackend backend;
    private final List<Offer> offers = new ArrayList<>();
    private int nextComment = 9001;

    InquiryEndpoints(StubBackend backend) {
        this.backend = backend;
        // One session: the customer's inquiry at the top level, the goods offered in it as items.
        // sorting 1: newest offer first; sorting 0: the best discount (lowest rate) first.
        backend.on(ApiUrls.sessionInfosV2Path, true, (request, user) -> {
            MainScreenEndpoints.Inquiry inquiry = emptyPageOnFailure(() -> session(user, request.get("session_id")));
            int start = number(request.get("start"), 0, -1);
            int num = number(request.get("num"), 20, 0);
            List<Offer> list = offers(inquiry.id);
            Comparator<Offer> newest = (a, b) -> b.order - a.order;
            if ("0".equals(request.get("sorting"))) {
                list.sort(Comparator.comparingDouble((Offer o) -> o.goods.optDouble("cutoff_rate"))
                        .thenComparing(newest));
            } else {
                list.sort(newest);
            }
            JSONArray items = new JSONArray();
            for (int i = start < 0 ? list.size() : start; i < list.size() && items.length() < num; i++) {
                Offer offer = list.get(i);
                items.put(new JSONObject(offer.goods.toString()).put("comment_num", offer.comments.size()));
            }
            return new JSONObject().put("reply", inquiry.sent).put("goods_num", list.size())
                    .put("covered_area", inquiry.coveredArea).put("house_type", inquiry.houseType)
                    .put("create_time", inquiry.createTime).put("content", inquiry.content)
                    .put("phone", inquiry.phone).put("goods", inquiry.goods).put("desc", "")
                    .put("items", items).put("next_pos", start + items.length());
        });
        // The questions on one goods item of a session, newest first, with the goods on the first page.
        backend.on(ApiUrls.commentInfoPath, true, (request, user) -> {
            Offer offer = emptyPageOnFailure(() -> offer(session(user, request.get("session_id")).id,
                    request.get("goods_id")));
            int start = number(request.get("start"), 0, -1);
            int num = number(request.get("num"), 20, 0);
            JSONArray items = new JSONArray();
            for (int i = start < 0 ? -1 : offer.comments.size() - 1 - start; i >= 0 && items.length() < num; i--) {
                Comment comment = offer.comments.get(i);
                items.put(new JSONObject().put("comment_id", comment.id).put("create_time", comment.createTime)
                        .put("goods_id", offer.goodsId()).put("user_comment", comment.userComment)
                        .put("user_phone", comment.userPhone).put("dest_sales_phone", comment.destSalesPhone)
                        .put("sales_comment", comment.salesComment).put("sales_phone", comment.salesPhone));
            }
            return new JSONObject().put("comment_sum", offer.comments.size()).put("goods_detail", offer.goods)
                    .put("items", items).put("next_pos", start + items.length());
        });
        // The salesman answers a question meant for him, once.
        backend.on(ApiUrls.salesCreateCommentPath, true, (request, user) -> {
            String text = request.get("comment");
            if (text == null || text.trim().isEmpty()) {
                throw new StubBackend.Failure(2, "回复内容不能为空");
            }
            Offer offer = offer(session(user, request.get("session_id")).id, request.get("goods_id"));
            for (Comment comment : offer.comments) {
                if (String.valueOf(comment.id).equals(request.get("comment_id"))) {
                    if (!comment.destSalesPhone.equals(user.phone)) {
                        throw new StubBackend.Failure(2, "只能回复问您的咨询");
                    }
                    if (!comment.salesComment.isEmpty()) {
                        throw new StubBackend.Failure(2, "该咨询已回复");
                    }
                    comment.salesComment = text;
                    comment.salesPhone = user.phone;
                    return new JSONObject().put("comment_id", comment.id).put("sales_comment", text);
                }
            }
            throw new StubBackend.Failure(2, "咨询不存在");
        });
    }

    private interface Lookup<T> {
        T find() throws StubBackend.Failure;
    }

    /** A page's refusal still carries an empty page: the app's page parsers read the data on errors too. */
    private static <T> T emptyPageOnFailure(Lookup<T> lookup) throws StubBackend.Failure, JSONException {
        try {
            return lookup.find();
        } catch (StubBackend.Failure failure) {
            failure.data = new JSONObject().put("items", new JSONArray());
            throw failure;
        }
    }

    /** The inquiry of this id among the salesman's own. */
    private MainScreenEndpoints.Inquiry session(StubBackend.User user, String id) throws StubBackend.Failure {
        for (MainScreenEndpoints.Inquiry inquiry : backend.main.inquiries(user.phone)) {
            if (String.valueOf(inquiry.id).equals(id)) {
                return inquiry;
            }
        }
        throw new StubBackend.Failure(2, "比价会话不存在");
    }

    private Offer offer(int sessionId, String goodsId) throws StubBackend.Failure {
        for (Offer offer : offers) {
            if (offer.sessionId == sessionId && String.valueOf(offer.goodsId()).equals(goodsId)) {
                return offer;
            }
        }
        throw new StubBackend.Failure(2, "商品不存在");
    }

    private List<Offer> offers(int sessionId) {
        List<Offer> list = new ArrayList<>();
        for (Offer offer : offers) {
            if (offer.sessionId == sessionId) {
                list.add(offer);
            }
        }
        return list;
    }

    /** A number the app sent, no less than least: -1 is the "start" of the page after the last. */
    private static int number(String text, int otherwise, int least) throws StubBackend.Failure {
        int value = MainScreenEndpoints.number(text, otherwise);
        if (value < least) {
            throw new StubBackend.Failure(2, "参数错误");
        }
        return value;
    }

    /**
     * Called by sendGoodsPath (chat area) before it keeps the message: with a session_id the goods
     * join that inquiry's offers, which must be the salesman's own, to its customer, with goods of
     * the shop; the inquiry then counts them and marks him as having taken part.
     */
    void goodsSent(StubBackend.User user, StubBackend.Request request, int goodsId) throws StubBackend.Failure {
        String sessionId = request.get("session_id");
        if (sessionId == null) {
            return;
        }
        MainScreenEndpoints.Inquiry inquiry = session(user, sessionId);
        if (!inquiry.phone.equals(request.get("customer_phone"))) {
            throw new StubBackend.Failure(2, "顾客不在该比价中");
        }
        JSONObject goods = backend.shop.goods.get(goodsId);
        if (goods == null || !ShopEndpoints.shopKey(user).equals(goods.optString("shop_key"))) {
            throw new StubBackend.Failure(2, "商品不存在");
        }
        for (Offer offer : offers(inquiry.id)) {
            if (offer.goodsId() == goodsId) {
                throw new StubBackend.Failure(2, "该商品已提供");
            }
        }
        try {
            JSONObject offered = new JSONObject(goods.toString()).put("phone", user.phone)
                    .put("create_time", (int) (System.currentTimeMillis() / 1000L));
            offers.add(new Offer(inquiry.id, offered, user.phone, offers.size()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        inquiry.goodsNum = offers(inquiry.id).size();
        inquiry.sent = 1;
    }

    /**
     * The server's staff put a goods item into a salesman's shop (kept by the shop area), which he
     * may then offer in a session: price, discounted price, unit, description and up to six images.
     */
    public JSONObject shopGoods(String salesmanPhone, int id, String desc, double money, String cutoffMoney,
                                String unit, String... images) {
        synchronized (backend) {
            try {
                JSONObject goods = new JSONObject().put("id", id).put("desc", desc).put("money", money)
                        .put("cutoff_money", cutoffMoney).put("unit", unit).put("phone", salesmanPhone)
                        .put("cutoff_rate", Math.round(Double.parseDouble(cutoffMoney) / money * 100) / 10.0)
                        .put("shop_id", ShopEndpoints.shopId(backend.user(salesmanPhone))).put("use_coupon", 0)
                        .put("shop_key", ShopEndpoints.shopKey(backend.user(salesmanPhone)))
                        .put("update_time", (int) (System.currentTimeMillis() / 1000L));
                for (int i = 1; i <= 6; i++) {
                    String image = i <= images.length ? images[i - 1] : "";
                    goods.put("image" + i, image).put("thumb" + i, image);
                }
                backend.shop.goods.put(id, goods);
                backend.shop.countGoods(backend.user(salesmanPhone));
                return goods;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A customer asks about a goods item offered in a session, as the customer's app would. */
    public Comment customerComments(int sessionId, int goodsId, String customerPhone, String text) {
        synchronized (backend) {
            try {
                Offer offer = offer(sessionId, String.valueOf(goodsId));
                Comment comment = new Comment(nextComment++, customerPhone, text, offer.phone);
                offer.comments.add(comment);
                return comment;
            } catch (StubBackend.Failure e) {
                throw new IllegalArgumentException(e.getMessage());
            }
        }
    }

    /** The goods offered in one session, in the order they were offered. */
    public List<Offer> offersIn(int sessionId) {
        synchronized (backend) {
            return offers(sessionId);
        }
    }
}
