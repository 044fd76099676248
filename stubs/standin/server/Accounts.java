package standin.server;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's account service (part of {@link StandInServer}): accounts kept in memory,
 * SMS codes it issues (readable through {@link #lastCode}, the stand-in's SMS inbox) and checks,
 * password, token, phone, one-click, WeChat, Douyin and TapTap logins, phone binding, password
 * change, real-name checks (by ID and through Alipay), account cancellation and the
 * customer-service profile, the game's role reports and pay orders. Replies are {code, msg, data}: "1" success, "2" the accounts of a
 * phone, "0" failure.
 */
final class Accounts {
    private static final class Account {
        String xyid;
        String account;
        String password;
        String mobile;
        String token;
        String regSource;
        String verified = "0";
        String realName;
        String idNumber;
        String thirdPartyId;
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    final List<JSONObject> roles = new ArrayList<>();
    final List<JSONObject> orders = new ArrayList<>();
    private final String server;

    Accounts(String server) {
        this.server = server;
    }

    synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    synchronized JSONObject handle(String path, Map<String, String> form) throws JSONException {
        switch (path) {
            case "/user/sms/send":
                if (form.getOrDefault("mobile", "").length() != 11) {
                    return fail("手机号格式错误");
                }
                issueCode(form.get("mobile"));
                return ok("验证码已发送", null);
            case "/user/login/mobile":
                if (!takeCode(form.get("mobile"), form.get("vcode"))) {
                    return fail("验证码错误");
                }
                return phoneLogin(form.get("mobile"));
            case "/user/mobile/accounts":
                return phoneAccounts(form.get("flashToken"));
            case "/user/login/shanyan": {
                String mobile = oneClickNumber(form.get("flashToken"));
                return mobile == null ? fail("一键登录 token 无效") : phoneLogin(mobile);
            }
            case "/user/login/token": {
                Account account = byXyid(form.get("xyid"));
                if (account == null || !account.token.equals(form.get("token"))) {
                    return fail("登录已失效，请重新登录");
                }
                return ok("登录成功", user(account));
            }
            case "/user/login/mobile/list": {
                Account account = byXyid(form.get("xyid"));
                if (account == null || !form.getOrDefault("mobile", "").equals(account.mobile)) {
                    return fail("账号不属于该手机号");
                }
                return ok("登录成功", user(login(account)));
            }
            case "/user/register": {
                String name = form.getOrDefault("account", "");
                if (name.length() < 6 || form.getOrDefault("password", "").length() < 6) {
                    return fail("账号或密码长度不足6位");
                }
                if (byAccount(name) != null) {
                    return fail("账号已存在");
                }
                Account account = create("1");
                account.account = name;
                account.password = form.get("password");
                return ok("注册成功", user(account));
            }
            case "/user/login/account": {
                Account account = byAccount(form.get("account"));
                if (account == null || account.password == null || !account.password.equals(form.get("password"))) {
                    return fail("账号或密码错误");
                }
                return ok("登录成功", user(login(account)));
            }
            case "/user/login/wechat":
                return thirdPartyLogin("wx:", form.get("code"), "3");
            case "/user/login/douyin":
                return thirdPartyLogin("dy:", form.get("code"), "4");
            case "/user/login/tap":
                return tapLogin(form.get("openid"));
            default:
                return session(path, form);
        }
    }

    /** The endpoints that need a logged-in session (xyid and token). */
    private JSONObject session(String path, Map<String, String> form) throws JSONException {
        Account account = byXyid(form.get("xyid"));
        if (account == null || !account.token.equals(form.get("token"))) {
            return fail("登录已失效，请重新登录");
        }
        switch (path) {
            case "/user/password/modify":
                if (account.password != null && !account.password.equals(form.get("oldPassword"))) {
                    return fail("原密码错误");
                }
                account.password = form.get("newPassword");
                login(account);
                return ok("修改成功", new JSONObject().put("xyid", account.xyid).put("token", account.token));
            case "/user/sms/bound":
                if (account.mobile == null) {
                    return fail("账号未绑定手机");
                }
                issueCode(account.mobile);
                return ok("验证码已发送", null);
            case "/user/mobile/verify":
                return account.mobile != null && form.getOrDefault("vcode", "").equals(codes.get(account.mobile))
                        ? ok("验证成功", null) : fail("验证码错误");
            case "/user/mobile/bind":
                if (account.mobile != null) {
                    return fail("账号已绑定手机");
                }
                // an account registered with a password binds with it
                if ("1".equals(account.regSource) && !form.getOrDefault("password", "").equals(account.password)) {
                    return fail("密码错误");
                }
                return bind(account, form);
            case "/user/mobile/change":
                if (account.mobile == null || !takeCode(account.mobile, form.get("offCode"))) {
                    return fail("原手机验证码错误");
                }
                return bind(account, form);
            case "/user/realname/verify":
                return realName(account, form.getOrDefault("realName", ""), form.getOrDefault("idNumber", ""));
            case "/user/realname/alipay/link":
                return ok("成功", server + "/alipay/auth?xyid=" + account.xyid);
            case "/user/realname/alipay":
                if (!form.getOrDefault("authCode", "").matches("[0-9a-f]{32}")) {
                    return fail("支付宝授权无效");
                }
                account.verified = "1";
                return ok("认证成功", null);
            case "/user/cancel/apply":
                return cancel(account, form);
            case "/game/role":
                roles.add(new JSONObject(form).put("xyid", account.xyid));
                return ok("成功", null);
            case "/pay/order": {
                if (form.getOrDefault("productId", "").isEmpty() || price(form) <= 0) {
                    return fail("商品信息错误");
                }
                String orderId = "o" + (orders.size() + 1) + account.xyid;
                orders.add(new JSONObject(form).put("orderId", orderId).put("xyid", account.xyid).put("status", "created"));
                return ok("下单成功", new JSONObject().put("orderId", orderId)
                        .put("payUrl", server + "/pay/h5?orderId=" + orderId + "&price=" + form.getOrDefault("price", "0")));
            }
            case "/user/customer/profile":
                return profile(account, form.getOrDefault("gameid", ""));
            default:
                return StandInServer.envelope(404, "no such endpoint: " + path, null);
        }
    }

    /** The customer-service profile: the account's paid total in the game makes it a VIP, first in the game's queue. */
    private JSONObject profile(Account account, String gameid) throws JSONException {
        long paid = 0;
        for (JSONObject order : orders) {
            if (account.xyid.equals(order.optString("xyid")) && gameid.equals(order.optString("gameid"))
                    && "paid".equals(order.optString("status"))) {
                paid += order.optLong("price");
            }
        }
        int vip = paid > 0 ? 1 : 0;
        return ok("成功", new JSONObject().put("isVip", vip).put("vipLevel", "V" + vip).put("totalMoney", String.valueOf(paid))
                .put("mobile", account.mobile == null ? "" : account.mobile)
                .put("sobotConfig", new JSONObject().put("groupId", gameid).put("groupName", "game " + gameid)
                        .put("serviceMode", "1").put("isQueueFirst", vip).put("robotCode", "1").put("faqid", gameid)
                        .put("ext", account.xyid).put("chooseAdminid", "").put("robotAlias", account.account)
                        .put("routeGroupIds", gameid)));
    }

    private static long price(Map<String, String> form) {
        try {
            return Long.parseLong(form.getOrDefault("price", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JSONObject bind(Account account, Map<String, String> form) throws JSONException {
        String mobile = form.getOrDefault("mobile", "");
        if (!takeCode(mobile, form.get("vcode"))) {
            return fail("验证码错误");
        }
        account.mobile = mobile;
        return ok("绑定成功", user(account));
    }

    private JSONObject realName(Account account, String name, String id) throws JSONException {
        if (name.length() < 2 || !id.matches("\\d{15}|\\d{17}[0-9Xx]")) {
            return fail("姓名或身份证号不正确");
        }
        account.realName = name;
        account.idNumber = id.toUpperCase();
        account.verified = "1";
        return ok("认证成功", null);
    }

    private JSONObject cancel(Account account, Map<String, String> form) throws JSONException {
        if ("1".equals(form.get("type"))) {
            if (account.mobile == null || !takeCode(account.mobile, form.get("vcode"))) {
                return fail("验证码错误");
            }
        } else if (account.idNumber == null || !account.idNumber.equalsIgnoreCase(form.getOrDefault("idNumber", ""))
                || !account.realName.equals(form.get("realName"))) {
            return fail("实名信息与账号不符");
        }
        return ok("注销申请已提交", null);
    }

    private JSONObject phoneLogin(String mobile) throws JSONException {
        List<Account> owned = byMobile(mobile);
        if (owned.isEmpty()) {
            Account account = create("2");
            account.mobile = mobile;
            return ok("登录成功", user(account));
        }
        if (owned.size() == 1) {
            return ok("登录成功", user(login(owned.get(0))));
        }
        JSONArray list = new JSONArray();
        for (Account account : owned) {
            list.put(user(login(account)));
        }
        return StandInServer.envelope(2, "请选择账号", new JSONObject().put("phoneList", list));
    }

    private JSONObject phoneAccounts(String flashToken) throws JSONException {
        String mobile = oneClickNumber(flashToken);
        if (mobile == null) {
            return fail("一键登录 token 无效");
        }
        List<Account> owned = byMobile(mobile);
        if (owned.isEmpty()) {
            Account account = create("2");
            account.mobile = mobile;
            owned.add(account);
        }
        JSONArray list = new JSONArray();
        for (Account account : owned) {
            list.put(user(login(account)));
        }
        return ok("成功", list);
    }

    private JSONObject thirdPartyLogin(String prefix, String code, String regSource) throws JSONException {
        if (code == null || code.isEmpty()) {
            return fail("授权无效");
        }
        String id = prefix + code;
        Account account = byThirdParty(id);
        if (account == null) {
            account = create(regSource);
            account.thirdPartyId = id;
        }
        return ok("登录成功", user(login(account)));
    }

    private JSONObject tapLogin(String openid) throws JSONException {
        if (openid == null || openid.isEmpty()) {
            return fail("TapTap 授权无效");
        }
        Account account = byThirdParty("tap:" + openid);
        if (account == null) {
            account = create("5");
            account.thirdPartyId = "tap:" + openid;
        }
        login(account);
        JSONObject data = new JSONObject().put("userId", account.xyid).put("token", account.token)
                .put("sdkAccount", account.account).put("regSource", account.regSource).put("verified", account.verified);
        if (account.mobile != null) {
            data.put("mobile", new JSONObject().put("name", account.mobile));
        }
        return ok("登录成功", data);
    }

    /** The number a one-click token was issued for ("shanyan:" + number, Base64), or null. */
    private static String oneClickNumber(String flashToken) {
        try {
            String decoded = new String(Base64.decode(flashToken, Base64.NO_WRAP | Base64.URL_SAFE), StandardCharsets.UTF_8);
            return decoded.startsWith("shanyan:") && decoded.length() == 19 ? decoded.substring(8) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void issueCode(String mobile) {
        codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
    }

    private boolean takeCode(String mobile, String code) {
        if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private Account create(String regSource) {
        Account account = new Account();
        account.xyid = String.valueOf(100000 + accounts.size() + 1);
        account.account = "xy" + account.xyid;
        account.regSource = regSource;
        accounts.add(account);
        return login(account);
    }

    private Account login(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account;
    }

    private JSONObject user(Account account) throws JSONException {
        String mobile = account.mobile;
        return new JSONObject().put("xyid", account.xyid).put("token", account.token).put("account", account.account)
                .put("regSource", account.regSource).put("verified", account.verified)
                .put("bindMobile", mobile == null ? "0" : "1")
                .put("mobile", mobile == null ? "" : mobile).put("intactMobile", mobile == null ? "" : mobile);
    }

    private Account byXyid(String xyid) {
        for (Account account : accounts) {
            if (account.xyid.equals(xyid)) {
                return account;
            }
        }
        return null;
    }

    private Account byAccount(String name) {
        for (Account account : accounts) {
            if (account.account.equals(name)) {
                return account;
            }
        }
        return null;
    }

    private Account byThirdParty(String id) {
        for (Account account : accounts) {
            if (id.equals(account.thirdPartyId)) {
                return account;
            }
        }
        return null;
    }

    private List<Account> byMobile(String mobile) {
        List<Account> owned = new ArrayList<>();
        for (Account account : accounts) {
            if (mobile != null && mobile.equals(account.mobile)) {
                owned.add(account);
            }
        }
        Collections.sort(owned, new Comparator<Account>() {
            @Override
            public int compare(Account a, Account b) {
                return Boolean.compare(!"2".equals(a.regSource), !"2".equals(b.regSource));
            }
        });
        return owned;
    }

    private static JSONObject ok(String msg, Object data) {
        return StandInServer.envelope(1, msg, data);
    }

    private static JSONObject fail(String msg) {
        return StandInServer.envelope(0, msg, null);
    }
}
