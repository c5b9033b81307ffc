/*
 * Backs a ListView of account entries held as string maps. getView reuses row views through a
 * CardHolder stored in the view's tag, fills in the account name and real name, and sets the
 * checkbox from "is_binding". It wires two click targets: the right item forwards to the optional
 * OnCardClickListener, and the button opens ChooseBindingActivity with the row's account fields
 * and then finishes the host activity. The list is kept by reference, so callers should call
 * notifyDataSetChanged after changing it.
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

public class CardListAdapter extends BaseAdapter {
    public Context context;
    /**
     * Holder of the row being bound; it is reassigned on every getView call, so it only means
     * something during that call.
     */
    public CardHolder cardHolder;
    public Activity activity;
    public LayoutInflater inflater;
    public List<Map<String,String>> cards = new ArrayList();
    // 声明接口
    public OnCardClickListener listener = null;
    public interface OnCardClickListener {
        public void onItemClick(View v, int position);
    }
    public CardListAdapter(Context context, List<Map<String,String>> cards, Activity activity,int type) {
        this.context = context;
        this.cards = cards;
        this.activity = activity;
        inflater= LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return cards.size();
    }
    @Override
     public Object getItem(int arg0) {
     // getItem yields null for every position; row data is read from cards directly.
     return null;
     }
    @Override
     public long getItemId(int arg0) {
     // The position doubles as the row id, so ids shift when rows are inserted or removed.
     return arg0;
     }
    @Override
     public View getView(final int position, View convertView, ViewGroup parent) {
         if (convertView==null)
         { //创建viewHolder
             cardHolder = new CardHolder();
             //将convertView 加载一个View实例
             convertView= inflater.inflate(R.layout.item_card_list,null);
             cardHolder.cardType = convertView.findViewById(R.id.tv_card_type);
             cardHolder.cardUser = convertView.findViewById(R.id.tv_card_user);
             cardHolder.cardNumber = convertView.findViewById(R.id.tv_card_number);
             cardHolder.clickButton = convertView.findViewById(R.id.btn_click);
             cardHolder.rightItem = convertView.findViewById(R.id.aditem_right);
             //将cardHlder对象设置给成员视图将要加载的convertView的实例
             convertView.setTag(cardHolder);
         } else {
             //为防止重复加载 读取convertView的实例
             cardHolder = (CardHolder) convertView.getTag();
         }
         cardHolder.cardType.setText(cards.get(position).get("account_name"));
         cardHolder.cardUser.setText(cards.get(position).get("real_name"));
         cardHolder.checkBox = convertView.findViewById(R.id.yh_check);
         // The check is set or cleared on every bind to match the card; a
         // missing "is_binding" throws.
         cardHolder.checkBox.setChecked(cards.get(position).get("is_binding").equals("1"));
         // Listeners are replaced on each bind so they capture the current position, not the
         // position the recycled view first showed.
         cardHolder.rightItem.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (listener != null){
                     listener.onItemClick(v, position);
                 }
             }
         });
         cardHolder.clickButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                Intent intent = new Intent();
                 intent.setClass(activity, ChooseBindingActivity.class);
                 String account_id = cards.get(position).get("account_id");
                 String real_name =  cards.get(position).get("real_name");
                 String account =  cards.get(position).get("account");
                 String account_name =  cards.get(position).get("account_name");
                 // Passes type 2 with the row's id, real name, account and account name;
                 // ZfbListAdapter opens the same screen with type 1.
                 intent.putExtra("type",2);
                 intent.putExtra("account_id",account_id);
                 intent.putExtra("real_name",real_name);
                 intent.putExtra("account",account);
                 intent.putExtra("account_name",account_name);
                 //启动
                 activity.startActivity(intent);
                 // Finishing the host activity means Back from the new screen does not return to
                 // this list.
                 activity.finish();
             }
         });

         return convertView;
     }


    /**
     * 存放控件
     */
    public class CardHolder {
        public TextView cardType;
        public TextView cardUser;
        public TextView cardNumber;
        public RelativeLayout clickButton;
        public RelativeLayout rightItem;
        public CheckBox checkBox;
    }
}
