/*
 * Drives the rider app through Robolectric to check settling in: becoming a rider, the errand and
 * truck applications, going on duty, face capture and health certificates. Each test registers its
 * own mobile number with rider() and then taps through screens with AppDriver, while SettleIn
 * calls set what the server holds or will answer, such as a queued card-recognition result, a
 * refusal, an approval, or a required face or certificate check. The helpers build on each other:
 * applyForErrand runs toContactStep and then fills the contact step, and applyForTruck does the
 * same with toTruckContactStep. A change to a screen's ids or step order therefore shows up in
 * every test that uses them.
 */
package com.dalvera.rider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvera.rider.face.FaceCaptureActivity;
import com.dalvera.rider.mxexpand.mxview.mxweb.DeclareActivity;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesDetailActivity;
import com.dalvera.rider.mxmine.mxsetting.certificates.MyCertificatesUploadActivity;
import com.dalvera.rider.settledin.SettleInFirstActivity;
import com.dalvera.rider.settledin.SettledInSecondActivity;
import com.dalvera.rider.settledin.SettledTypeActivity;
import com.dalvera.rider.widget.face.CameraPreview;
import com.dalvera.rider.widget.face.CircleCameraLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import courierserver.CourierServer;
import courierserver.SettleIn;

/** Settle-in: status and route, the errand and truck applications, face capture and certificates. */
@RunWith(RobolectricTestRunner.class)
public class SettleInJobsTest {

    /** A photo of a card, as the camera app saves it. */
    static File card() throws Exception {
        // The file has one fixed name in the app's cache directory, so every call overwrites the
        // photo of the call before and returns a File for the same path.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 80×50 bitmap compressed as PNG, which is lossless, so the quality of 100 has
            // no effect; the picture shows no card, and in these tests the recognized fields come
            // from SettleIn.nextCard.
            Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write("&a=%zz".getBytes("UTF-8")); // bytes that a form reader can't decode, as a photo's may hold
        }
        return file;
    }

    /** A registered rider, located in Beijing, logged in on the main screen. */
    static AppDriver rider(String mobile) {
        AppDriver app = new AppDriver();
        // Sets the device location before the first run and login.
        app.locateAt(39.91, 116.41);
        // The account must exist on the server before passwordLogin signs in with the same
        // password.
        CourierServer.addRider(mobile, "abc123");
        // Callers get the driver that passwordLogin returns, standing on the main screen that
        // every test taps from.
        return app.firstRun().passwordLogin(mobile, "abc123");
    }

    @Test
    public void aNewRiderChoosesTheErrandTypeAndAcceptsTheTerms() {
        AppDriver app = rider("13900001401");
        // follow() must report a started screen for the assertion to pass; here it reaches the
        // type choice.
        app.click(R.id.rl_enter);
        assertTrue(app.follow());
        assertTrue(app.current instanceof SettledTypeActivity);
        // The first type only answers with a toast and leaves the screen as it is; the next button
        // then moves on to SettleInFirstActivity.
        app.click(R.id.settled_type1);
        assertEquals("暂未开通", AppDriver.toast());
        app.click(R.id.settled_type_next);
        app.follow();
        assertTrue(app.current instanceof SettleInFirstActivity);
        // Next is refused with a toast while the agreement box is unchecked, and no screen starts.
        app.click(R.id.settled_in_first_next);
        assertEquals("请先阅读并同意隐私政策", AppDriver.toast());
        // The agreement link opens DeclareActivity with the policy text; back() returns to the
        // first step, where the box is then checked.
        app.click(R.id.settled_in_first_agreement);
        app.follow();
        assertTrue(app.current instanceof DeclareActivity);
        assertTrue(app.texts().contains("隐私政策"));
        app.back();
        app.click(R.id.cb_check_agreement);
        app.click(R.id.settled_in_first_next);
        app.follow();
        assertTrue(app.current instanceof SettledInSecondActivity);
    }

    /** From the main screen through the errand application: bike, ID card and handheld photos, address and contact. */
    static void applyForErrand(AppDriver app) throws Exception {
        toContactStep(app);
        // An 11-digit number starting with 1, unlike the 10-digit and the 2-leading numbers that
        // the validation test shows being refused.
        app.type(R.id.fragment_info_edit_name, "李四");
        app.type(R.id.fragment_info_edit_phone, "13900009999");
        // Submitting leaves the app on the confirmation step, whose text and finish button the
        // callers use.
        app.click(R.id.fragment_info_submit);
    }

    /** From the main screen to the errand application's address and contact step: bike, ID card and handheld photos. */
    static void toContactStep(AppDriver app) throws Exception {
        // The same path as aNewRiderChoosesTheErrandTypeAndAcceptsTheTerms, without its checks.
        app.click(R.id.rl_enter);
        app.follow();
        app.click(R.id.settled_type_next);
        app.follow();
        app.click(R.id.cb_check_agreement);
        app.click(R.id.settled_in_first_next);
        app.follow();
        // Picks the first vehicle option before moving on to the ID-card step.
        app.click(R.id.settled_in_vehicle0);
        app.click(R.id.settled_in_vehicle_next);
        // Queues the fields the server returns for the next card photo; without a queued result
        // the photo is refused as unreadable. The name set here is the one the assertion after the
        // photo finds filled in.
        SettleIn.nextCard("name", "张三", "num", "110101199001011234", "birth", "1990-01-01", "address", "北京市东城区一号",
                "sex", "男", "nationality", "汉", "request_id", "r1");
        app.click(R.id.fragment_id_card0);
        app.photo(card());
        assertEquals("张三", app.<TextView>view(R.id.fragment_id_cart_text0).getText().toString());
        // The handheld photo is taken with nothing queued; only the front photo's fields are
        // checked.
        app.click(R.id.fragment_id_card1);
        app.photo(card());
        app.click(R.id.fragment_id_next);
    }

    @Test
    public void anErrandApplicationIsSubmittedAndWaitsForReview() throws Exception {
        AppDriver app = rider("13900001402");
        applyForErrand(app);
        assertTrue(app.texts().contains("资料已提交，请等待审核"));
        // Finishing and followAll() return to the main screen, where the work icon reports the
        // application as still under review.
        app.click(R.id.fragment_settled_finish);
        app.followAll();
        app.click(R.id.drawer_work_icon);
        assertTrue(app.texts().contains("正在审核中"));
    }

    @Test
    public void aRefusedApplicationIsReappliedWithTheEarlierData() throws Exception {
        AppDriver app = rider("13900001403");
        applyForErrand(app);
        app.click(R.id.fragment_settled_finish);
        app.followAll();
        // The refusal comes after the submission, for the errand type and with a reason.
        SettleIn.refuse("13900001403", "errand", "身份证照片不清晰");
        // With a refusal on record, rl_enter shows the refusal dialog instead of starting the type
        // choice.
        app.click(R.id.rl_enter);
        assertTrue(app.texts().contains("您的资料审核不通过"));
        // The dialog's OK skips the type choice and opens SettleInFirstActivity directly.
        app.click(R.id.settled_in_dialog_ok);
        app.follow();
        assertTrue(app.current instanceof SettleInFirstActivity);
        app.click(R.id.cb_check_agreement);
        app.click(R.id.settled_in_first_next);
        app.follow();
        // No vehicle is picked and no photo is taken. The form is refilled from the earlier
        // application, so the name from the first queued card and the contact name come back, and
        // both next buttons pass.
        app.click(R.id.settled_in_vehicle_next);
        assertEquals("张三", app.<TextView>view(R.id.fragment_id_cart_text0).getText().toString());
        app.click(R.id.fragment_id_next);
        assertEquals("李四", app.<TextView>view(R.id.fragment_info_edit_name).getText().toString());
        app.click(R.id.fragment_info_submit);
        assertTrue(app.texts().contains("资料已提交，请等待审核"));
    }

    @Test
    public void anApprovedRiderGoesOnDutyFromTheWorkIcon() {
        AppDriver app = rider("13900001404");
        // The approval comes before the first tap, so the work icon goes straight on duty with its
        // toast.
        SettleIn.approve("13900001404", "errand");
        app.click(R.id.drawer_work_icon);
        assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
    }

    @Test
    public void theIdentityAndContactStepsRefuseWhatIsMissingOrUnreadable() throws Exception {
        AppDriver app = rider("13900001405");
        app.click(R.id.rl_enter);
        app.follow();
        app.click(R.id.settled_type_next);
        app.follow();
        app.click(R.id.cb_check_agreement);
        app.click(R.id.settled_in_first_next);
        app.follow();
        app.click(R.id.settled_in_vehicle_next);
        // Next with no photo at all is refused, first for the front photo.
        app.click(R.id.fragment_id_next);
        assertEquals("请上传身份证人面像", AppDriver.toast());
        app.click(R.id.fragment_id_card0);
        // Nothing is queued yet, so recognition fails and a toast asks for the photo again.
        app.photo(card());
        assertEquals("身份证信息无法识别,请重新上传", AppDriver.toast());
        // Fewer keys than in toContactStep, with no sex, nationality or request id, still fill the
        // form.
        SettleIn.nextCard("name", "王五", "num", "110101199202021234", "birth", "1992-02-02", "address", "北京市西城区二号");
        app.click(R.id.fragment_id_card0);
        app.photo(card());
        // Clearing the recognized name makes next stop on the name before it looks at the handheld
        // photo.
        app.type(R.id.fragment_id_cart_text0, "");
        app.click(R.id.fragment_id_next);
        assertEquals("请填写身份证姓名", AppDriver.toast());
        app.type(R.id.fragment_id_cart_text0, "王五");
        app.click(R.id.fragment_id_next);
        assertEquals("请上传手持身份证照片", AppDriver.toast());
        app.click(R.id.fragment_id_card1);
        app.photo(card());
        app.click(R.id.fragment_id_next);
        // A 10-digit phone with the name left empty: submitting shows both inline tips rather than
        // a toast.
        app.type(R.id.fragment_info_edit_phone, "1390000999");
        app.click(R.id.fragment_info_submit);
        assertEquals(View.VISIBLE, app.view(R.id.fragment_info_edit_name_tip).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.fragment_info_edit_phone_tip).getVisibility());
        app.type(R.id.fragment_info_edit_name, "赵六");
        // Eleven digits pass the length but not the format, because the number starts with 2; the
        // refusal comes as a toast.
        app.type(R.id.fragment_info_edit_phone, "23456789012");
        app.click(R.id.fragment_info_submit);
        assertEquals("紧急联系人手机号格式不正确", AppDriver.toast());
    }

    /** From the refused-truck dialog through the truck steps: ID card, driver and vehicle licences, address, contact. */
    static void applyForTruck(AppDriver app) throws Exception {
        toTruckContactStep(app);
        app.type(R.id.fragment_info_edit_name, "李四");
        app.type(R.id.fragment_info_edit_phone, "13900009999");
        app.click(R.id.fragment_info_submit);
    }

    /** From the refused-truck dialog to the truck application's address and contact step. */
    static void toTruckContactStep(AppDriver app) throws Exception {
        // Starts on the refusal dialog, which callers open with rl_enter after SettleIn.refuse for
        // "truck". Its OK leads to the truck agreement screen with truck_first_next.
        app.click(R.id.settled_in_dialog_ok);
        app.follow();
        app.click(R.id.cb_check_agreement);
        app.click(R.id.truck_first_next);
        app.follow();
        // Front of the ID card, the first of the step's three photos.
        SettleIn.nextCard("name", "张三", "num", "110101199001011234", "birth", "1990-01-01", "address", "北京市东城区一号");
        app.click(R.id.truck_one_card0);
        app.photo(card());
        // Validity dates in yyyyMMdd form, queued for the second photo; the third photo follows
        // with nothing queued.
        SettleIn.nextCard("start_date", "20200101", "end_date", "20400101");
        app.click(R.id.truck_one_card1);
        app.photo(card());
        app.click(R.id.truck_one_card2);
        app.photo(card());
        app.click(R.id.truck_one_next);
        // Driver-licence fields, with hyphenated dates, queued before icon1; icon2 is taken
        // without a queued result.
        SettleIn.nextCard("name", "张三", "num", "110101199001011234", "vehicle_type", "C1", "start_date", "2015-01-01", "end_date", "2025-01-01");
        app.click(R.id.truck_two_icon1);
        app.photo(card());
        app.click(R.id.truck_two_icon2);
        app.photo(card());
        app.click(R.id.truck_two_next);
        // The vehicle licence uses upper-case keys, queued before icon0.
        SettleIn.nextCard("VEHICLE_LICENSE_ID", "京A12345", "VEHICLE_LICENSE_OWNER", "张三", "VEHICLE_TYPE", "轻型厢式货车");
        app.click(R.id.truck_three_icon0);
        app.photo(card());
        app.click(R.id.truck_three_icon1);
        app.photo(card());
        app.click(R.id.truck_three_next);
    }

    @Test
    public void aRefusedTruckRiderSubmitsTheTruckSteps() throws Exception {
        AppDriver app = rider("13900001406");
        // The refusal is set for a rider who never applied, which is enough for the dialog to
        // appear on the first tap.
        SettleIn.refuse("13900001406", "truck", "行驶证已过期");
        app.click(R.id.rl_enter);
        assertTrue(app.texts().contains("您的资料审核不通过"));
        applyForTruck(app);
        assertTrue(app.texts().contains("资料已提交，请等待审核"));
        app.click(R.id.fragment_settled_finish);
        app.followAll();
        // After the submission, rl_enter shows the under-review text instead of the refusal
        // dialog.
        app.click(R.id.rl_enter);
        assertTrue(app.texts().contains("正在审核中"));
    }

    @Test
    public void theKeyboardsDoneKeySendsTheTruckContactStep() throws Exception {
        AppDriver app = rider("13900001472");
        SettleIn.refuse("13900001472", "truck", "行驶证已过期");
        app.click(R.id.rl_enter);
        toTruckContactStep(app);
        app.type(R.id.fragment_info_edit_name, "李四");
        app.type(R.id.fragment_info_edit_phone, "13900009999");
        // The Done action on the phone field's editor submits as the button does; settle() lets
        // the pending work run before the text is read.
        app.<EditText>view(R.id.fragment_info_edit_phone).onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.settle();
        assertTrue(app.texts().contains("资料已提交，请等待审核"));
    }

    @Test
    public void theTruckFormLoadsTheEarlierApplication() throws Exception {
        AppDriver app = rider("13900001407");
        SettleIn.refuse("13900001407", "truck", "行驶证已过期");
        app.click(R.id.rl_enter);
        applyForTruck(app);
        app.click(R.id.fragment_settled_finish);
        app.followAll();
        // A second refusal after the resubmission, so the truck form is now refilled from the
        // first application.
        SettleIn.refuse("13900001407", "truck", "驾驶证照片不清晰");
        app.click(R.id.rl_enter);
        app.click(R.id.settled_in_dialog_ok);
        app.follow();
        app.click(R.id.cb_check_agreement);
        app.click(R.id.truck_first_next);
        app.follow();
        // Each step shows the earlier data and passes its next button without new photos: the
        // name, the licence type "C1" and the plate.
        assertEquals("张三", app.<TextView>view(R.id.truck_one_text0).getText().toString());
        app.click(R.id.truck_one_next);
        assertEquals("C1", app.<TextView>view(R.id.truck_two_text2).getText().toString());
        app.click(R.id.truck_two_next);
        assertEquals("京A12345", app.<TextView>view(R.id.truck_three_text2).getText().toString());
        app.click(R.id.truck_three_next);
        assertEquals("李四", app.<TextView>view(R.id.fragment_info_edit_name).getText().toString());
        app.click(R.id.fragment_info_submit);
        assertTrue(app.texts().contains("资料已提交，请等待审核"));
    }

    /** The front camera's next preview frame, a grey picture of the given size in the preview's NV21 format. */
    static void cameraFrame(AppDriver app, int width, int height) {
        // Reads the preview from the layout's public field.
        CameraPreview preview = app.<CircleCameraLayout>view(R.id.activity_camera_layout).cameraPreview;
        // Calls surfaceCreated on every callback the fake holder has registered, as the system
        // does when a surface appears; preview.camera is only read after this.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera.Parameters parameters = preview.camera.getParameters();
        // The preview size set here fixes how the delivered frame is laid out.
        parameters.setPreviewSize(width, height);
        preview.camera.setParameters(parameters);
        // NV21 holds a full-size luma plane plus an interleaved chroma plane of half that size:
        // 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 in every byte gives mid luma and neutral chroma, which is a flat grey picture.
        Arrays.fill(frame, (byte) 128);
        preview.lastFrameTime = 0;
        // Delivers the frame through the shadow camera's preview callback; settle() then runs
        // whatever its handling posts.
        shadowOf(preview.camera).invokePreviewCallback(frame);
        app.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFaceCheckThePlatformAsksForComesBeforeGoingOnDuty() throws Exception {
        // Asked for before the rider registers and logs in.
        SettleIn.requireFaceCheck("13900001408");
        AppDriver app = rider("13900001408");
        SettleIn.approve("13900001408", "errand");
        // Going on duty is diverted to FaceCaptureActivity instead of showing the duty toast.
        app.click(R.id.drawer_work_icon);
        app.follow();
        assertTrue(app.current instanceof FaceCaptureActivity);
        app.grantCamera(); // at the screen's request
        // Replays a permission result with request code 10 and CAMERA granted.
        app.current.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        app.settle();
        CameraPreview preview = app.<CircleCameraLayout>view(R.id.activity_camera_layout).cameraPreview;
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceDestroyed(preview.getHolder()); // as leaving the app takes the preview's surface
        }
        app.leaveAndReturn();
        cameraFrame(app, 320, 240); // upright 320 px high: too small a face picture to send
        // The small frame leaves the screen open; the 640×480 frame makes it finish.
        assertFalse(app.current.isFinishing());
        cameraFrame(app, 640, 480);
        assertTrue(app.current.isFinishing());
        // Hands the finished screen's result back to the main screen, after which the work icon
        // goes on duty.
        app.returnResult();
        app.click(R.id.drawer_work_icon);
        assertEquals("忙碌的一天开始啦,加油!", AppDriver.toast());
    }

    /** Takes the certificate's photo with the camera, keeps it in the preview and submits it for review. */
    static void sendHealthCert(AppDriver app) throws Exception {
        // The camera permission is granted before the photo button is reached.
        app.grantCamera();
        app.click(R.id.iv_my_health);
        app.click(R.id.btn_pz);
        // card() becomes the camera's result; follow() opens the preview screen, sure confirms it,
        // and returnResult() brings the photo back to the upload screen.
        app.camera(card());
        app.follow();
        app.click(R.id.sure);
        app.returnResult();
        app.click(R.id.btn_submit_audit);
    }

    /** Opens the certificate list from the settings. */
    static void toCertificates(AppDriver app) {
        // Settings opens first; the certificates row is on that screen.
        app.click(R.id.rl_setting);
        app.follow();
        app.click(R.id.rl_my_certificates);
        app.follow();
    }

    @Test
    public void aHealthCertificateIsUploadedFromTheBannerWhichGoesOnceItPasses() throws Exception {
        // Required before the rider registers, so the banner shows on the first main screen.
        SettleIn.requireHealthCert("13900001410");
        AppDriver app = rider("13900001410");
        assertTrue(app.texts().contains("温馨提示：当前区域需上传【健康证】才能接单。去上传 >"));
        app.click(R.id.rl_health_card);
        app.follow();
        assertTrue(app.current instanceof MyCertificatesUploadActivity);
        sendHealthCert(app);
        assertEquals("上传健康证成功!", AppDriver.toast());
        // Back on the main screen, the banner now reports the certificate as under review.
        app.returnResult();
        assertTrue(app.texts().contains("温馨提示：您的【健康证】还在审核中，暂不能接单。"));
        SettleIn.reviewHealthCert("13900001410", true);
        // Opening settings and coming back reloads the main screen after the approval, so no text
        // mentioning the certificate remains.
        app.click(R.id.rl_setting);
        app.follow();
        app.back();
        assertFalse(app.texts().toString().contains("健康证"));
        toCertificates(app);
        assertTrue(app.texts().contains("查看证件"));
        app.click(R.id.rl_healthcard);
        app.follow();
        assertTrue(app.current instanceof MyCertificatesDetailActivity);
        ImageView picture = (ImageView) app.view(R.id.iv_my_health);
        // The picture arrives asynchronously; the loop runs settle(100) up to 100 times, stopping
        // as soon as a drawable is set.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            app.settle(100);
        }
        assertTrue(picture.getDrawable() instanceof BitmapDrawable); // the photo sent, served back, not the placeholder
        assertNotEquals(R.drawable.order_detail_photo_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCertificateNotYetSentIsUploadedFromTheListOnlyWithAPhoto() throws Exception {
        AppDriver app = rider("13900001411");
        toCertificates(app);
        assertTrue(app.texts().contains("去上传"));
        app.click(R.id.rl_healthcard);
        app.follow();
        assertTrue(app.current instanceof MyCertificatesUploadActivity);
        // Submitting before any photo is chosen is refused with a toast.
        app.click(R.id.btn_submit_audit);
        assertEquals("请选择健康证图片！", AppDriver.toast());
        sendHealthCert(app);
        app.returnResult();
        assertTrue(app.texts().contains("审核中"));
    }

    @Test
    public void aCertificatePhotoTakenWhileTheAppWasRestartedIsSent() throws Exception {
        AppDriver app = rider("13900001413");
        toCertificates(app);
        app.click(R.id.rl_healthcard);
        app.follow();
        app.grantCamera();
        app.click(R.id.iv_my_health);
        app.click(R.id.btn_pz);
        // The screen is recreated between starting the camera and getting its result; the photo
        // must still reach the recreated screen and be sent.
        app.recreate();
        app.camera(card());
        app.follow();
        app.click(R.id.sure);
        app.returnResult();
        app.click(R.id.btn_submit_audit);
        assertEquals("上传健康证成功!", AppDriver.toast());
    }

    @Test
    public void aRefusedCertificateIsSentAgainFromTheList() throws Exception {
        AppDriver app = rider("13900001412");
        // A refused review on record with no upload by the app; the list then offers a new upload.
        SettleIn.reviewHealthCert("13900001412", false);
        toCertificates(app);
        assertTrue(app.texts().containsAll(Arrays.asList("审核不通过", "重新上传")));
        app.click(R.id.rl_healthcard);
        app.follow();
        assertTrue(app.current instanceof MyCertificatesUploadActivity);
        sendHealthCert(app);
        app.returnResult();
        assertTrue(app.texts().contains("审核中"));
    }
}
