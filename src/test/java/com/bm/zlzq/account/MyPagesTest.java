/*
 * Robolectric tests for the account screens: real-name check and withdrawal, coupons, addresses,
 * sesame score, profile edit, collections, history and footprints, and VIP activation. Each test
 * signs in a fresh store user through newUser(), sets text and clicks to drive a screen, and waits
 * on TestServer.await for the server's answer. It then checks both the screen and the changed
 * store record. Results move between screens by hand, either through receiveResult or by building
 * the next screen from the intent the previous one started. activate() chains the code, activation
 * and deduction screens in this way.
 */
package com.bm.zlzq.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zlzq.Http.APICallback;
import com.bm.zlzq.Http.APIResponse;
import com.bm.zlzq.Http.WebServiceAPI;
import com.bm.zlzq.R;
import com.bm.zlzq.TestServer;
import com.bm.zlzq.backend.Store;
import com.bm.zlzq.bean.AddressBean;
import com.bm.zlzq.bean.ProductListBean;
import com.bm.zlzq.constant.UserInfoConstant;
import com.bm.zlzq.bean.UsersBean;
import com.bm.zlzq.my.activate.CDkeyActivity;
import com.bm.zlzq.my.activate.VIPActivateActivity;
import com.bm.zlzq.my.address.AddAddressActivity;
import com.bm.zlzq.my.address.MyAddressActivity;
import com.bm.zlzq.my.collection.MyCollectionActivity;
import com.bm.zlzq.my.coupon.MyCouponActivity;
import com.bm.zlzq.my.history.MyHistoryActivity;
import com.bm.zlzq.my.myinfo.PersonalInfoActivity;
import com.bm.zlzq.my.sesame.ScoreSesameActivity;
import com.bm.zlzq.my.tixian.RealNameAuthenticationActivity;
import com.bm.zlzq.newversion.bean.GoodsListBean;
import com.bm.zlzq.newversion.ui.activity.GoodsListFootPrintHistoryActivity;
import com.bm.zlzq.newversion.ui.activity.WithdrawalScheduleActivity;
import com.bm.zlzq.used.used.bean.ImageFolderBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    /** A fresh user in the store, signed in here; returns it. */
    private static JsonObject newUser(String extra) {
        // extra is pasted before the closing brace, so a non-empty value must start with a comma,
        // as in ",\"sex\":\"1\"". The user starts as a member with a 30.00 balance and isreal "0".
        JsonObject u = TestServer.store().insert("users", new JsonParser().parse("{\"mobile\":\"139\",\"password\":\"x\",\"nickname\":\"新用户\","
                + "\"isVip\":true,\"money\":\"30.00\",\"reward\":\"0.00\",\"isreal\":\"0\"" + extra + "}").getAsJsonObject());
        // Signs in with the id the store assigned on insert.
        TestServer.signIn(Store.str(u, "id"));
        return u;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no typing or picker. This also fills views such as tv_sex and
     * tv_birthday that a user would normally set through a dialog.
     */
    private static void enterText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /**
     * Builds the result an album picker would return: a three-byte file in the cache dir, wrapped
     * in a one-element ImageFolderBean list under the "list" extra.
     */
    private static Intent photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        ImageFolderBean b = new ImageFolderBean();
        b.path = f.getAbsolutePath();
        ArrayList<ImageFolderBean> list = new ArrayList<>();
        list.add(b);
        return new Intent().putExtra("list", list);
    }

    @Test
    public void realNameCheckThenWithdrawalAndItsSchedule() throws Exception {
        JsonObject u = newUser("");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RealNameAuthenticationActivity a = Robolectric.buildActivity(RealNameAuthenticationActivity.class).setup().get();
        enterText(a, R.id.et_name, "张三");
        enterText(a, R.id.et_phone, "13912345678");
        enterText(a, R.id.et_id, "320302199001011111");
        enterText(a, R.id.tv_sex, "男");
        enterText(a, R.id.tv_birthday, "2020-01-01");
        enterText(a, R.id.et_area, "徐州");
        a.findViewById(R.id.tv_sure).performClick();
        // The rest of the form is complete, so the only refusal left is the missing ID card
        // photos.
        assertEquals("请上传身份证正反面照片", ShadowToast.getTextOfLatestToast());
        // For each side, taps the photo view, chooses the album in the dialog, then feeds the
        // picked file back. The id in the file name keeps the two files apart.
        for (int id : new int[]{R.id.iv_id1, R.id.iv_id2}) {
            a.findViewById(id).performClick();
            a.alertDialog.getWindow().findViewById(R.id.tv_album).performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, photo(id + ".jpg"));
        }
        a.findViewById(R.id.tv_sure).performClick();
        TestServer.await(a::isFinishing, 10000);
        // Submission leaves isreal at "2". The next step writes "1" into the record by hand before
        // withdrawing.
        assertEquals("2", Store.str(u, "isreal"));

        // once the check is approved, the balance screen's request withdraws the balance
        u.addProperty("isreal", "1");
        // A one-element array, so the anonymous callback can set it. Only success sets it, so an
        // error or a failure makes the wait below time out.
        final boolean[] done = {false};
        WebServiceAPI.getInstance().getMoney(new APICallback.OnResposeListener() {
            public void OnSuccessData(APIResponse r, Integer t) { done[0] = true; }
            public void OnErrorData(String e, Integer t) { }
            public void OnFailureData(String f, Integer t) { }
        }, RuntimeEnvironment.getApplication());
        TestServer.await(() -> done[0], 10000);
        // The whole 30.00 balance from newUser has been withdrawn.
        assertEquals("0.00", Store.str(u, "money"));
        // Status "0" is passed as an extra. The screen then shows the withdrawn 30.00 and the
        // pending message.
        WithdrawalScheduleActivity s = Robolectric.buildActivity(WithdrawalScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WithdrawalScheduleActivity.class).putExtra("status", "0")).setup().get();
        TestServer.await(() -> ((TextView) s.findViewById(R.id.schedule_money)).getText().toString().contains("30.00"), 10000);
        assertEquals("审核中，预计2~3个工作日到账", ((TextView) s.findViewById(R.id.schedule_status)).getText().toString());
    }

    @Test
    public void couponsMineClaimRedeemAndExpired() {
        JsonObject u = newUser("");
        JsonObject held = new JsonObject();
        held.addProperty("user_id", Store.str(u, "id"));
        held.addProperty("coupon_id", "3");
        held.addProperty("status", "0");
        TestServer.store().insert("user_coupons", held);
        MyCouponActivity a = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        ListView mine = a.findViewById(R.id.lv_my_coupon), can = a.findViewById(R.id.lv_can_coupon);
        // Waits for the claimable list to hold 2 coupons; the other lists are read only after
        // that.
        TestServer.await(() -> can.getAdapter().getCount() == 2, 10000);
        // Even with the held record inserted, mine starts empty, and the expired section shows one
        // entry.
        assertEquals(0, mine.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_expired).getVisibility());
        assertEquals(1, ((ListView) a.findViewById(R.id.lv_expired)).getAdapter().getCount());

        // getView builds a fresh row outside the ListView. Clicking its claim button is enough for
        // mine to grow to 1.
        can.getAdapter().getView(0, null, can).findViewById(R.id.tv_get).performClick();
        TestServer.await(() -> mine.getAdapter().getCount() == 1, 10000);
        enterText(a, R.id.command_et, "NOSUCHCODE");
        a.findViewById(R.id.command_btn).performClick();
        // An unknown code only gives a toast.
        TestServer.await(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
        enterText(a, R.id.command_et, "ZLZQ2026");
        a.findViewById(R.id.command_btn).performClick();
        // Redeeming ZLZQ2026 brings mine to 2, and the claimable list then ends empty.
        TestServer.await(() -> mine.getAdapter().getCount() == 2 && "兑换成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(0, can.getAdapter().getCount());
    }

    @Test
    public void addressAddPickAndEdit_emptyFieldRefused() {
        JsonObject u = newUser("");
        // With flag 1, the item click further down returns the address as the screen's result.
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class).putExtra("flag", 1)).setup().get();
        TestServer.await(() -> list.findViewById(R.id.my_address_empty).getVisibility() == View.VISIBLE, 10000);
        list.findViewById(R.id.my_address_add).performClick();
        // Kept so the same request intent can carry add's result back later.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        enterText(add, R.id.add_address_mobile, "13912345678");
        enterText(add, R.id.add_address_street, "中山路8号");
        add.findViewById(R.id.add_address_save).performClick();
        // Mobile and street are set but the consignee is empty, so saving is refused.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        enterText(add, R.id.add_address_consignee, "王五");
        add.findViewById(R.id.add_address_area).performClick();
        for (int i = 0; i < 3; i++) {   // 省、市、区各选第一项
            // Calling idle() after each confirm lets the next level's dialog appear before it is
            // fetched as the latest one.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Province, city and district are joined with no separator.
        assertEquals("北京市市辖区东城区", ((TextView) add.findViewById(R.id.add_address_area)).getText().toString());
        add.findViewById(R.id.add_address_save).performClick();
        TestServer.await(add::isFinishing, 10000);
        JsonObject saved = TestServer.store().find("addresses", "user_id", Store.str(u, "id"));
        // The address is saved with status "1", and addressAll is the area text followed by the
        // street.
        assertEquals("1", Store.str(saved, "status"));
        assertEquals("北京市市辖区东城区中山路8号", Store.str(saved, "addressAll"));

        // Hands add's result intent to the list screen as if add had returned to it; the list then
        // shows the new address.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        ListView lv = list.findViewById(R.id.my_address_list);
        TestServer.await(() -> lv.getAdapter().getCount() == 1, 10000);
        // Clicking the row puts the chosen AddressBean into the list screen's result intent.
        shadowOf(lv).performItemClick(0);
        AddressBean picked = (AddressBean) shadowOf(list).getResultIntent().getSerializableExtra("address");
        assertEquals(Store.str(saved, "id"), picked.id);
        assertEquals("北京市市辖区东城区中山路8号", picked.addressAll);

        // Passing the picked address opens the same screen for editing instead of adding. Saving
        // then changes the street of the record found above.
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("address", picked)).setup().get();
        enterText(edit, R.id.add_address_street, "长安街9号");
        edit.findViewById(R.id.add_address_save).performClick();
        TestServer.await(edit::isFinishing, 10000);
        assertEquals("长安街9号", Store.str(saved, "street"));
    }

    @Test
    public void sesameScoreFromNameAndIdCard() {
        newUser("");
        ScoreSesameActivity a = Robolectric.buildActivity(ScoreSesameActivity.class).setup().get();
        enterText(a, R.id.ed_name, "小红");
        // A 10-digit card number is refused with a toast, while the 18-digit one below is
        // accepted.
        enterText(a, R.id.ed_card, "3203021990");
        a.findViewById(R.id.tv_commit).performClick();
        assertEquals("您输入的身份证号码有误", ShadowToast.getTextOfLatestToast());
        enterText(a, R.id.ed_card, "320302199001011234");
        a.findViewById(R.id.tv_commit).performClick();
        TestServer.await(a::isFinishing, 10000);
        // The score comes back to the caller in the result extra sesame_sesame.
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("sesame_sesame"));
    }

    @Test
    public void editProfileNicknameAndSex_emptyNicknameRefused() {
        JsonObject u = newUser("");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("nickname", "新用户").putExtra("sex", "1")).setup().get();
        // The sex extra "1" is shown as 男.
        assertEquals("男", ((TextView) a.findViewById(R.id.personal_sex)).getText().toString());
        // A single space counts as an empty nickname.
        enterText(a, R.id.personal_nickname, " ");
        a.findViewById(R.id.personal_save).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        enterText(a, R.id.personal_nickname, "乐乐妈");
        // Opens and confirms the sex dialog, then sets 女 directly. The store keeps it as "2".
        a.findViewById(R.id.personal_sex).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        enterText(a, R.id.personal_sex, "女");
        a.findViewById(R.id.personal_save).performClick();
        TestServer.await(a::isFinishing, 10000);
        assertEquals("乐乐妈", Store.str(u, "nickname"));
        assertEquals("2", Store.str(u, "sex"));
    }

    @Test
    public void collectionsListAndRemove() {
        JsonObject u = newUser("");
        JsonObject c = new JsonObject();
        c.addProperty("user_id", Store.str(u, "id"));
        c.addProperty("goods_id", "1");
        TestServer.store().insert("collections", c);
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView lv = a.findViewById(R.id.my_collection_list);
        TestServer.await(() -> lv.getAdapter().getCount() == 1, 10000);
        // The row is built with getView, so its delete button can be clicked without the ListView
        // laying it out.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("乐高城市消防局", ((TextView) row.findViewById(R.id.collection_name)).getText().toString());
        row.findViewById(R.id.collection_delete).performClick();
        TestServer.await(() -> lv.getAdapter().getCount() == 0, 10000);
        // The store no longer holds any collection for this user.
        assertTrue(TestServer.store().where("collections", "user_id", Store.str(u, "id")).isEmpty());
    }

    @Test
    public void browsingHistoryShown_oneDeleted_footprintCleared() {
        newUser("");
        ProductListBean seen = new ProductListBean();
        seen.id = "1";
        seen.name = "乐高城市消防局";
        seen.oldPrice = "39.00";
        seen.flag = 1;
        ArrayList<ProductListBean> history = new ArrayList<>();
        history.add(seen);
        UserInfoConstant.putList("browsing_history", history);
        MyHistoryActivity h = Robolectric.buildActivity(MyHistoryActivity.class).setup().get();
        ListView lv = h.findViewById(R.id.swp_listview);
        View row = lv.getAdapter().getView(0, null, lv);
        // The price label shows oldPrice, 39.00, as the monthly lease price.
        assertEquals("租赁单价：39.00元/月", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        lv.performItemClick(row, 0, 0);// a tap opens the product once
        assertEquals("1", shadowOf(h).getNextStartedActivity().getStringExtra("id"));
        // A second read finds no more started activities, which shows the tap started exactly one.
        assertEquals(null, shadowOf(h).getNextStartedActivity());
        // item_right deletes this entry from both the list and the stored history.
        row.findViewById(R.id.item_right).performClick();
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(UserInfoConstant.getBrowsingHistory().isEmpty());

        ArrayList<GoodsListBean> footprint = new ArrayList<>();
        footprint.add(new GoodsListBean("1", "39.00", "1", "乐高城市消防局", "599.00", "/p.png", "1", "0", "0"));
        footprint.add(new GoodsListBean("3", "129.00", "1", "儿童三轮滑板车", "129.00", "/p.png", "0", "0", "0"));
        UserInfoConstant.putFootPrintList("goods_footprint_history_content", footprint);
        GoodsListFootPrintHistoryActivity f = Robolectric.buildActivity(GoodsListFootPrintHistoryActivity.class).setup().get();
        RecyclerView rv = f.findViewById(R.id.mRecyclerView);
        TestServer.await(() -> rv.getAdapter() != null, 10000);
        assertEquals(2, rv.getAdapter().getItemCount());
        // clean empties both the list and the stored footprint history.
        f.findViewById(R.id.clean).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertTrue(UserInfoConstant.getFootPrintHistory().isEmpty());
    }

    /** Enters the activation code, then on the activation screen pays the deposit after the deduction step; returns that screen. */
    private static VIPActivateActivity activate(UsersBean user, String code, boolean useBalance) {
        CDkeyActivity c = Robolectric.buildActivity(CDkeyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CDkeyActivity.class).putExtra("user_info", user)).setup().get();
        enterText(c, R.id.et_key, code);
        c.findViewById(R.id.tv_next).performClick();
        // CDkeyActivity finishes after starting the activation screen, and that started intent
        // builds VIPActivateActivity.
        TestServer.await(c::isFinishing, 10000);
        VIPActivateActivity v = Robolectric.buildActivity(VIPActivateActivity.class, shadowOf(c).getNextStartedActivity()).setup().get();
        // Paying opens the deduction DialogFragment, which idle() lets appear before it is looked
        // up by its tag.
        v.findViewById(R.id.tv_pay).performClick();
        idle();
        // useBalance sets the dialog's carry checkbox before the pay button is pressed.
        android.app.Dialog deduction = ((DialogFragment) v.getSupportFragmentManager().findFragmentByTag("DeductionDialog")).getDialog();
        ((android.widget.CheckBox) deduction.findViewById(R.id.dialog_can_carry)).setChecked(useBalance);
        deduction.findViewById(R.id.dialog_money_pay_btn).performClick();
        idle();
        return v;
    }

    @Test
    public void vipActivationByCode_paymentLeftUnpaid_fullyCoveredCodeActivates() throws Exception {
        JsonObject u = newUser("");
        // The store user is made a non-member with 100.00, and the bean carries the same id and
        // balance into the code screen.
        u.addProperty("isVip", false);
        u.addProperty("money", "100.00");
        UsersBean user = new UsersBean();
        user.id = Store.str(u, "id");
        user.account = "100.00";
        user.reward = "0.00";
        // deposit 200 + maintenance 90, nothing deducted: 290 to pay, which the billing stand-in leaves unpaid
        VIPActivateActivity v = activate(user, "ACT2026A", false);
        // Code ACT2026A carries a 200 deposit.
        assertEquals("¥200.0", ((TextView) v.findViewById(R.id.margin_tv)).getText().toString());
        ((DialogFragment) v.getSupportFragmentManager().findFragmentByTag("membercard")).getDialog().findViewById(R.id.member_card_pay_alipay).performClick();
        // The sleep gives background work time to finish, then idle() runs what it posted to the
        // main thread.
        Thread.sleep(500);
        idle();
        // The payment stays unpaid, so the user is still a non-member and the code stays unused,
        // "0".
        assertFalse(u.get("isVip").getAsBoolean());
        assertEquals("0", Store.str(TestServer.store().find("activation_codes", "code", "ACT2026A"), "used"));

        // no deposit: the balance covers the maintenance fee, so the card is registered without payment
        activate(user, "ACT2026B", true);
        // With no deposit for ACT2026B, 100.00 minus the 90 maintenance fee leaves 10.00.
        TestServer.await(() -> u.get("isVip").getAsBoolean(), 10000);
        assertEquals("10.00", Store.str(u, "money"));
        assertEquals("1", Store.str(TestServer.store().find("activation_codes", "code", "ACT2026B"), "used"));
    }
}
