/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Log-in (A0202), face and certify verification (A0000, A0004, A0006 and the certify page), SMS
 * codes (A0705), registration (A0201), password reset (A0706) and change (A0707).
 */
final class Users {
    /** An SMS code issued to a phone; verified by A0705 type 2, used up by the step after it. */
    static final class Sms {
        final String code;
        final String zjhm;
        boolean verified;

        Sms(String code, String zjhm) {
            this.code = code;
            this.zjhm = zjhm;
        }
    }

    /** A face (A0000) or certify (A0006) record. */
    static final class Certify {
        final String kind;
        final String certinum;
        final String turnPath;
        final long created = System.currentTimeMillis();
        String state = "INIT";

        Certify(String kind, String certinum, String turnPath) {
            this.kind = kind;
            this.certinum = certinum;
            this.turnPath = turnPath;
        }
    }

    private static final String PASSWORD = "\\d{6}";

    private final Gateway g;
    private int serial;

    private Users(Gateway g) {
        this.g = g;
    }

    static void register(Gateway g) {
        Users u = new Users(g);
        g.register("A0202", u::login);
        g.register("A0000", u::faceStart);
        g.register("A0004", u::faceResult);
        g.register("A0006", u::certifyStart);
        g.register("A0705", u::sms);
        g.register("A0201", u::signUp);
        g.register("A0706", u::resetPassword);
        g.register("A0707", u::changePassword);
        g.page("/miapp/certify", u::certifyPage);
    }

    // ---- log-in ----

    private JsonObject login(Call c) {
        if (c.msg().has("dlyyh")) {
            return loginCertified(c);
        }
        String name = c.msg("zjhm");
        if (empty(name)) {
            name = c.msg("zdyyhm");
        }
        if (empty(name)) {
            return c.error("请输入用户名");
        }
        Person p = find(name);
        if (p == null) {
            return c.error("用户不存在，请先注册");
        }
        if (!p.registered) {
            return c.error("该用户尚未注册，请先注册");
        }
        String pwd = c.msg("pwd") == null ? "" : c.msg("pwd");
        String dlfs = c.msg("dlfs");
        if ("2".equals(dlfs)) {
            int max = g.config().get("maxPasswordFailures").getAsInt();
            if (p.failures >= max) {
                return c.error("密码错误次数过多，账户已锁定，请通过找回密码重置");
            }
            if (!pwd.equals(p.password)) {
                p.failures++;
                return p.failures >= max
                        ? c.error("密码错误次数过多，账户已锁定，请通过找回密码重置")
                        : c.error("用户名或密码错误，还可尝试" + (max - p.failures) + "次");
            }
            p.failures = 0;
        } else if ("0".equals(dlfs)) {
            if (!pwd.equals(p.name)) {
                return c.error("姓名与身份证号不符");
            }
            // The app's face SDK reports success itself, so a recent face record from A0000 is
            // enough, whether or not its certify page was opened.
            if (!useRecord("face", p.certinum)) {
                return c.error("请先完成刷脸认证");
            }
        } else {
            return c.error("不支持的登录方式");
        }
        return loggedIn(c, p);
    }

    /** The log-in after an A0006 certification: ybmapMessage {dlyyh, dlmm, flag:"2"}. */
    private JsonObject loginCertified(Call c) {
        String id = c.aesMsg("dlyyh");
        if (empty(id)) {
            return c.error("请输入身份证号");
        }
        Person p = null;
        if ("05".equals(c.param("userIdType"))) {
            for (Person q : g.persons()) {
                if (q.registered && q.phone.equals(id.trim())) {
                    p = q;
                }
            }
        } else {
            p = g.person(id);
        }
        if (p == null || !p.registered) {
            return c.error("该用户尚未注册，请先注册");
        }
        // As with face log-in: the certification is started through another app that reports
        // back by itself, so a recent A0006 record is enough.
        if (!useRecord("certify", p.certinum)) {
            return c.error("请先完成身份认证");
        }
        return loggedIn(c, p);
    }

    private JsonObject loggedIn(Call c, Person p) {
        String token = g.hex(16);
        g.sessions.put(token, p.certinum);
        c.setCookie("GJJSESSION", token);
        JsonObject o = c.ok("登录成功");
        o.addProperty("certinum", p.certinum);
        o.addProperty("certinumtype", "01");
        o.addProperty("username", p.name);
        o.addProperty("sex", p.sex);
        o.addProperty("tel", p.phone);
        o.addProperty("grzh", p.grzh());
        o.addProperty("dwzh", Person.str(p.account, "dwzh"));
        o.addProperty("unitaccname", Person.str(p.account, "dwmc"));
        o.addProperty("dwmc", Person.str(p.account, "dwmc"));
        o.addProperty("cdgx", p.cdgx);
        o.addProperty("custid", p.custid);
        o.addProperty("BrcCode", p.brcCode);
        o.addProperty("__token", token);
        return o;
    }

    /** The person a log-in name names: ID number, custom user name, or a registered phone. */
    private Person find(String name) {
        Person p = g.person(name);
        if (p != null) {
            return p;
        }
        for (Person q : g.persons()) {
            if (!q.zdyyhm.isEmpty() && q.zdyyhm.equalsIgnoreCase(name)) {
                return q;
            }
        }
        for (Person q : g.persons()) {
            if (q.registered && q.phone.equals(name)) {
                return q;
            }
        }
        return null;
    }

    /** Uses up a recent record of this kind for the person; false when there is none. */
    private boolean useRecord(String kind, String certinum) {
        long since = System.currentTimeMillis() - g.config().get("certifyMinutes").getAsLong() * 60_000L;
        for (Iterator<Map.Entry<String, Certify>> it = g.certify.entrySet().iterator(); it.hasNext(); ) {
            Certify r = it.next().getValue();
            if (r.kind.equals(kind) && r.certinum.equals(certinum) && r.created >= since) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    // ---- face and certify ----

    private JsonObject faceStart(Call c) {
        String name = c.aesParam("fullName");
        String id = c.aesParam("bodyCardNumber");
        Person p = g.person(id);
        if (p == null) {
            return c.error("未查询到该身份证号的公积金账户");
        }
        if (!p.name.equals(name == null ? "" : name.trim())) {
            return c.error("姓名与身份证号不符");
        }
        String bizno = newRecord("face", p, c.aesParam("turnPath"));
        JsonObject o = c.ok();
        o.addProperty("bizno", bizno);
        o.addProperty("url", c.baseUrl() + "/miapp/certify?bizno=" + bizno);
        return o;
    }

    private JsonObject faceResult(Call c) {
        Certify r = g.certify.get(c.param("bizno") == null ? "" : c.param("bizno"));
        String id = c.aesParam("bodyCardNumber");
        if (r == null || !r.kind.equals("face") || id == null || !r.certinum.equalsIgnoreCase(id.trim())) {
            return c.error("认证记录不存在");
        }
        if (!"PASSED".equals(r.state)) {
            return c.error("人脸认证尚未完成");
        }
        return c.ok("认证通过");
    }

    private JsonObject certifyStart(Call c) {
        String id = c.aesParam("bodyCardNumber");
        Person p = g.person(id);
        if (p == null || !p.registered) {
            return c.error("该用户尚未注册，请先注册");
        }
        String bizNo = newRecord("certify", p, c.aesParam("turnPath"));
        JsonObject o = c.ok();
        o.addProperty("bizNo", bizNo);
        o.addProperty("certifyUrl", c.baseUrl() + "/miapp/certify?bizno=" + bizNo);
        return o;
    }

    private String newRecord(String kind, Person p, String turnPath) {
        String bizno = (kind.equals("face") ? "FACE" : "CERT") + System.currentTimeMillis() + (++serial);
        g.certify.put(bizno, new Certify(kind, p.certinum, turnPath == null ? "" : turnPath));
        return bizno;
    }

    /** The page a verification URL opens: marks the record passed and returns to the app. */
    private String certifyPage(Call c) {
        Certify r = g.certify.get(c.param("bizno") == null ? "" : c.param("bizno"));
        if (r == null) {
            c.status(404);
            return "<html><body><p>认证记录不存在</p></body></html>";
        }
        // Opening this page is enough to pass the record, with no face or identity check, unlike
        // the centre's verification, which passes a record only after the person has been checked.
        r.state = "PASSED";
        if (!r.turnPath.isEmpty()) {
            c.header("Location", r.turnPath + (r.turnPath.contains("?") ? "&" : "?") + "queryResult=true");
            c.status(302);
        }
        return "<html><head><meta charset=\"UTF-8\"></head><body><p>认证已通过</p></body></html>";
    }

    // ---- SMS, registration and passwords ----

    private JsonObject sms(Call c) {
        String phone = c.msg("sjhm");
        if (phone == null || !phone.matches("1\\d{10}")) {
            return c.error("手机号码不正确");
        }
        String type = c.msg("type");
        if ("1".equals(type)) {
            String zjhm = c.msg("zjhm");
            String name = c.msg("xingming");
            Person p = null;
            if (!empty(zjhm)) {
                p = g.person(zjhm);
                if (p == null) {
                    return c.error("未查询到该证件号码的公积金账户");
                }
                if (!empty(name) && !p.name.equals(name)) {
                    return c.error("姓名与证件号码不符");
                }
            }
            String code = String.format("%06d", g.random.nextInt(1_000_000));
            g.sms.put(phone, new Sms(code, p == null ? "" : p.certinum));
            // The code is only printed to the server's console here, and no text message reaches
            // the phone, unlike the centre's gateway, which sends the code to the phone by SMS.
            System.out.println("[SMS] " + phone + ": " + code);
            JsonObject o = c.ok("短信验证码已发送");
            if (p != null) {
                o.addProperty("grzh", p.grzh());
            }
            return o;
        }
        if ("2".equals(type)) {
            Sms s = g.sms.get(phone);
            if (s == null) {
                return c.error("请先获取短信验证码");
            }
            if (!s.code.equals(c.msg("dxyzm"))) {
                return c.error("短信验证码错误");
            }
            s.verified = true;
            return c.ok("验证通过");
        }
        return c.error("不支持的短信业务类型");
    }

    private JsonObject signUp(Call c) {
        Person p = g.person(c.msg("zjhm"));
        if (p == null) {
            return c.error("未查询到该职工的公积金账户信息");
        }
        if (!p.name.equals(c.msg("xingming"))) {
            return c.error("姓名与证件号码不符");
        }
        if (p.registered) {
            return c.error("该用户已注册");
        }
        String pwd = c.msg("pwd");
        if (pwd == null || !pwd.matches(PASSWORD)) {
            return c.error("密码由6位数字组成");
        }
        if (c.msg("password") != null && !pwd.equals(c.msg("password"))) {
            return c.error("两次输入的登录密码不一致");
        }
        String phone = c.msg("sjhm");
        for (Person q : g.persons()) {
            if (q != p && q.registered && q.phone.equals(phone)) {
                return c.error("该手机号码已被其他用户注册");
            }
        }
        if (!useSms(phone, c.msg("dxyzm"))) {
            return c.error("短信验证码未验证或已失效");
        }
        p.password = pwd;
        p.phone = phone;
        p.registered = true;
        p.failures = 0;
        return c.ok("注册成功");
    }

    private JsonObject resetPassword(Call c) {
        Person p = g.person(c.msg("zjhm"));
        if (p == null || !p.registered) {
            return c.error("该用户尚未注册");
        }
        if (!p.name.equals(c.msg("xingming"))) {
            return c.error("姓名与证件号码不符");
        }
        String phone = c.msg("sjhm");
        if (!p.phone.equals(phone)) {
            return c.error("手机号码与预留手机号码不符");
        }
        String pwd = c.msg("newpwd");
        if (pwd == null || !pwd.matches(PASSWORD)) {
            return c.error("密码由6位数字组成");
        }
        if (!pwd.equals(c.msg("confirmpwd"))) {
            return c.error("两次输入的登录密码不一致");
        }
        if (!useSms(phone, c.msg("dxyzm"))) {
            return c.error("短信验证码未验证或已失效");
        }
        p.password = pwd;
        p.failures = 0;
        endSessions(p);
        return c.ok("密码重置成功");
    }

    private JsonObject changePassword(Call c) {
        Person p = c.user();
        if (p == null) {
            return c.timeout();
        }
        String old = c.msg("oldpwd");
        String pwd = c.msg("newpwd");
        if (!p.password.equals(old)) {
            return c.error("原登录密码不正确");
        }
        if (pwd == null || !pwd.matches(PASSWORD)) {
            return c.error("密码由6位数字组成");
        }
        if (!pwd.equals(c.msg("confirmpwd"))) {
            return c.error("两次输入的登录密码不一致");
        }
        if ("123456".equals(pwd)) {
            return c.error("密码不能设置为初始密码");
        }
        if (pwd.equals(old)) {
            return c.error("新密码不能与原密码相同");
        }
        // The app verifies an SMS code (A0705 type 2) just before; that code is used up here.
        String phone = null;
        for (Map.Entry<String, Sms> e : g.sms.entrySet()) {
            if (e.getValue().verified && (e.getKey().equals(p.phone) || e.getValue().zjhm.equals(p.certinum))) {
                phone = e.getKey();
            }
        }
        if (phone == null) {
            return c.error("请先完成短信验证");
        }
        g.sms.remove(phone);
        p.password = pwd;
        p.failures = 0;
        endSessions(p);
        return c.ok("密码修改成功");
    }

    /** Uses up a verified code for this phone; false when there is none or it differs. */
    private boolean useSms(String phone, String code) {
        Sms s = phone == null ? null : g.sms.get(phone);
        if (s == null || !s.verified || !s.code.equals(code)) {
            return false;
        }
        g.sms.remove(phone);
        return true;
    }

    private void endSessions(Person p) {
        g.sessions.values().removeIf(p.certinum::equals);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
