// Part of the courier server stand-in (CourierServer): the rider's money: balance, deposit, withdrawal accounts, withdrawals and the pay password.
package courierserver;

import static courierserver.CourierServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Wallet implements CourierServer.Area {
    /** A paid deposit stays locked this many days before it may be thawed; a thaw is paid out within RETURN_DAYS. */
    static final int LOCK_DAYS = 2, RETURN_DAYS = 15;
    static final long DAY = 24 * 60 * 60 * 1000L;
    /** The deposit each line asks for, by cate_type: 132 errand, 144 truck. */
    static final Map<String, String> LINES = new HashMap<>();

    static {
        LINES.put("132", "errand");
        LINES.put("144", "truck");
    }

    /** A rider's money, by mobile. */
    static final Map<String, Purse> purses = new HashMap<>();
    /** Deposit payments sent to Alipay or WeChat and not yet confirmed: out_trade_no -> {mobile, cate_type}. */
    static final Map<String, String[]> pending = new HashMap<>();

    static class Purse {
        double balance, income;
        String payPassword;
        /** Withdrawal accounts: account_id, account, account_name, real_name, account_type (1 Alipay, 2 bank). */
        final List<JSONObject> accounts = new ArrayList<>();
        String boundId = "";
        final Map<String, Deposit> deposits = new HashMap<>();
        JSONObject lastThaw;
    }

    /** One line's deposit: status 0 not paid, 1 locked, 2 thaw applied for. */
    static class Deposit {
        int status;
        double paid;
        long paidAt, thawAt;
    }

    static Purse purse(Rider rider) {
        return purses.computeIfAbsent(rider.mobile, m -> new Purse());
    }

    static Deposit deposit(Rider rider, String cateType) {
        return purse(rider).deposits.computeIfAbsent(cateType, c -> new Deposit());
    }

    /** The platform pays a rider's earnings into the wallet. */
    public static void settleIncome(String mobile, double amount) {
        synchronized (CourierServer.class) {
            Purse purse = purse(riders.get(mobile));
            purse.balance += amount;
            purse.income += amount;
        }
    }

    /** The payment platform confirms the rider's deposit payments made through Alipay or WeChat as paid. */
    public static void paymentMade(String mobile) {
        synchronized (CourierServer.class) {
            for (Iterator<String[]> payments = pending.values().iterator(); payments.hasNext(); ) {
                String[] payment = payments.next();
                if (payment[0].equals(mobile)) {
                    lock(riders.get(mobile), payment[1]);
                    payments.remove();
                }
            }
        }
    }

    /** Locks a paid deposit; a line approved with its deposit due (settle-in status 2) is settled by it. */
    static void lock(Rider rider, String cateType) {
        Deposit deposit = deposit(rider, cateType);
        deposit.paid = low(cateType);
        deposit.status = 1;
        deposit.paidAt = now();
        if ("144".equals(cateType)) {
            rider.truckStatus = "2".equals(rider.truckStatus) ? "1" : rider.truckStatus;
        } else {
            rider.errandStatus = "2".equals(rider.errandStatus) ? "1" : rider.errandStatus;
        }
    }

    static double low(String cateType) {
        return "144".equals(cateType) ? 5 * parse(config.getString("bail_money")) : parse(config.getString("bail_money"));
    }

    /** provider.bail_payed in shop/get-info: the deposit of the rider's line, 0 not paid, 1 paid, 2 thaw applied for. */
    static int bailPayed(Rider rider) {
        return deposit(rider, "1".equals(rider.truckStatus) ? "144" : "132").status;
    }

    static JSONObject lastThaw(Rider rider) {
        return purse(rider).lastThaw;
    }

    static boolean hasPayPassword(Rider rider) {
        return purse(rider).payPassword != null;
    }

    static JSONObject account(Purse purse, String id) {
        for (JSONObject account : purse.accounts) {
            if (account.getString("account_id").equals(id)) {
                return account;
            }
        }
        return null;
    }

    /** How the bound account is named to the rider, e.g. 支付宝(****1234). */
    static String label(JSONObject account) {
        String number = account.getString("account");
        return account.getString("account_name") + "(****" + number.substring(Math.max(0, number.length() - 4)) + ")";
    }

    /** The deposit figures of one line, in the fields that shop/bail-index's screens read. */
    static JSONObject bailIndex(Rider rider, String cateType) {
        Purse purse = purse(rider);
        Deposit deposit = deposit(rider, cateType);
        double low = low(cateType);
        int daysPaid = (int) ((now() - deposit.paidAt) / DAY), daysThawing = (int) ((now() - deposit.thawAt) / DAY);
        int unfinished = count(rider, 3) + count(rider, 4);
        int leftDays = deposit.status == 1 ? Math.max(0, LOCK_DAYS - daysPaid) : 0;
        JSONObject bound = account(purse, purse.boundId);
        return new JSONObject().fluentPut("shops_money", money(purse.balance)).fluentPut("bail_money", money(deposit.paid))
                .fluentPut("low_bail_money", money(low)).fluentPut("need_pay", money(deposit.status == 0 ? low : 0))
                .fluentPut("bail_status", deposit.status).fluentPut("thaw_money", money(deposit.status == 2 ? deposit.paid : 0))
                .fluentPut("thaw_return_day", deposit.status == 2 ? Math.max(0, RETURN_DAYS - daysThawing) : 0)
                .fluentPut("left_days", "" + leftDays).fluentPut("order_count", unfinished)
                .fluentPut("can_refund", deposit.status == 1 && leftDays == 0 && unfinished == 0 ? "1" : "0")
                .fluentPut("binding_id", bound == null ? "0" : purse.boundId).fluentPut("binding_text", bound == null ? "" : label(bound));
    }

    @Override
    public Object keyed(String route, Map<String, String> p, Rider rider) {
        Purse purse = purse(rider);
        String cateType = p.getOrDefault("cate_type", "");
        switch (route) {
            case "shop/bail-index-all": {
                JSONObject all = new JSONObject();
                for (Map.Entry<String, String> line : LINES.entrySet()) {
                    String status = "truck".equals(line.getValue()) ? rider.truckStatus : rider.errandStatus;
                    all.put(line.getValue(), "1".equals(status) ? bailIndex(rider, line.getKey()) : null);
                }
                return ok(all);
            }
            case "shop/bail-index":
            case "shop/bail-refund":
                return LINES.containsKey(cateType) ? ok(bailIndex(rider, cateType)) : fail(1, "保证金类型错误");
            case "shop/bail-pay": {
                if (!LINES.containsKey(cateType)) {
                    return fail(1, "保证金类型错误");
                }
                Deposit deposit = deposit(rider, cateType);
                if (deposit.status != 0) {
                    return fail(1, "保证金已缴纳");
                }
                if (Math.abs(parse(p.get("bail_money")) - low(cateType)) > 0.001) {
                    return fail(1, "保证金金额有误");
                }
                String tradeNo = "B" + rider.userId + System.nanoTime();
                switch (p.getOrDefault("payment_id", "")) {
                    case "1":
                        if (purse.balance < low(cateType)) {
                            return fail(1, "余额不足");
                        }
                        purse.balance -= low(cateType);
                        lock(rider, cateType);
                        return ok(null);
                    case "3":
                        pending.put(tradeNo, new String[]{rider.mobile, cateType});
                        // This order string gives app_id, method, out_trade_no and total_amount as
                        // plain top-level fields with no sign. Alipay's alipay.trade.app.pay order
                        // string is signed, and it carries out_trade_no and total_amount inside
                        // biz_content.
                        return ok("app_id=courier&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + money(low(cateType)));
                    case "4":
                        pending.put(tradeNo, new String[]{rider.mobile, cateType});
                        // Here the sign is the hex hash code of the trade number, and prepayid and
                        // noncestr both reuse that trade number. WeChat Pay instead returns the
                        // prepayid from its unified order and computes the app payment sign over
                        // these fields with the merchant key.
                        return ok(new JSONObject().fluentPut("appid", "courier").fluentPut("noncestr", tradeNo).fluentPut("package", "Sign=WXPay")
                                .fluentPut("partnerid", "courier").fluentPut("prepayid", tradeNo).fluentPut("timestamp", "" + now() / 1000)
                                .fluentPut("sign", Integer.toHexString(tradeNo.hashCode())));
                    default:
                        return fail(1, "请选择支付方式");
                }
            }
            case "shop/bail-thaw": {
                if (purse.payPassword == null) {
                    return fail(1, "请先设置支付密码");
                }
                if (!purse.payPassword.equals(p.get("password"))) {
                    return fail(1, "支付密码错误");
                }
                if (account(purse, p.getOrDefault("account_id", "")) == null) {
                    return fail(1, "请选择收款方式");
                }
                for (String line : LINES.keySet()) {
                    JSONObject index = bailIndex(rider, line);
                    if ("1".equals(index.getString("can_refund")) && index.getString("bail_money").equals(money(parse(p.get("money"))))) {
                        Deposit deposit = deposit(rider, line);
                        deposit.status = 2;
                        deposit.thawAt = now();
                        purse.lastThaw = new JSONObject().fluentPut("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now())))
                                .fluentPut("status_code", "0").fluentPut("status_desc", "解冻审核中").fluentPut("thaw_money", money(deposit.paid));
                        return ok(null);
                    }
                }
                return fail(1, "暂不可解冻保证金");
            }
            case "shop/bail-refund-revoke":
                for (Deposit deposit : purse.deposits.values()) {
                    if (deposit.status == 2) {
                        deposit.status = 1;
                        purse.lastThaw.put("status_desc", "已撤销");
                        return ok(null);
                    }
                }
                return fail(1, "没有可撤销的解冻申请");
            case "shop/drawing-list": {
                JSONArray list = new JSONArray();
                for (JSONObject account : purse.accounts) {
                    if (account.getString("account_type").equals(p.get("type"))) {
                        list.add(new JSONObject(account).fluentPut("is_binding", account.getString("account_id").equals(purse.boundId) ? "1" : "0"));
                    }
                }
                return ok(list);
            }
            case "shop/drawing-away": {
                String number = p.getOrDefault("account", ""), type = p.getOrDefault("account_type", "");
                String error = isEmpty(p.get("real_name")) ? "请填写真实姓名" : "1".equals(type) ? (number.length() < 5 ? "请填写正确的支付宝账号" : null)
                        : "2".equals(type) ? (number.matches("\\d{8,19}") ? null : "请输入正确银行卡") : "账户类型错误";
                for (JSONObject account : purse.accounts) {
                    if (error == null && account.getString("account").equals(number) && account.getString("account_type").equals(type)) {
                        error = "该账号已添加";
                    }
                }
                if (error != null) {
                    return fail(1, error);
                }
                purse.accounts.add(new JSONObject().fluentPut("account_id", "" + (purse.accounts.size() + 1)).fluentPut("account", number)
                        .fluentPut("account_name", p.getOrDefault("account_name", "")).fluentPut("real_name", p.get("real_name"))
                        .fluentPut("account_type", type));
                return ok(null);
            }
            case "shop/drawing-bind":
                if (account(purse, p.getOrDefault("account_id", "")) == null) {
                    return fail(1, "提现账号不存在");
                }
                purse.boundId = p.get("account_id");
                return ok(null);
            case "shop/income-index": {
                JSONObject bound = account(purse, purse.boundId);
                return ok(new JSONObject().fluentPut("balance", money(purse.balance)).fluentPut("income_amount", money(purse.income))
                        .fluentPut("withdraw_amount", money(purse.balance)).fluentPut("available_amount", money(purse.balance))
                        .fluentPut("is_binding", bound == null ? "0" : "1").fluentPut("binding_id", purse.boundId)
                        .fluentPut("binding_text", bound == null ? "" : label(bound)));
            }
            case "shop/drawing-save": {
                double amount = parse(p.get("money"));
                String error = account(purse, p.getOrDefault("binding_id", "")) == null ? "请先绑定提现账号"
                        : !(amount > 0) ? "请填写正确的提现金额" : amount > purse.balance + 0.001 ? "余额不足" : null;
                if (error != null) {
                    return fail(1, error);
                }
                purse.balance -= amount;
                return ok(null);
            }
            case "security/pay-password-code":
                return rider.mobile.equals(p.get("mobile")) ? sendCode(route, rider.mobile) : fail(1, "请使用账号绑定的手机号");
            case "security/pay-password": {
                String password = p.getOrDefault("pay_password", "");
                String error = !password.matches("\\d{6}") ? "支付密码须为6位数字"
                        : useCode("security/pay-password-code", rider.mobile, p.get("code"), true);
                if (error != null) {
                    return fail(1, error);
                }
                purse.payPassword = password;
                return ok(null);
            }
            default:
                return null;
        }
    }
}
