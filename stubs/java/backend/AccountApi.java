/*
 * Stand-in for the app's own backend: accounts (AuthModel, CodeModel, the password and phone calls
 * of UserModel / PayModel): SMS codes, register, password / SMS-code / third-party login, the oauth
 * token and ticket, phone binding, login and pay passwords, teenager mode.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import static backend.Store.bool;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s, Store st) {
        // ---- SMS codes ----
        s.on("api/web/sms/code", r -> sendCode(st, r.need("phone")));
        s.on("acc/verification/code", r -> sendCode(st, r.need("phone")));
        s.on("sms/getCode", r -> {
            String phone = r.need("mobile");
            if (r.b("checkExists") && st.usersByPhone(phone).isEmpty()) throw new ApiError(1402, "该手机号未注册");
            return sendCode(st, phone);
        });
        // The withdraw SMS calls send their params encrypted: the code goes to the caller's own phone.
        s.on("withDraw/phoneCode", r -> sendCode(st, myPhone(r)));
        s.on("withDraw/verification/code", r -> sendCode(st, myPhone(r)));
        s.on("api/web/withDraw/getSms", r -> sendCode(st, myPhone(r)));
        s.on("api/web/sms/verify", r -> {
            st.checkSms(r.need("mobile"), r.s("code"));
            return "验证成功";
        });
        s.on("_backend/sms", r -> st.smsCodes.get(r.need("phone")));

        // ---- image captcha (register step 1) ----
        s.on("api/oauth/account/image", r -> {
            String phone = r.need("phone");
            String code = String.format("%04d", st.random.nextInt(10000));
            st.captchas.put(phone, code);
            BufferedImage img = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xF0F0F0));
            g.fillRect(0, 0, 120, 44);
            g.setColor(new Color(0x303090));
            try {
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
                g.drawString(code, 22, 32);
            } catch (Throwable noFonts) {
                // no fonts on this host: the picture stays blank; lastCaptcha(phone) still has the code
            }
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return new BackendServer.Raw("image/png", out.toByteArray());
        });
        s.on("api/oauth/account/verifyCode", r -> {
            String sent = st.captchas.get(r.need("phone"));
            if (sent == null || !sent.equalsIgnoreCase(r.s("verifyCode", "").trim())) throw new ApiError(1004, "图形验证码错误");
            return "验证成功";
        });

        // ---- register ----
        s.on("api/oauth/account/register", r -> {
            String phone = r.need("phone");
            if (r.has("verifyCode")) {
                String sent = st.captchas.get(phone);
                if (sent == null || !sent.equalsIgnoreCase(r.s("verifyCode").trim())) throw new ApiError(1004, "图形验证码错误");
            }
            if (!st.usersByPhone(phone).isEmpty()) throw new ApiError(1401, "该手机号已注册");
            st.checkSms(phone, r.s("smsCode"));
            JsonObject u = st.newUser(phone, r.need("password").replaceAll("\\s", ""));
            if (r.has("linkedmeChannel")) u.addProperty("channel", r.s("linkedmeChannel"));
            return num(u, "uid");
        });

        // ---- logins ----
        s.on("oauth/token", r -> {
            String account = r.s("username", r.s("phone", ""));
            JsonObject chosen = pick(st, account, r.s("id"));
            List<JsonObject> onPhone = chosen == null ? st.usersByPhone(account) : List.of(chosen);
            if (onPhone.isEmpty()) throw new ApiError(1402, "账号不存在");
            boolean ok = false;
            for (JsonObject u : onPhone) ok |= Store.sameSecret(str(st.accts.get(num(u, "uid")), "password"), r.s("password"));
            if (!ok) throw new ApiError(1405, "账号或密码错误");
            if (chosen != null && "2".equals(r.s("operateType")) && r.has("qqOpenid")) {
                st.accts.get(num(chosen, "uid")).addProperty("qqOpenid", r.s("qqOpenid"));
            }
            return loginResult(st, chosen, account);
        });
        s.on("api/oauth/account/phone/login", r -> {
            String phone = r.need("phone");
            st.checkSms(phone, r.s("code"));
            List<JsonObject> accounts = st.usersByPhone(phone);
            JsonObject chosen = accounts.isEmpty() ? st.newUser(phone, "") : pick(st, phone, r.s("id"));
            if (chosen == null) {
                st.smsCodes.put(phone, r.s("code").trim()); // the code stays good for the account choice
            }
            return loginResult(st, chosen, phone);
        });
        s.on("api/oauth/account/oneclick/login", r -> {
            // A carrier token is turned into a phone number by the carrier's service, which is not here.
            throw new ApiError(1006, "一键登录校验失败，请使用手机号登录");
        });
        s.on("api/oauth/account/third/login", r -> {
            String openid = r.need("openid");
            String key = "2".equals(r.s("type")) ? "qqOpenid" : "wxOpenid";
            JsonObject u = null;
            for (java.util.Map.Entry<Long, JsonObject> e : st.accts.entrySet()) {
                if (openid.equals(str(e.getValue(), key))) u = st.users.get(e.getKey());
            }
            if (u == null) {
                u = st.newUser("", "");
                st.accts.get(num(u, "uid")).addProperty(key, openid);
                st.users.get(num(u, "uid")).addProperty("bindType", "2".equals(r.s("type")) ? 2 : 1);
            }
            return accountInfo(st, u);
        });
        s.on("acc/third/isExistsQqAccount", r -> {
            String openid = r.need("qqOpenid");
            for (JsonObject a : st.accts.values()) if (openid.equals(str(a, "qqOpenid"))) return "exists";
            throw new ApiError(1402, "该QQ未绑定账号");
        });
        s.on("oauth/ticket", r -> {
            Long uid = st.tokens.get(r.need("access_token"));
            if (uid == null) throw new ApiError(401, "登录已失效，请重新登录");
            if (bool(st.acct(uid), "banned")) throw new ApiError(406, "账号已被封禁");
            String ticket = st.token();
            st.tickets.put(ticket, uid);
            JsonArray list = new JsonArray();
            list.add(o("ticket", ticket, "expires_in", "2592000"));
            return o("issue_type", r.s("issue_type", "multi"), "tickets", list);
        });

        // ---- passwords ----
        s.on("api/oauth/account/resetNext", r -> {
            String phone = r.need("phone");
            String code = r.s("smsCode");
            if (code == null || !code.trim().equals(st.smsCodes.get(phone))) throw new ApiError(1003, "验证码错误");
            List<JsonObject> accounts = st.usersByPhone(phone);
            if (accounts.isEmpty()) throw new ApiError(1402, "该手机号未注册");
            JsonArray out = new JsonArray();
            for (JsonObject u : accounts) out.add(accountItem(u));
            return out;
        });
        s.on("api/oauth/account/pwd/reset", r -> {
            String phone = r.need("phone");
            st.checkSms(phone, r.s("smsCode"));
            List<JsonObject> accounts = st.usersByPhone(phone);
            long uid = r.l("uid");
            for (JsonObject u : accounts) {
                if (uid == 0 || num(u, "uid") == uid) st.accts.get(num(u, "uid")).addProperty("password", r.need("newPwd").replaceAll("\\s", ""));
            }
            if (accounts.isEmpty()) throw new ApiError(1402, "该手机号未注册");
            return null;
        });
        s.on("api/oauth/account/pwd/modify", r -> {
            JsonObject a = st.accts.get(r.myUid());
            if (!Store.sameSecret(str(a, "password"), r.s("pwd"))) throw new ApiError(1405, "原密码错误");
            a.addProperty("password", r.need("newPwd").replaceAll("\\s", ""));
            return "修改成功";
        });
        s.on("api/oauth/account/pwd/set", r -> {
            JsonObject a = st.accts.get(r.myUid());
            if (!str(a, "password").isEmpty()) throw new ApiError(1409, "已设置过登录密码");
            a.addProperty("password", r.need("newPwd").replaceAll("\\s", ""));
            return "设置成功";
        });
        s.on("api/web/user/paymentPasswd/reset", r -> {
            st.accts.get(r.myUid()).addProperty("payPassword", r.need("newPasswd").replaceAll("\\s", ""));
            return "设置成功";
        });
        s.on("api/web/user/paymentPasswd/modify", r -> {
            long uid = r.myUid();
            st.checkPayPassword(uid, r.s("oldPasswd"));
            st.accts.get(uid).addProperty("payPassword", r.need("newPasswd").replaceAll("\\s", ""));
            return "修改成功";
        });
        s.on("purse/payment/passwd/check", r -> {
            st.checkPayPassword(r.myUid(), r.s("passwd"));
            return "验证成功";
        });

        // ---- phone ----
        s.on("api/web/user/bindPhone", r -> bindPhone(st, r, r.need("phone"), r.s("code")));
        s.on("withDraw/phone", r -> bindPhone(st, r, r.need("phone"), r.s("code")));
        s.on("api/web/user/isBindPhone", r -> {
            JsonObject u = st.user(r.uidOr("uid"));
            if (str(u, "phone").isEmpty()) throw new ApiError(1410, "未绑定手机号");
            return str(u, "phone");
        });

        // ---- teenager mode ----
        s.on("api/web/user/openOrClose", r -> {
            JsonObject a = st.accts.get(r.myUid());
            String pwd = r.need("password").replaceAll("\\s", "");
            if (r.i("status", 0) == 1) {
                a.addProperty("parentPassword", pwd);
                a.addProperty("parentMode", true);
            } else {
                if (!Store.sameSecret(str(a, "parentPassword"), pwd)) throw new ApiError(1408, "密码错误");
                a.addProperty("parentMode", false);
            }
            return o("parentMode", bool(a, "parentMode"));
        });
    }

    /**
     * Checks only the number's form (1 followed by ten digits, else error 1001) and then hands the
     * phone to Store.newSmsCode; no text message goes out from here. The code is instead kept per
     * phone for checkSms and for the _backend/sms route, while a real SMS service would deliver
     * the code to the handset.
     */
    private static Object sendCode(Store st, String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(1001, "请输入正确的手机号");
        st.newSmsCode(phone);
        return "验证码已发送";
    }

    private static String myPhone(Req r) {
        String phone = str(r.me(), "phone");
        if (phone.isEmpty()) throw new ApiError(1410, "请先绑定手机号");
        return phone;
    }

    private static Object bindPhone(Store st, Req r, String phone, String code) {
        JsonObject me = r.me();
        st.checkSms(phone, code);
        for (JsonObject u : st.usersByPhone(phone)) {
            if (num(u, "uid") != num(me, "uid")) throw new ApiError(1401, "该手机号已绑定其他账号");
        }
        me.addProperty("phone", phone);
        return "绑定成功";
    }

    /** The account named by a phone or an ID number; null when the phone holds several and none is chosen. */
    private static JsonObject pick(Store st, String account, String chosenId) {
        List<JsonObject> byPhone = st.usersByPhone(account);
        if (chosenId != null && !chosenId.isEmpty() && !"0".equals(chosenId)) {
            long id = Long.parseLong(chosenId.trim());
            for (JsonObject u : byPhone) if (num(u, "erbanNo") == id || num(u, "uid") == id) return u;
            JsonObject u = st.userByErbanNo(id);
            if (u != null) return u;
        }
        if (byPhone.size() == 1) return byPhone.get(0);
        if (byPhone.size() > 1) return null;
        try {
            return st.userByErbanNo(Long.parseLong(account.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** LoginResultNew: the AccountInfo fields, or multipAccount with the phone's accounts. */
    private static Object loginResult(Store st, JsonObject chosen, String phone) {
        if (chosen == null) {
            JsonArray items = new JsonArray();
            for (JsonObject u : st.usersByPhone(phone)) items.add(accountItem(u));
            JsonObject res = o("multipAccount", true, "multipAccountList", items, "uid", 0);
            return res;
        }
        if (bool(st.acct(num(chosen, "uid")), "banned")) throw new ApiError(406, "账号已被封禁");
        JsonObject res = accountInfo(st, chosen);
        res.addProperty("multipAccount", false);
        return res;
    }

    static JsonObject accountInfo(Store st, JsonObject u) {
        long uid = num(u, "uid");
        String token = st.token();
        st.tokens.put(token, uid);
        JsonObject a = st.accts.get(uid);
        if (str(a, "netEaseToken").isEmpty()) a.addProperty("netEaseToken", st.token());
        return o("uid", uid, "access_token", token, "token_type", "bearer", "refresh_token", st.token(),
                "expires_in", 2592000, "scope", "read write", "netEaseToken", str(a, "netEaseToken"));
    }

    private static JsonObject accountItem(JsonObject u) {
        return o("uid", num(u, "uid"), "bearId", num(u, "erbanNo"), "nick", str(u, "nick"), "avatar", str(u, "avatar"));
    }
}
