package com.cc.ccfinance.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's API server (the real host is not available here): in process, it answers
 * {@code POST /api/<service>} forms with the JSON each bean reads (errcode 0 ok, 1 unknown session,
 * 300 with a Chinese err on a rule failure) and the TCP order query ({@code {"queryType":"buy"|"recharge",
 * "id":…,"sessionid":…}} → one JSON line); it also serves {@code GET /api/help?code=}, the points mall
 * {@code /api/duiba}, placeholder {@code /img/*.png} and an UPYUN-style multipart {@code POST /upload}
 * (files back at {@code GET /upload/<save-key>}). All answers come from the in-memory state seeded from
 * seed.json. Use: start(), baseUrl(), tcpPort(), stop(); state(), user(), balance(), records(), lastCode().
 */
public class ApiServer extends StubCore {
    /** c1_exchangeBonus type - 1, as RedPacketDetailActivity maps it to its tabs (rebate, bonus, ratecoupon, ticket). */
    static final List<String> KINDS = Arrays.asList("rebate", "bonus", "ratecoupon", "ticket");

    void on(String service, Handler h) { services.put(service, h); }

    public ApiServer() {
        on("c1_send_mobcode", r -> {
            String mob = r.p("mobile"), ct = r.p("ctype");
            JsonObject owner = find("users", "mobile", mob);
            must(mob.matches("1\\d{10}"), "手机号码格式不正确");
            must(ct.matches("1[0-4]|16"), "验证码类型错误");
            must(!ct.matches("10|14") || owner == null, "该号码已被注册");
            must(!ct.matches("11|12") || owner != null, "该号码未注册");
            if ("16".equals(ct)) {
                must(mob.equals(s(r.user(), "mobile")), "手机号码与账户不符");
                identity(r.user(), r);
            }
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(mob + "|" + ct, code);
            add("sms", obj("mobile", mob, "ctype", ct, "code", code, "time", now()));
            return ok();
        });
        on("c1_register", r -> {
            String mob = r.p("mobile"), pw = pwd(r.p("pwd"));
            must(find("users", "mobile", mob) == null, "该号码已被注册");
            checkCode(mob, "10", r.p("mobcode"));
            JsonObject u = add("users", fill(obj("mobile", mob, "#pwd", pw, "nick", r.p("nick"), "email", r.p("email"), "sendTicketDate", now()),
                    db.getAsJsonObject("defaults").getAsJsonObject("users")));
            for (JsonElement g : t("newUserGift")) bonus(u, g.getAsJsonObject(), "注册奖励");
            message(u, "注册成功", "欢迎加入，新手红包已发放到您的账户。");
            return ok();
        });
        on("c1_login", r -> {
            JsonObject u = find("users", "mobile", r.p("mobile"));
            must(u != null, "该号码未注册");
            must(s(u, "#pwd").equals(r.p("pwd")), "密码错误");
            return ok("sessionid", session(u));
        });
        on("c1_reset_login_pwd", r -> {
            JsonObject u = find("users", "mobile", r.p("mobile"));
            must(u != null, "该号码未注册");
            String pw = pwd(r.p("newpwd")), trade = "2".equals(r.p("type")) ? "1" : "";
            must(trade.isEmpty() || r.p("idcard").equalsIgnoreCase(s(u, "idcard")), "身份证号码不正确");
            checkCode(s(u, "mobile"), trade.isEmpty() ? "11" : "12", r.p("mobcode"));
            u.addProperty(trade.isEmpty() ? "#pwd" : "#tradepwd", pw);
            return ok();
        });
        on("c1_get_userinfo", r -> userinfo(r.user()));
        on("c1_reset_userinfo", r -> {
            r.user().addProperty("nick", r.need("nick", "昵称不能为空"));
            r.user().addProperty("email", r.p("email"));
            return ok();
        });
        on("c1_uploadhead", r -> {
            JsonObject u = r.user();
            byte[] f = r.files.isEmpty() ? null : r.files.values().iterator().next();
            must(f != null && f.length > 0, "请选择头像");
            String key = "/head/" + id(u) + "_" + id() + ".jpg";
            uploads.put(key, f);
            u.addProperty("head", root() + "upload" + key);
            return ok("url", s(u, "head"));
        });
        on("c1_realname_auth", r -> { realname(r.user(), r.p("realname"), r.p("idcard")); return ok(); });
        on("c3_set_tradepwd", r -> {
            must(s(r.user(), "#tradepwd").isEmpty(), "交易密码已设置");
            r.user().addProperty("#tradepwd", pwd(r.p("tradepwd")));
            return ok();
        });
        on("c2_authentication", r -> {
            JsonObject u = r.user();
            String pw = pwd(r.p("tradepwd"));
            bankOf(r.p("cardno"));
            realname(u, r.p("realname"), r.p("idcard"));
            card(u, r.p("cardno"));
            u.addProperty("#tradepwd", pw);
            return ok();
        });
        on("c1_feedback", r -> {
            add("feedback", obj("#uid", r.p("sessionid").isEmpty() ? "" : id(r.user()), "msg", r.need("msg", "反馈内容不能为空"), "time", now()));
            return ok();
        });

        on("c1_get_bankcards", r -> ok("list", arr(mine("cards", r.user()))));
        on("c3_bind_card", r -> {
            JsonObject u = r.user(), c = first(mine("cards", u));
            must(c == null || !"1".equals(s(c, "bind")), "您已绑过卡了！");
            if (r.p("reserved_mobile").isEmpty()) {   // the bind page (c1_bind_card) also gives the branch
                c = card(u, r.need("cardno", "请输入银行卡号"));
                for (String k : new String[]{"prov", "city", "branch"}) if (!r.p(k).isEmpty()) c.addProperty(k, r.p(k));
            } else {
                checkCode(r.p("reserved_mobile"), "13", r.p("reserved_validcode"));
                c = card(u, r.p("cardno").isEmpty() && c != null ? s(c, "cardno") : r.p("cardno"));
                c.addProperty("bind", "1");
            }
            return ok("bindid", id(c), "bindState", "1".equals(s(c, "bind")) ? 0 : 1, "bindCardrecid", id(c));
        });
        services.put("c1_bind_card", services.get("c3_bind_card"));
        on("c1_query_banklist", r -> {
            r.user();
            JsonObject reg = db.getAsJsonObject("regions"), prov = reg.getAsJsonObject(r.p("prov"));
            JsonArray a = new JsonArray();
            switch (r.p("type")) {
                case "prov": reg.keySet().forEach(a::add); break;
                case "city": must(prov != null, "请选择省份"); prov.keySet().forEach(a::add); break;
                case "bank":
                    must(prov != null && prov.has(r.p("city")), "请选择城市");
                    for (JsonObject b : all("banks")) a.add(s(b, "name"));
                    break;
                case "branch":
                    must(prov != null && prov.has(r.p("city")), "请选择城市");
                    for (JsonElement e : prov.getAsJsonArray(r.p("city"))) a.add(r.p("bank") + r.p("city") + e.getAsString());
                    break;
                default: throw new Fail("查询条件有误");
            }
            return ok("list", a);
        });
        on("c2_modify_card_bankinfo", r -> {
            JsonObject c = needCard(r.user());
            for (String k : new String[]{"prov", "city", "branch"}) c.addProperty(k, r.need(k, "请完整填写开户行信息"));
            r.user().addProperty("modify", "1");
            return ok();
        });
        on("c5_checkgateway", r -> { r.user(); return ok("gateway", arr(all("gateways"))); });
        on("c7_getSupportBank", r -> {
            List<String> l = new ArrayList<>();
            for (JsonObject b : all("banks")) l.add(s(b, "name"));
            return ok("msg", "支持银行：" + String.join("、", l));
        });
        on("c1_get_rules", r -> ok("withdrawfee", s(db, "withdrawfee"), "banks", arr(all("banks"))));
        on("c5_checkIdentity", r -> {
            identity(r.user(), r);
            checkCode(s(r.user(), "mobile"), "16", r.p("validcode"));
            return ok();
        });
        on("c5_changeMobile", r -> {
            JsonObject u = r.user();
            String nm = r.p("newmobile"), pw = pwd(r.p("newpwd"));
            identity(u, r);
            must(find("users", "mobile", nm) == null, "该号码已被注册");
            checkCode(nm, "14", r.p("validcode"));
            u.addProperty("#pwd", pw);
            u.addProperty("mobile", nm);
            sessions.values().removeIf(v -> v.equals(id(u)));
            return ok();
        });
        on("c5_save_changeMobile_Image", r -> ok("logid", id(add("changes", obj("#uid", id(r.user()), "#kind", "mobile", "state", "",
                "#imgs", imgs(r, 3), "applytime", now())))));
        on("c5_update_changemobile_rec", r -> {
            JsonObject log = change(r.user(), "mobile", r.p("logid"));
            String nm = r.p("newmobile"), pw = pwd(r.p("newpwd"));
            must(find("users", "mobile", nm) == null, "该号码已被注册");
            checkCode(nm, "14", r.p("validcode"));
            log.addProperty("newmobile", nm);
            log.addProperty("#newpwd", pw);
            log.addProperty("state", "1");
            return ok("applytime", time(log, "applytime"));
        });
        on("c5_get_changeMobile_rec", r -> ok("dta", pending(r.user(), "mobile")));
        on("c5_bank_authentication", r -> {
            JsonObject u = r.user(), c = first(mine("cards", u));
            String no = r.p("cardno");
            identity(u, r);
            bankOf(no);
            must(c == null || !no.equals(s(c, "cardno")), "新卡号不能与原卡号相同");
            return ok("logid", id(add("changes", obj("#uid", id(u), "#kind", "bank", "cardno", no, "state", "", "applytime", now()))));
        });
        on("c5_save_changeBank_Image", r -> {
            JsonObject log = change(r.user(), "bank", r.p("logid"));
            log.add("#imgs", imgs(r, 4));
            log.addProperty("state", "1");
            return ok();
        });
        on("c5_get_changeBank_rec", r -> ok("dta", pending(r.user(), "bank")));
        on("c5_get_uploadSignature", r -> {
            JsonArray a = new JsonArray();
            for (int i = 0; i < r.i("type", 1); i++) {
                String key = "/cc/" + id(r.user()) + "/" + id() + ".jpg", exp = String.valueOf(now() / 1000 + 1800);
                String policy = Base64.getEncoder().encodeToString(obj("bucket", "cclcupload", "save-key", key, "expiration", exp)
                        .toString().getBytes(StandardCharsets.UTF_8));
                a.add(obj("save_key", key, "expiration", exp, "policy", policy, "signature", md5(policy + "&" + s(db, "upyunSecret"))));
            }
            return ok("data", a);
        });
        // UPYUN's form API is posted to the bucket's own path and rejects a policy whose bucket
        // does not match it; this handler never reads the policy's bucket, so any bucket name in
        // the policy is accepted.
        on("#upload", r -> {   // UPYUN form API: multipart policy, signature, file
            JsonObject pol;
            try {
                pol = JsonParser.parseString(new String(Base64.getDecoder().decode(r.p("policy")), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                return obj("code", 400, "message", "policy invalid");
            }
            if (!md5(r.p("policy") + "&" + s(db, "upyunSecret")).equals(r.p("signature"))) return obj("code", 401, "message", "signature invalid");
            // Only the expiration and the presence of a file part are checked here; policy limits
            // that UPYUN enforces, such as content-length-range or allow-file-type, are ignored by
            // this stub.
            if (time(pol, "expiration") * 1000 < now() || r.files.get("file") == null) return obj("code", 403, "message", "expired or no file");
            // The save-key is stored exactly as written: UPYUN expands placeholders such as
            // {year}, {random} or {filename} in a save-key, but this stub does not, so a key
            // holding them is saved and later served under the literal braces.
            uploads.put(s(pol, "save-key"), r.files.get("file"));
            return obj("code", 200, "message", "ok", "url", s(pol, "save-key"), "time", now() / 1000);
        });

        on("c3_recharge_app", r -> {   // by the bound card; settled by the TCP "recharge" query
            JsonObject u = r.user();
            double amt = r.d("amount");
            needCard(u);
            checkTrade(u, r.p("tradepwd"));
            must(amt > 0, "请输入充值金额");
            gateway(r.p("gateway"), amt);
            return ok("rechargestate", "33", "rechargeid", id(recharge(u, amt, "card", "")));
        });
        on("c2_recharge_app", r -> {   // by LianLian; settled by its notice (llnotify)
            JsonObject u = r.user(), c = needCard(u), b = find("buys", "id", r.p("buyrecid"));
            double amt = r.d("amount");
            must(amt > 0, "请输入充值金额");
            JsonObject rc = recharge(u, amt, "ll", s(b, "id"));
            JsonObject pp = obj("oid_partner", s(db, "llPartner"), "busi_partner", "101001", "no_order", id(rc), "dt_order",
                    fmt(now(), "yyyyMMddHHmmss"), "name_goods", b == null ? "账户充值" : "购买理财", "money_order", m(amt),
                    "notify_url", root() + "api/llnotify", "user_id", id(u), "card_no", s(c, "cardno"), "sign_type", "MD5");
            pp.addProperty("sign", md5(pp + s(db, "llPartner")));
            return ok("recharge_params", pp);
        });
        services.put("c1_recharge", services.get("c2_recharge_app"));
        on("llnotify", r -> {   // LianLian's payment notice of an order c2_recharge_app issued
            JsonObject rc = find("recharges", "id", r.p("no_order"));
            must(rc != null && "ll".equals(s(rc, "#via")) && s(db, "llPartner").equals(r.p("oid_partner"))
                    && m(r.d("money_order")).equals(s(rc, "amount")), "订单不存在");
            payNotify(id(rc), "SUCCESS".equals(r.p("result_pay")));
            return obj("ret_code", "0000", "ret_msg", "交易成功");
        });
        on("c1_withdraw", r -> {
            JsonObject u = r.user(), c = needCard(u), tk = find("bonuses", "_id", r.p("withdrawticketid"));
            double amt = r.d("amount"), fee = tk != null || n(u, "accountdegree") >= 10 ? 0 : num(s(db, "withdrawfee"));
            checkTrade(u, r.p("tradepwd"));
            must(r.p("amount").matches("\\d+(\\.\\d{1,2})?") && amt > 0, "提现金额格式不正确");
            must(amt <= n(u, "balance2"), "可用余额不足");
            must(tk == null || owns(u, tk) && "2".equals(s(tk, "state")) && "ticket".equals(s(tk, "#kind")), "免费提现券不可用");
            must(amt > fee, "提现金额须大于手续费");
            if (tk != null) use(tk, "提现");
            String no = s(c, "cardno");
            flow(u, "提现", "提现至" + s(c, "bank") + "尾号" + no.substring(no.length() - 4) + "，手续费" + m(fee) + "元", -amt);
            add("withdraws", obj("#uid", id(u), "amount", m(amt), "fee", m(fee), "state", "0", "stateN", "处理中", "regdate", now()));
            return ok("applydate", now());
        });
        on("c6_getProcessingWithdrawAmount", r -> {   // "0" when none: the app hides its banner only for "0"
            double f = frozen(r.user());
            return ok("amount", f > 0 ? m(f) : "0");
        });
        on("c1_get_withdraws", r -> page(r, sorted(mine("withdraws", r.user()), "regdate")));
        on("c1_get_recharges", r -> page(r, sorted(mine("recharges", r.user()), "regdate")));
        on("c1_get_cashflow", r -> {
            String type = r.p("type");
            List<JsonObject> l = sorted(mine("cashflow", r.user()), "tradedate");
            l.removeIf(o -> "1".equals(type) && n(o, "income") <= 0 || "-1".equals(type) && n(o, "payout") <= 0);
            return page(r, l);
        });
        on("c1_get_freezerecord", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : sorted(mine("withdraws", r.user()), "regdate"))
                if ("0".equals(s(w, "state"))) l.add(obj("type", "提现冻结", "amount", s(w, "amount"), "regdate", day(time(w, "regdate")), "memo", "提现处理中"));
            return page(r, l);
        });

        on("c1_get_debts", r -> {   // key: "" all, "one" recommended, else a product type (c1_get_debt_keys val)
            String key = r.p("key");
            List<JsonObject> l = rows("products", d -> key.isEmpty() || ("one".equals(key) ? "1".equals(s(d, "#recommend")) : key.equals(s(d, "prodtype"))));
            l.sort(Comparator.comparingDouble(d -> n(d, "state")));
            return page(r, l);
        });
        on("c1_get_debt", r -> {
            JsonObject o = ok();
            for (Map.Entry<String, JsonElement> e : pub(product(r.p("id"))).entrySet()) o.add(e.getKey(), e.getValue());
            return o;
        });
        on("c1_refreash_debt", r -> {
            JsonObject d = product(r.p("debtid"));
            return ok("debtid", id(d), "inbox", s(d, "inbox"), "inboxtmp", s(d, "inboxtmp"));
        });
        on("c1_get_debt_keys", r -> ok("keys", arr(all("debtKeys"))));
        on("c1_get_buys", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : sorted(done(null), "date"))
                if (r.p("debtid").equals(s(b, "debtid")))
                    l.add(obj("amount", s(b, "amount"), "mobile", mask(s(find("users", "id", s(b, "#uid")), "mobile")), "date", time(b, "date")));
            return page(r, l);
        });
        on("c1_get_debt_plan", r -> {   // the plan of the sold part of the product, from its last sale
            JsonObject d = product(r.p("debtid"));
            long start = time(d, "start");
            for (JsonObject b : done(null)) if (id(d).equals(s(b, "debtid"))) start = Math.max(start, time(b, "date"));
            List<JsonObject> l = n(d, "inbox") > 0 ? plan(obj("debtid", id(d), "amount", s(d, "inbox"), "date", start)) : new ArrayList<>();
            for (JsonObject e : l) {
                boolean paid = time(e, "plandate") <= now();
                state(e, paid ? "1" : "0", paid ? "已回款" : "待回款");
            }
            return page(r, l);
        });
        on("c3_buy", r -> {   // gateway 11: the balance pays what it can, the rest is recharged through LianLian
            JsonObject u = r.user(), b = prepare(u, r);
            double lack = r2(cash(b) - n(u, "balance2"));
            if (lack <= 0) completeOrFail(b);
            else try { gateway(r.p("gateway"), lack); } catch (Fail f) { failBuy(b); throw f; }
            return ok("buyrecid", id(b), "recharge_amount", lack > 0 ? m(lack) : "");
        });
        on("c4_buy", r -> {   // trade password; rechargeAmount is charged to the bound card when the order is queried
            JsonObject u = r.user();
            double card = r.d("rechargeAmount");
            checkTrade(u, r.p("tradepwd"));
            if (card > 0) { needCard(u); gateway(r.p("gateway"), card); }
            JsonObject b = prepare(u, r);
            if (card > 0) {
                b.addProperty("#card", m(card));
                return ok("buystate", "33", "buyrecid", id(b));
            }
            completeOrFail(b);
            return ok("buystate", "1", "buyrecid", id(b), "lastpayment", s(b, "lastpayment"), "integral", s(b, "integral"));
        });
        on("c1_buy", r -> {   // pays from the balance; the one-page buy screen also sends the trade password
            if (r.p.containsKey("tradepwd")) checkTrade(r.user(), r.p("tradepwd"));
            completeOrFail(prepare(r.user(), r));
            return ok();
        });
        on("c3_buy_failure", r -> {
            JsonObject b = find("buys", "id", r.p("buyrecid"));
            if (b == null || !owns(r.user(), b) || !"0".equals(s(b, "state"))) return ok();
            failBuy(b);
            for (JsonObject rc : rows("recharges", o -> id(b).equals(s(o, "#buy")) && "0".equals(s(o, "state")))) state(rc, "2", "充值失败");
            return ok();
        });
        on("#query", r -> {   // the TCP order query
            JsonObject u = r.user();
            boolean buy = "buy".equals(r.p("queryType"));
            JsonObject o = find(buy ? "buys" : "recharges", "id", r.p("id"));
            must(o != null && owns(u, o), "订单不存在");
            must(!"2".equals(s(o, "state")), buy ? "订单已失败" : "充值失败");
            if ("0".equals(s(o, "state")) && !buy) {
                must("card".equals(s(o, "#via")), "充值处理中，请稍后查看充值记录");
                completeRecharge(o);
            } else if ("0".equals(s(o, "state"))) {
                if (n(o, "#card") > 0) {
                    completeRecharge(recharge(u, n(o, "#card"), "card", id(o)));
                    o.addProperty("#card", "0");
                }
                must(n(u, "balance2") >= cash(o), "支付未完成，请稍后查看理财记录");
                completeOrFail(o);
            }
            return buy ? ok("buyrecid", id(o), "buystate", "1", "buydate", day(time(o, "date")), "lastpayment", s(o, "lastpayment"),
                    "integral", s(o, "integral")) : ok();
        });
        on("c7_getBuyDetail", r -> {
            List<JsonObject> l = sorted(done(r.user()), "date");
            l.removeIf(b -> !r.p("debtid").equals(s(b, "debtid")));
            must(!l.isEmpty(), "未找到购买记录");
            JsonObject b = l.get(0);
            return ok("buyrecid", id(b), "lastpayment", s(b, "lastpayment"), "integral", s(b, "integral"), "buydate", day(time(b, "date")));
        });
        on("c10_get_buy_result_reward", r -> {
            JsonObject rw = db.getAsJsonObject("buyReward"), last = first(sorted(done(r.user()), "date"));
            String got = s(last, "#reward");
            return ok("data", obj("title", s(rw, "title"), "link", s(rw, "link"), "msg", got,
                    "countN", got.isEmpty() ? "" : s(rw, "amount") + "元", "typeN", got.isEmpty() ? "" : "抵扣红包"));
        });
        on("c6_get_MyInvest", r -> {   // state "2" earning, "1" repaid
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : sorted(done(r.user()), "date")) l.add(invest(b));
            l.removeIf(i -> !r.p("state").isEmpty() && !r.p("state").equals(s(i, "#state")));
            return page(r, l);
        });
        on("c10_get_buyrec_detail", r -> ok("data", pub(invest(ownBuy(r)))));
        on("c6_get_creditor_plan", r -> page(r, plan(ownBuy(r))));
        on("c1_get_creditor_plan", r -> {   // unpaid entries, optionally of one day (currentdate yyyyMMdd)
            List<JsonObject> l = allPlans(r.user());
            l.removeIf(e -> !"0".equals(s(e, "state")) || !r.p("currentdate").isEmpty() && !r.p("currentdate").equals(fmt(time(e, "plandate"), "yyyyMMdd")));
            l.sort(Comparator.comparingLong(e -> time(e, "plandate")));
            return page(r, l);
        });
        on("c8_getPaymentDistributions", r -> {   // days of month (yyyy/MM) with plan entries
            TreeSet<Integer> days = new TreeSet<>();
            for (JsonObject e : allPlans(r.user()))
                if (fmt(time(e, "plandate"), "yyyy/MM").equals(r.p("month").replace('-', '/'))) days.add(Integer.valueOf(fmt(time(e, "plandate"), "d")));
            JsonArray a = new JsonArray();
            days.forEach(a::add);
            return ok("list", a);
        });
        on("c1_getMonthBuys", r -> {
            String month = month(r.p("time"));
            double sum = 0;
            for (JsonObject b : done(r.user())) if (fmt(time(b, "date"), "yyyy-MM").equals(month)) sum += n(b, "amount");
            return ok("total", (long) sum, "msg", sum >= 100000 ? "本月已满额，奖励将于次月发放" : "还差" + m(100000 - sum) + "元即可获得满额奖励");
        });
        on("c1_get_Stat", r -> {
            double inv = 0, today = 0, interest = 0;
            for (JsonObject b : done(null)) {
                inv += n(b, "amount");
                if (day(time(b, "date")).equals(day(now()))) today += n(b, "amount");
                for (JsonObject e : plan(b)) if ("1".equals(s(e, "state"))) interest += n(e, "interest");
            }
            return ok("data", obj("invest", m(inv), "todayInvest", m(today), "interest", m(interest), "register", String.valueOf(t("users").size())));
        });

        for (String k : "c6_get_rebates c9_get_withdrawtickets c6_get_ratecoupon c1_get_bonus c2_get_ratecoupon".split(" "))
            on(k, r -> page(r, bonuses(r, k.contains("rebate") ? "rebate" : k.contains("ticket") ? "ticket" : k.contains("rate") ? "ratecoupon" : "bonus")));
        on("c1_getvailableBonusNum", r -> ok("total", usable(r.user(), Long.MAX_VALUE).size()));
        on("c1_getRemindedBonus", r -> {
            int k = usable(r.user(), now() + 3 * 86400000L).size();
            return ok("msg", k == 0 ? "" : "您有" + k + "个红包将在3天内过期，请尽快使用");
        });
        on("c1_exchangeBonus", r -> {
            JsonObject c = find("exchangeCodes", "code", r.need("exchange_code", "兑换码不能为空"));
            must(c != null, "兑换码无效");
            must(!c.has("#used"), "该兑换码已被使用");
            c.addProperty("#used", id(r.user()));
            bonus(r.user(), c, "兑换码兑换");
            return ok("msg", "兑换成功，获得" + s(c, "title"), "type", KINDS.indexOf(s(c, "#kind")) + 1);
        });

        on("c9_get_signin_info", r -> ok("continuousdays", String.valueOf(streak(r.user())), "signin", signedToday(r.user()) ? "1" : "0"));
        on("c7_SignIn", r -> {   // 2*days+1 points for a streak of up to 3 days before today, else 9; milestone rewards
            JsonObject u = r.user();
            must(!signedToday(u), "今日已签到");
            int days = streak(u), pts = days <= 3 ? 2 * days + 1 : 9, no = days + 1;
            u.addProperty("signinTime", now());
            u.addProperty("#streak", no);
            points(u, pts, "签到奖励");
            String msg = "";
            for (JsonObject w : rows("signRewards", w -> no % (int) n(w, "days") == 0)) {
                points(u, (int) n(w, "#points"), "连续签到" + s(w, "days") + "天奖励");
                pts += (int) n(w, "#points");
                msg = "恭喜您连续签到" + no + "天，获得" + s(w, "reward") + "！";
            }
            return ok("signinNo", String.valueOf(no), "integral", String.valueOf(pts), "msg", msg, "alert", msg.isEmpty() ? "0" : "1");
        });
        on("c9_get_signin_reward", r -> ok("data", pub(first(all("signRewards"))), "list", arr(all("signRewards"))));
        on("c2_get_integral", r -> page(r, sorted(mine("integralRecs", r.user()), "#t")));
        on("c9_get_duiba_prizes", r -> page(r, all("prizes")));
        on("c2_api_get_duiba_addr", r -> ok("addr", root() + "api/duiba?uid=" + id(r.user())));
        on("c2_api_get_duiba_recordsaddr", r -> ok("addr", root() + "api/duiba?page=records&uid=" + id(r.user())));
        on("c9_api_get_duiba_prize_addr", r -> {
            must(find("prizes", "url", r.p("url")) != null, "奖品不存在");
            return ok("addr", root() + "api/duiba?page=prize&uid=" + id(r.user()) + "&url=" + r.p("url"));
        });

        on("c5_getUserMessageInfos", r -> {
            List<JsonObject> l = mine("messages", r.user());
            l.sort(Comparator.comparingDouble(o -> -n(o, "id")));
            return page(r, l);
        });
        on("c5_getUserMessageInfosNum", r -> {
            List<JsonObject> l = mine("messages", r.user());
            l.removeIf(o -> !(r.p("state").isEmpty() ? "0" : r.p("state")).equals(s(o, "state")));
            return ok("total", String.valueOf(l.size()));
        });
        on("c5_updateUserMessageInfo", r -> {   // type 1 read, 2 delete; ids "all" or "3,7"
            List<String> ids = Arrays.asList(r.p("ids").split(","));
            for (JsonObject o : mine("messages", r.user()))
                if ("all".equals(r.p("ids")) || ids.contains(id(o))) {
                    if ("2".equals(r.p("type"))) t("messages").remove(o); else o.addProperty("state", "1");
                }
            return ok();
        });
        on("c1_get_Invite", r -> {
            List<JsonObject> l = sorted(mine("invites", r.user()), "#t");
            l.removeIf(o -> !r.p("state").isEmpty() && !r.p("state").equals(s(o, "state")));
            return page(r, l);
        });
        on("c6_getAutoinvest", r -> ok("data", r.user().get("#auto")));
        on("c6_saveAutoinvest", r -> {
            JsonObject u = r.user();
            checkTrade(u, r.p("tradepwd"));
            must(r.d("buymin") >= 100 && r.d("buymax") <= 200000 && r.d("buymin") <= r.d("buymax"), "购买金额范围不正确");
            must(r.d("ratemin") <= r.d("ratemax") && r.d("periodmin") <= r.d("periodmax"), "设置范围不正确");
            List<String> names = new ArrayList<>();
            for (JsonObject k : all("debtKeys")) if (Arrays.asList(r.p("prodtype").split(",")).contains(s(k, "val"))) names.add(s(k, "name"));
            JsonObject a = obj("prodtype", r.p("prodtype"), "prodtypeN", names.isEmpty() ? "不限" : String.join(",", names));
            for (String k : "buymin buymax ratemin ratemax periodmin periodmax balancemin rebate ratecoupon".split(" ")) a.addProperty(k, r.p(k));
            u.add("#auto", a);
            u.addProperty("autoInvestorpayment", "1");
            return ok();
        });
        on("c6_closeAutoinvest", r -> {
            checkTrade(r.user(), r.p("tradepwd"));
            r.user().remove("#auto");
            r.user().addProperty("autoInvestorpayment", "0");
            return ok();
        });

        on("c1_get_shareInfomation", r -> {   // the entry of this type whose time window holds now
            JsonObject o = first(rows("shareinfo", i -> r.p("type").equals(s(i, "type")) && time(i, "starttime") <= now() && now() <= time(i, "endtime")));
            must(o != null, "暂无分享信息");
            return ok("data", pub(o));
        });
        on("c7_get_menuIcon", r -> ok("list", arr(all("menuIcons"))));
        on("c7_get_buttonIcon", r -> ok("list", arr(rows("buttonIcons", o -> (r.p("type").isEmpty() ? "0" : r.p("type")).equals(s(o, "#type"))))));
        on("c8_getActivityList", r -> {
            for (JsonObject a : all("activities")) state(a, time(a, "#end") >= now() ? "1" : "0", time(a, "#end") >= now() ? "进行中" : "已结束");
            return page(r, sorted(all("activities"), "timestamp"));
        });
        on("c1_get_sections", r -> page(r, sorted(rows("sections", o -> r.p("code").equals(s(o, "#code"))), "timestamp")));
        on("c8_getAppDownloadUrl", r -> ok("v", s(db.getAsJsonObject("app"), "v"), "link", s(db.getAsJsonObject("app"), "link")));
    }

    @Override
    byte[] get(String path, Req r) {
        if (path.startsWith("/upload/")) return uploads.get(path.substring(7));
        if (path.matches("/img/.*\\.png")) { // a small grey PNG for every placeholder image
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) img.setRGB(i % 16, i / 16, 0x999999);
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            try { javax.imageio.ImageIO.write(img, "png", png); } catch (java.io.IOException e) { return null; }
            return png.toByteArray();
        }
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        JsonObject u = find("users", "id", r.p("uid"));
        if (path.endsWith("/help")) {
            JsonArray pg = db.getAsJsonObject("pages").getAsJsonArray(r.p("code"));
            if (pg == null) return null;
            h.append("<h3>").append(pg.get(0).getAsString()).append("</h3>").append(pg.get(1).getAsString());
        } else if (u != null) {
            h.append("<h3>积分商城</h3><p>可用积分：").append(s(u, "integral")).append("</p><ul>");
            if ("records".equals(r.p("page"))) for (JsonObject o : sorted(mine("integralRecs", u), "#t"))
                h.append("<li>").append(s(o, "time")).append(" ").append(s(o, "memo")).append(" ").append(s(o, "integral")).append("</li>");
            else for (JsonObject o : rows("prizes", o -> !"prize".equals(r.p("page")) || r.p("url").equals(s(o, "url"))))
                h.append("<li>").append(s(o, "name")).append(" ").append(s(o, "integral")).append("积分</li>");
            h.append("</ul>");
        } else return null;
        return h.append("</body></html>").toString().replace("\"~/", "\"" + root()).getBytes(StandardCharsets.UTF_8);
    }

    static String pwd(String p) {
        must(p.length() >= 6 && p.length() <= 20, "密码长度为6-20位");
        return p;
    }

    static String md5(String v) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    JsonObject userinfo(JsonObject u) {
        double princ = 0, had = 0, unP = 0, unI = 0, rech = 0, wd = 0, bonus = 0, reb = 0;
        for (JsonObject b : done(u)) princ += n(b, "amount");
        for (JsonObject e : allPlans(u)) {
            if ("1".equals(s(e, "state"))) had += n(e, "interest");
            else { unP += n(e, "principal"); unI += n(e, "interest"); }
        }
        for (JsonObject o : mine("recharges", u)) if ("1".equals(s(o, "state"))) rech += n(o, "amount");
        for (JsonObject o : mine("withdraws", u)) wd += n(o, "amount");
        for (JsonObject o : mine("bonuses", u)) {
            if ("bonus".equals(s(o, "#kind"))) bonus += n(o, "amount");
            if ("rebate".equals(s(o, "#kind")) && "2".equals(s(o, "state"))) reb += n(o, "amount");
        }
        JsonObject c = first(mine("cards", u));
        boolean bound = "1".equals(s(c, "bind"));
        JsonObject o = ok("balance", m(n(u, "balance2") + frozen(u)), "total_principle", m(princ), "total_interest", m(had),
                "total_recharge", m(rech), "total_withdraw", m(wd), "debtamount", m(unP + unI), "debt_principle", m(unP),
                "debt_interest", m(unI), "bonus", m(bonus), "bonus2", m(reb), "tradepwd", s(u, "#tradepwd").isEmpty() ? "" : "1",
                "binding", c == null ? "0" : "1", "bindFlag", bound ? "1" : "0", "defaultCardno", bound ? s(c, "cardno") : "",
                "total_invite", String.valueOf(mine("invites", u).size()),
                "total_invite_buy", String.valueOf(rows("invites", i -> owns(u, i) && "1".equals(s(i, "state"))).size()),
                "invite_link", "~/api/help?code=invite&uid=" + id(u), "nick", s(u, "nick").isEmpty() ? s(u, "mobile") : s(u, "nick"));
        for (String k : ("balance2 head email realname idcard mobile degree modify integral autoInvestorpayment signinTime "
                + "newbiePrincipal accountdegree sendTicketDate").split(" ")) o.addProperty(k, s(u, k));
        return o;
    }

    void identity(JsonObject u, Req r) {
        must(r.p("realname").equals(s(u, "realname")) && r.p("idcard").equalsIgnoreCase(s(u, "idcard")), "身份信息不符");
    }

    void realname(JsonObject u, String name, String idcard) {
        must(!"1".equals(s(u, "degree")), "您已完成实名认证");
        must(name.length() >= 2, "请输入真实姓名");
        must(idcard.matches("\\d{17}[\\dXx]|\\d{15}"), "身份证号码格式不正确");
        must(rows("users", o -> idcard.equalsIgnoreCase(s(o, "idcard"))).isEmpty(), "该身份证号已被认证");
        u.addProperty("realname", name);
        u.addProperty("idcard", idcard.toUpperCase());
        u.addProperty("degree", "1");
    }

    /** The bank of a card number, by its first digits. */
    JsonObject bankOf(String cardno) {
        must(cardno.matches("\\d{15,19}"), "银行卡号格式不正确");
        JsonObject b = first(rows("banks", k -> cardno.startsWith(s(k, "#bin"))));
        must(b != null, "暂不支持该银行卡");
        return b;
    }

    /** Adds or replaces the user's card. */
    JsonObject card(JsonObject u, String cardno) {
        must("1".equals(s(u, "degree")), "请先进行实名认证");
        JsonObject bank = bankOf(cardno), c = first(mine("cards", u));
        if (c == null) c = add("cards", obj("#uid", id(u), "bind", "0", "prov", "", "city", "", "branch", ""));
        c.addProperty("cardno", cardno);
        c.addProperty("cardno2", cardno.substring(0, 4) + " **** **** " + cardno.substring(cardno.length() - 4));
        c.addProperty("bank", s(bank, "name"));
        c.addProperty("bankico", s(bank, "bankico"));
        return c;
    }

    JsonObject needCard(JsonObject u) {
        JsonObject c = first(mine("cards", u));
        must(c != null, "请先绑定银行卡");
        return c;
    }

    void gateway(String type, double amt) {
        JsonObject g = find("gateways", "type", type);
        must(g != null && "true".equals(s(g, "enable")), "该支付渠道暂不可用");
        must(amt <= n(g, "singlelimit"), "超出单笔限额");
    }

    JsonObject recharge(JsonObject u, double amt, String via, String buy) {
        return add("recharges", obj("#uid", id(u), "amount", m(amt), "state", "0", "stateN", "处理中", "regdate", now(), "#via", via, "#buy", buy));
    }

    /** Uploaded images img1..imgN (save-keys returned by /upload). */
    JsonArray imgs(Req r, int max) {
        JsonArray a = new JsonArray();
        for (int i = 1; i <= max; i++) {
            String k = r.p("img" + i);
            must(k.isEmpty() || uploads.containsKey(k), "图片未上传成功，请重新上传");
            if (!k.isEmpty()) a.add(k);
        }
        must(a.size() > 0, "请上传照片");
        return a;
    }

    JsonObject change(JsonObject u, String kind, String logid) {
        JsonObject log = find("changes", "id", logid);
        must(log != null && owns(u, log) && kind.equals(s(log, "#kind")), "申请记录不存在");
        return log;
    }

    /** The user's change application under review (state "1"), or null. */
    JsonObject pending(JsonObject u, String kind) {
        for (JsonObject o : mine("changes", u)) if (kind.equals(s(o, "#kind")) && "1".equals(s(o, "state"))) return pub(o);
        return null;
    }

    double frozen(JsonObject u) {
        double f = 0;
        for (JsonObject w : mine("withdraws", u)) if ("0".equals(s(w, "state"))) f += n(w, "amount");
        return f;
    }

    JsonObject product(String id) {
        JsonObject d = find("products", "id", id);
        must(d != null, "项目不存在");
        return d;
    }

    /** Checks a purchase and reserves it (inboxtmp); the buy stays pending (state "0") until completed. */
    JsonObject prepare(JsonObject u, Req r) {
        JsonObject d = product(r.p("debtid"));
        double amt = r.d("amount"), left = n(d, "amount") - n(d, "inboxtmp");
        boolean newbie = "33".equals(s(d, "type"));
        must("10".equals(s(d, "state")), "该项目已停止销售");
        must(time(d, "start") <= now(), "项目尚未开售");
        must(amt > 0, "请输入购买金额");
        must(amt <= left, amt <= n(d, "amount") - n(d, "inbox") ? "正在等待其他用户付款，请您稍后再试！" : "剩余可投金额不足");
        must(amt >= n(d, "buymin") || amt == left, "购买金额不能低于起投金额" + s(d, "buymin") + "元");
        must(n(d, "buymax") <= 0 || amt <= n(d, "buymax"), "购买金额不能超过" + s(d, "buymax") + "元");
        must(!newbie || !"0".equals(s(u, "newbiePrincipal")), "该项目仅限新手购买");
        must(!newbie || n(d, "limit") <= 0 || amt <= n(d, "limit"), "超出新手购买限额" + s(d, "limit") + "元");
        JsonObject b = fill(obj("#uid", id(u), "debtid", id(d), "amount", m(amt), "date", now(), "state", "0", "gateway", r.p("gateway"),
                "integral", "0"), db.getAsJsonObject("defaults").getAsJsonObject("buys"));
        for (String k : new String[]{"rebateid", "ratecouponid"}) {
            if (r.p(k).isEmpty()) continue;
            JsonObject c = find("bonuses", "_id", r.p(k));
            boolean rebate = k.startsWith("rebate");
            must(c != null && owns(u, c) && "2".equals(s(c, "state")) && amt >= n(c, "buymin") && s(c, "#kind").equals(rebate ? "rebate" : "ratecoupon"),
                    rebate ? "抵扣红包不可用" : "加息券不可用");
            b.addProperty("#" + k, r.p(k));
            b.addProperty(rebate ? "#rebate" : "couponper", s(c, rebate ? "amount" : "couponper"));
        }
        d.addProperty("inboxtmp", m(n(d, "inboxtmp") + amt));
        return add("buys", b);
    }

    static double cash(JsonObject b) { return r2(n(b, "amount") - n(b, "#rebate")); }

    /** Pays a pending buy from the balance, or fails it (releasing the reservation) and passes the error on. */
    void completeOrFail(JsonObject b) {
        try {
            complete(b);
        } catch (Fail f) {
            failBuy(b);
            throw f;
        }
    }

    void complete(JsonObject b) {
        JsonObject u = find("users", "id", s(b, "#uid")), d = product(s(b, "debtid")), rw = db.getAsJsonObject("buyReward");
        double amt = n(b, "amount");
        int pts = (int) (amt / 100);
        flow(u, "投资", "购买" + s(d, "title") + (n(b, "#rebate") > 0 ? "（抵扣红包" + s(b, "#rebate") + "元）" : ""), -cash(b));
        for (String k : new String[]{"#rebateid", "#ratecouponid"}) if (b.has(k)) use(find("bonuses", "_id", s(b, k)), s(d, "title"));
        d.addProperty("inbox", m(n(d, "inbox") + amt));
        if (n(d, "inbox") >= n(d, "amount")) state(d, "11", "已售罄");
        b.addProperty("state", "1");
        List<JsonObject> pl = plan(b);
        b.addProperty("lastpayment", day(time(pl.get(pl.size() - 1), "plandate")));
        b.addProperty("integral", String.valueOf(pts));
        if (pts > 0) points(u, pts, "投资" + s(d, "title"));
        u.addProperty("newbiePrincipal", "0");
        if (rw != null && amt >= n(rw, "min")) {
            bonus(u, rw, "投资奖励");
            b.addProperty("#reward", "恭喜您获得" + s(rw, "amount") + "元抵扣红包");
            message(u, "投资奖励", s(b, "#reward") + "，已放入您的账户。");
        }
    }

    void failBuy(JsonObject b) {
        JsonObject d = product(s(b, "debtid"));
        b.addProperty("state", "2");
        d.addProperty("inboxtmp", m(n(d, "inboxtmp") - n(b, "amount")));
    }

    void use(JsonObject c, String what) {
        c.addProperty("state", "1");
        c.addProperty("usetime", fmt(now(), "yyyy-MM-dd HH:mm"));
        c.addProperty("debtname", what);
    }

    /** A new red packet / coupon / ticket from a template (#kind, title, amount, couponper, buymin, days). */
    void bonus(JsonObject u, JsonObject tpl, String source) {
        add("bonuses", obj("_id", id(), "#uid", id(u), "#kind", s(tpl, "#kind"), "title", s(tpl, "title"), "amount", s(tpl, "amount"),
                "couponper", s(tpl, "couponper"), "buymin", s(tpl, "buymin"), "state", "2", "start", now(),
                "end", now() + (long) n(tpl, "days") * 86400000L, "source", source));
    }

    /** The user's coupons of a kind (state "2" usable, "1" used, "3" expired), soonest end first (those usable at a sent amount
     *  before the rest), with display fields. */
    List<JsonObject> bonuses(Req r, String kind) {
        List<JsonObject> l = mine("bonuses", r.user());
        l.removeIf(b -> !kind.equals(s(b, "#kind")) || !r.p("state").isEmpty() && !r.p("state").equals(s(b, "state")));
        l.sort(Comparator.comparingLong(b -> time(b, "end")));
        if (!r.p("amount").isEmpty()) l.sort(Comparator.comparing(b -> !"2".equals(s(b, "state")) || r.d("amount") < n(b, "buymin")));
        for (JsonObject b : l) {
            String st = s(b, "state"), min = s(b, "buymin"), end = time(b, "end") > 0 ? day(time(b, "end")) : "";
            b.addProperty("effective_date", end.isEmpty() ? "" : String.valueOf(Math.floorDiv(time(b, "end") - now(), 86400000L) + 1));   // days left, < 1 once past
            b.addProperty("stateN", "2".equals(st) ? "未使用" : "1".equals(st) ? "已使用" : "已过期");
            b.addProperty("condition", num(min) > 0 ? "满" + min + "元可用" : "无门槛");
            b.addProperty("acttime", day(time(b, "start")));
            b.addProperty("useendtime", end);
            b.addProperty("expire", end);
            if (!b.has("memo")) b.addProperty("memo", s(b, "title"));
        }
        return l;
    }

    List<JsonObject> usable(JsonObject u, long endBefore) {
        return rows("bonuses", b -> owns(u, b) && "2".equals(s(b, "state")) && !"bonus".equals(s(b, "#kind")) && (endBefore == Long.MAX_VALUE || time(b, "end") > 0 && time(b, "end") <= endBefore));
    }

    JsonObject ownBuy(Req r) {
        JsonObject b = find("buys", "id", r.p("buyrecid"));
        must(b != null && owns(r.user(), b), "购买记录不存在");
        return b;
    }

    List<JsonObject> allPlans(JsonObject u) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : done(u)) l.addAll(plan(b));
        return l;
    }

    /** A completed buy as InvestBean; payment "1" once the product is no longer on sale. */
    JsonObject invest(JsonObject b) {
        JsonObject d = product(s(b, "debtid"));
        List<JsonObject> pl = plan(b);
        double hp = 0, hi = 0, ui = 0;
        int paid = 0;
        for (JsonObject e : pl) {
            if ("1".equals(s(e, "state"))) { hp += n(e, "principal"); hi += n(e, "interest"); paid++; } else ui += n(e, "interest");
        }
        boolean over = paid == pl.size();
        return obj("debtid", id(d), "buyrecid", id(b), "title", s(d, "title"), "rate", String.valueOf(n(d, "rate") / 100),
                "ratecoupon_per", s(b, "couponper").isEmpty() ? "" : String.valueOf(n(b, "couponper") / 100),
                "debtamount", s(b, "amount"), "buy_date", day(time(b, "date")), "plandate", day(time(pl.get(pl.size() - 1), "plandate")),
                "stateN", over ? "已回款" : "收益中", "#state", over ? "1" : "2", "seq", paid + "/" + pl.size(), "had_principal", m(hp),
                "had_interest", m(hi), "un_interest", m(ui), "link", "~/api/help?code=fundmanage&id=" + id(b),
                "payment", "10".equals(s(d, "state")) ? "0" : "1", "plantypeN", s(d, "plantypeN"));
    }

    boolean signedToday(JsonObject u) { return day(time(u, "signinTime")).equals(day(now())); }

    int streak(JsonObject u) {
        return signedToday(u) || day(time(u, "signinTime")).equals(day(now() - 86400000L)) ? (int) n(u, "#streak") : 0;
    }

    /** "yyyy-MM" of a c1_getMonthBuys time: empty = this month, "yyyy-MM"/"yyyyMM", millis, or a small n = n months back. */
    static String month(String t) {
        Calendar c = Calendar.getInstance();
        Matcher ym = Pattern.compile("^(\\d{4})\\D?(\\d{1,2})$").matcher(t);
        if (ym.find()) c.set(Integer.parseInt(ym.group(1)), Integer.parseInt(ym.group(2)) - 1, 1);
        else if (t.matches("\\d{10,}")) c.setTimeInMillis(Long.parseLong(t));
        else if (t.matches("\\d+")) c.add(Calendar.MONTH, -Integer.parseInt(t));
        return fmt(c.getTimeInMillis(), "yyyy-MM");
    }
}
