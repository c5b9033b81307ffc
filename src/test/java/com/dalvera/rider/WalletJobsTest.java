/*
 * Each test reaches the wallet, deposit and withdrawal screens from a settled rider's home screen.
 * It goes through the drawer, the web wallet's JavaScript interface, or a screen launched
 * directly. Wallet, SettleIn and CourierServer set balances, approvals, payments and time on the
 * server side. The helpers chain: depositEntry reaches DepositActivity, openErrandDeposit its
 * deposit page, payFromBalance pays 100 yuan from the balance, and bindAlipay sets a withdrawal
 * account from the account choice and returns to its caller. A balance must be settled before a
 * balance payment or a withdrawal. A paid deposit stays locked until passTime moves beyond its
 * days.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvera.rider.activity.DepositActivity;
import com.dalvera.rider.interfaces.JavaScriptMethods;
import com.dalvera.rider.mxexpand.mxview.mxweb.PutUrlWebViewActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.WalletDetailWebActivity;
import com.dalvera.rider.mxhome.MainActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.CardListActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.ChooseBindingActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.DepositNewActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.MoneyAvailableActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.MyDepositActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.RechargeDepositActivity;
import com.dalvera.rider.mxmine.mxcashdeposit.ThawMoneyActivity;
import com.dalvera.rider.mxmine.mxsetting.setpwd.SetPwdActivity;
import com.dalvera.rider.mxmine.mxwithdraw.AddCardActivity;
import com.dalvera.rider.mxmine.mxwithdraw.AlipayListActivity;
import com.dalvera.rider.mxmine.mxwithdraw.WalletActivity;
import com.dalvera.rider.mxmine.mxwithdraw.WalletBinding;
import com.dalvera.rider.mxmine.mxwithdraw.WalletWithdraw;
import com.dalvera.rider.mxmine.mxwithdraw.WithdrawSuccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiConfig;
import app.util.PrefsStore;
import courierserver.CourierServer;
import courierserver.SettleIn;
import courierserver.Wallet;

/**
 * Web wallet, deposit entry, paying, locking and thawing the deposit, withdrawal accounts, the native wallet and
 * its withdrawal, the older deposit pages and the pay password.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Milliseconds per day, as a long so multiples stay in long arithmetic.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /** The drawer's wallet row opens the web wallet, whose page opens the deposit entry through the JS bridge. */
    static AppDriver depositEntry(String mobile) {
        return depositEntry(SettingsJobsTest.settledRider(mobile));
    }

    static AppDriver depositEntry(AppDriver app) {
        // The wallet row opens the web wallet page. The interface registered under the name
        // android is then called directly, as the page's script would call it.
        app.click(R.id.drawer_account_layout);
        assertTrue(app.follow());
        WebView web = app.view(R.id.web_view);
        ((JavaScriptMethods) shadowOf(web).getJavascriptInterface("android")).showRecharge();
        assertTrue(app.follow());
        assertTrue(app.current instanceof DepositActivity);
        return app;
    }

    /** Taps the errand deposit row of the entry page. */
    static void openErrandDeposit(AppDriver app) {
        // Row 1 of the entry page opens the errand deposit page.
        app.click(R.id.deposit_item_btn1);
        assertTrue(app.follow());
        assertTrue(app.current instanceof DepositNewActivity);
    }

    static void payFromBalance(AppDriver app) {
        // This chooses the balance as the payment method, confirms 100.0 yuan and closes the
        // success dialog. It succeeds only if the rider's balance covers 100, which is why callers
        // settle 100 or more first.
        app.click(R.id.tv_bail);
        app.click(R.id.btn_balance);
        assertTrue(app.texts().contains("支付100.0元"));
        app.click(R.id.request_confirm);
        assertTrue(app.texts().contains("充值成功!\n可以接单赚钱了!"));
        app.click(R.id.order_confirm);
    }

    static void clickRow(AppDriver app, int list, int row) {
        ListView listView = app.view(list);
        // getChildAt counts only laid-out children, so row is a visible position in the ListView.
        listView.getChildAt(row).findViewById(R.id.btn_click).performClick();
    }

    /** From the account choice: binds an Alipay account (its form opened directly), picks it and saves. */
    static void bindAlipay(AppDriver app, String account) throws Exception {
        // The account list opens first. The binding form is then launched directly on top of it.
        app.click(R.id.ll_zhifubao_a);
        assertTrue(app.follow());
        app.launch(WalletBinding.class);
        app.type(R.id.edit_zfb, account);
        app.type(R.id.edit_zsxm, "张三");
        app.click(R.id.btn_confirm);
        // After binding, the driver lands on the account list. Its first row is picked, which
        // returns to the account choice showing the account in parentheses.
        assertTrue(app.followTask());
        assertTrue(app.current instanceof AlipayListActivity);
        clickRow(app, R.id.zfb_list, 0);
        assertTrue(app.followTask());
        assertTrue(app.current instanceof ChooseBindingActivity);
        assertEquals("(" + account + ")", ((TextView) app.view(R.id.tv_zfbNum)).getText().toString());
        // The right menu saves the choice. back then returns to the screen that opened the account
        // choice.
        app.click(R.id.mtopbar_menu_right);
        assertEquals("提现账号修改成功", AppDriver.toast());
        app.back();
    }

    @Test
    public void theDrawerWalletRowOpensTheWebWalletWithTheLoginKey() {
        AppDriver app = SettingsJobsTest.settledRider("13700000001");
        app.click(R.id.drawer_account_layout);
        assertTrue(app.follow());
        assertTrue(app.current instanceof PutUrlWebViewActivity);
        WebView web = app.view(R.id.web_view);
        // The URL is the provider account address with the login key stored in preferences
        // appended.
        assertEquals(ApiConfig.providerAccountUrl + PrefsStore.getString("key", ""), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theDepositEntryShowsTheSettledLineAndLeadsToItsDepositAndDetails() {
        AppDriver app = depositEntry("13700000002");
        assertTrue(app.texts().contains("¥100.00"));
        assertEquals(View.GONE, app.view(R.id.deposit_item2).getVisibility()); // not settled as a truck
        openErrandDeposit(app);
        assertTrue(app.texts().contains("你需要缴纳保证金"));
        assertTrue(app.texts().contains("¥ 100.00"));
        app.click(R.id.tv_back_deposit);
        // The details link starts MyDepositActivity with cate_type 132. It is checked from the
        // started intent without being followed.
        Intent details = shadowOf(app.current).getNextStartedActivity();
        assertEquals(MyDepositActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("132", details.getStringExtra("cate_type"));
    }

    @Test
    public void anApprovedRiderWithTheDepositDueIsSentFromGoingToWorkToTheDepositAndWorksOncePaid() {
        CourierServer.addRider("13700000011", "abc123");
        // The deposit is due once approved, and the 150 balance covers the 100 deposit.
        SettleIn.approveDepositDue("13700000011", "errand");
        Wallet.settleIncome("13700000011", 150);
        AppDriver app = HomeJobsTest.login("13700000011");
        HomeJobsTest.goToWork(app);
        assertTrue(app.texts().contains("缴纳保证金后就可以接单喽~"));
        app.click(R.id.settled_in_dialog_ok);
        assertTrue(app.follow());
        assertTrue(app.current instanceof DepositActivity);
        openErrandDeposit(app);
        payFromBalance(app);
        // Two backs leave the deposit page and the entry page. Going to work then succeeds because
        // the deposit is paid.
        app.back();
        app.back();
        HomeJobsTest.goToWork(app);
        assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
    }

    @Test
    public void eachLinesDepositPageOpensItsAgreement() {
        AppDriver app = SettingsJobsTest.settledRider("13700000012");
        // Approval for the truck line makes the second row of the entry page available.
        SettleIn.approve("13700000012", "truck");
        depositEntry(app);
        openErrandDeposit(app);
        app.click(R.id.tv_check_rule);
        assertTrue(app.follow());
        assertTrue(WebPagesJobsTest.document(app).contains("跑腿保证金说明"));
        // Two backs return from the rules document and the errand deposit page to the entry page.
        app.back();
        app.back();
        app.click(R.id.deposit_item_btn2);
        assertTrue(app.follow());
        app.click(R.id.tv_check_rule);
        assertTrue(app.follow());
        assertTrue(WebPagesJobsTest.document(app).contains("货车保证金说明"));
    }

    @Test
    public void aDepositPaidFromTheBalanceIsLockedUntilItsDaysHavePassed() {
        AppDriver app = depositEntry("13700000003");
        Wallet.settleIncome("13700000003", 150);
        openErrandDeposit(app);
        payFromBalance(app);
        assertTrue(app.texts().contains("你已缴纳保证金"));
        // After paying, 2 days remain before a thaw can be requested.
        assertTrue(app.texts().contains("2"));
        assertTrue(app.texts().contains(" 天后才可申请解冻保证金"));
        app.click(R.id.tv_comfirm_bail);
        assertEquals("暂不可解冻保证金!", AppDriver.toast());
        // peekNextStartedActivity leaves the queue unchanged, and null here means the refused thaw
        // started no screen.
        assertTrue(shadowOf(app.current).peekNextStartedActivity() == null);
    }

    @Test
    public void alipayAndWechatLeaveTheDepositUnpaidUntilThePlatformConfirmsThePayment() {
        AppDriver app = depositEntry("13700000004");
        openErrandDeposit(app);
        app.click(R.id.tv_bail);
        app.click(R.id.btn_alipay);
        // The failure dialog appears only after the payment answer arrives, so waitFor is used
        // instead of an immediate text check.
        assertTrue(app.waitFor("充值失败!\n请换个姿势再试一次"));
        app.click(R.id.order_confirm);
        app.click(R.id.tv_bail);
        app.click(R.id.btn_wechat);
        assertTrue(app.texts().contains("你需要缴纳保证金"));
        app.click(R.id.tv_bail);
        app.click(R.id.btn_balance);
        // This rider was never given a balance.
        app.click(R.id.request_confirm); // no balance: the server refuses
        assertTrue(app.texts().contains("充值失败!\n请换个姿势再试一次"));
        app.click(R.id.order_confirm);
        // Once the payment is marked as made on the server, reopening the page shows the deposit
        // as paid.
        Wallet.paymentMade("13700000004");
        app.back();
        openErrandDeposit(app);
        assertTrue(app.texts().contains("你已缴纳保证金"));
    }

    @Test
    public void aThawIsAppliedForWithThePayPasswordToAChosenAccountAndCanBeRevoked() throws Exception {
        String mobile = "13700000005";
        AppDriver app = depositEntry(mobile);
        // A balance of exactly 100 covers the deposit with nothing left over.
        Wallet.settleIncome(mobile, 100);
        openErrandDeposit(app);
        payFromBalance(app);
        app.back();
        // Two days plus one minute moves past the lock counted from the payment.
        CourierServer.passTime(2 * DAY + 60000);
        openErrandDeposit(app);
        app.click(R.id.tv_comfirm_bail);
        assertTrue(app.follow());
        assertTrue(app.current instanceof ThawMoneyActivity);
        assertTrue(app.texts().contains("￥100.00元"));
        app.click(R.id.btn_confirm);
        // Confirming before an account is chosen is refused with a toast.
        assertEquals("请选择收款方式", AppDriver.toast());
        app.click(R.id.ll_account);
        assertTrue(app.follow());
        bindAlipay(app, "rider05@example.com");
        assertEquals("支付宝(ri****ple.com)", ((TextView) app.view(R.id.tv_account)).getText().toString());
        app.click(R.id.btn_confirm);
        // A thaw needs a pay password, so the first confirm asks for one to be set. The dialog's
        // button then opens SetPwdActivity.
        assertTrue(app.texts().contains("您未设置支付密码"));
        app.click(R.id.order_confirm);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SetPwdActivity);
        app.click(R.id.set_pwd_get_code);
        app.type(R.id.set_pwd_code, CourierServer.smsCode(mobile));
        app.type(R.id.set_pwd_new, "123456");
        app.type(R.id.set_pwd_again, "123456");
        app.click(R.id.set_pwd_confirm);
        assertEquals("设置成功", AppDriver.toast());
        app.back();
        app.click(R.id.btn_confirm);
        app.click(R.id.tv_confirm);
        // A wrong six-digit password is refused with a toast, and the thaw screen stays open for a
        // retry.
        app.type(R.id.edit_pass, "654321");
        app.settle();
        assertEquals("支付密码错误", AppDriver.toast());
        app.click(R.id.btn_confirm);
        app.click(R.id.tv_confirm);
        app.type(R.id.edit_pass, "123456");
        app.settle();
        // The right password closes the thaw screen. The deposit page then shows the pending thaw,
        // and revoking it returns the page to the paid state.
        assertTrue(app.current.isFinishing());
        app.back();
        assertTrue(app.texts().contains("您已申请解冻保证金"));
        app.click(R.id.tv_bail_ing);
        assertEquals("撤销成功", AppDriver.toast());
        assertTrue(app.texts().contains("你已缴纳保证金"));
    }

    @Test
    public void bankCardsAreAddedListedAndChosenAsTheWithdrawalAccount() throws Exception {
        AppDriver app = SettingsJobsTest.settledRider("13700000006");
        app.launch(WalletActivity.class);
        app.click(R.id.rl_current_account);
        assertTrue(app.follow());
        app.click(R.id.mtopbar_menu_right);
        // Saving with no account yet is refused.
        assertEquals("请添加提现账号!", AppDriver.toast());
        app.click(R.id.ll_yh_a);
        assertTrue(app.follow());
        assertTrue(app.current instanceof CardListActivity);
        // The card list opens empty and asks for an account to be bound.
        assertEquals("请绑定账号!", AppDriver.toast());
        app.launch(AddCardActivity.class);
        app.type(R.id.et_card, "6222021234567890");
        app.click(R.id.btn_confirm);
        // A valid number without a name fails on the name.
        assertEquals("请输入姓名", AppDriver.toast());
        app.type(R.id.et_name, "张三");
        app.type(R.id.et_card, "622202");
        app.click(R.id.btn_confirm);
        // A six-digit number fails as an invalid card.
        assertEquals("请输入正确银行卡", AppDriver.toast());
        app.type(R.id.et_card, "6222021234567890");
        app.click(R.id.btn_confirm);
        assertEquals("添加成功", AppDriver.toast());
        assertTrue(app.followTask());
        assertTrue(app.current instanceof CardListActivity);
        // The bank name comes from the card number. Picking the first row makes this card the
        // withdrawal account.
        assertTrue(app.texts().contains("工商银行"));
        clickRow(app, R.id.card_list, 0);
        assertTrue(app.followTask());
        app.click(R.id.mtopbar_menu_right);
        assertEquals("提现账号修改成功", AppDriver.toast());
        app.back();
        assertTrue(app.current instanceof WalletActivity);
        // The account shows the bank name and the last four digits: 6222021234567890 becomes
        // ****7890.
        assertEquals("工商银行(****7890)", ((TextView) app.view(R.id.tv_current_account)).getText().toString());
    }

    @Test
    public void aCardRetypedToOneOfNoKnownBankIsNotAddedUnderTheEarlierBank() throws Exception {
        AppDriver app = SettingsJobsTest.settledRider("13700000013");
        app.launch(AddCardActivity.class);
        app.type(R.id.et_name, "张三");
        // The second number replaces the first, and the bank found for the first must not stay
        // attached to the card.
        app.type(R.id.et_card, "6222021234567890");
        app.type(R.id.et_card, "6000001234567890");
        app.click(R.id.btn_confirm);
        assertEquals("添加成功", AppDriver.toast());
        assertTrue(app.followTask());
        assertTrue(app.current instanceof CardListActivity);
        assertFalse(app.texts().contains("工商银行"));
    }

    @Test
    public void anAlipayAccountIsBoundOnceWithItsFieldsChecked() throws Exception {
        AppDriver app = SettingsJobsTest.settledRider("13700000007");
        app.launch(WalletActivity.class);
        app.click(R.id.rl_current_account);
        assertTrue(app.follow());
        app.click(R.id.ll_zhifubao_a);
        assertTrue(app.follow());
        assertEquals("请绑定账号!", AppDriver.toast());
        app.launch(WalletBinding.class);
        // The form is checked one field at a time: an empty account, then a four-digit account,
        // then a missing name.
        app.click(R.id.btn_confirm);
        assertEquals("请填写支付宝账号", AppDriver.toast());
        app.type(R.id.edit_zfb, "1380");
        app.click(R.id.btn_confirm);
        assertEquals("请填写正确的支付宝账号", AppDriver.toast());
        app.type(R.id.edit_zfb, "13800001234");
        app.click(R.id.btn_confirm);
        assertEquals("请填写真实姓名", AppDriver.toast());
        app.type(R.id.edit_zsxm, "张三");
        app.click(R.id.btn_confirm);
        assertEquals("绑定成功", AppDriver.toast());
        assertTrue(app.followTask());
        assertTrue(app.texts().contains("13800001234"));
        // Binding the same account a second time is refused.
        app.launch(WalletBinding.class);
        app.type(R.id.edit_zfb, "13800001234");
        app.type(R.id.edit_zsxm, "张三");
        app.click(R.id.btn_confirm);
        assertEquals("该账号已添加", AppDriver.toast());
    }

    @Test
    public void aWithdrawalFromTheWalletLowersTheBalanceAndMoreThanItIsRefused() throws Exception {
        AppDriver app = SettingsJobsTest.settledRider("13700000008");
        Wallet.settleIncome("13700000008", 200);
        app.launch(WalletActivity.class);
        assertEquals("200.00", ((TextView) app.view(R.id.tv_balance)).getText().toString());
        app.click(R.id.btn_recharge);
        // Withdrawing with no account bound is refused.
        assertEquals("请先绑定提现账号哦!", AppDriver.toast());
        app.click(R.id.layout_income_detail);
        assertTrue(app.follow());
        assertTrue(app.current instanceof WalletDetailWebActivity);
        // The income detail page carries the login key in its URL.
        assertTrue(shadowOf((WebView) app.view(R.id.web_view)).getLastLoadedUrl().contains("key=" + PrefsStore.getString("key", "")));
        app.back();
        app.click(R.id.rl_current_account);
        assertTrue(app.follow());
        bindAlipay(app, "13800005678");
        // A phone-number account keeps only its last four digits: 13800005678 becomes ****5678.
        assertEquals("支付宝(****5678)", ((TextView) app.view(R.id.tv_current_account)).getText().toString());
        app.click(R.id.btn_recharge);
        assertTrue(app.follow());
        assertTrue(app.current instanceof WalletWithdraw);
        app.click(R.id.tv_detail);
        assertTrue(app.follow());
        assertTrue(WebPagesJobsTest.document(app).contains("提现说明"));
        app.back();
        app.click(R.id.btn_confirm);
        assertEquals("请填写提现金额", AppDriver.toast());
        app.type(R.id.edit_money, "300");
        app.click(R.id.btn_confirm);
        // 300 exceeds the 200.00 available.
        assertEquals("提现金额不能大于可提现金额", AppDriver.toast());
        // A lone point counts as no amount.
        app.type(R.id.edit_money, ".");
        app.click(R.id.btn_confirm);
        assertEquals("请填写提现金额", AppDriver.toast());
        app.type(R.id.edit_money, "50");
        app.click(R.id.btn_confirm);
        assertTrue(app.follow());
        assertTrue(app.current instanceof WithdrawSuccess);
        app.click(R.id.btn_confirm);
        assertTrue(app.current.isFinishing());
        app.launch(WalletActivity.class);
        // 200.00 − 50 leaves 150.00 once the wallet is opened again.
        assertEquals("150.00", ((TextView) app.view(R.id.tv_balance)).getText().toString());
    }

    @Test
    public void theOlderDepositPagesPayFromTheBalanceAndLeadHomeAfterAThaw() {
        AppDriver app = SettingsJobsTest.settledRider("13700000009");
        Wallet.settleIncome("13700000009", 120);
        // The older deposit page is started directly with cate_type 132.
        app.current.startActivity(new Intent(app.current, RechargeDepositActivity.class).putExtra("cate_type", "132"));
        assertTrue(app.follow());
        assertTrue(app.texts().contains("缴纳保证金需缴纳100.00元"));
        // The 120 balance is shown as 120.0.
        assertTrue(app.texts().contains("120.0"));
        app.click(R.id.ll_select_balance);
        app.click(R.id.tv_comfirm);
        assertTrue(app.texts().contains("充值成功!\n可以接单赚钱了!"));
        app.click(R.id.order_confirm);
        assertTrue(app.current.isFinishing());
        // The page finishes with isFinish true in its result intent.
        assertTrue(shadowOf(app.current).getResultIntent().getBooleanExtra("isFinish", false));
        // The older thaw result page is launched directly, and its back button starts
        // MainActivity.
        app.launch(MoneyAvailableActivity.class);
        assertTrue(app.texts().contains("解冻成功"));
        app.click(R.id.tv_backmenu_evalute);
        assertEquals(MainActivity.class.getName(), shadowOf(app.current).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePayPasswordIsSetFromSettingsWithTheSmsCode() {
        String mobile = "13700000010";
        AppDriver app = SettingsJobsTest.settledRider(mobile);
        app.click(R.id.rl_setting);
        app.follow();
        app.click(R.id.layout_update_pwd);
        app.follow();
        app.click(R.id.rl_set_pay_pwd);
        assertTrue(app.follow());
        app.click(R.id.set_pwd_confirm);
        // Confirming before a code has been requested is refused.
        assertEquals("请先获取验证码!", AppDriver.toast());
        app.click(R.id.set_pwd_get_code);
        assertEquals("验证码已发送", AppDriver.toast());
        String code = CourierServer.smsCode(mobile);
        // Types whichever of 000000 and 111111 differs from the real code, so the code is always
        // wrong here.
        app.type(R.id.set_pwd_code, code.equals("000000") ? "111111" : "000000");
        app.type(R.id.set_pwd_new, "123456");
        app.type(R.id.set_pwd_again, "123465");
        app.click(R.id.set_pwd_confirm);
        // The mismatch between the two passwords is reported before the wrong code.
        assertEquals("两次输入的密码不一致", AppDriver.toast());
        app.type(R.id.set_pwd_again, "123456");
        app.click(R.id.set_pwd_confirm);
        assertEquals("验证码错误", AppDriver.toast());
        app.type(R.id.set_pwd_code, code);
        app.click(R.id.set_pwd_confirm);
        assertEquals("设置成功", AppDriver.toast());
        assertTrue(app.current.isFinishing());
        // Setting the password stores is_pay as 1.
        assertEquals(1, PrefsStore.getInt("is_pay", 0));
    }
}
