/* Part of the stub backend (see StubBackend): the profile, shop category and brands. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ProfileEndpoints {

    /** One goods category: its id, name, icon and the sub-categories a salesman can pick. */
    public static final class Category {
        public final int id;
        public final String name;
        public final String icon;
        public final List<String> items;

        Category(int id, String name, String icon, List<String> items) {
            this.id = id;
            this.name = name;
            this.icon = icon;
            this.items = items;
        }
    }

    /** One brand the server knows: its id, name, first letter, number of shops and category. */
    public static final class Brand {
        public final int id;
        public final String title;
        public final String firstLetter;
        public final int shopNum;
        public final int categoryId;
        public final boolean cooperative;

        Brand(int id, String title, String firstLetter, int shopNum, int categoryId, boolean cooperative) {
            this.id = id;
            this.title = title;
            this.firstLetter = firstLetter;
            this.shopNum = shopNum;
            this.categoryId = categoryId;
            this.cooperative = cooperative;
        }
    }

    /** A complaint a salesman sent. */
    public static final class Complaint {
        public final String phone;
        public final String text;
        public final long time;

        Complaint(String phone, String text, long time) {
            this.phone = phone;
            this.text = text;
            this.time = time;
        }
    }

    private final StubBackend backend;
    public final List<Category> categories = new ArrayList<>();
    public final List<Brand> brands = new ArrayList<>();
    /** Version of the brand list: changes whenever a brand is added; the app caches by it. */
    public long brandsTimestamp;
    public final List<Complaint> complaints = new ArrayList<>();
    private int nextBrandId = 1;

    ProfileEndpoints(StubBackend backend) {
        this.backend = backend;
        categories.add(new Category(1, "数码家电", "icon/digital.png", List.of("手机", "手机配件", "电脑", "电视", "冰箱")));
        categories.add(new Category(2, "服装鞋帽", "icon/clothes.png", List.of("男装", "女装", "童装", "运动鞋")));
        categories.add(new Category(3, "家居建材", "icon/home.png", List.of("家具", "灯具", "卫浴")));
        addBrand("Apple", "A", 12, 1, true);
        addBrand("华为", "H", 30, 1, true);
        addBrand("海尔", "H", 8, 1, false);
        addBrand("小米", "X", 21, 1, true);
        addBrand("阿迪达斯", "A", 15, 2, true);
        addBrand("耐克", "N", 18, 2, true);
        addBrand("361度", "3", 4, 2, false);
        addBrand("宜家", "Y", 2, 3, false);
        register();
    }

    /** The server's staff enter a new brand: the brand list gets a new version. */
    public Brand addBrand(String title, String firstLetter, int shopNum, int categoryId, boolean cooperative) {
        synchronized (backend) {
            Brand brand = new Brand(nextBrandId++, title, firstLetter, shopNum, categoryId, cooperative);
            brands.add(brand);
            brandsTimestamp = Math.max(brandsTimestamp + 1, System.currentTimeMillis() / 1000L);
            return brand;
        }
    }

    /** The salesman's promoter, as the server records who brought him in. */
    public void promotedBy(String salesmanPhone, String name, String phone, String weixin, String gender) {
        synchronized (backend) {
            Map<String, String> profile = backend.user(salesmanPhone).profile;
            profile.put("promote_name", name);
            profile.put("promote_phone", phone);
            profile.put("promote_weixin", weixin);
            profile.put("promote_gender", gender);
        }
    }

    private static JSONObject brandJson(Brand brand, String firstLetter) throws org.json.JSONException {
        return new JSONObject().put("id", brand.id).put("title", brand.title)
                .put("first_letter", firstLetter).put("shop_num", brand.shopNum)
                .put("cooperative", brand.cooperative ? 1 : 0);
    }

    /** Brands in the order of the letter index: by first letter, digits with "A" as the app files them. */
    private List<Brand> sortedBrands() {
        List<Brand> sorted = new ArrayList<>(brands);
        sorted.sort(Comparator.comparing(ProfileEndpoints::indexLetter));
        return sorted;
    }

    private static String indexLetter(Brand brand) {
        return Character.isDigit(brand.firstLetter.charAt(0)) ? "A" : brand.firstLetter.toUpperCase();
    }

    private static String required(StubBackend.Request request, String name, String message)
            throws StubBackend.Failure {
        String value = request.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new StubBackend.Failure(2, message);
        }
        return value.trim();
    }

    private void register() {
        backend.on(ApiUrls.uploadPortraitPath, true, (request, user) -> {
            String name = required(request, "name", "姓名不能为空");
            String brand = required(request, "brand_name", "请选择品牌");
            String shop = required(request, "shop_name", "请填写门店地址");
            String url = user.profile.get("portrait");
            byte[] photo = request.files.get("file");
            if (photo != null && photo.length > 0) {
                url = backend.storeFile("portrait", photo);
            } else if (url == null || url.isEmpty()) {
                throw new StubBackend.Failure(2, "请上传工作照");
            }
            user.profile.put("name", name);
            user.profile.put("brand_name", brand);
            // The form's shop field is the shop's address: it is the shop name and its address
            // until the salesman has a shop of his own.
            user.profile.put("shop_name", shop);
            user.profile.put("shop_address", shop);
            if (request.get("category") != null) {
                user.profile.put("category", request.get("category"));
            }
            user.profile.put("portrait", url);
            user.state = 1;
            user.reject = "";
            user.lastModifyInfo = System.currentTimeMillis() / 1000L;
            return new JSONObject().put("last_modify_info", user.lastModifyInfo)
                    .put("user_state", user.state).put("url", url);
        });
        backend.on(ApiUrls.categoryListPath, true, (request, user) -> {
            if (categories.isEmpty()) {
                throw new StubBackend.Failure(2, "暂无商品品类");
            }
            JSONArray items = new JSONArray();
            JSONArray icons = new JSONArray();
            for (Category category : categories) {
                items.put(new JSONObject().put(category.name, new JSONArray(category.items)));
                icons.put(new JSONObject().put(category.name, backend.baseUrl() + "/" + category.icon));
            }
            return new JSONObject().put("items", items).put("icon", icons);
        });
        // The icons the category list names: a square in a colour of each category's own.
        backend.onRaw("/icon/", exchange -> {
            byte[] png = null;
            for (Category category : categories) {
                if (exchange.getRequestURI().getPath().equals("/" + category.icon)) {
                    png = StubBackend.squarePng(category.name, 48);
                }
            }
            StubBackend.sendFile(exchange, png, "image/png");
        });
        backend.on(ApiUrls.setUserCategoryPath, true, (request, user) -> {
            String chosen = required(request, "category", "请选择商品品类");
            String[] names = chosen.split(",");
            if (names.length > 5) {
                throw new StubBackend.Failure(2, "最多选择 5 个品类");
            }
            for (String item : names) {
                if (categories.stream().noneMatch(c -> c.items.contains(item))) {
                    throw new StubBackend.Failure(2, "没有这个品类：" + item);
                }
            }
            user.profile.put("category", chosen);
            return new JSONObject().put("category", chosen);
        });
        backend.on(ApiUrls.brandsPath, true, (request, user) -> {
            String id = required(request, "id", "没有这个分类");
            if (categories.stream().noneMatch(c -> String.valueOf(c.id).equals(id))) {
                throw new StubBackend.Failure(2, "没有这个分类");
            }
            JSONArray items = new JSONArray();
            for (Brand brand : sortedBrands()) {
                if (String.valueOf(brand.categoryId).equals(id)) {
                    // This list goes straight to the letter index, which knows A to Z only.
                    items.put(brandJson(brand, indexLetter(brand)));
                }
            }
            return new JSONObject().put("items", items);
        });
        backend.on(ApiUrls.allBrandsPath, true, (request, user) -> {
            // The app sends the version it holds; an up-to-date app gets no list and keeps its own.
            if (String.valueOf(brandsTimestamp).equals(request.get("timestamp"))) {
                return new JSONObject();
            }
            JSONArray items = new JSONArray();
            for (Brand brand : sortedBrands()) {
                items.put(brandJson(brand, brand.firstLetter));
            }
            return new JSONObject().put("timestamp", String.valueOf(brandsTimestamp)).put("items", items);
        });
        backend.on(ApiUrls.reportIssuePath, true, (request, user) -> {
            String text = required(request, "comment", "投诉内容不能为空");
            complaints.add(new Complaint(user.phone, text, System.currentTimeMillis() / 1000L));
            return new JSONObject().put("id", complaints.size());
        });
    }
}
