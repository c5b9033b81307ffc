/*
 * Mutable static integer codes; DispatchOrderDialog stores REQUEST_CODE_2 (1001) as an order's
 * display type.
 */
package app.constants;

public class ResultCodes {
    public static int REQUEST_CODE_1=1000;
    public static int REQUEST_CODE_2=1001;
    public static int REQUEST_CODE_3=1002;
    public static int REQUEST_CODE_4=10000;
    public static int REQUEST_CODE_5=10001;
    public static int REQUEST_CODE_6=10002;
}
