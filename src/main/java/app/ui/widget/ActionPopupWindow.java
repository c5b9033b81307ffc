/*
 * A popup menu holding a list of ActionItem rows, shown just below an anchor view near the right
 * edge. addItem marks the list adapter stale, and show rebuilds the adapter only in that case, so
 * items added after a show appear on the next show. Row views come from the ItemViewProvider,
 * which must be set before rows are drawn, and a tap dismisses the popup and then reports the item
 * and its position to the click listener.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.ActionItem;

import app.util.RiderUtils;

import java.util.ArrayList;

public class ActionPopupWindow extends PopupWindow {

    public static interface ItemViewProvider {
        View createItemView(int position, View convertView, ViewGroup parent, ArrayList<ActionItem> items);
    }

    public static interface OnActionItemClickListener {
        void onItemClick2(ActionItem actionItem, int position);
    }


    /**
     * Reused by each show call for the anchor's screen bounds; location receives the anchor's
     * screen x and y.
     */
    public Rect anchorRect = new Rect();
    public final int[] location = new int[2];


    public int gravity = Gravity.TOP | Gravity.RIGHT;

    public ListView listView;
    public ArrayList<ActionItem> items = new ArrayList<>();

    public OnActionItemClickListener  itemClickListener;
    public ItemViewProvider itemViewProvider;

    /**
     * Set by addItem and cleared by refreshAdapter; while false, show keeps the current adapter,
     * and none exists until an item is added and the popup is shown.
     */
    public boolean adapterDirty;

    public Activity activity;

    public ActionPopupWindow(Activity context, int width, int height) {
        this.activity = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

        setWidth(width);
        setHeight(height);
        // On older platform versions a PopupWindow needs a background for outside touches to
        // dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        View parent = LayoutInflater.from(context).inflate(R.layout.title_popup, null);
        this.setContentView(parent);
        initListView();
    }

    public final void initListView() {
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before notifying, so a listener that opens another popup or screen
                // starts with this one closed.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick2(items.get(position), position);
                }
            }
        });
    }

    public final void refreshAdapter() {
        adapterDirty = false;
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return itemViewProvider.createItemView(position, convertView, parent, items);
            }
        });
    }

    public void show(View anchor) {
        anchor.getLocationOnScreen(location);
        anchorRect.set(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
        // The offset is -20 + 28 = 8 dp passed through RiderUtils.dp2px; the popup's top sits that
        // far above the anchor's bottom, and with right gravity x = 20 is measured in from the
        // right edge.
        int offset = (int) RiderUtils.dp2px(activity, -20 + 28);
        int x = 20;
        if (adapterDirty) refreshAdapter();


        showAtLocation(anchor,  gravity, x, anchorRect.bottom - offset);
    }

    public void addItem(ActionItem item) {
        if (item != null) {
            items.add(item);
            adapterDirty = true;
        }
    }

    public void setItemClickListener(OnActionItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemViewProvider(ItemViewProvider itemViewProvider) {
        this.itemViewProvider = itemViewProvider;
    }
}
