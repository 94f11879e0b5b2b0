/* Part of the stub backend (see StubBackend): rewards, bank card and invitations. */
package stubbackend;

import com.bravilia.xinwowalletsalesman.http.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class RewardEndpoints {
    /** One reward entry; settleState 0 refused in review, 1 claimable, 2 in a settlement. */
    public static final class Reward {
        public final int id;
        public final String orderNumber;
        public final double money;
        public final String type;
        public final String desc;
        public final long time;
        public int settleState = 1;
        public int settleId;

        Reward(int id, String orderNumber, double money, String type, String desc) {
            this.id = id;
            this.orderNumber = orderNumber;
            this.money = money;
            this.type = type;
            this.desc = desc;
            this.time = System.currentTimeMillis() / 1000L;
        }
    }

    /** One claim: mode 0 bank card, 1 Alipay; state 0 being settled, 1 paid. */
    public static final class Settlement {
        public final int id;
        public final double money;
        public final int mode;
        public int state;
        public final long time = System.currentTimeMillis() / 1000L;
        public final List<Reward> rewards = new ArrayList<>();

        Settlement(int id, double money, int mode) {
            this.id = id;
            this.money = money;
            this.mode = mode;
        }
    }

    /** A shop invited by phone; state 0 not registered, 1 registered, 2 approved, 3 refused. */
    public static final class Invitation {
        public final int id;
        public final String phone;
        public int state;
        public final long time = System.currentTimeMillis() / 1000L;

        Invitation(int id, String phone) {
            this.id = id;
            this.phone = phone;
        }
    }

    private static final String[] INVITATION_STATES = {"未注册", "已注册，审核中", "审核通过", "审核未通过"};

    private final StubBackend backend;
    /** Each salesman's rewards, settlements and invitations, newest first, by user id. */
    public final Map<String, List<Reward>> rewards = new HashMap<>();
    public final Map<String, List<Settlement>> settlements = new HashMap<>();
    public final Map<String, List<Invitation>> invitations = new HashMap<>();
    /** Whether claims are open now (can_draw), the least sum a claim takes, an approved shop's reward. */
    public boolean drawOpen = true;
    public double minimumClaim = 100;
    public double inviteReward = 50;
    private int nextId = 1;

    RewardEndpoints(StubBackend backend) {
        this.backend = backend;
        backend.on(ApiUrls.rewardInfoPath, true, (request, user) -> {
            List<Settlement> all = list(settlements, user);
            int start = start(request, all.size());
            int end = Math.min(all.size(), start + number(request, "num", 20));
            JSONArray items = new JSONArray();
            double settled = 0;
            for (int i = 0; i < all.size(); i++) {
                Settlement settlement = all.get(i);
                settled += settlement.money;
                if (i >= start && i < end) {
                    items.put(new JSONObject().put("id", settlement.id).put("money", money(settlement.money))
                            .put("settle_mode", settlement.mode).put("settle_state", settlement.state)
                            .put("time", settlement.time));
                }
            }
            return new JSONObject().put("reward_money", sum(user, 1) + sum(user, 2))
                    .put("can_reward", sum(user, 1)).put("settle_money", settled)
                    .put("can_draw", drawOpen ? 1 : 0).put("next_pos", Math.max(start, end))
                    .put("items", items);
        });
        backend.on(ApiUrls.userRewardListPath, true, (request, user) -> {
            String settleId = request.get("settle_id");
            List<Reward> chosen = new ArrayList<>();
            for (Reward reward : list(rewards, user)) {
                if (settleId == null || settleId.equals(String.valueOf(reward.settleId))) {
                    chosen.add(reward);
                }
            }
            int start = start(request, chosen.size());
            int end = Math.min(chosen.size(), start + number(request, "num", 20));
            return new JSONObject().put("next_pos", Math.max(start, end))
                    .put("item", entries(chosen.subList(Math.min(start, end), end)));
        });
        backend.on(ApiUrls.rewardDetailPath, true, (request, user) -> {
            for (Settlement settlement : list(settlements, user)) {
                if (String.valueOf(settlement.id).equals(request.get("settle_id"))) {
                    return new JSONObject().put("item", entries(settlement.rewards));
                }
            }
            throw new StubBackend.Failure(2, "没有这条提取记录");
        });
        backend.on(ApiUrls.commissionSettlePath, true, (request, user) -> {
            double claimable = sum(user, 1);
            String bankNumber = user.profile.getOrDefault("bank_number", "");
            String alipay = user.profile.getOrDefault("zhifubao_account", "");
            String refusal = !drawOpen ? "现在不是提取时间，每周三可提取截至上周日的奖励"
                    : claimable <= 0 ? "没有可领取的奖励"
                    : claimable < minimumClaim ? "可提取金额满" + money(minimumClaim) + "才可领取"
                    : bankNumber.isEmpty() && alipay.isEmpty() ? "请先设置收款方式" : null;
            if (refusal != null) {
                // The claim screen's parser reads the data of a refusal too.
                StubBackend.Failure failure = new StubBackend.Failure(2, refusal);
                failure.data = new JSONObject().put("can_reward", claimable);
                throw failure;
            }
            Settlement settlement = new Settlement(nextId++, claimable, bankNumber.isEmpty() ? 1 : 0);
            for (Reward reward : list(rewards, user)) {
                if (reward.settleState == 1) {
                    reward.settleState = 2;
                    reward.settleId = settlement.id;
                    settlement.rewards.add(reward);
                }
            }
            list(settlements, user).add(0, settlement);
            user.unsettledMoney = sum(user, 1);
            String to = bankNumber.isEmpty() ? "支付宝" + alipay
                    : user.profile.getOrDefault("bank_name", "") + "（尾号" + tail(bankNumber) + "）";
            return new JSONObject().put("settle_id", settlement.id).put("content",
                    "已申请提取¥" + money(claimable) + "，将转入" + to);
        });
        backend.on(ApiUrls.setBankInfoPath, true, (request, user) -> {
            String number = request.get("bank_number") == null ? "" : request.get("bank_number").replace(" ", "");
            String bank = request.get("bank_name") == null ? "" : request.get("bank_name").trim();
            if (!number.matches("\\d{12,19}")) {
                throw new StubBackend.Failure(2, "银行卡号应为12到19位数字");
            } else if (bank.isEmpty()) {
                throw new StubBackend.Failure(2, "请填写开户银行");
            }
            user.profile.put("bank_number", number);
            user.profile.put("bank_name", bank);
            user.profile.put("zhifubao_account", "");
            return new JSONObject().put("bank_number", number).put("bank_name", bank);
        });
        backend.on(ApiUrls.setNonBankInfoPath, true, (request, user) -> {
            String account = request.get("zhifubao_account") == null ? "" : request.get("zhifubao_account").trim();
            if (!account.matches("1\\d{10}") && !account.matches("[\\w.-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new StubBackend.Failure(2, "支付宝账号应为手机号或邮箱");
            }
            user.profile.put("zhifubao_account", account);
            user.profile.put("bank_number", "");
            user.profile.put("bank_name", "");
            return new JSONObject().put("zhifubao_account", account);
        });
        backend.on(ApiUrls.inviteBusinessHistoryPath, true, (request, user) -> {
            List<Invitation> all = list(invitations, user);
            int start = start(request, all.size());
            int end = Math.min(all.size(), start + number(request, "num", 10));
            JSONArray items = new JSONArray();
            for (int i = start; i < end; i++) {
                Invitation invitation = all.get(i);
                items.put(new JSONObject().put("id", invitation.id).put("sales_phone", invitation.phone)
                        .put("desc", INVITATION_STATES[invitation.state]).put("user_state", invitation.state)
                        .put("create_time", invitation.time));
            }
            return new JSONObject().put("next_pos", Math.max(start, end)).put("items", items);
        });
        backend.on(ApiUrls.issueInfoPath, true, (request, user) ->
                new JSONObject().put("business_url", backend.baseUrl() + "/help/invite_business.html"));
        backend.on(ApiUrls.createDownloadUrlPath, true, (request, user) -> {
            String phone = request.get("sales_phone") == null ? "" : request.get("sales_phone");
            if (!phone.matches("1\\d{10}")) {
                throw new StubBackend.Failure(2, "手机号码格式不正确");
            } else if (phone.equals(user.phone)) {
                throw new StubBackend.Failure(2, "不能邀请自己");
            }
            for (Invitation invitation : list(invitations, user)) {
                if (invitation.phone.equals(phone)) {
                    throw new StubBackend.Failure(2, "已邀请过该商家");
                }
            }
            Invitation invitation = new Invitation(nextId++, phone);
            list(invitations, user).add(0, invitation);
            return new JSONObject().put("url", backend.baseUrl() + "/help/download_business.html?invite=" + invitation.id)
                    .put("message", "您的朋友" + user.profile.getOrDefault("name", user.phone)
                            + "邀请您开店，下载地址：");
        });
        backend.onRaw("/help/", this::servePage);
    }

    /** The pages the replies above name: the questions on inviting, and the invited shop's download page. */
    private void servePage(com.sun.net.httpserver.HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title = path.equals("/help/invite_business.html") ? "邀请商家常见问题"
                : path.equals("/help/download_business.html") ? "下载商家版" : null;
        byte[] body = title == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>商家用受邀手机号注册并通过审核后，邀请人获得"
                + money(inviteReward) + "元奖励。</p></body></html>").getBytes(StandardCharsets.UTF_8);
        StubBackend.sendFile(exchange, body, "text/html; charset=utf-8");
    }

    /** The server rewards a salesman for an order (an empty order number: a reward without one). */
    public Reward grantReward(String phone, String orderNumber, double money) {
        synchronized (backend) {
            StubBackend.User user = backend.user(phone);
            Reward reward = new Reward(nextId++, orderNumber, money, orderNumber.isEmpty() ? "活动奖励" : "订单奖励",
                    orderNumber.isEmpty() ? "活动奖励" : "订单" + orderNumber + "成交奖励");
            list(rewards, user).add(0, reward);
            user.rewardMoney += money;
            user.unsettledMoney += money;
            return reward;
        }
    }

    /** An invited shop registers with the phone it was invited on. */
    public void shopRegisters(String shopPhone) {
        synchronized (backend) {
            for (List<Invitation> list : invitations.values()) {
                for (Invitation invitation : list) {
                    if (invitation.phone.equals(shopPhone) && invitation.state == 0) {
                        invitation.state = 1;
                    }
                }
            }
        }
    }

    /** The review of a registered shop; approval rewards the salesman who invited it. */
    public void shopReviewed(String shopPhone, boolean approved) {
        synchronized (backend) {
            for (StubBackend.User user : backend.usersByPhone.values()) {
                for (Invitation invitation : list(invitations, user)) {
                    if (invitation.phone.equals(shopPhone) && invitation.state == 1) {
                        invitation.state = approved ? 2 : 3;
                        if (approved) {
                            grantReward(user.phone, "", inviteReward);
                        }
                    }
                }
            }
        }
    }

    /** The server pays a salesman's settlements out. */
    public void paySettlements(String phone) {
        synchronized (backend) {
            for (Settlement settlement : list(settlements, backend.user(phone))) {
                settlement.state = 1;
            }
        }
    }

    private static <T> List<T> list(Map<String, List<T>> map, StubBackend.User user) {
        return map.computeIfAbsent(user.userId, id -> new ArrayList<>());
    }

    private double sum(StubBackend.User user, int settleState) {
        double sum = 0;
        for (Reward reward : list(rewards, user)) {
            if (reward.settleState == settleState) {
                sum += reward.money;
            }
        }
        return sum;
    }

    private static JSONArray entries(List<Reward> list) throws JSONException {
        JSONArray items = new JSONArray();
        for (Reward reward : list) {
            items.put(new JSONObject().put("desc", reward.desc).put("money", money(reward.money))
                    .put("type", reward.type).put("order_number", reward.orderNumber)
                    .put("settle_state", reward.settleState).put("time", reward.time));
        }
        return items;
    }

    private static int number(StubBackend.Request request, String name, int otherwise) {
        String value = request.get(name);
        return value == null || !value.matches("\\d+") ? otherwise : Integer.parseInt(value);
    }

    /** Where a page starts; the app sends -1 for the page after the last, which is empty. */
    private static int start(StubBackend.Request request, int size) {
        return "-1".equals(request.get("start")) ? size : number(request, "start", 0);
    }

    private static String money(double money) {
        return String.format(Locale.ROOT, "%.2f", money);
    }

    private static String tail(String number) {
        return number.substring(number.length() - 4);
    }
}
