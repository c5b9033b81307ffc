/*
 * Copies fields from three different order sources (a pushed order, an order detail and an order
 * list entry) into one OrderInfoVo view object, so callers can display any of them the same way.
 * Each method creates a new OrderInfoVo and assigns only the fields its source has. It also stamps
 * display_type with a distinct ResultCodes constant that records which source filled it. Fields a
 * method does not assign keep whatever defaults OrderInfoVo gives them.
 */
package app.util;

import app.constants.ResultCodes;

import com.dalvera.rider.bean.OrderBean;
import com.dalvera.rider.bean.OrderDetailBean;
import com.dalvera.rider.bean.OrderInfoVo;
import com.dalvera.rider.bean.OrderSea;

public class OrderInfoConverter {

    /**
     * Several values are read from the nested data object, so mOrderInfo.data must be non-null or
     * this throws NullPointerException; the result is tagged REQUEST_CODE_1.
     */
    public static OrderInfoVo fromOrder(OrderSea.Order mOrderInfo){
        OrderInfoVo orderInfoVo = new OrderInfoVo();
        orderInfoVo.content = mOrderInfo.content;
        orderInfoVo.biz_name = mOrderInfo.biz_name;
        orderInfoVo.data_content = mOrderInfo.data.content;
        orderInfoVo.order_amount = mOrderInfo.order_amount;
        orderInfoVo.order_distance_text = mOrderInfo.order_distance_text;
        orderInfoVo.type = mOrderInfo.type;
        orderInfoVo.data_service_time = mOrderInfo.data.service_time;
        orderInfoVo.data_use_time = mOrderInfo.data.use_time;
        orderInfoVo.is_biz = mOrderInfo.is_biz;
        orderInfoVo.data_service_qty = mOrderInfo.data.service_qty;
        orderInfoVo.start_address = mOrderInfo.start_address;
        orderInfoVo.end_address = mOrderInfo.end_address;
        orderInfoVo.provider_distance = mOrderInfo.provider_distance;
        orderInfoVo.provider_distance_text = mOrderInfo.provider_distance_text;
        orderInfoVo.order_no = mOrderInfo.order_no;
        orderInfoVo.quick_order_text = mOrderInfo.quick_order_text;
        orderInfoVo.quick_order_type = mOrderInfo.quick_order_type;
        orderInfoVo.order_create_img = mOrderInfo.order_create_img;
        orderInfoVo.orderTypeText = mOrderInfo.type_text;
        orderInfoVo.end_mobile = mOrderInfo.end_mobile;
        orderInfoVo.premium_price_text = mOrderInfo.premium_price_text;
        orderInfoVo.total_fee = mOrderInfo.total_fee;
        orderInfoVo.total_fee_text = mOrderInfo.total_fee_text;
        orderInfoVo.display_type = ResultCodes.REQUEST_CODE_1;
        orderInfoVo.premium_typeid = mOrderInfo.premium_typeid;
        return orderInfoVo;
    }

    /**
     * Unlike fromOrder, data_content repeats content, order_amount takes the provider's take
     * amount, and start_location and end_location are filled. data_use_time, data_service_qty,
     * end_mobile, total_fee, total_fee_text and premium_typeid stay unset.
     */
    public static OrderInfoVo fromOrderDetail(OrderDetailBean.DataBean order){
        OrderInfoVo orderInfoVo = new OrderInfoVo();
        orderInfoVo.content = order.content;
        orderInfoVo.biz_name = order.biz_name;
        orderInfoVo.data_content = order.content;
        orderInfoVo.order_amount = order.provider_take_money;
        orderInfoVo.order_distance_text = order.distance_text;
        orderInfoVo.type = order.type;
        orderInfoVo.data_service_time = order.orderTimeText;
        orderInfoVo.is_biz = order.is_biz;
        orderInfoVo.start_address = order.start_address;
        orderInfoVo.end_address = order.end_address;
        orderInfoVo.provider_distance = order.provider_distance;
        orderInfoVo.provider_distance_text = order.provider_distance_text;
        orderInfoVo.order_no = order.order_no;
        orderInfoVo.premium_price_text = order.premium_price_text;
        orderInfoVo.order_create_img = order.order_create_img;
        orderInfoVo.start_location = order.start_location;
        orderInfoVo.end_location = order.end_location;
        orderInfoVo.quick_order_text = order.quick_order_text;
        orderInfoVo.quick_order_type = order.quick_order_type;
        // orderTypeText comes from order_type here, whereas fromOrder reads type_text.
        orderInfoVo.orderTypeText = order.order_type;
        orderInfoVo.display_type = ResultCodes.REQUEST_CODE_2;

        return orderInfoVo;
    }

    /**
     * Fills the most fields of the three methods, including the next-status, image and
     * payment-status fields, which no other method here sets.
     */
    public static OrderInfoVo fromOrderList(OrderBean.ListBean order){
        OrderInfoVo orderInfoVo = new OrderInfoVo();
        // content is blanked; the category name goes into both data_content and cate_name instead.
        orderInfoVo.content = "";
        orderInfoVo.biz_name = order.biz_name;
        orderInfoVo.data_content = order.cate_name;
        // The take amount is turned into a string by appending an empty string, e.g. 12.5 becomes
        // "12.5".
        orderInfoVo.order_amount = order.getProvider_take_money()+"";
        orderInfoVo.order_distance_text = order.order_distance_text;
        orderInfoVo.type = order.type;
        orderInfoVo.data_service_time = order.orderTimeText;
        // is_biz arrives as a string here; Integer.parseInt throws NumberFormatException if it is
        // null, empty or not an integer, and that aborts the whole conversion.
        orderInfoVo.is_biz = Integer.parseInt(order.is_biz);
        orderInfoVo.data_service_qty = order.service_qty+"";
        orderInfoVo.start_address = order.start_address;
        orderInfoVo.end_address = order.end_address;
        orderInfoVo.provider_distance = order.provider_distance;
        orderInfoVo.provider_distance_text = order.provider_distance_text;
        orderInfoVo.order_no = order.order_no;
        orderInfoVo.cate_name = order.cate_name;
        orderInfoVo.order_content = order.order_content;
        orderInfoVo.display_type = ResultCodes.REQUEST_CODE_3;
        orderInfoVo.orderTypeText = order.orderTypeText;
        orderInfoVo.end_mobile = order.end_mobile;
        orderInfoVo.premium_price_text = order.premium_price_text;
        orderInfoVo.total_fee = order.total_fee;
        orderInfoVo.quick_order_text = order.quick_order_text;
        orderInfoVo.quick_order_type = order.quick_order_type;
        orderInfoVo.order_create_img = order.order_create_img;
        orderInfoVo.premium_typeid = order.premium_typeid;

        orderInfoVo.next_status_style_color = order.next_status_style_color;
        orderInfoVo.next_status_text = order.next_status_text;
        orderInfoVo.next_status = order.next_status;
        orderInfoVo.start_mobile = order.start_mobile;
        orderInfoVo.end_mobile = order.end_mobile;
        orderInfoVo.bills_img = order.bills_img;
        orderInfoVo.total_fee_text =order.total_fee_text;

        orderInfoVo.goods_img = order.goods_img;
        orderInfoVo.shop_img = order.shop_img;

        orderInfoVo.total_fee_pay_status = order.total_fee_pay_status;

        return orderInfoVo;
    }
}
