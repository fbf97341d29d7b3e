/* Part of the stand-in replacement of the fund centre's gateway server (see Gateway.java). */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A depositor from users.json: who they are, their log-in state (which changes with registration
 * and password changes), and their account, withdrawal and loan records.
 */
public class Person {
    public final String certinum;
    public final String name;
    public final String sex;
    public final String zdyyhm;
    public final String custid;
    public final String cdgx;
    public final String brcCode;
    public final JsonObject account;
    public final JsonArray withdrawals;
    public final JsonArray loans;

    public String phone;
    public String password;
    public boolean registered;
    /** Wrong passwords in a row since the last good one. */
    public int failures;

    Person(JsonObject o) {
        certinum = str(o, "certinum").toUpperCase();
        name = str(o, "name");
        sex = str(o, "sex");
        zdyyhm = str(o, "zdyyhm");
        custid = str(o, "custid");
        cdgx = str(o, "cdgx");
        brcCode = str(o, "BrcCode");
        phone = str(o, "phone");
        password = str(o, "password");
        registered = o.has("registered") && o.get("registered").getAsBoolean();
        account = o.has("account") ? o.getAsJsonObject("account") : new JsonObject();
        withdrawals = o.has("withdrawals") ? o.getAsJsonArray("withdrawals") : new JsonArray();
        loans = o.has("loans") ? o.getAsJsonArray("loans") : new JsonArray();
    }

    /** The account's personal account number (grzh). */
    public String grzh() {
        return str(account, "grzh");
    }

    /** A string field of a json object, "" when absent or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
