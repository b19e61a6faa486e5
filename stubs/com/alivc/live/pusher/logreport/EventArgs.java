// Stand-in for the Alibaba live pusher SDK (com.alivc.live.pusher.logreport), which no registry serves: formats an event's Args object as "name=value&name=value" from its public fields.
package com.alivc.live.pusher.logreport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

final class EventArgs {
    private EventArgs() {
    }

    /** Empty string for null args. */
    static String format(Object args) {
        if (args == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Field field : args.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(field.getName()).append('=').append(field.get(args));
            } catch (IllegalAccessException ignored) {
                // public fields are always readable
            }
        }
        return sb.toString();
    }
}
