// Stand-in for Firebase's RemoteMessage: a message read from its Bundle (sender, data map, notification).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    // every string extra that is not one of the message's own keys
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }

    // present when the message is flagged as a notification ("gcm.n.e") or has a title
    public Notification getNotification() {
        String title = bundle.getString("gcm.n.title", bundle.getString("gcm.notification.title"));
        boolean flagged = "1".equals(bundle.getString("gcm.n.e", bundle.getString("gcm.notification.e")));
        return flagged || title != null ? new Notification(title) : null;
    }

    public static class Notification {

        private final String title;

        Notification(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
