/*
 * Shows a level notice popup whose background image, and for some levels the title and button
 * text, depend on the level passed to the constructor. onCreate inflates the layout, binds the
 * views, applies the level, and then obtains the DAO from the application's database session.
 * Tapping the OK button loads the stored tip record for the phone number saved in preferences and
 * writes it back with is_tip set to 2. If the level is 1 and an activity was given, it then opens
 * the level rules screen, and finally dismisses. An outside touch closes the dialog without
 * touching the record, while the back key is consumed.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.R;
import com.dalvera.rider.application.App;
import com.dalvera.rider.greendao.LevelTipBean;
import com.dalvera.rider.level.LevelRuleActivity;
import com.dalvera.rider.mxexpand.mxhelper.mxbase.BaseActivity;
import com.dalvera.rider.userdata.LevelTipBeanDao;

import app.database.AppDaoSession;
import app.util.PrefsStore;

public class LevelTipDialog  extends Dialog implements View.OnClickListener{

    /**
     * Levels 1 to 7 have their own background image; any other value keeps the layout's default
     * image and texts.
     */
    public int level;
    public Context context;
    public BaseActivity activity ; //当前页面
    public ImageView bgImage;
    public TextView titleView;
    public TextView messageView;
    public TextView okButton;

    /**
     * Set in onCreate, so onClick can only use it after the dialog has been created by its first
     * show.
     */
    public AppDaoSession daoSession;
    public LevelTipBeanDao levelTipDao;

    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_dialog_layout);
        bindViews();
        // Dismissing by an outside touch skips onClick, so the stored record stays unchanged on
        // that path.
        setCanceledOnTouchOutside(true);
        int windowsWidth = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) ((double) windowsWidth * 1);
        updateLevelView();
        daoSession = App.getInstances().getDaoSession();
        levelTipDao = daoSession.getLevelTipBeanDao();
    }

    public LevelTipDialog(Context context, int level , BaseActivity activity) {
        super(context, R.style.commom_custom_dialog);
        this.context = context;
        this.level = level;
        this.activity = activity;
    }

    /*更新等级*/
    public final void updateLevelView(){
        // Level 1 also replaces the title and button text, and level 7 replaces the button text;
        // levels 2 to 6 change only the image.
        if( level == 1 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg1);
            titleView.setText("飞鸟等级功能已上线");
            okButton.setText("查看等级规则");
        }else if( level == 2 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg2);
        }else if( level == 3 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg3);
        }else if( level == 4 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg4);
        }else if( level == 5 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg5);
        }else if( level == 6 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg6);
        }else if( level == 7 ){
            bgImage.setImageResource(R.drawable.level_dialog_bg7);
            okButton.setText("嘻嘻~我最棒！");
        }

    }

    public final void bindViews() {
        bgImage = (ImageView) findViewById(R.id.level_dialog_bg);
        titleView = (TextView) findViewById(R.id.level_dialog_title);
        messageView= (TextView) findViewById(R.id.level_dialog_text);
        okButton = (TextView) findViewById(R.id.level_dialog_ok);
        okButton.setOnClickListener(this);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.level_dialog_ok:
                Log.e("dev","level_dialog_ok" );
                // Matches the record whose Phone equals the stored mobile preference, with "" as
                // the fallback. unique() expects at most one such row.
                LevelTipBean levelTipBean = levelTipDao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq(PrefsStore.getString("mobile", ""))).unique();
                levelTipBean.setIs_tip(2);
                // greenDAO's update writes the modified bean back by its primary key.
                levelTipDao.update(levelTipBean);
                // The rules screen opens only for level 1, and only when an activity was supplied,
                // because the activity is what starts it.
                if( level == 1 && activity != null ) {
                    Intent intent = new Intent(context, LevelRuleActivity.class);
                    activity.startActivity(intent);
                }
                dismiss();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
