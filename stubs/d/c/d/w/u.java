// Stand-in for Firebase's RemoteMessage (obfuscated d.c.d.w.u): a message read from its Bundle (sender, data map, notification).
package d.c.d.w;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class u {

    public Bundle a_4;
    private Map<String, String> data;

    public u(Bundle bundle) {
        a_4 = bundle;
    }

    // getData(): every string extra that is not one of the message's own keys
    public Map<String, String> f() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : a_4.keySet()) {
                Object value = a_4.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }

    // getNotification(): present when the message is flagged as a notification ("gcm.n.e") or has a title
    public b g() {
        String title = a_4.getString("gcm.n.title", a_4.getString("gcm.notification.title"));
        boolean flagged = "1".equals(a_4.getString("gcm.n.e", a_4.getString("gcm.notification.e")));
        return flagged || title != null ? new b(title) : null;
    }

    // RemoteMessage.Notification
    public static class b {

        public final String a;

        b(String title) {
            a = title;
        }
    }
}
