/*
 * Sets up process-wide state at application start. onCreate stores the application in several
 * static fields, then runs AppInitializer, gets the SessionManager, opens the greenDAO database,
 * starts the push SDK, configures Universal Image Loader and registers with WeChat. The callbacks
 * registered in attachBaseContext keep ContextBean pointing at the most recently created activity
 * and clear it when that activity is destroyed. The callbacks registered in onCreate write
 * backstage=false into the "user" preferences whenever any activity starts, while onTerminate
 * writes backstage=true through PrefsStore. A static block sets the default header and footer for
 * every SmartRefreshLayout before any layout exists.
 */
package com.dalvera.rider.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.multidex.MultiDexApplication;

import com.dalvera.rider.R;
import com.dalvera.rider.bean.ContextBean;
import com.dalvera.rider.greendao.MyDevOpenHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.igexin.sdk.PushManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.database.AppDaoMaster;
import app.database.AppDaoSession;
import app.rider.core.util.AppInitializer;
import app.util.SessionManager;
import app.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {



    /**
     * Returns the application context stored in onCreate; null before then.
     */
    public static Context getContext() {
        return instance;
    }
    public static Context instance;
    //添加一个list集合，用来保存允许访问的url地址
    public static List<String> mAllowUrl = new ArrayList<String>();
    /**
     * Reset to 1 in onCreate.
     */
    public static int notifyId = 1;

    public static App getInstances() {
        return instances;
    }

    public static App instances;
    /**
     * Changed only through setTrue and setFalse.
     */
    public static boolean getCid = false;
    public static void setTrue(){
        getCid = true;
    }
    public static void setFalse(){
        getCid = false;
    }
    public static int payType;
    public static final String lw_WX_APPID = "YOUR_WECHAT_APP_ID";
    public IWXAPI lw_wxApi;   //————WeChat
    public static SessionManager mAppManager;
    public static App app = null;
    public AppDaoMaster daoMaster;
    public AppDaoSession daoSession;
    public SQLiteDatabase sqLiteDatabase;

    /**
     * Returns the object onCreate assigned; only while the field is still null does it construct a
     * plain new App with no base context.
     */
    public static synchronized App getInstance() {
        if (app == null) {
            app = new App();
        }
        return app;
    }


    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each layout using the default header gets white as its primary color when its
                // header is created.
                layout.setPrimaryColorsId(new int[]{android.R.color.white});//全局设置主题颜色
                ClassicsHeader header = new ClassicsHeader(context);
                header.setSpinnerStyle(SpinnerStyle.Translate);
                return header;
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * 注册记录当前Activity的生命周期回调
     */
    public void attachBaseContext(Context paramContext) {
        // The callbacks field initializer has already run at this point, so registering here,
        // before onCreate, covers every activity including the first.
        super.attachBaseContext(paramContext);
        registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * 记录保存当前展示的Activity应用
     */
    public ActivityLifecycleCallbacks callbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            ContextBean.getInstance().setActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only if the destroyed activity is still the recorded one, so
            // destroying an older activity leaves a newer one in place.
            if (activity == ContextBean.getInstance().getActivity()) {
                ContextBean.getInstance().setActivity(null);
            }
        }
    };

    public static boolean isShowingDetail = false;

    public static boolean isIsShowingDetail() {
        return isShowingDetail;
    }

    public static void setIsShowingDetail(boolean isShowingDetail) {
        App.isShowingDetail = isShowingDetail;
    }


    @Override
    public void onTerminate() {
        // Android invokes onTerminate only in emulated process environments, not on production
        // devices.
        context = this.getApplicationContext();
        PrefsStore.setBoolean("backstage", true);
        super.onTerminate();
    }
    private void postBackStatus() {
        PrefsStore.setBoolean("backstage",true);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public  static Context context =null;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance, context, instances and app all refer to this application before any other
        // setup runs.
        instance = getApplicationContext();
        /**
         * 设置Context初始化
         * */
        context = this;
        // Must be set before initGreenDao, which passes instances as the database helper's
        // context.
        instances=this;
        app = this;
        AppInitializer.init(this);
        notifyId = 1;

        mAppManager = SessionManager.getInstance();

        initGreenDao();
        setupGetui();

        // 使用UIL库的配置初始化
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.empty_photo)
                                .showImageOnFail(R.drawable.empty_photo)
                                .cacheInMemory(true)
                                .cacheOnDisk(true)
                                .build())
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .writeDebugLogs();
        // The builder caps the disk cache at 50 * 1024 * 1024 = 52,428,800 bytes and 100 files,
        // caches in memory and on disk, and shows empty_photo while loading or on failure.
        ImageLoaderConfiguration v = config.build();

        // 初始化UIL
        ImageLoader.getInstance().init(v);

        //注册ActivityLifecycleCallbacks接口，监听所有Activity的生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Writes straight to the "user" preferences and saves asynchronously with apply,
                // so every activity start marks the app as in the foreground.
                SharedPreferences.Editor editor = App.this.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
                editor.putBoolean("backstage", false);
                editor.apply();
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }


            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // 注册APP到微信
        lw_registerWeChatApp();
    }


    private void lw_registerWeChatApp() {
        //初始化这个APP到微信客户端内
        lw_wxApi = WXAPIFactory.createWXAPI(this, lw_WX_APPID, false);
        // Registers the fixed app id with the WeChat client; lw_wxApi stays null until onCreate
        // reaches this step.
        lw_wxApi.registerApp(lw_WX_APPID);
        System.out.println(9999999);
    }

    public void setupGetui() {
        // Starts the push SDK with the application as its context.
        PushManager.getInstance().initialize(this);
    }

    private void initX5WebView() {
    }


    /**
     * Null until initGreenDao runs in onCreate.
     */
    public AppDaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return sqLiteDatabase;
    }

    public void initGreenDao(){
        // Opens or creates business.db with no cursor factory; getWritableDatabase creates or
        // upgrades it through the helper.
        MyDevOpenHelper devOpenHelper = new MyDevOpenHelper(instances,"business.db",null);
        sqLiteDatabase = devOpenHelper.getWritableDatabase();
        daoMaster = new AppDaoMaster(sqLiteDatabase);
        // The session made here is the one getDaoSession hands out; calling initGreenDao again
        // would open a new helper and replace it.
        daoSession =  daoMaster.newSession();
    }
}
