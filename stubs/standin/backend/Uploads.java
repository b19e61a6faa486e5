// Stand-in for the app's own server: upload tokens for the Qiniu-style upload host (Backend.upload),
// one per key the app made up, in the order asked.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Uploads {
    private Uploads() {
    }

    static void register(Store store) {
        Store.Method tokens = (session, body, file) -> {
            JSONArray beans = body.getJSONArray("tokenBeans");
            JSONArray data = new JSONArray();
            for (int i = 0; beans != null && i < beans.size(); i++) {
                String key = beans.getJSONObject(i).getString("key");
                JSONObject token = new JSONObject(true);
                token.put("key", key);
                token.put("token", store.uploadToken(key));
                data.add(token);
            }
            return Store.ok(data);
        };
        store.method("check.getQNToken", tokens);
        store.method("say.getQNToken", tokens);
    }
}
