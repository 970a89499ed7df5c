/*
 * Stand-in for the app's own backend: the wallet (PayModel, AliPayModel, WeChatPayModel,
 * BasePayModel, UnionPayModel, BankCardModel, WithdrawModel, BillModel, RedPacketModel, GiftModel
 * .isAgent): balances, charge products and orders (orders stay unpaid: nothing here marks one paid),
 * gold transfers, diamond exchange, CD keys, withdrawal with Alipay or bank card, fast-pay cards,
 * bills, invite rewards.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.bool;
import static backend.Store.dbl;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

/**
 * Registers the wallet routes on the given server; the handlers move gold, crystals and invite
 * packets by changing the Store's wallet, account and ledger records directly.
 */
final class WalletApi {

    private WalletApi() {
    }

    static void register(BackendServer s, Store st) {
        s.on("api/web/purse/query", r -> walletView(st, r.uidOr("uid")));

        // ---- charge ----
        s.on("api/web/chargeprod/list", r -> st.arr("chargeProducts"));
        s.on("api/web/charge/getPayChannel", r -> "wx");
        s.on("api/web/show/pay", r -> st.arr("payChannels"));
        s.on("api/web/charge/pay/apply", r -> {
            JsonObject order = newOrder(st, r, r.s("payChannel", "alipay"));
            String channel = str(order, "payChannel");
            if (channel.startsWith("wx") || channel.contains("wechat")) {
                // The sign here is a random token rather than a signature over these fields made
                // with the merchant key, which WeChat Pay requires before it will take a payment
                // request.
                return o("appId", str(st.obj("pay"), "wxAppId"), "partnerId", str(st.obj("pay"), "wxPartnerId"), "prepayId", "wx" + str(order, "orderNo"),
                        "packageValue", "Sign=WXPay", "package", "Sign=WXPay", "nonceStr", st.token().substring(0, 16),
                        "timestamp", String.valueOf(Store.now() / 1000), "sign", st.token().toUpperCase(), "orderNo", str(order, "orderNo"));
            }
            if (channel.startsWith("sandpay")) {
                // SandPayModel hands this order (SandPayOrder, all strings) to the cashier SDK
                String created = Store.date(Store.now(), "yyyyMMddHHmmss");
                return o("version", "10", "mer_no", str(st.obj("pay"), "sandMerNo"), "mer_order_no", str(order, "orderNo"),
                        "create_ip", str(order, "clientIp").replace('.', '_'), "store_id", "000000", "goods_name", str(order, "prodName"),
                        "pay_extra", "", "create_time", created, "mer_key", "", "expire_time", Store.date(Store.now() + 1800000L, "yyyyMMddHHmmss"),
                        "notify_url", st.url("/pay/sand/notify"), "product_code", "02010005", "accsplit_flag", "NO",
                        "return_url", "", "clear_cycle", "3", "order_amt", str(order, "money"), "sign", st.token().toUpperCase(),
                        "meta_option", "", "limit_pay", "", "sign_type", "MD5", "jump_scheme", "");
            }
            // This order string carries no sign or sign_type field, unlike the signed order string
            // the Alipay app SDK needs before it opens a payment.
            return "app_id=" + str(st.obj("pay"), "alipayAppId") + "&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(order, "orderNo")
                    + "&total_amount=" + str(order, "money") + "&subject=" + str(order, "prodName") + "&timestamp=" + Store.date(Store.now(), "yyyy-MM-dd HH:mm:ss");
        });
        s.on("charge/apply", r -> {
            JsonObject order = newOrder(st, r, r.s("payChannel", "alipay"));
            return o("orderNo", str(order, "orderNo"), "money", str(order, "money"), "payChannel", str(order, "payChannel"));
        });
        s.on("api/web/charge/umspay/apply", r -> {
            JsonObject order = newOrder(st, r, r.s("payChannel", "ums"));
            return o("orderNo", str(order, "orderNo"), "payUrl", st.url("/pay/ums/" + str(order, "orderNo") + ".html"));
        });
        s.on("charge/pay/apply", r -> {
            JsonObject order = newOrder(st, r, r.s("payChannel", "fast_pay"));
            return o("orderNo", str(order, "orderNo"), "cardInfos", cards(st, r.myUid()));
        });
        s.on("payment/fastpay/signPay", r -> {
            long me = r.myUid();
            JsonObject order = order(st, me, r.need("orderNo"));
            st.checkPayPassword(me, r.s("paymentPwd"));
            if (card(st, me, r.need("recordId")) == null) throw new ApiError(404, "银行卡不存在");
            // handed to the bank; no bank answers here, so the order stays unpaid
            order.addProperty("status", "handling");
            return "支付已提交";
        });
        s.on("chargeRecord/query", r -> {
            JsonObject order = order(st, r.myUid(), r.need("orderNo"));
            if ("paid".equals(str(order, "status"))) return "支付成功";
            return new BackendServer.Envelope(30013, "订单未支付", str(order, "orderNo"));
        });

        // ---- fast-pay bank cards ----
        s.on("payment/bankCardSign/list", r -> o("maxBindNum", 5, "list", cards(st, r.myUid())));
        s.on("payment/bankCardSign/getSmsCode", r -> {
            r.myUid();
            String phone = r.need("bankMobile");
            if (!phone.matches("1\\d{10}")) throw new ApiError(1001, "请输入正确的手机号");
            st.newSmsCode(phone);
            return "验证码已发送";
        });
        s.on("payment/bankCardSign/sign", r -> {
            long me = r.myUid();
            st.checkSms(r.need("bankMobile"), r.s("smsCode"));
            String no = r.need("bankCardNo").replaceAll("\\s", "");
            if (!no.matches("\\d{12,19}")) throw new ApiError(400, "银行卡号不正确");
            List<JsonObject> mine = st.table("fastPayCards");
            long count = mine.stream().filter(c -> num(c, "uid") == me).count();
            if (count >= 5) throw new ApiError(1802, "最多绑定5张银行卡");
            mine.add(o("uid", me, "recordId", st.id(), "bankCardNo", no, "bankName", bankName(no), "cardType", "借记卡",
                    "defaultFlag", count == 0 ? 1 : 0, "bankLogo", st.url("/static/bank/" + bankName(no) + ".png"), "bankMobile", r.s("bankMobile")));
            return "绑定成功";
        });
        s.on("payment/bankCardSign/setDefault", r -> {
            long me = r.myUid();
            JsonObject c = card(st, me, r.need("recordId"));
            if (c == null) throw new ApiError(404, "银行卡不存在");
            for (JsonObject x : st.table("fastPayCards")) if (num(x, "uid") == me) x.addProperty("defaultFlag", x == c ? 1 : 0);
            return "设置成功";
        });
        s.on("payment/bankCardSign/release", r -> {
            long me = r.myUid();
            st.checkPayPassword(me, r.s("paymentPwd"));
            JsonObject c = card(st, me, r.need("recordId"));
            if (c == null) throw new ApiError(404, "银行卡不存在");
            st.table("fastPayCards").remove(c);
            return "解绑成功";
        });

        // ---- transfers, exchange, CD keys ----
        s.on("api/web/gold/send", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            long amount = r.needL("goldNum");
            st.user(target);
            if (target == me) throw new ApiError(400, "不能转赠给自己");
            if (amount <= 0) throw new ApiError(400, "请输入正确的金币数量");
            st.checkPayPassword(me, r.s("paymentPwd"));
            if (st.gold(me) < amount) throw new ApiError(2103, "金币不足");
            st.addGold(me, -amount, "转赠给" + str(st.user(target), "nick"));
            st.addGold(target, amount, "收到" + str(st.user(me), "nick") + "的转赠");
            ledger(st, me, 6, o("goldNum", -amount, "targetUid", target, "targetNick", str(st.user(target), "nick")));
            ledger(st, target, 6, o("goldNum", amount, "targetUid", me, "targetNick", str(st.user(me), "nick")));
            return "转赠成功";
        });
        // a gold packet in a private chat (GiftModel.sendPersonalLuckMoney): moves gold like a
        // transfer and answers the sender's wallet (LuckMoneyInfo); the chat screen sends the pay
        // password as typed, so both the sealed and the plain form are taken
        s.on("api/web/gold/packet/send", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            long amount = r.needL("goldNum");
            st.user(target);
            if (target == me) throw new ApiError(400, "不能给自己发红包");
            if (amount <= 0) throw new ApiError(400, "请输入正确的金币数量");
            String pwd = r.s("paymentPwd");
            JsonObject a = st.acct(me);
            boolean plain = pwd != null && !pwd.isEmpty() && Store.sameSecret(str(a, "payPassword"), st.sealed(pwd));
            if (!plain) st.checkPayPassword(me, pwd);
            if (st.gold(me) < amount) throw new ApiError(2103, "金币不足");
            st.addGold(me, -amount, "金币红包给" + str(st.user(target), "nick"));
            st.addGold(target, amount, "收到" + str(st.user(me), "nick") + "的金币红包");
            ledger(st, me, 6, o("goldNum", -amount, "targetUid", target, "targetNick", str(st.user(target), "nick")));
            ledger(st, target, 6, o("goldNum", amount, "targetUid", me, "targetNick", str(st.user(me), "nick")));
            JsonObject w = st.wallet(me);
            return o("uid", me, "goldNum", num(w, "goldNum"), "diamondNum", dbl(w, "diamondNum"), "pointsNum", num(w, "pointsNum"),
                    "updateTime", Store.now());
        });
        s.on("api/web/change/gold", r -> {
            long me = r.myUid();
            double diamonds = r.d("diamondNum");
            if (diamonds <= 0) throw new ApiError(400, "请输入兑换数量");
            st.checkPayPassword(me, r.s("paymentPwd"));
            if (dbl(st.wallet(me), "diamondNum") < diamonds) throw new ApiError(2103, "水晶不足");
            double rate = dbl(st.obj("init"), "exchangeGoldRate");
            long gold = (long) Math.floor(diamonds * (rate <= 0 ? 1 : rate));
            st.addDiamond(me, -diamonds, "兑换金币");
            st.addGold(me, gold, "水晶兑换金币");
            ledger(st, me, 4, o("goldNum", gold, "showStr", "水晶兑换" + gold + "金币"));
            return walletView(st, me);
        });
        s.on("redeemcode/use", r -> {
            long me = r.myUid();
            JsonObject key = null;
            for (JsonObject k : st.table("cdkeys")) if (str(k, "code").equalsIgnoreCase(r.need("code").trim())) key = k;
            if (key == null) throw new ApiError(1901, "兑换码不存在");
            if (bool(key, "used")) throw new ApiError(1902, "兑换码已被使用");
            key.addProperty("used", true);
            key.addProperty("usedBy", me);
            st.addGold(me, num(key, "goldNum"), "兑换码充值");
            ledger(st, me, 4, o("goldNum", num(key, "goldNum"), "showStr", "兑换码充值" + num(key, "goldNum") + "金币"));
            JsonObject w = walletView(st, me);
            w.addProperty("amount", num(key, "goldNum"));
            return w;
        });
        s.on("api/web/company/agent/isAgent", r -> {
            long me = r.uidOr("uid");
            if (!bool(st.user(me), "agent")) throw new ApiError(1903, "你还不是代理");
            JsonObject w = st.wallet(me);
            return o("uid", me, "goldNum", num(w, "goldNum"), "diamondNum", dbl(w, "diamondNum"), "pointsNum", 0, "updateTime", Store.now());
        });

        // ---- withdrawal ----
        s.on("api/web/withDraw/exchange", r -> withdrawInfo(st, r.uidOr("uid")));
        s.on("api/web/withDraw/findList", r -> {
            JsonArray out = new JsonArray();
            double tax = dbl(st.obj("init").getAsJsonObject("tax"), "rate");
            for (JsonElement e : st.arr("withdrawProducts")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                p.addProperty("tax", Math.round(num(p, "cashNum") * tax * 100) / 100.0);
                out.add(p);
            }
            return out;
        });
        s.on("api/web/withDraw/bound", r -> {
            long me = r.myUid();
            st.checkSms(myPhone(st, me), r.s("code"));
            JsonObject a = st.acct(me);
            a.addProperty("alipayAccount", r.need("aliPayAccount"));
            a.addProperty("alipayAccountName", r.need("aliPayAccountName"));
            return o("uid", me, "alipayAccount", str(a, "alipayAccount"), "alipayAccountName", str(a, "alipayAccountName"), "hasRegPacket", false);
        });
        s.on("api/web/withDraw/bankCard/bind", r -> {
            long me = r.myUid();
            String phone = r.s("bankPhone", myPhone(st, me));
            String code = r.s("smsCode");
            if (code == null || !(code.equals(st.smsCodes.get(phone)) || code.equals(st.smsCodes.get(str(st.user(me), "phone"))))) {
                throw new ApiError(1003, "验证码错误");
            }
            st.smsCodes.remove(phone);
            st.smsCodes.remove(str(st.user(me), "phone"));
            String no = r.need("bankCardNum").replaceAll("\\s", "");
            if (!no.matches("\\d{12,19}")) throw new ApiError(400, "银行卡号不正确");
            JsonObject a = st.acct(me);
            a.addProperty("bankCardNum", no);
            a.addProperty("bankCardName", r.s("bankCardName", ""));
            a.addProperty("cardNum", r.s("cardNum", ""));
            a.addProperty("bankPhone", phone);
            return o("uid", me, "alipayAccount", str(a, "alipayAccount"), "alipayAccountName", str(a, "alipayAccountName"), "hasRegPacket", false);
        });
        s.on("api/web/withDraw/v2/withDrawCash", r -> {
            long me = r.myUid();
            JsonObject a = st.acct(me);
            if (!bool(a, "certified")) throw new ApiError(60011, "请先完成实名认证");
            JsonObject p = Store.find(st.arr("withdrawProducts"), "cashProdId", r.needL("pid"));
            if (p == null) throw new ApiError(404, "提现档位不存在");
            int accountType = r.i("accountType", 1);
            if (accountType == 3 ? str(a, "bankCardNum").isEmpty() : str(a, "alipayAccount").isEmpty()) {
                throw new ApiError(1904, accountType == 3 ? "请先绑定银行卡" : "请先绑定支付宝");
            }
            st.checkPayPassword(me, r.s("paymentPwd"));
            double need = dbl(p, "diamondNum");
            if (dbl(st.wallet(me), "diamondNum") < need) throw new ApiError(2103, "水晶不足");
            st.addDiamond(me, -need, "提现");
            ledger(st, me, 5, o("diamondNum", -need, "money", num(p, "cashNum"), "accountType", accountType, "status", "processing"));
            return o("uid", me, "diamondNum", dbl(st.wallet(me), "diamondNum"));
        });

        // ---- bills ----
        s.on("api/web/billrecord/get", r -> {
            long me = r.myUid();
            int type = r.i("type", 1);
            long until = r.l("date", 0) <= 0 ? Long.MAX_VALUE : endOfDay(r.l("date"));
            List<JsonObject> items = new ArrayList<>();
            if (type == 1 || type == 2) {
                List<JsonObject> recs = GiftApi.records(st);
                for (int i = recs.size() - 1; i >= 0; i--) {
                    JsonObject g = recs.get(i);
                    if (num(g, type == 1 ? "uid" : "targetUid") != me || num(g, "time") > until) continue;
                    JsonObject gift = GiftApi.gift(st, num(g, "giftId"));
                    long other = num(g, type == 1 ? "targetUid" : "uid");
                    items.add(o("uid", me, "targetUid", other, "targetNick", str(st.users.get(other), "nick"),
                            "giftName", str(gift, "giftName"), "giftPic", str(gift, "giftUrl"), "giftNum", num(g, "giftNum"),
                            "goldNum", num(g, "totalValue"), "diamondNum", num(g, "totalValue") / 2.0, "recordTime", num(g, "time"),
                            "showStr", str(gift, "giftName") + "x" + num(g, "giftNum")));
                }
            } else {
                int kind = type == 5 ? 5 : type;
                List<JsonObject> l = st.table("ledger");
                for (int i = l.size() - 1; i >= 0; i--) {
                    JsonObject x = l.get(i);
                    if (num(x, "uid") == me && num(x, "type") == kind && num(x, "recordTime") <= until) items.add(x);
                }
            }
            return grouped(items, r.page(), r.pageSize());
        });
        s.on("packetrecord/get", r -> grouped(ledgerOf(st, r.myUid(), 7), r.page(), r.pageSize()));
        s.on("packetrecord/deposit", r -> grouped(ledgerOf(st, r.myUid(), 8), r.page(), r.pageSize()));
        s.on("noble/record/get", r -> {
            JsonObject g = grouped(ledgerOf(st, r.uidOr("uid"), 9), r.page(), 20);
            return o("billList", g.get("billList"));
        });
        s.on("api/web/roomOwner/getEarningsRecord", r -> {
            long me = r.uidOr("uid");
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> recs = GiftApi.records(st);
            long total = 0;
            for (int i = recs.size() - 1; i >= 0; i--) {
                JsonObject g = recs.get(i);
                if (num(g, "roomUid") != me) continue;
                JsonObject gift = GiftApi.gift(st, num(g, "giftId"));
                JsonObject from = st.users.get(num(g, "uid")), to = st.users.get(num(g, "targetUid"));
                long earn = num(g, "totalValue") / 10;
                total += earn;
                out.add(o("id", num(g, "id"), "createTime", num(g, "time"), "giftName", str(gift, "giftName"), "giftNum", num(g, "giftNum"),
                        "giftPicUrl", str(gift, "giftUrl"), "roomUid", me, "diamondNum", String.valueOf(earn),
                        "sendUid", num(g, "uid"), "sendNick", str(from, "nick"), "sendAvatar", str(from, "avatar"), "sendErbanNo", num(from, "erbanNo"),
                        "reciveUid", num(g, "targetUid"), "reciveNick", str(to, "nick"), "reciveAvatar", str(to, "avatar"), "reciveErbanNo", num(to, "erbanNo")));
            }
            return o("total", total, "data", Store.list(Store.page(out, r.page(), r.pageSize())));
        });

        // ---- invite rewards (red packets earned by inviting friends) ----
        s.on("statpacket/get", r -> {
            long me = r.uidOr("uid");
            long invited = st.accts.values().stream().filter(a -> num(a, "invitedBy") == me).count();
            double packet = Store.dbl(st.acct(me), "packetNum") + 0;
            return o("uid", me, "packetNum", packet + invited * 2.0 - withdrawnPackets(st, me), "registerCout", invited,
                    "shareCount", invited, "chargeCount", 0, "totalPacketNum", packet + invited * 2.0);
        });
        s.on("redpacket/drawlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject x : st.table("ledger")) {
                if (num(x, "type") != 8 || out.size() >= 20) continue;
                JsonObject u = st.users.get(num(x, "uid"));
                out.add(o("uid", num(x, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "packetNum", -dbl(x, "packetNum"), "createTime", num(x, "recordTime")));
            }
            return out;
        });
        s.on("redpacket/list", r -> st.arr("redPacketWithdrawProducts"));
        s.on("redpacket/withdraw", r -> {
            long me = r.myUid();
            JsonObject p = Store.find(st.arr("redPacketWithdrawProducts"), "packetId", r.needL("packetId"));
            if (p == null) throw new ApiError(404, "提现档位不存在");
            st.checkPayPassword(me, r.s("paymentPwd"));
            if (str(st.acct(me), "alipayAccount").isEmpty()) throw new ApiError(1904, "请先绑定支付宝");
            long invited = st.accts.values().stream().filter(a -> num(a, "invitedBy") == me).count();
            double left = Store.dbl(st.acct(me), "packetNum") + invited * 2.0 - withdrawnPackets(st, me);
            if (left < num(p, "packetNum")) throw new ApiError(2103, "红包余额不足");
            ledger(st, me, 8, o("packetNum", -(double) num(p, "packetNum"), "money", num(p, "packetNum")));
            return o("uid", me, "packetNum", left - num(p, "packetNum"));
        });
        s.on("api/web/activity/query", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.arr("activities")) out.add(e);
            return out;
        });
        s.on("usershare/save", r -> {
            long me = r.myUid();
            st.table("shares").add(o("uid", me, "targetUid", r.l("targetUid"), "shareType", r.s("shareType"), "sharePageId", r.s("sharePageId"),
                    "shareUrl", r.s("shareUrl"), "time", Store.now()));
            return o("packetNum", 0, "createTime", Store.now());
        });
    }

    static JsonObject walletView(Store st, long uid) {
        JsonObject w = st.wallet(uid).deepCopy();
        w.addProperty("goldNum", String.valueOf(num(w, "goldNum")));
        w.addProperty("sendGold", !str(st.acct(uid), "payPassword").isEmpty());
        return w;
    }

    private static String myPhone(Store st, long uid) {
        String phone = str(st.user(uid), "phone");
        if (phone.isEmpty()) throw new ApiError(1410, "请先绑定手机号");
        return phone;
    }

    private static JsonObject withdrawInfo(Store st, long uid) {
        JsonObject a = st.acct(uid);
        String bank = str(a, "bankCardNum");
        return o("uid", uid, "diamondNum", dbl(st.wallet(uid), "diamondNum"), "isNotBoundPhone", str(st.user(uid), "phone").isEmpty(),
                "withdrawRate", 0.1, "isBindBankCard", !bank.isEmpty(), "tips", "每日可提现一次，1-3个工作日到账",
                "bankCardName", str(a, "bankCardName"), "cardNum", str(a, "cardNum"),
                "defaultWithdrawAccountType", bank.isEmpty() ? 1 : 2, "alipayAccount", str(a, "alipayAccount"),
                "alipayAccountName", str(a, "alipayAccountName"), "bankCardNum", bank, "bankCardMinAmount", 100,
                "bankPhone", str(a, "bankPhone"), "switchButtonShow", true);
    }

    private static JsonObject newOrder(Store st, Req r, String channel) {
        long me = r.myUid();
        if (!bool(st.acct(me), "certified")) throw new ApiError(60011, "根据国家规定，充值前需要完成实名认证");
        JsonObject p = Store.find(st.arr("chargeProducts"), "chargeProdId", r.needL("chargeProdId"));
        if (p == null) throw new ApiError(404, "充值档位不存在");
        JsonObject order = o("orderNo", "C" + Store.date(Store.now(), "yyyyMMddHHmmss") + st.id(), "uid", me, "chargeProdId", num(p, "chargeProdId"),
                "prodName", str(p, "prodName"), "money", String.format("%.2f", dbl(p, "money")), "goldNum", num(p, "goldNum"),
                "payChannel", channel, "clientIp", r.s("clientIp", ""), "status", "unpaid", "createTime", Store.now());
        st.table("orders").add(order);
        return order;
    }

    private static JsonObject order(Store st, long uid, String orderNo) {
        for (JsonObject o : st.table("orders")) if (str(o, "orderNo").equals(orderNo) && num(o, "uid") == uid) return o;
        throw new ApiError(404, "订单不存在");
    }

    private static JsonArray cards(Store st, long uid) {
        JsonArray out = new JsonArray();
        for (JsonObject c : st.table("fastPayCards")) {
            if (num(c, "uid") != uid) continue;
            JsonObject v = c.deepCopy();
            String no = str(c, "bankCardNo");
            v.addProperty("bankCardNo", "**** **** **** " + no.substring(no.length() - 4));
            out.add(v);
        }
        return out;
    }

    private static JsonObject card(Store st, long uid, String recordId) {
        for (JsonObject c : st.table("fastPayCards")) if (num(c, "uid") == uid && str(c, "recordId").equals(recordId)) return c;
        return null;
    }

    private static String bankName(String no) {
        String[] banks = {"工商银行", "建设银行", "农业银行", "中国银行", "招商银行", "交通银行"};
        return banks[(int) (Long.parseLong(no.substring(no.length() - 6)) % banks.length)];
    }

    static void ledger(Store st, long uid, int type, JsonObject fields) {
        fields.addProperty("uid", uid);
        fields.addProperty("type", type);
        fields.addProperty("id", st.id());
        fields.addProperty("recordTime", Store.now());
        st.table("ledger").add(fields);
    }

    private static List<JsonObject> ledgerOf(Store st, long uid, int type) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> l = st.table("ledger");
        for (int i = l.size() - 1; i >= 0; i--) if (num(l.get(i), "uid") == uid && num(l.get(i), "type") == type) out.add(l.get(i));
        return out;
    }

    private static double withdrawnPackets(Store st, long uid) {
        double sum = 0;
        for (JsonObject x : ledgerOf(st, uid, 8)) sum += -dbl(x, "packetNum");
        return sum;
    }

    private static long endOfDay(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(java.util.Calendar.HOUR_OF_DAY, 23);
        c.set(java.util.Calendar.MINUTE, 59);
        c.set(java.util.Calendar.SECOND, 59);
        c.set(java.util.Calendar.MILLISECOND, 999);
        return c.getTimeInMillis();
    }

    /** {pageCount, billList: [{"yyyy-MM-dd": [items]}, ...]} as the bill beans read it. */
    static JsonObject grouped(List<JsonObject> items, int page, int size) {
        List<JsonObject> pageItems = Store.page(items, page, size);
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonObject x : pageItems) byDay.computeIfAbsent(Store.date(num(x, "recordTime"), "yyyy-MM-dd"), k -> new JsonArray()).add(x);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byDay.entrySet()) list.add(o(e.getKey(), e.getValue()));
        return o("pageCount", (items.size() + size - 1) / size, "billList", list);
    }
}
