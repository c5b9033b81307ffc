/*
 * Both addLabels overloads build the same kind of label list, one from OrderBean.ListBean and one
 * from OrderSea.Order, and pass it to show. show rebuilds each of the three slots from scratch on
 * every call, so what a row shows depends only on the order last passed in.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvera.rider.bean.OrderBean;
import com.dalvera.rider.bean.OrderSea;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the three label slots of a truck order row: the vehicle type first, then the titles of
 * the extra services. A slot with no label is hidden.
 */
public class OrderLabelViews {

    public static void addLabels(Context context, int position, LinearLayout one, LinearLayout two,
                                 LinearLayout three, OrderBean.ListBean order) {
        List<String> labels = new ArrayList<>();
        // A null truck_type_name adds nothing, so the first service title moves into slot one; a
        // non-null one whose car name is null still takes index 0 and leaves slot one hidden.
        if (order.truck_type_name != null) labels.add(order.truck_type_name.getCar_name());
        if (order.append_service != null) {
            for (OrderBean.ListBean.AppendServiceBean service : order.append_service) labels.add(service.getTitle());
        }
        show(context, labels, one, two, three);
    }

    public static void addLabels(Context context, int position, LinearLayout one, LinearLayout two,
                                 LinearLayout three, OrderSea.Order order) {
        List<String> labels = new ArrayList<>();
        if (order.truck_type_name != null) labels.add(order.truck_type_name.getCar_name());
        if (order.append_service != null) {
            for (OrderSea.Order.AppendServiceBean service : order.append_service) labels.add(service.getTitle());
        }
        show(context, labels, one, two, three);
    }

    private static void show(Context context, List<String> labels, LinearLayout... slots) {
        // There are only three slots, so labels past the third are dropped: a truck name plus two
        // services fill every slot, and a third service is never shown.
        for (int i = 0; i < slots.length; i++) {
            // Cleared on every call, so filling the same slots again replaces the old label
            // instead of stacking a second one beside it.
            slots[i].removeAllViews();
            if (i < labels.size() && labels.get(i) != null && !labels.get(i).isEmpty()) {
                TextView label = new TextView(context);
                label.setText(labels.get(i));
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // Padding is in pixels and text size in sp; slot index 0 gets the first
                // background, and every other slot gets the second.
                label.setPadding(8, 2, 8, 2);
                label.setBackgroundResource(i == 0 ? com.dalvera.rider.R.drawable.rider_label_bg1 : com.dalvera.rider.R.drawable.rider_label_bg2);
                slots[i].addView(label);
                slots[i].setVisibility(View.VISIBLE);
            } else {
                slots[i].setVisibility(View.GONE);
            }
        }
    }
}
