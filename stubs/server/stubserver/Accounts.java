// Stand-in for the shop's API server: its user accounts, kept in memory.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class Accounts {
    public static class Account {
        public String uid, sid, user_name, mobile_phone, password;
        public String email = "", sex = "0", birthday = "0000-00-00", headimg = "";
    }

    public static final List<Account> ALL = new ArrayList<>();
    private static int nextUid;

    static void register(Map<String, Endpoint> m) {
        ALL.clear();
        nextUid = 1001;
    }

    public static Account createAccount(String name, String phone, String password) {
        synchronized (StubServer.class) {
            Account a = new Account();
            a.uid = String.valueOf(nextUid++);
            a.sid = UUID.randomUUID().toString().replace("-", "");
            a.user_name = name;
            a.mobile_phone = phone;
            a.password = password;
            ALL.add(a);
            return a;
        }
    }

    /** The account of the request's session: "json" field's {"session":{uid,sid}}, else a plain "uid" or "user_id" field. */
    static Account find(Request r) throws Exception {
        JSONObject s = r.json().optJSONObject("session");
        String uid = s != null ? s.optString("uid") : r.param("uid") != null ? r.param("uid") : r.param("user_id");
        for (Account a : ALL)
            if (a.uid.equals(uid) && (s == null || a.sid.equals(s.optString("sid")))) return a;
        return null;
    }
}
