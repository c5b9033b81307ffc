/*
 * Stores splash-screen ad records through the app's greenDAO SplashAdBeanDao on an eagerly created
 * singleton. saveAds inserts the records, or replaces ones with the same key, in a single
 * transaction. loadAds returns every row in no set order, and clearAds deletes all of them.
 */
package app.util;

import com.dalvera.rider.application.App;
import com.dalvera.rider.bean.SplashAdBean;

import java.util.List;

/**
 * 闪屏广告Manager
 */
public class SplashAdManager {

    public final static SplashAdManager instance = new SplashAdManager();

    public static SplashAdManager getInstance() {
        return instance;
    }

    /**
     * 保存广告信息
     */
    public void saveAds(List<SplashAdBean> ads) {
        App.getInstances().getDaoSession().getSplashAdBeanDao().insertOrReplaceInTx(ads);
    }

    /**
     * 加载闪屏广告
     */
    public List<SplashAdBean> loadAds() {
        return App.getInstances().getDaoSession().getSplashAdBeanDao().queryBuilder().build().list();
    }


    /**
     * 清除全部
     */
    public void clearAds() {
        App.getInstances().getDaoSession().getSplashAdBeanDao().deleteAll();
    }
}
