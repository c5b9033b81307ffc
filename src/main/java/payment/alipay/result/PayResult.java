/*
 * Pulls the resultStatus value out of the ';'-separated string the payment SDK returns; status
 * stays null when the input is null or has no such item.
 */
package payment.alipay.result;

/**
 * 支付宝 PayTask.pay 的返回串，形如 resultStatus={9000};memo={...};result={...}；取其中的 resultStatus
 */
public class PayResult {

    public String status;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus={")) {
                // Takes the text between "resultStatus={" and the item's last "}", so
                // "resultStatus={x}" gives "x"; a later matching item overwrites an earlier one.
                status = item.substring("resultStatus={".length(), item.lastIndexOf("}"));
            }
        }
    }

    public String getStatus() {
        return status;
    }
}
