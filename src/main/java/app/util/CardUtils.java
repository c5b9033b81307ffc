/*
 * Finds a bank name from the first six digits of a card number, using a fixed lookup table.
 */
package app.util;

/**
 * 按银行卡号前6位(发卡行识别码)查开户行
 */
public class CardUtils {
    /**
     * Parallel arrays: BINS[i] belongs to NAMES[i], so both must keep the same length and order.
     */
    private static final String[] BINS = {
            "622202", "622208", "621226", "622848", "622700", "621700", "436742",
            "622588", "621483", "622262", "601382", "621661", "622188", "621098"};
    private static final String[] NAMES = {
            "工商银行", "工商银行", "工商银行", "农业银行", "建设银行", "建设银行", "建设银行",
            "招商银行", "招商银行", "交通银行", "中国银行", "中国银行", "邮储银行", "邮储银行"};

    /**
     * @param offset 卡号在数组中的起始位置
     * @return 开户行名称，查不到时为空字符串
     */
    public static String bankNameOf(char[] cardNumber, int offset) {
        // Fewer than six characters from offset onward gives "". offset must not be negative, or
        // the String constructor throws.
        if (cardNumber.length - offset < 6) {
            return "";
        }
        // Only these six characters are compared, and the match must be exact. For example,
        // "622848" at the offset matches BINS[3] and returns NAMES[3].
        String bin = new String(cardNumber, offset, 6);
        for (int i = 0; i < BINS.length; i++) {
            if (BINS[i].equals(bin)) {
                return NAMES[i];
            }
        }
        return "";
    }
}
