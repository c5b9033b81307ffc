// Part of the courier server stand-in (CourierServer): settings, profile, phone change, feedback, app update and documents.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class Account implements CourierServer.Area {
    @Override
    public Object open(String route, Map<String, String> p) {
        switch (route) {
            case "document/get-new":
                String title = documents.get(p.get("doc_id"));
                return title == null ? fail(1, "文档不存在") : ok(new JSONObject().fluentPut("doc_id", p.get("doc_id"))
                        .fluentPut("title", title).fluentPut("html", "<h3>" + title + "</h3><p>" + title + "的全文。</p>"));
            case "site/check-version":
                return ok(new JSONObject().fluentPut("update", 0).fluentPut("title", p.getOrDefault("version", ""))
                        .fluentPut("content", "已是最新版本").fluentPut("url", ""));
            default:
                return null;
        }
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        switch (route) {
            case "shop/get-info":
                return ok(info(rider));
            case "security/login-password":
                if (!rider.password.equals(p.get("past_password"))) {
                    return fail(1, "当前密码错误");
                }
                if (isEmpty(p.get("new_password"))) {
                    return fail(1, "请输入新密码");
                }
                rider.password = p.get("new_password");
                return ok(null);
            default:
                return null;
        }
    }
}
