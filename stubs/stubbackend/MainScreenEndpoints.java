/* Part of the stub backend (see StubBackend): the main screen and its tabs (inquiry list, square). */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MainScreenEndpoints {
    private final StubBackend backend;

    /**
     * One customer's inquiry (比价/询价) as the salesman sees it. The fields are named as the app's
     * model (model.CustomerMessage) names them; toJson gives the keys its parsers read.
     */
    public static final class Inquiry {
        public final int id;
        public String content;
        public String goods;
        /** Unix seconds. */
        public int createTime;
        /** Goods the salesman has quoted in this inquiry. */
        public int goodsNum;
        /** 0 while the salesman hasn't taken part, 1 once he has. */
        public int sent;
        public String phone;
        public String coveredArea = "";
        public String houseType = "";

        Inquiry(int id) {
            this.id = id;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("content", content).put("goods", goods)
                    .put("create_time", createTime).put("goods_num", goodsNum).put("sent", sent)
                    .put("phone", phone).put("covered_area", coveredArea).put("house_type", houseType);
        }
    }

    /** One entry of the square (广场): a banner or an item, as the server's staff publish them. */
    public static final class SquareEntry {
        public final int id;
        public final boolean banner;
        public final String title;
        public final String content;
        public final String url;
        public final String image;
        public final int createTime;

        SquareEntry(int id, boolean banner, String title, String content, String url, String image) {
            this.id = id;
            this.banner = banner;
            this.title = title;
            this.content = content;
            this.url = url;
            this.image = image;
            this.createTime = (int) (System.currentTimeMillis() / 1000L);
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("id", id).put("title", title).put("content", content)
                    .put("url", url).put("image", image).put("state", 1).put("create_time", createTime);
        }
    }

    /** Each salesman's inquiries by user id, oldest first. */
    private final Map<String, List<Inquiry>> inquiries = new HashMap<>();
    private final List<SquareEntry> square = new ArrayList<>();
    private int nextInquiryId = 5001;
    private int nextSquareId = 1;

    MainScreenEndpoints(StubBackend backend) {
        this.backend = backend;
        // The salesman's inquiries, newest first, "num" from "start"; next_pos is where the next
        // page starts, so it stays put once nothing more is left; a "start" of -1 gets an empty page.
        backend.on(ApiUrls.inquiryListPath, true, (request, user) -> {
            int start = number(request.get("start"), 0);
            int num = number(request.get("num"), 20);
            if (start < -1 || num <= 0) {
                throw new StubBackend.Failure(2, "参数错误");
            }
            List<Inquiry> list = inquiries.getOrDefault(user.userId, new ArrayList<>());
            JSONArray items = new JSONArray();
            for (int i = start < 0 ? -1 : list.size() - 1 - start; i >= 0 && items.length() < num; i--) {
                items.put(list.get(i).toJson());
            }
            return new JSONObject().put("items", items).put("next_pos", start + items.length());
        });
        // The square: banners as "items", the other entries as "sub_items", newest first.
        backend.on(ApiUrls.squareListPath, true, (request, user) -> {
            JSONArray banners = new JSONArray();
            JSONArray others = new JSONArray();
            for (int i = square.size() - 1; i >= 0; i--) {
                SquareEntry entry = square.get(i);
                (entry.banner ? banners : others).put(entry.toJson());
            }
            return new JSONObject().put("items", banners).put("sub_items", others);
        });
    }

    static int number(String text, int otherwise) throws StubBackend.Failure {
        if (text == null || text.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new StubBackend.Failure(2, "参数错误");
        }
    }

    /**
     * A customer asks the salesman for a price, as the customer's app would: the inquiry joins his
     * list and his inquiry count.
     */
    public Inquiry customerAsks(String salesmanPhone, String customerPhone, String goods, String content) {
        synchronized (backend) {
            StubBackend.User user = backend.user(salesmanPhone);
            Inquiry inquiry = new Inquiry(nextInquiryId++);
            inquiry.phone = customerPhone;
            inquiry.goods = goods;
            inquiry.content = content;
            inquiry.createTime = (int) (System.currentTimeMillis() / 1000L);
            inquiries.computeIfAbsent(user.userId, id -> new ArrayList<>()).add(inquiry);
            user.inquiries++;
            return inquiry;
        }
    }

    /** A salesman's inquiries, oldest first. */
    public List<Inquiry> inquiries(String salesmanPhone) {
        synchronized (backend) {
            return new ArrayList<>(inquiries.getOrDefault(backend.user(salesmanPhone).userId,
                    new ArrayList<>()));
        }
    }

    /** The inquiry with this id, or null. */
    public Inquiry inquiry(int id) {
        synchronized (backend) {
            for (List<Inquiry> list : inquiries.values()) {
                for (Inquiry inquiry : list) {
                    if (inquiry.id == id) {
                        return inquiry;
                    }
                }
            }
            return null;
        }
    }

    /** The server's staff publish a banner or an item on the square. */
    public SquareEntry publish(boolean banner, String title, String content, String url, String image) {
        synchronized (backend) {
            SquareEntry entry = new SquareEntry(nextSquareId++, banner, title, content, url, image);
            square.add(entry);
            return entry;
        }
    }
}
