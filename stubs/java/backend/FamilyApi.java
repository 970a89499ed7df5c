/*
 * Stand-in for the app's own backend: families and their groups (FamilyModel, TeamModel): family
 * home, lists, ranks and search, join / leave requests, members and positions, group chats (the
 * IM teams behind them), group leaders and managers, family currency, group lucky money.
 * Positions in a family: 2 patriarch, 1 group leader, 0 member; roles in a group: 1 owner,
 * 2 manager, 3 member.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.Store.bool;
import static backend.Store.dbl;
import static backend.Store.num;
import static backend.Store.o;
import static backend.Store.str;

final class FamilyApi {

    private FamilyApi() {
    }

    static List<JsonObject> families(Store st) {
        return st.table("families");
    }

    static List<JsonObject> groups(Store st) {
        return st.table("familyGroups");
    }

    static void register(BackendServer s, Store st) {
        for (JsonObject f : families(st)) for (JsonElement m : f.getAsJsonArray("members")) defaults(m.getAsJsonObject());
        for (JsonObject g : groups(st)) {
            if (!g.has("tid")) g.addProperty("tid", str(g, "id"));
            for (JsonElement m : g.getAsJsonArray("members")) defaults(m.getAsJsonObject());
            st.imTeamChanged(g);
        }
        st.userDecorators.add((uid, v) -> {
            JsonObject f = familyOf(st, uid);
            v.addProperty("belongFamilyId", f == null ? "" : str(f, "familyId"));
        });

        // ---- families ----
        s.on("family/detail", r -> detail(st, family(st, r.need("familyId")), r.authUid()));
        s.on("family/familyInfo", r -> brief(st, family(st, r.need("familyId"))));
        s.on("family/userFamily", r -> {
            JsonObject f = familyOf(st, r.uidOr("uid"));
            return f == null ? null : brief(st, f);
        });
        s.on("family/list", r -> o("familys", briefs(st, families(st), r.page(), r.pageSize()), "count", families(st).size()));
        s.on("family/family/search", r -> {
            String key = r.s("key", "").trim();
            List<JsonObject> hit = Store.filter(families(st), f -> str(f, "familyName").contains(key) || str(f, "familyId").equals(key));
            return o("familys", briefs(st, hit, r.page(), r.pageSize()), "count", hit.size());
        });
        s.on("family/charm/rank", r -> {
            List<JsonObject> all = new ArrayList<>(families(st));
            all.sort((a, b) -> Long.compare(charm(st, b), charm(st, a)));
            JsonArray out = briefs(st, all, r.page(), r.pageSize());
            int seq = (r.page() - 1) * r.pageSize() + 1;
            for (JsonElement e : out) {
                JsonObject v = e.getAsJsonObject();
                v.addProperty("charm", charm(st, family(st, str(v, "familyId"))));
                v.addProperty("seqNo", seq++);
            }
            return o("familys", out);
        });
        s.on("family/square", r -> o("familys", briefs(st, families(st), 1, 10), "banners", st.arr("banners")));
        s.on("family/customservice", r -> o("services", st.arr("familyServices")));
        s.on("family/game/list", r -> o("games", st.arr("familyGames")));

        // ---- membership ----
        s.on("family/member/join", r -> {
            long me = r.myUid();
            JsonObject f = family(st, r.need("familyId"));
            JsonObject mine = familyOf(st, me);
            if (mine != null) throw new ApiError(2001, mine == f ? "你已经是该家族成员" : "你已加入其他家族");
            f.getAsJsonArray("members").add(defaults(o("uid", me, "position", 0, "joinTime", Store.now())));
            JsonObject main = mainGroup(st, f);
            if (main != null) addToGroup(st, main, me, 3);
            return new BackendServer.Envelope(200, "已加入" + str(f, "familyName"), null);
        });
        s.on("family/member/apply/quit", r -> {
            long me = r.myUid();
            JsonObject m = member(family(st, r.need("familyId")), me);
            if (num(m, "position") == 2) throw new ApiError(2002, "族长不能退出家族");
            m.addProperty("applyQuit", true);
            m.addProperty("applyId", String.valueOf(st.id()));
            m.addProperty("quitTime", Store.date(Store.now() + 3 * 86400000L, "yyyy-MM-dd HH:mm"));
            return "已提交退出申请";
        });
        s.on("family/member/undo/quit", r -> {
            JsonObject m = member(family(st, r.need("familyId")), r.myUid());
            m.addProperty("applyQuit", false);
            return "已取消退出申请";
        });
        s.on("family/member/apply/quit/list", r -> {
            JsonObject f = family(st, r.need("familyId"));
            requirePosition(f, r.myUid(), 2);
            return quitList(st, f.getAsJsonArray("members"), r);
        });
        s.on("family/member/agree/quit", r -> {
            JsonObject f = family(st, r.need("familyId"));
            requirePosition(f, r.myUid(), 2);
            for (JsonElement e : f.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (bool(m, "applyQuit") && str(m, "applyId").equals(r.need("applyId"))) {
                    removeFromFamily(st, f, num(m, "uid"));
                    return "已同意";
                }
            }
            throw new ApiError(404, "申请不存在");
        });
        s.on("family/member/remove", r -> {
            JsonObject f = family(st, r.need("familyId"));
            long me = r.myUid(), target = r.needL("targetUid");
            requirePosition(f, me, 2);
            if (target == me) throw new ApiError(400, "不能移出自己");
            member(f, target);
            removeFromFamily(st, f, target);
            return "移出成功";
        });
        s.on("family/member/list", r -> {
            JsonObject f = family(st, r.need("familyId"));
            String key = r.s("keyword", "").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : f.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject u = st.users.get(num(m, "uid"));
                if (r.has("position") && num(m, "position") != r.l("position")) continue;
                if (!key.isEmpty() && !str(u, "nick").contains(key) && !String.valueOf(num(u, "erbanNo")).equals(key)) continue;
                all.add(memberView(st, m));
            }
            all.sort((a, b) -> Long.compare(num(b, "position"), num(a, "position")));
            return o("members", Store.list(Store.page(all, r.page(), r.pageSize())), "count", all.size());
        });
        s.on("family/disJoin", r -> {
            JsonObject g = group(st, r.need("tid"));
            JsonObject f = family(st, str(g, "familyId"));
            String key = r.s("key", "").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : f.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject u = st.users.get(num(m, "uid"));
                if (groupMember(g, num(m, "uid")) != null) continue;
                if (!key.isEmpty() && !str(u, "nick").contains(key) && !String.valueOf(num(u, "erbanNo")).equals(key)) continue;
                all.add(memberView(st, m));
            }
            return o("members", Store.list(Store.page(all, r.page(), r.pageSize())), "count", all.size());
        });
        s.on("family/invite", r -> {
            long me = r.myUid(), target = r.needL("targetId");
            JsonObject f = familyOf(st, me);
            if (f == null) throw new ApiError(2003, "你还没有加入家族");
            if (familyOf(st, target) != null) throw new ApiError(2001, "对方已加入家族");
            String id = String.valueOf(st.id());
            st.table("familyInvites").add(o("inviteId", id, "familyId", str(f, "familyId"), "uid", me, "targetUid", target, "time", Store.now()));
            return id;
        });
        s.on("family/invitation/accept", r -> {
            long me = r.uidOr("uid");
            for (JsonObject inv : st.table("familyInvites")) {
                if (!str(inv, "inviteId").equals(r.need("inviteId")) || num(inv, "targetUid") != me) continue;
                st.table("familyInvites").remove(inv);
                if (r.i("type", 1) != 1) return "已拒绝";
                if (familyOf(st, me) != null) throw new ApiError(2001, "你已加入其他家族");
                JsonObject f = family(st, str(inv, "familyId"));
                f.getAsJsonArray("members").add(defaults(o("uid", me, "position", 0, "joinTime", Store.now())));
                JsonObject main = mainGroup(st, f);
                if (main != null) addToGroup(st, main, me, 3);
                return "已加入家族";
            }
            throw new ApiError(404, "邀请不存在");
        });

        // ---- family currency ----
        s.on("family/money/donate", r -> {
            long me = r.myUid();
            JsonObject f = familyOf(st, me);
            if (f == null) throw new ApiError(2003, "你还没有加入家族");
            double amount = r.d("amount");
            if (amount <= 0) throw new ApiError(400, "请输入正确的数量");
            JsonObject a = st.acct(me);
            if (dbl(a, "familyMoney") < amount) throw new ApiError(2103, "家族币不足");
            a.addProperty("familyMoney", dbl(a, "familyMoney") - amount);
            f.addProperty("money", dbl(f, "money") + amount);
            moneyRecord(st, me, f, -amount, "贡献", "贡献给家族");
            return "贡献成功";
        });
        s.on("family/money/trade", r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            JsonObject f = familyOf(st, me);
            if (f == null) throw new ApiError(2003, "你还没有加入家族");
            requirePosition(f, me, 2);
            member(f, target);
            double amount = r.d("amount");
            if (amount <= 0) throw new ApiError(400, "请输入正确的数量");
            if (dbl(f, "money") < amount) throw new ApiError(2103, "家族币不足");
            f.addProperty("money", dbl(f, "money") - amount);
            JsonObject a = st.acct(target);
            a.addProperty("familyMoney", dbl(a, "familyMoney") + amount);
            moneyRecord(st, target, f, amount, "族长转赠", "收到族长转赠");
            return "转赠成功";
        });
        s.on("family/money/summary", r -> {
            long uid = r.has("targetUid") ? r.l("targetUid") : r.myUid();
            JsonObject f = familyOf(st, uid);
            return o("totalAmount", f == null ? 0 : dbl(f, "money"), "myAmount", dbl(st.acct(uid), "familyMoney"), "moneyName", "家族币");
        });
        s.on("family/member/money/record", r -> {
            long uid = r.has("targetUid") ? r.l("targetUid") : r.myUid();
            List<JsonObject> mine = new ArrayList<>();
            List<JsonObject> all = st.table("familyMoneyRecords");
            for (int i = all.size() - 1; i >= 0; i--) if (num(all.get(i), "uid") == uid) mine.add(all.get(i));
            JsonArray months = new JsonArray();
            JsonObject cur = null;
            for (JsonObject x : Store.page(mine, r.page(), r.pageSize())) {
                String key = Store.date(num(x, "time"), "yyyy-MM");
                if (cur == null || !str(cur, "key").equals(key)) {
                    cur = o("key", key, "month", monthStart(num(x, "time")), "moneyName", "家族币", "income", 0.0, "cost", 0.0, "list", new JsonArray());
                    months.add(cur);
                }
                double amount = dbl(x, "amount");
                if (amount >= 0) cur.addProperty("income", dbl(cur, "income") + amount);
                else cur.addProperty("cost", dbl(cur, "cost") - amount);
                cur.getAsJsonArray("list").add(o("avatar", str(st.users.get(uid), "avatar"), "title", str(x, "title"), "amount", amount,
                        "time", num(x, "time"), "source", str(x, "source")));
            }
            return o("recordMonVos", months);
        });

        // ---- groups ----
        s.on("family/group/query", r -> {
            JsonObject f = family(st, r.need("familyId"));
            Long me = r.authUid();
            JsonArray out = new JsonArray();
            for (JsonObject g : groups(st)) if (str(g, "familyId").equals(str(f, "familyId"))) out.add(teamView(st, g, me));
            return out;
        });
        s.on("family/group/queryJoin", r -> {
            long me = r.uidOr("uid");
            JsonArray out = new JsonArray();
            for (JsonObject g : groups(st)) {
                if ((!r.has("familyId") || str(g, "familyId").equals(r.s("familyId"))) && groupMember(g, me) != null) out.add(teamView(st, g, me));
            }
            return out;
        });
        s.on("family/group/get", r -> teamView(st, group(st, r.s("tid", r.s("groupId"))), r.authUid()));
        s.on("family/group/create", r -> {
            long me = r.myUid();
            JsonObject f = family(st, r.need("familyId"));
            if (num(member(f, me), "position") < 1) throw new ApiError(2004, "只有族长和组长可以创建群聊");
            JsonObject g = newGroup(st, f, me, r.s("name", "新的群聊"), r.s("icon", str(f, "familyIcon")), 2);
            g.addProperty("isVerify", r.b("isVerify"));
            for (long uid : r.ids("members")) if (member0(f, uid) != null) addToGroup(st, g, uid, 3);
            st.imTeamChanged(g);
            return str(g, "id");
        });
        s.on("family/group/add", r -> {
            long me = r.myUid();
            JsonObject f = family(st, r.need("familyId"));
            requirePosition(f, me, 2);
            for (long uid : r.ids("leaders")) {
                JsonObject m = member(f, uid);
                if (num(m, "position") == 0) m.addProperty("position", 1);
                boolean leads = false;
                for (JsonObject g : groups(st)) if (num(g, "uid") == uid && num(g, "type") == 2) leads = true;
                if (!leads) {
                    JsonObject g = newGroup(st, f, uid, str(st.user(uid), "nick") + "的小组", str(st.user(uid), "avatar"), 2);
                    st.imTeamChanged(g);
                }
            }
            return null;
        });
        s.on("family/group/remove", r -> {
            long me = r.myUid();
            if (r.has("leaders")) {
                JsonObject f = family(st, r.need("familyId"));
                requirePosition(f, me, 2);
                for (long uid : r.ids("leaders")) {
                    JsonObject m = member0(f, uid);
                    if (m != null && num(m, "position") == 1) m.addProperty("position", 0);
                    groups(st).removeIf(g -> num(g, "uid") == uid && num(g, "type") == 2 && str(g, "familyId").equals(str(f, "familyId")));
                }
                return "移除成功";
            }
            JsonObject g = group(st, r.need("groupId"));
            if (num(g, "uid") != me && !isPatriarch(st, g, me)) throw new ApiError(403, "只有群主可以解散群聊");
            if (num(g, "type") == 1) throw new ApiError(2005, "家族群不能解散");
            groups(st).remove(g);
            return "解散成功";
        });
        s.on("family/group/update", r -> {
            long me = r.myUid();
            String id = r.need("groupId");
            JsonObject g = null;
            for (JsonObject x : groups(st)) if (str(x, "id").equals(id)) g = x;
            if (g != null) {
                int role = (int) num(groupMember(g, me), "role");
                if (role != 1 && role != 2 && !isPatriarch(st, g, me)) throw new ApiError(403, "只有群主或管理员可以修改");
                String name = r.s("name", r.s("nick"));
                if (name != null && !name.trim().isEmpty()) g.addProperty("name", name.trim());
                if (r.has("icon")) g.addProperty("icon", r.s("icon"));
                if (r.params.containsKey("isVerify")) g.addProperty("isVerify", r.b("isVerify"));
                if (num(g, "type") == 1) {
                    JsonObject f = family(st, str(g, "familyId"));
                    if (r.has("nick")) f.addProperty("familyName", r.s("nick").trim());
                    if (r.has("icon")) f.addProperty("familyIcon", r.s("icon"));
                }
                st.imTeamChanged(g);
                // FamilyModel (sends nick) reads the answer as a FamilyInfo, TeamModel (sends name) as a TeamInfo
                return r.has("nick") ? detail(st, family(st, str(g, "familyId")), me) : teamView(st, g, me);
            }
            JsonObject f = family(st, id);
            requirePosition(f, me, 2);
            if (r.has("nick")) f.addProperty("familyName", r.s("nick").trim());
            if (r.has("icon")) f.addProperty("familyIcon", r.s("icon"));
            return detail(st, f, me);
        });
        s.on("family/group/member/join", r -> {
            long me = r.myUid();
            JsonObject g = group(st, r.need("groupId"));
            if (member0(family(st, str(g, "familyId")), me) == null) throw new ApiError(2003, "请先加入该家族");
            if (groupMember(g, me) != null) return "已在群聊中";
            if (g.getAsJsonArray("members").size() >= num(st.obj("familyRules"), "groupMax")) throw new ApiError(2006, "群聊已满");
            addToGroup(st, g, me, 3);
            st.imTeamChanged(g);
            return "加入群聊成功";
        });
        s.on("family/group/member/add", r -> {
            long me = r.myUid();
            JsonObject g = group(st, r.need("groupId"));
            requireRole(st, g, me);
            JsonObject f = family(st, str(g, "familyId"));
            for (long uid : r.ids("targetUids")) if (member0(f, uid) != null && groupMember(g, uid) == null) addToGroup(st, g, uid, 3);
            st.imTeamChanged(g);
            return "添加成功";
        });
        Req.Route kick = r -> {
            long me = r.myUid(), target = r.needL("targetUid");
            JsonObject g = group(st, r.need("groupId"));
            requireRole(st, g, me);
            JsonObject m = groupMember(g, target);
            if (m == null) throw new ApiError(404, "该用户不在群聊中");
            if (num(m, "role") == 1) throw new ApiError(2007, "不能移出群主");
            g.getAsJsonArray("members").remove(m);
            st.imTeamChanged(g);
            return "移出成功";
        };
        s.on("family/group/member/kick", kick);
        s.on("family/group/member/remove", kick);
        s.on("family/group/member/apply/quit", r -> {
            JsonObject g = group(st, r.need("groupId"));
            JsonObject m = groupMember(g, r.myUid());
            if (m == null) throw new ApiError(404, "你不在该群聊中");
            if (num(m, "role") == 1) throw new ApiError(2007, "群主不能退出群聊");
            m.addProperty("applyQuit", true);
            m.addProperty("applyId", String.valueOf(st.id()));
            m.addProperty("quitTime", Store.date(Store.now() + 86400000L, "yyyy-MM-dd HH:mm"));
            return "已提交退出申请";
        });
        s.on("family/group/member/undo/quit", r -> {
            JsonObject m = groupMember(group(st, r.need("groupId")), r.myUid());
            if (m == null) throw new ApiError(404, "你不在该群聊中");
            m.addProperty("applyQuit", false);
            return "已取消";
        });
        s.on("family/group/member/apply/quit/list", r -> {
            JsonObject g = group(st, r.need("groupId"));
            requireRole(st, g, r.myUid());
            return quitList(st, g.getAsJsonArray("members"), r);
        });
        s.on("family/group/member/agree/quit", r -> {
            JsonObject g = group(st, r.need("groupId"));
            requireRole(st, g, r.myUid());
            JsonArray ms = g.getAsJsonArray("members");
            for (JsonElement e : ms) {
                if (bool(e.getAsJsonObject(), "applyQuit") && str(e.getAsJsonObject(), "applyId").equals(r.need("applyId"))) {
                    ms.remove(e);
                    st.imTeamChanged(g);
                    return "已同意";
                }
            }
            throw new ApiError(404, "申请不存在");
        });
        s.on("family/group/member/setManager", r -> setRole(st, r, 2));
        s.on("family/group/member/unManager", r -> setRole(st, r, 3));
        s.on("family/group/member/disable", r -> {
            JsonObject g = group(st, r.need("groupId"));
            requireRole(st, g, r.myUid());
            JsonObject m = groupMember(g, r.needL("targetUid"));
            if (m == null) throw new ApiError(404, "该用户不在群聊中");
            m.addProperty("disable", r.b("mute"));
            return "操作成功";
        });
        s.on("family/group/member/mute", r -> {
            JsonObject m = groupMember(group(st, r.need("tid")), r.myUid());
            if (m == null) throw new ApiError(404, "你不在该群聊中");
            m.addProperty("promt", r.b("ope"));
            return "设置成功";
        });
        s.on("family/group/member/count", r -> group(st, r.need("groupId")).getAsJsonArray("members").size());
        s.on("family/group/member/list", r -> {
            JsonObject g = group(st, r.need("groupId"));
            String key = r.s("keyword", "").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                JsonObject v = teamMemberView(st, g, e.getAsJsonObject());
                if (key.isEmpty() || str(v, "nick").contains(key) || String.valueOf(num(v, "erbanNo")).equals(key)) all.add(v);
            }
            return o("members", Store.list(Store.page(all, r.page(), r.pageSize())), "count", all.size());
        });
        s.on("family/group/member/queryMember", r -> {
            JsonObject g = group(st, r.need("groupId"));
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) all.add(teamMemberView(st, g, e.getAsJsonObject()));
            return o("count", all.size(), "memberList", Store.list(Store.page(all, r.page(), r.pageSize())));
        });
        s.on("family/group/member/queryByErbanNo", r -> {
            JsonObject g = group(st, r.need("groupId"));
            String key = r.s("key", "").trim();
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("members")) {
                JsonObject v = teamMemberView(st, g, e.getAsJsonObject());
                if (String.valueOf(num(v, "erbanNo")).equals(key) || (!key.isEmpty() && str(v, "nick").contains(key))) all.add(v);
            }
            return Store.list(Store.page(all, r.page(), r.pageSize()));
        });
        s.on("family/group/money/record/week", r -> {
            JsonObject g = group(st, r.need("groupId"));
            long weekAgo = Store.now() - 7 * 86400000L;
            double total = 0, week = 0;
            List<JsonObject> recs = new ArrayList<>();
            for (JsonObject x : st.table("familyMoneyRecords")) {
                if (!str(x, "familyId").equals(str(g, "familyId")) || groupMember(g, num(x, "uid")) == null) continue;
                total += Math.abs(dbl(x, "amount"));
                if (num(x, "time") >= weekAgo) {
                    week += Math.abs(dbl(x, "amount"));
                    JsonObject u = st.users.get(num(x, "uid"));
                    if (!r.has("erbanNo") || String.valueOf(num(u, "erbanNo")).equals(r.s("erbanNo"))) {
                        recs.add(0, o("uid", num(x, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"), "amount", dbl(x, "amount"),
                                "source", str(x, "source"), "time", num(x, "time")));
                    }
                }
            }
            return o("count", recs.size(), "totalAmount", total, "weekAmount", week, "weekRecords", Store.list(Store.page(recs, r.page(), r.pageSize())));
        });

        // ---- group lucky money (paid in family currency) ----
        s.on("family/red_packet/dispatch", r -> {
            long me = r.myUid();
            JsonObject g = group(st, r.need("tid"));
            if (groupMember(g, me) == null) throw new ApiError(404, "你不在该群聊中");
            double amount = r.d("amount");
            int count = r.i("count", 1);
            if (amount <= 0 || count <= 0 || amount < count * 0.01) throw new ApiError(400, "红包金额或个数不正确");
            JsonObject a = st.acct(me);
            if (dbl(a, "familyMoney") < amount) throw new ApiError(2103, "家族币不足");
            a.addProperty("familyMoney", dbl(a, "familyMoney") - amount);
            JsonObject p = o("id", st.id(), "uid", me, "senderUid", me, "tId", num(g, "tid"), "groupId", num(g, "id"), "familyId", num(g, "familyId"),
                    "amount", amount, "num", count, "message", r.s("message", "恭喜发财"), "coinName", "家族币", "fee", 0.0,
                    "claimedAmount", 0.0, "claimedNum", 0, "status", 1, "records", new JsonArray(), "time", Store.now());
            st.table("familyRedPackets").add(p);
            moneyRecord(st, me, family(st, str(g, "familyId")), -amount, "红包", "发出群红包");
            return luckyView(st, p, me);
        });
        s.on("family/red_packet/claim", r -> {
            long me = r.myUid();
            JsonObject p = redPacket(st, r.need("redPacketId"));
            JsonArray recs = p.getAsJsonArray("records");
            boolean mine = false;
            for (JsonElement e : recs) mine |= num(e.getAsJsonObject(), "uid") == me;
            if (!mine && recs.size() < num(p, "num")) {
                double left = dbl(p, "amount") - dbl(p, "claimedAmount");
                int leftNum = (int) (num(p, "num") - recs.size());
                double got = leftNum == 1 ? left : Math.max(0.01, Math.round(left / leftNum * (0.5 + st.random.nextDouble()) * 100) / 100.0);
                got = Math.min(got, left - (leftNum - 1) * 0.01);
                got = Math.round(got * 100) / 100.0;
                JsonObject u = st.user(me);
                recs.add(o("uid", me, "nick", str(u, "nick"), "avatar", str(u, "avatar"), "amount", got, "createTime", Store.now(), "luckiest", false));
                p.addProperty("claimedAmount", dbl(p, "claimedAmount") + got);
                p.addProperty("claimedNum", recs.size());
                if (recs.size() == num(p, "num")) {
                    p.addProperty("status", 2);
                    JsonObject best = null;
                    for (JsonElement e : recs) if (best == null || dbl(e.getAsJsonObject(), "amount") > dbl(best, "amount")) best = e.getAsJsonObject();
                    best.addProperty("luckiest", true);
                }
                JsonObject a = st.acct(me);
                a.addProperty("familyMoney", dbl(a, "familyMoney") + got);
                moneyRecord(st, me, family(st, str(p, "familyId")), got, "红包", "领取群红包");
            }
            return luckyView(st, p, me);
        });
        s.on("family/red_packet/record", r -> {
            JsonObject p = redPacket(st, r.need("redPacketId"));
            return o("records", p.getAsJsonArray("records"), "redPacket", luckyView(st, p, r.uidOr("uid")));
        });
    }

    // ---- helpers ----

    private static JsonObject defaults(JsonObject m) {
        if (!m.has("joinTime")) m.addProperty("joinTime", Store.now() - 86400000L * 10);
        if (!m.has("createTime")) m.addProperty("createTime", num(m, "joinTime"));
        if (!m.has("applyQuit")) m.addProperty("applyQuit", false);
        if (!m.has("promt")) m.addProperty("promt", true);
        return m;
    }

    static JsonObject family(Store st, String id) {
        for (JsonObject f : families(st)) if (str(f, "familyId").equals(id)) return f;
        throw new ApiError(404, "家族不存在");
    }

    static JsonObject familyOf(Store st, long uid) {
        for (JsonObject f : families(st)) if (member0(f, uid) != null) return f;
        return null;
    }

    private static JsonObject member0(JsonObject f, long uid) {
        for (JsonElement e : f.getAsJsonArray("members")) if (num(e.getAsJsonObject(), "uid") == uid) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject member(JsonObject f, long uid) {
        JsonObject m = member0(f, uid);
        if (m == null) throw new ApiError(2003, "该用户不是家族成员");
        return m;
    }

    private static void requirePosition(JsonObject f, long uid, int position) {
        JsonObject m = member0(f, uid);
        if (m == null || num(m, "position") < position) throw new ApiError(403, "只有族长可以操作");
    }

    private static long charm(Store st, JsonObject f) {
        long sum = 0;
        for (JsonElement e : f.getAsJsonArray("members")) sum += num(st.levelVo(num(e.getAsJsonObject(), "uid")), "charmAmount");
        return sum;
    }

    private static void removeFromFamily(Store st, JsonObject f, long uid) {
        f.getAsJsonArray("members").remove(member0(f, uid));
        for (JsonObject g : groups(st)) {
            if (!str(g, "familyId").equals(str(f, "familyId"))) continue;
            JsonObject m = groupMember(g, uid);
            if (m != null) {
                g.getAsJsonArray("members").remove(m);
                st.imTeamChanged(g);
            }
        }
        groups(st).removeIf(g -> num(g, "uid") == uid && num(g, "type") == 2 && str(g, "familyId").equals(str(f, "familyId")));
    }

    /** FamilyMemberInfo: joinTime is the date text its rows show as it comes (the stored millis stay here). */
    private static JsonObject memberView(Store st, JsonObject m) {
        long uid = num(m, "uid");
        JsonObject u = st.users.get(uid);
        return o("uid", uid, "name", str(u, "nick"), "nick", str(u, "nick"), "icon", str(u, "avatar"), "avatar", str(u, "avatar"),
                "erbanNo", num(u, "erbanNo"), "gender", num(u, "gender"), "position", num(m, "position"), "joinTime", Store.date(num(m, "joinTime"), "yyyy-MM-dd"),
                "userLevelVo", st.levelVo(uid));
    }

    static JsonObject brief(Store st, JsonObject f) {
        JsonObject leader = st.users.get(num(f, "leader"));
        return o("familyId", str(f, "familyId"), "id", str(f, "familyId"), "familyName", str(f, "familyName"), "familyIcon", str(f, "familyIcon"),
                "background", str(f, "background"), "familyNotice", str(f, "notice"), "memberCount", f.getAsJsonArray("members").size(),
                "familyMoney", dbl(f, "money"), "moneyName", "家族币", "leaderUid", num(f, "leader"), "leaderNick", str(leader, "nick"), "createTime", num(f, "createTime"));
    }

    private static JsonArray briefs(Store st, List<JsonObject> fs, int page, int size) {
        JsonArray out = new JsonArray();
        for (JsonObject f : Store.page(fs, page, size)) out.add(brief(st, f));
        return out;
    }

    /** FamilyInfo of the home page, as seen by `me`. */
    static JsonObject detail(Store st, JsonObject f, Long me) {
        JsonObject v = brief(st, f);
        JsonObject mine = me == null ? null : member0(f, me);
        v.addProperty("enterStatus", mine == null ? 0 : 1);
        v.addProperty("position", mine == null ? 0 : num(mine, "position"));
        v.addProperty("applyQuit", mine != null && bool(mine, "applyQuit"));
        v.addProperty("quitTime", mine == null ? "" : str(mine, "quitTime"));
        v.add("leader", memberView(st, member0(f, num(f, "leader")) == null ? o("uid", num(f, "leader"), "position", 2) : member0(f, num(f, "leader"))));
        JsonArray members = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("members")) members.add(memberView(st, e.getAsJsonObject()));
        v.add("members", members);
        JsonArray gs = new JsonArray();
        JsonObject main = mainGroup(st, f);
        for (JsonObject g : groups(st)) if (str(g, "familyId").equals(str(f, "familyId")) && g != main) gs.add(groupBrief(st, g, me));
        v.add("groups", gs);
        if (main != null) v.add("familyGroup", groupBrief(st, main, me));
        return v;
    }

    private static JsonObject mainGroup(Store st, JsonObject f) {
        for (JsonObject g : groups(st)) if (str(g, "familyId").equals(str(f, "familyId")) && num(g, "type") == 1) return g;
        return null;
    }

    static JsonObject group(Store st, String id) {
        for (JsonObject g : groups(st)) if (str(g, "id").equals(id) || str(g, "tid").equals(id)) return g;
        throw new ApiError(404, "群聊不存在");
    }

    private static JsonObject groupMember(JsonObject g, long uid) {
        for (JsonElement e : g.getAsJsonArray("members")) if (num(e.getAsJsonObject(), "uid") == uid) return e.getAsJsonObject();
        return null;
    }

    private static boolean isPatriarch(Store st, JsonObject g, long uid) {
        JsonObject f = family(st, str(g, "familyId"));
        return num(f, "leader") == uid;
    }

    private static void requireRole(Store st, JsonObject g, long uid) {
        JsonObject m = groupMember(g, uid);
        if ((m == null || num(m, "role") > 2) && !isPatriarch(st, g, uid)) throw new ApiError(403, "只有群主或管理员可以操作");
    }

    private static Object setRole(Store st, Req r, int role) {
        long me = r.myUid();
        JsonObject g = group(st, r.need("groupId"));
        if (num(g, "uid") != me && !isPatriarch(st, g, me)) throw new ApiError(403, "只有群主可以设置管理员");
        JsonObject m = groupMember(g, r.needL("targetUid"));
        if (m == null) throw new ApiError(404, "该用户不在群聊中");
        if (num(m, "role") == 1) throw new ApiError(2007, "不能修改群主");
        m.addProperty("role", role);
        return "设置成功";
    }

    private static JsonObject newGroup(Store st, JsonObject f, long owner, String name, String icon, int type) {
        String id = String.valueOf(3000 + st.id() % 100000);
        JsonObject g = o("id", id, "tid", id, "familyId", str(f, "familyId"), "name", name, "icon", icon, "uid", owner, "type", type,
                "isVerify", false, "createTime", Store.now(), "members", new JsonArray());
        addToGroup(st, g, owner, 1);
        groups(st).add(g);
        return g;
    }

    private static void addToGroup(Store st, JsonObject g, long uid, int role) {
        if (groupMember(g, uid) == null) g.getAsJsonArray("members").add(defaults(o("uid", uid, "role", role, "joinTime", Store.now())));
    }

    private static JsonObject groupBrief(Store st, JsonObject g, Long me) {
        int max = (int) num(st.obj("familyRules"), "groupMax");
        return o("id", str(g, "id"), "tid", str(g, "tid"), "name", str(g, "name"), "icon", str(g, "icon"),
                "memberCount", g.getAsJsonArray("members").size(), "exists", me != null && groupMember(g, me) != null,
                "isExists", me != null && groupMember(g, me) != null, "full", max > 0 && g.getAsJsonArray("members").size() >= max,
                "isFull", max > 0 && g.getAsJsonArray("members").size() >= max, "uid", num(g, "uid"), "type", num(g, "type"));
    }

    static JsonObject teamView(Store st, JsonObject g, Long me) {
        JsonObject mine = me == null ? null : groupMember(g, me);
        int managers = 0, disabled = 0;
        for (JsonElement e : g.getAsJsonArray("members")) {
            if (num(e.getAsJsonObject(), "role") == 2) managers++;
            if (bool(e.getAsJsonObject(), "disable")) disabled++;
        }
        double total = 0;
        for (JsonObject x : st.table("familyMoneyRecords")) if (str(x, "familyId").equals(str(g, "familyId")) && groupMember(g, num(x, "uid")) != null) total += Math.abs(dbl(x, "amount"));
        return o("id", str(g, "id"), "tid", str(g, "tid"), "familyId", str(g, "familyId"), "name", str(g, "name"), "icon", str(g, "icon"),
                "uid", String.valueOf(num(g, "uid")), "type", num(g, "type"), "description", str(g, "description"),
                "memberCount", g.getAsJsonArray("members").size(), "managerCount", managers, "disabledCount", disabled,
                "familyAccount", num(st.users.get(num(g, "uid")), "erbanNo"), "totalAmount", total,
                "createTime", Store.date(num(g, "createTime"), "yyyy-MM-dd HH:mm"), "updateTime", Store.date(Store.now(), "yyyy-MM-dd HH:mm"),
                "isVerify", bool(g, "isVerify"), "isPromt", mine != null && bool(mine, "promt"), "applyQuit", mine != null && bool(mine, "applyQuit"),
                "quitTime", 0, "role", mine == null ? 0 : num(mine, "role"), "isExists", mine != null, "isDisplayAccount", true,
                "memberUid", mine == null ? "" : String.valueOf(me));
    }

    private static JsonObject teamMemberView(Store st, JsonObject g, JsonObject m) {
        long uid = num(m, "uid");
        JsonObject u = st.users.get(uid);
        JsonObject f = family(st, str(g, "familyId"));
        JsonObject fm = member0(f, uid);
        JsonObject v = o("id", String.valueOf(uid), "uid", uid, "account", String.valueOf(uid), "avatar", str(u, "avatar"), "nick", str(u, "nick"),
                "teamNick", str(u, "nick"), "chatId", str(g, "tid"), "tid", str(g, "tid"), "familyId", str(g, "familyId"),
                "createTime", Store.date(num(m, "joinTime"), "yyyy-MM-dd HH:mm"), "erbanNo", num(u, "erbanNo"), "gender", num(u, "gender"),
                "isDisable", bool(m, "disable"), "isPromt", bool(m, "promt"), "role", num(m, "role"), "userDesc", str(u, "userDesc"),
                "newUser", bool(u, "newUser"), "userLevelVo", st.levelVo(uid), "position", fm == null ? 0 : num(fm, "position"));
        if (u != null && u.has("nobleInfo")) v.add("nobleUsers", u.get("nobleInfo"));
        return v;
    }

    private static JsonArray quitList(Store st, JsonArray members, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (!bool(m, "applyQuit")) continue;
            JsonObject u = st.users.get(num(m, "uid"));
            out.add(o("id", str(m, "applyId"), "uid", num(m, "uid"), "nick", str(u, "nick"), "avatar", str(u, "avatar"),
                    "userLevelVo", st.levelVo(num(m, "uid")), "validTime", str(m, "quitTime")));
        }
        return Store.list(Store.page(out, r.page(), r.pageSize()));
    }

    private static void moneyRecord(Store st, long uid, JsonObject f, double amount, String source, String title) {
        st.table("familyMoneyRecords").add(o("uid", uid, "familyId", str(f, "familyId"), "amount", amount, "source", source, "title", title, "time", Store.now()));
    }

    private static long monthStart(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static JsonObject redPacket(Store st, String id) {
        for (JsonObject p : st.table("familyRedPackets")) if (str(p, "id").equals(id)) return p;
        throw new ApiError(404, "红包不存在");
    }

    private static JsonObject luckyView(Store st, JsonObject p, long me) {
        JsonObject v = p.deepCopy();
        v.remove("records");
        JsonObject sender = st.users.get(num(p, "uid"));
        v.addProperty("nick", str(sender, "nick"));
        v.addProperty("avatar", str(sender, "avatar"));
        int claim = 0;
        double mine = 0;
        for (JsonElement e : p.getAsJsonArray("records")) {
            if (num(e.getAsJsonObject(), "uid") == me) {
                claim = 1;
                mine = dbl(e.getAsJsonObject(), "amount");
            }
        }
        v.addProperty("claimStatus", claim);
        v.addProperty("receiveUid", String.valueOf(me));
        v.addProperty("receiveNick", str(st.users.get(me), "nick"));
        v.addProperty("myAmount", mine);
        return v;
    }
}
