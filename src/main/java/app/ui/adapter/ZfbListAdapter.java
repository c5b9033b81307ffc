/*
 * Backs a ListView of account rows given as string maps, much as CardListAdapter does. getView
 * reuses each row's ZfbHolder from the view tag, shows the real name and account, and sets the
 * checkbox from "is_binding". The button opens ChooseBindingActivity with the row's account fields
 * and then finishes the host activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.mxmine.mxcashdeposit.ChooseBindingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZfbListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Holder of the row being bound; it is overwritten on each getView call.
     */
    public ZfbHolder zfbHolder;
    public Activity activity;
    public LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is kept by reference; call notifyDataSetChanged
     * after changing it.
     */
    public List<Map<String,String>> items = new ArrayList();
    public ZfbListAdapter(Context context,List<Map<String,String>> list,Activity activity,int type){
        this.context=context;
        this.items=list;
        this.inflater=LayoutInflater.from(context);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size() ;
    }

    @Override
    public Object getItem(int position) {
        // Row data is read from items directly; getItem gives null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the row id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView==null) {//创建viewHolder
            zfbHolder = new ZfbHolder();
            //将convertView 加载一个View实例
            convertView= inflater.inflate(R.layout.item_zfb_list,null);
            zfbHolder.nameText = (TextView) convertView.findViewById(R.id.tv_card_user);
            zfbHolder.numberText = (TextView) convertView.findViewById(R.id.tv_card_number);
            zfbHolder.clickButton = convertView.findViewById(R.id.btn_click);
            zfbHolder.rightItem = convertView.findViewById(R.id.aditem_right);
            zfbHolder.checkBox = (CheckBox) convertView.findViewById(R.id.zfb_check);
            //将cardHlder对象设置给成员视图将要加载的convertView的实例
            convertView.setTag(zfbHolder);
        } else {
            //为防止重复加载 读取convertView的实例
            zfbHolder = (ZfbHolder) convertView.getTag();
        }
        zfbHolder.nameText.setText(items.get(position).get("real_name"));
        zfbHolder.numberText.setText(items.get(position).get("account"));
        // The check is set on every bind from the row's binding state; a missing
        // "is_binding" throws.
        zfbHolder.checkBox.setChecked(items.get(position).get("is_binding").equals("1"));
        // A fresh listener is attached on each bind so the click reads the row at the current
        // position, which matters once views are recycled.
        zfbHolder.clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, ChooseBindingActivity.class);
                String account_id = items.get(position).get("account_id");
                String real_name =  items.get(position).get("real_name");
                String account =  items.get(position).get("account");
                String account_name =  items.get(position).get("account_name");
                // Sends type 1 with the row's id, real name, account and account name;
                // CardListAdapter opens the same screen with type 2.
                intent.putExtra("type",1);
                intent.putExtra("account_id",account_id);
                intent.putExtra("real_name",real_name);
                intent.putExtra("account",account);
                intent.putExtra("account_name",account_name);
                //启动
                activity.startActivity(intent);
                // Finishing the host activity keeps Back on the new screen from returning to this
                // list.
                activity.finish();
            }
        });
        return convertView;
    }
    public class ZfbHolder {

        public TextView nameText;
        public TextView numberText;
        public RelativeLayout clickButton;
        public RelativeLayout rightItem;
        public CheckBox checkBox;
    }
}
