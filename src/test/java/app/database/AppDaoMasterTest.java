/*
 * Runs the app's DAOs against a new in-memory SQLite database for every test. One test checks that
 * the ad cache is replaced as a whole and read back column by column. The other checks that level
 * tips are found by phone and updated in place. Each test opens its session in openDatabase, so no
 * rows carry over between tests.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.dalvera.rider.bean.SplashAdBean;
import com.dalvera.rider.greendao.LevelTipBean;
import com.dalvera.rider.userdata.LevelTipBeanDao;
import com.dalvera.rider.userdata.SplashAdBeanDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The business database: the startup-ad cache and the per-phone level tip, as the app stores and reads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDaoMasterTest {
    private AppDaoSession session;

    @Before
    public void openDatabase() {
        // SQLiteDatabase.create(null) gives an in-memory database that is gone when the test ends.
        AppDaoMaster master = new AppDaoMaster(SQLiteDatabase.create(null));
        // The tables must exist before the session's DAOs are used.
        AppDaoMaster.createAllTables(master.getDatabase(), false);
        session = master.newSession();
    }

    @Test
    public void splashAdsAreReplacedAndReadBackWithEveryColumn() {
        SplashAdBeanDao dao = session.getSplashAdBeanDao();
        // An "old" row is written and then wiped by deleteAll, the way the cache is emptied before
        // fresh ads are stored, so only "a" and "b" should remain.
        dao.insertOrReplaceInTx(Arrays.asList(ad("old", 1)));
        dao.deleteAll();
        dao.insertOrReplaceInTx(Arrays.asList(ad("a", 2), ad("b", 1)));
        // detachAll drops the entities the DAO keeps in memory, so the query below reads every
        // column back from the table rather than returning the objects just inserted.
        dao.detachAll();

        List<SplashAdBean> ads = dao.queryBuilder().build().list();
        assertEquals(2, ads.size());
        // With no ORDER BY, this relies on rows coming back in insertion order ("a" first), not on
        // open_type.
        assertEquals("a", ads.get(0).getTitle());
        assertEquals("http://img/a.png", ads.get(0).getPic_url());
        assertEquals(2, ads.get(0).getOpen_type());
        assertEquals("http://link/a", ads.get(0).getOpen_link());
    }

    @Test
    public void levelTipIsFoundByPhoneAndUpdated() {
        LevelTipBeanDao dao = session.getLevelTipBeanDao();
        dao.insert(new LevelTipBean(null, "13800000000", 1, 0));
        dao.insert(new LevelTipBean(null, "13900000000", 3, 0));

        // unique() expects at most one row per phone; the two inserted tips have different phones.
        LevelTipBean tip = dao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq("13900000000")).unique();
        assertEquals(3, tip.getLevel());
        tip.setIs_tip(1);
        dao.update(tip);
        dao.detachAll();

        LevelTipBean again = dao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq("13900000000")).unique();
        assertEquals(1, again.getIs_tip());
        assertEquals(3, again.getLevel());
        // A phone with no row gives null rather than an exception.
        assertNull(dao.queryBuilder().where(LevelTipBeanDao.Properties.Phone.eq("13700000000")).unique());
    }

    private static SplashAdBean ad(String title, int openType) {
        SplashAdBean ad = new SplashAdBean();
        ad.setTitle(title);
        ad.setPic_url("http://img/" + title + ".png");
        ad.setOpen_type(openType);
        ad.setOpen_link("http://link/" + title);
        return ad;
    }
}
