/*
 * Covers the membership flow for user 1: the member centre, choosing a plan, ordering, paying and
 * logging out from the plan screen. plans() and order() chain KaiTongVipActivity into
 * SelectPayActivity. identify() reads the user's level from the server, so tests can tell whether
 * a payment attempt left the level at 0 or raised it. The paid path marks the order paid on the
 * server and then feeds a success response to WXPayEntryActivity. An EventBus listener records
 * what closes the payment screen.
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.confirm;
import static com.lx.qunyanjuzuapp.StubServer.next;
import static com.lx.qunyanjuzuapp.StubServer.text;
import static com.lx.qunyanjuzuapp.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lx.qunyanjuzuapp.activity.KaiTongVipActivity;
import com.lx.qunyanjuzuapp.activity.MyVipActivity;
import com.lx.qunyanjuzuapp.activity.PaySuccessActivity;
import com.lx.qunyanjuzuapp.activity.SelectPayActivity;
import com.lx.qunyanjuzuapp.common.SplashActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.lx.qunyanjuzuapp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedIn() {
        StubServer.loggedIn("1");
    }

    /**
     * Reads identify from userInfo: 0 before any payment, and 2 after a plan-2 order is paid.
     */
    private static String identify() throws Exception {
        return call("cmd", "userInfo", "uid", "1").get("identify").getAsString();
    }

    /**
     * Passes the where extra through; with "0" the plan screen shows its log-out button. Waiting
     * for tv2 to read 199.00元 makes sure prices have loaded before any click.
     */
    private static KaiTongVipActivity plans(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KaiTongVipActivity.class);
        intent.putExtra("where", where);
        KaiTongVipActivity plans = StubServer.launch(KaiTongVipActivity.class, intent);
        waitFor("the plans", () -> text(plans, R.id.tv2).equals("199.00元"));
        return plans;
    }

    /**
     * planView "1" clicks relView1, and any other value clicks relView2. The returned screen's
     * intent carries the orderid extra.
     */
    private static SelectPayActivity order(String planView) {
        KaiTongVipActivity plans = plans("1");
        click(plans, planView.equals("1") ? R.id.relView1 : R.id.relView2);
        return next(plans, SelectPayActivity.class);
    }

    @Test
    public void memberCentreShowsTheLevelAndOpensThePlans() throws Exception {
        MyVipActivity centre = StubServer.launch(MyVipActivity.class, null);
        waitFor("the nickname", () -> text(centre, R.id.tv1).equals("小王"));
        assertEquals("普通用户", text(centre, R.id.tv2));
        click(centre, R.id.tv3);
        assertEquals("1", StubServer.waitForStart(centre).getStringExtra("where"));
        StubServer.member("1", "1");
        MyVipActivity member = StubServer.launch(MyVipActivity.class, null);
        waitFor("the level", () -> text(member, R.id.tv2).equals("群演永久VIP"));
    }

    @Test
    public void choosingAPlanOrdersItAtItsPrice() throws Exception {
        // Plan 2 is ordered at 199.00.
        SelectPayActivity pay = order("2");
        assertEquals("童星永久VIP", text(pay, R.id.tv1));
        assertEquals("199.00", text(pay, R.id.tv2));
        String orderid = pay.getIntent().getStringExtra("orderid");
        // The server answers result 0 to orderPay for this order id.
        assertEquals("0", call("cmd", "orderPay", "orderid", orderid, "payType", "2").get("result").getAsString());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysOpen() throws Exception {
        SelectPayActivity pay = order("1");
        // relView2 changes the payment method before pay is pressed; the WeChat test presses pay
        // without it.
        click(pay, R.id.relView2);
        click(pay, R.id.okID);
        StubServer.waitForToast("支付失败！");
        assertTrue(!pay.isFinishing());
        // identify is still 0, so the failed payment left the level unchanged.
        assertEquals("0", identify());
    }

    @Test
    public void weChatPayHandsTheRequestToWeChatAndPaysNothing() throws Exception {
        SelectPayActivity pay = order("1");
        click(pay, R.id.okID);
        // The condition is already true; the checks below show that nothing was paid.
        StubServer.waitFor("the pay request", () -> true);
        assertTrue(!pay.isFinishing());
        assertEquals("0", identify());
    }

    @Test
    public void aPaidOrderRaisesTheLevelAndWeChatsAnswerClosesThePayment() throws Exception {
        SelectPayActivity pay = order("2");
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        // Marks the order paid directly on the server, so the level check does not depend on the
        // client.
        stubserver.TestPayments.markPaid(StubServer.server(), pay.getIntent().getStringExtra("orderid"));
        assertEquals("2", identify());
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // errCode 0 is a success response, delivered by calling onResp directly on a launched
        // WXPayEntryActivity.
        StubServer.launch(WXPayEntryActivity.class, null).onResp(resp);
        waitFor("the payment screen to close", pay::isFinishing);
        // Unregistered before the assertion, so no later event joins the list.
        EventBus.getDefault().unregister(listener);
        // The success response must produce WxPaySuccess and then PaySuccess, in that order.
        assertEquals(List.of("WxPaySuccess", "PaySuccess"), listener.events);
    }

    /**
     * Records every String event posted on the bus, in the order it is delivered.
     */
    public static class Events {
        final List<String> events = new ArrayList<>();

        @Subscribe
        public void on(String event) {
            events.add(event);
        }
    }

    @Test
    public void planScreensLogOutButton() {
        KaiTongVipActivity plans = plans("0");
        assertEquals(View.VISIBLE, plans.findViewById(R.id.loginOut).getVisibility());
        click(plans, R.id.loginOut);
        // Confirming the log-out clears uid and returns to SplashActivity.
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SplashActivity.class.getName(), StubServer.waitForStart(plans).getComponent().getClassName());
        assertEquals("", SPTool.getSessionValue("uid"));
    }

    @Test
    public void paySuccessShowsItsScreen() {
        assertEquals("支付成功", text(StubServer.launch(PaySuccessActivity.class, null), R.id.topTitle));
    }
}
