/*
 * End-to-end Robolectric tests of the wallet, withdrawal, invitation and share screens, run
 * against the StubServer rule. A @Before step logs in as uid 1 with phone 13800000001 before each
 * test. The tests drive the screens through StubServer's click, type and text helpers. Because the
 * app's answers arrive asynchronously, they poll with waitFor instead of asserting at once.
 * Results are checked on screen and, through call("cmd", ...), in the server's own state, using
 * the figures StubServer holds for uid 1 (balance 128.50, name 小王, invite code QY1001).
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.next;
import static com.lx.qunyanjuzuapp.StubServer.requestCode;
import static com.lx.qunyanjuzuapp.StubServer.row;
import static com.lx.qunyanjuzuapp.StubServer.text;
import static com.lx.qunyanjuzuapp.StubServer.type;
import static com.lx.qunyanjuzuapp.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.lx.qunyanjuzuapp.activity.MyMoneyActivity;
import com.lx.qunyanjuzuapp.activity.MyShareActivity;
import com.lx.qunyanjuzuapp.activity.MyYaoQingActivity;
import com.lx.qunyanjuzuapp.activity.TiXianActivity;
import com.lx.qunyanjuzuapp.activity.TiXianSuccessActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedIn() {
        StubServer.loggedIn("1");
        // The withdrawal tests later pass this same number to requestCode.
        SPTool.addSessionMap("user_phone", "13800000001");
    }

    /**
     * The tests treat the name 小王 appearing as the sign that the user's info has loaded. Tests
     * that tap on from the mine page rely on that info being in place first.
     */
    private static MainActivity minePage() {
        MainActivity main = StubServer.launch(MainActivity.class, null);
        click(main, R.id.tabMine);
        waitFor("the user's info", () -> text(main, R.id.tvName).equals("小王"));
        return main;
    }

    /**
     * Reads each fragment's list in fragment-manager order, and the tests use index i as tab i. A
     * fragment without a view or without R.id.recyclerView would throw here.
     */
    private static List<RecyclerView> tabLists(FragmentActivity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            lists.add(f.getView().findViewById(R.id.recyclerView));
        }
        return lists;
    }

    private static int rows(RecyclerView list) {
        // Gives -1 before an adapter is set, so a waitFor condition that compares counts stays
        // false instead of throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void walletShowsTheBalanceAndEachKindOfRecord() {
        MainActivity main = minePage();
        click(main, R.id.myMoney);
        MyMoneyActivity wallet = next(main, MyMoneyActivity.class);
        waitFor("the balance", () -> text(wallet, R.id.tv1).equals("128.50"));
        List<RecyclerView> tabs = tabLists(wallet);
        // Two records on the first tab and one on each of the other two. The records load
        // separately from the balance, so they need their own wait.
        waitFor("the records", () -> rows(tabs.get(0)) == 2 && rows(tabs.get(1)) == 1 && rows(tabs.get(2)) == 1);
        assertEquals("128.50", text(row(tabs.get(0), 0), R.id.tvMoney));
        click(wallet, R.id.quTiXian);
        assertEquals(TiXianActivity.class.getName(), StubServer.waitForStart(wallet).getComponent().getClassName());
    }

    /** Before the user's info comes a tap withdraws nothing; when it comes the tabs take its figures. */
    @Test
    public void walletBeforeAndAfterTheUsersFigures() {
        MyMoneyActivity wallet;
        // The launch and the tap run while this thread holds the server object's lock, so they
        // happen before the user's info is answered. The toast then says nothing is withdrawable
        // yet.
        synchronized (StubServer.server()) {
            wallet = StubServer.launch(MyMoneyActivity.class, null);
            click(wallet, R.id.quTiXian);
            assertEquals("暂无可提现金额", ShadowToast.getTextOfLatestToast());
        }
        TabLayout tabs = wallet.findViewById(R.id.tabLayout);
        // Reads the held amount from the server rather than hard-coding it, because the withdrawal
        // test changes that figure.
        String held = call("cmd", "userInfo", "uid", "1").get("inwithdrawal").getAsString();
        waitFor("the tab titles", () -> ("提现中" + held).equals(String.valueOf(tabs.getTabAt(1).getText())));
    }

    private static TiXianActivity form(String amount) {
        TiXianActivity form = StubServer.launch(TiXianActivity.class, null);
        String noFee = text(form, R.id.tvFei);
        // The fee only changes once the user's rate has arrived. The amount is therefore retyped
        // on every poll to set off the calculation again, until tvFei differs from its starting
        // text.
        waitFor("the user's rate", () -> {
            type(form, R.id.edit4, amount);
            return !text(form, R.id.tvFei).equals(noFee);
        });
        type(form, R.id.edit1, "招商银行");
        type(form, R.id.edit2, "王小明");
        type(form, R.id.edit3, "6225880000000001");
        return form;
    }

    @Test
    public void withdrawalHoldsTheAmountWithItsFeeAndTheMinePageFollows() throws Exception {
        MainActivity main = minePage();
        TiXianActivity form = form("100");
        // A fee of 0.60 on 100 means a rate of 0.6% (100 × 0.006 = 0.60).
        assertEquals("0.60", text(form, R.id.tvFei));
        type(form, R.id.edit6, requestCode(form, "13800000001"));
        click(form, R.id.okID);
        next(form, TiXianSuccessActivity.class);
        // The balance drops by exactly the 100 asked for (128.50 − 100 = 28.50), so the fee is not
        // taken from the balance. The fee is found instead on the first type-1 wallet record.
        assertEquals("28.50", call("cmd", "userInfo", "uid", "1").get("balance").getAsString());
        assertEquals("200.00", call("cmd", "userInfo", "uid", "1").get("inwithdrawal").getAsString());
        assertEquals("0.60", call("cmd", "walletList", "uid", "1", "type", "1", "nowPage", "1", "pageCount", "10")
                .getAsJsonArray("dataList").get(0).getAsJsonObject().get("fee").getAsString());
        // The mine page refreshes its figures asynchronously, so each poll taps again and reads
        // the newest started intent until it carries the new held amount.
        waitFor("the mine page's new figures", () -> {
            click(main, R.id.myMoney);
            return "200.00".equals(shadowOf(main).getNextStartedActivity().getStringExtra("string2"));
        });
    }

    @Test
    public void withdrawalRefusals() throws Exception {
        // The server refuses on its own when no code has been requested, before any form is
        // involved.
        assertEquals("请先获取验证码", call("cmd", "subWithdrawal", "uid", "1", "amount", "5").get("resultNote").getAsString());
        TiXianActivity form = form("200");
        // Steps through the form's checks in this order: bank, code present, code correct,
        // balance, minimum amount. Each step clears one refusal to reach the next.
        type(form, R.id.edit1, "");
        click(form, R.id.okID);
        StubServer.waitForToast("开户行不能为空");
        type(form, R.id.edit1, "招商银行");
        click(form, R.id.okID);
        StubServer.waitForToast("验证码不能为空");
        String code = requestCode(form, "13800000001");
        // Picks a code that is sure to differ from the real one.
        type(form, R.id.edit6, code.equals("000000") ? "111111" : "000000");
        click(form, R.id.okID);
        StubServer.waitForToast("验证码不正确");
        type(form, R.id.edit6, code);
        click(form, R.id.okID);
        // 200 is more than the 128.50 balance.
        StubServer.waitForToast("余额不足");
        // This toast comes from typing alone, with no tap on the button.
        type(form, R.id.edit4, "0.5");
        StubServer.waitForToast("转账金额必须大于1元");
        assertEquals("最低可提现金额为1元", call("cmd", "subWithdrawal", "uid", "1", "amount", "0.5").get("resultNote").getAsString());
        // None of the refusals above touched the balance.
        assertEquals("128.50", call("cmd", "userInfo", "uid", "1").get("balance").getAsString());
    }

    @Test
    public void invitesListBothGradesAndTheFilterReloadsThem() throws Exception {
        MainActivity main = minePage();
        click(main, R.id.myYaoQing);
        MyYaoQingActivity invites = next(main, MyYaoQingActivity.class);
        assertEquals("1", text(invites, R.id.tvNumBer));
        List<RecyclerView> tabs = tabLists(invites);
        waitFor("both grades", () -> rows(tabs.get(0)) == 1 && rows(tabs.get(1)) == 1);
        assertEquals("小李", text(row(tabs.get(0), 0), R.id.tvName));
        assertEquals("小张", text(row(tabs.get(1), 0), R.id.tvName));
        click(invites, R.id.shai);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.relView3).performClick();
        // With the relView3 filter, both grade tabs show their no-data view.
        waitFor("no members", () -> invites.getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> f.getView().findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE));
        // After StubServer.member changes the server's data, the same filter is applied again.
        // This time it gives one row on the first tab.
        StubServer.member("2", "1");
        click(invites, R.id.shai);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.relView3).performClick();
        // The visibility check is needed too, since the empty result above hid the list.
        waitFor("the member", () -> rows(tabs.get(0)) == 1 && tabs.get(0).getVisibility() == View.VISIBLE);
        assertEquals("会员", text(row(tabs.get(0), 0), R.id.tvLevel));
    }

    @Test
    public void shareShowsTheInviteCodeAndSavesThePoster() {
        minePage();
        // Permissions are granted before launch, so saving the poster does not stop at a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyShareActivity share = StubServer.launch(MyShareActivity.class, null);
        assertEquals("QY1001", text(share, R.id.tv1));
        assertNotNull(((ImageView) share.findViewById(R.id.showCode)).getDrawable());
        click(share, R.id.tv2);
        StubServer.waitForToast("图片保存成功");
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file, named ending in 1.jpg, is expected in the public Pictures folder.
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith("1.jpg"));
    }
}
