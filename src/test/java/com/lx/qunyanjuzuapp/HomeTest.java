/*
 * Drives the home screen and the screens it opens under Robolectric, using the StubServer rule,
 * and every test starts logged in as user 1. Tests launch a screen and wait for rows or text to
 * appear. They then act through clicks and dialog buttons. Each test checks the views, the intent
 * of the next started activity, or the server's state, which it reads by sending commands directly
 * through call. home() is the usual entry point: it returns only once the main list has rows, so
 * later counts always see a loaded first page. The tests cover paging, refresh, likes, membership
 * prompts, city choice, messages and leaving the event bus.
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.confirm;
import static com.lx.qunyanjuzuapp.StubServer.count;
import static com.lx.qunyanjuzuapp.StubServer.next;
import static com.lx.qunyanjuzuapp.StubServer.row;
import static com.lx.qunyanjuzuapp.StubServer.text;
import static com.lx.qunyanjuzuapp.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.activity.MessageActivity;
import com.lx.qunyanjuzuapp.activity.MessageDetailActivity;
import com.lx.qunyanjuzuapp.activity.MyInfoActivity;
import com.lx.qunyanjuzuapp.activity.NoticeListActivity;
import com.lx.qunyanjuzuapp.activity.SearchActivity;
import com.lx.qunyanjuzuapp.activity.SearchSuccessActivity;
import com.lx.qunyanjuzuapp.activity.SelectCityActivity;
import com.lx.qunyanjuzuapp.activity.SelectPayActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2ListActivity;
import com.lx.qunyanjuzuapp.activity.XiaoXiDetailMessageActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.common.MessageNoticeDetailActivity;
import com.lx.qunyanjuzuapp.common.NoticeDetailActivity;
import com.lx.qunyanjuzuapp.utils.SPTool;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit applies a rule only when the field is public; the static helpers imported above belong
     * to this class.
     */
    @Rule
    public StubServer server = new StubServer();

    /**
     * Runs before every test, so each screen launched below acts for user id 1.
     */
    @Before
    public void loggedIn() {
        StubServer.loggedIn("1");
    }

    /**
     * Only aPickedCityTitlesTheHomeAndItsList sets this property. Clearing it after each test
     * keeps that city out of tests that expect no location, such as
     * withoutALocationTheLabelStaysLocating.
     */
    @After
    public void noLocation() {
        System.clearProperty("amap.city");
    }

    /**
     * Blocks until recyclerView1 holds at least one row, so callers can read the first page at
     * once.
     */
    private MainActivity home() {
        MainActivity main = StubServer.launch(MainActivity.class, null);
        waitFor("the home list", () -> count(main, R.id.recyclerView1) > 0);
        return main;
    }

    /**
     * Starts a load-more, then advances the main looper by three seconds so work the layout has
     * posted with a delay runs before the caller waits for rows.
     */
    private static void loadMore(MainActivity main) {
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void homeListPagesToTheLastPage() {
        MainActivity main = home();
        // First page: 10 rows, plus 3 notices in the flipper.
        assertEquals(10, count(main, R.id.recyclerView1));
        assertEquals(3, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getChildCount());
        loadMore(main);
        // 13 is the 10 rows of page 1 plus 3 from page 2; a page this short is the last one.
        waitFor("page 2", () -> count(main, R.id.recyclerView1) == 13);
        loadMore(main);
        // The condition is already true, so this call checks nothing itself; the unchanged count
        // below shows that the second load-more added no third page.
        StubServer.waitFor("no third page", () -> true);
        assertEquals(13, count(main, R.id.recyclerView1));
        // a pull to refresh starts again at page 1 and keeps one copy of each notice
        ((SmartRefreshLayout) main.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // A count of 10 rather than 23 shows that page 1 replaced the old rows instead of being
        // appended to them.
        waitFor("page 1 again", () -> count(main, R.id.recyclerView1) == 10);
        assertEquals(3, ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getChildCount());
    }

    /** A row bound in a holder that last showed a recording announcement shows its own number, age and address rows. */
    @Test
    public void rowsScrolledIntoViewShowTheirOwnParts() {
        RecyclerView list = home().findViewById(R.id.recyclerView1);
        // Sizing the list by hand to 720 by 300 gives it room for only a few rows, so scrolling
        // forces holders to be recycled and bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 300);
        // 40 steps of 100 pixels ask for up to 4000 pixels; scrollBy stops at the end of the list.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A row whose tv11 label equals the one string compared here must hide llViewCui1,
                // and every other row must show it. This catches a recycled holder that keeps the
                // previous row's visibility.
                int shown = text(row, R.id.tv11).equals("摄影录音") ? View.GONE : View.VISIBLE;
                // The row's tv00 text is the failure message, so a failure names the row.
                assertEquals(text(row, R.id.tv00), shown, row.findViewById(R.id.llViewCui1).getVisibility());
            }
        }
    }

    @Test
    public void aCityWithoutAnnouncementsShowsAnEmptyList() {
        // Seeding scity before launch makes the screen start on this city, as the tvCity wait
        // confirms.
        SPTool.addSessionMap("scity", "拉萨市");
        MainActivity main = StubServer.launch(MainActivity.class, null);
        waitFor("the city", () -> text(main, R.id.tvCity).equals("拉萨市"));
        // Waiting for the notices lets replies come in first, so the zero count below is not read
        // straight after launch.
        waitFor("the notices", () -> ((ViewFlipper) main.findViewById(R.id.viewFlipper)).getChildCount() == 3);
        assertEquals(0, count(main, R.id.recyclerView1));
    }

    @Test
    public void likeFromTheListTogglesTwice() throws Exception {
        StubServer.member("1", "1");
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerView1);
        // The like count before any click. Each later expectation is derived from it; for example,
        // 5 becomes 6 after the like and returns to 5 after the unlike.
        String before = text(row(list, 0), R.id.tv6);
        row(list, 0).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> text(row(list, 0), R.id.tv6).equals(String.valueOf(Integer.parseInt(before) + 1)));
        // Reads the server directly: is_thumbsup of the first recommended row must now be 1, so
        // the like was stored and not only drawn.
        assertEquals("1", call("cmd", "firstPageinit", "uid", "1", "nowPage", "1", "pageCount", "10")
                .getAsJsonArray("recommend").get(0).getAsJsonObject().get("is_thumbsup").getAsString());
        row(list, 0).findViewById(R.id.llView1).performClick();
        waitFor("the unlike", () -> text(row(list, 0), R.id.tv6).equals(before));
    }

    @Test
    public void nonMembersArePromptedAndOrderTheNamedPlan() {
        MainActivity main = home();
        // Without membership, each entry opens a confirm dialog, and its positive button leads to
        // SelectPayActivity with the plan in the extras.
        click(main, R.id.llView1);
        confirm(DialogInterface.BUTTON_POSITIVE);
        Intent pay = StubServer.waitForStart(main);
        assertEquals(SelectPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("type"));
        assertEquals("99.00", pay.getStringExtra("money"));
        click(main, R.id.llSearchView);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // The search entry asks for the same plan type, 1, as llView1.
        assertEquals("1", StubServer.waitForStart(main).getStringExtra("type"));
        click(main, R.id.llView2);
        confirm(DialogInterface.BUTTON_POSITIVE);
        // llView2 asks for plan type 2 instead.
        assertEquals("2", StubServer.waitForStart(main).getStringExtra("type"));
    }

    @Test
    public void extrasMembersOpenTheirListsButNotTheChildActors() throws Exception {
        // Membership of type 1 opens the type-1 list and search without a prompt, but llView2
        // still raises the dialog.
        StubServer.member("1", "1");
        MainActivity main = home();
        click(main, R.id.llView1);
        assertEquals(TongGaoType1ListActivity.class.getName(), StubServer.waitForStart(main).getComponent().getClassName());
        click(main, R.id.llSearchView);
        assertEquals(SearchActivity.class.getName(), StubServer.waitForStart(main).getComponent().getClassName());
        click(main, R.id.llView2);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        // Declining the dialog must leave the queue of started activities empty.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void childActorsMembersOpenEveryList() throws Exception {
        // Type 2 membership opens llView2's list without a prompt.
        StubServer.member("1", "2");
        MainActivity main = home();
        click(main, R.id.llView2);
        assertEquals(TongGaoType2ListActivity.class.getName(), StubServer.waitForStart(main).getComponent().getClassName());
        // Tapping the first home row passes that row's id, 1, to the screen it starts.
        row(main.findViewById(R.id.recyclerView1), 0).findViewById(R.id.llViewAll).performClick();
        assertEquals("1", StubServer.waitForStart(main).getStringExtra("id"));
    }

    @Test
    public void bannerAndNoticeStripOpenTheirPages() {
        MainActivity main = home();
        // The banner's first child is its pager, and pages appear only after the banner data
        // arrives, hence the wait.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banner", () -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent notice = StubServer.waitForStart(main);
        assertEquals(NoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("http://app.sample-host.example/portal/display/notice?id=1", notice.getStringExtra("titleUrl"));
        // The flipper opens the full notice list; its second row must carry id 2 in the titleUrl
        // extra.
        click(main, R.id.viewFlipper);
        NoticeListActivity notices = next(main, NoticeListActivity.class);
        waitFor("the notices", () -> count(notices, R.id.recyclerView) == 3);
        row(notices.findViewById(R.id.recyclerView), 1).performClick();
        assertEquals("http://app.sample-host.example/portal/display/notice?id=2", StubServer.waitForStart(notices).getStringExtra("titleUrl"));
    }

    @Test
    public void aPickedCityTitlesTheHomeAndItsList() {
        // Sets amap.city and grants fine location; the city screen's location label is then
        // expected to show this city.
        System.setProperty("amap.city", "杭州市");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = home();
        click(main, R.id.addView);
        SelectCityActivity city = next(main, SelectCityActivity.class);
        waitFor("the located city", () -> text(city, R.id.tv_city_location).equals("杭州市"));
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        View first = row(cities, 0);
        // The city list starts under letter B and holds 64 entries.
        assertEquals("B", text(first, R.id.tvLetter));
        assertEquals(64, cities.getAdapter().getItemCount());
        // Picking the first city must retitle the home screen and reload its list with that city's
        // 6 rows.
        first.findViewById(R.id.tvCity).performClick();
        waitFor("the home title", () -> text(main, R.id.tvCity).equals("北京市"));
        waitFor("北京市's announcements", () -> count(main, R.id.recyclerView1) == 6);
    }

    @Test
    public void withoutALocationTheLabelStaysLocating() {
        // Permission is granted but amap.city stays unset, so the label must keep its initial
        // text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home();
        SelectCityActivity city = StubServer.launch(SelectCityActivity.class, null);
        // The condition is already true; the assertion that follows is the real check.
        StubServer.waitFor("the location answer", () -> true);
        assertEquals("定位中", text(city, R.id.tv_city_location));
    }

    @Test
    public void messagesAreReadThenDeleted() throws Exception {
        // Calling openMember on the server before launch gives user 1 the two messages read here,
        // and the first message's detail text is an order notice.
        call("cmd", "openMember", "uid", "1", "type", "1");
        MessageActivity messages = StubServer.launch(MessageActivity.class, null);
        waitFor("the messages", () -> count(messages, R.id.recyclerView) == 2);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        // An unread message shows messageState, and opening the message must make that marker
        // INVISIBLE.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.messageState).getVisibility());
        row(list, 0).findViewById(R.id.llView).performClick();
        MessageNoticeDetailActivity detail = next(messages, MessageNoticeDetailActivity.class);
        assertEquals("您的群演永久VIP订单已创建，待支付", text(detail, R.id.tv1));
        waitFor("the read mark", () -> row(list, 0).findViewById(R.id.messageState).getVisibility() == View.INVISIBLE);
        // With the second message still unread, newMsg from firstPageinit still reads 1.
        assertEquals("1", call("cmd", "firstPageinit", "uid", "1", "nowPage", "1", "pageCount", "10").get("newMsg").getAsString());
        row(list, 1).findViewById(R.id.tvDelete).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        waitFor("the delete", () -> count(messages, R.id.recyclerView) == 1);
        // The delete is checked on both sides: one row in the view and one entry in the server's
        // msgList.
        assertEquals(1, call("cmd", "msgList", "uid", "1", "nowPage", "1", "pageCount", "10").getAsJsonArray("dataList").size());
    }

    /** Screens and tabs that listen on the bus leave it when they are destroyed. */
    @Test
    public void closedScreensLeaveTheBus() {
        // SearchSuccessActivity is given a keyWord extra, the same way OnSiteTest launches it.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchSuccessActivity.class).putExtra("keyWord", "古装");
        for (ActivityController<? extends FragmentActivity> screen : Arrays.asList(Robolectric.buildActivity(MessageActivity.class),
                Robolectric.buildActivity(MyInfoActivity.class), Robolectric.buildActivity(SearchSuccessActivity.class, search))) {
            // The fragments are captured together with the activity before it is destroyed,
            // because each of them may register on EventBus by itself.
            List<Object> listeners = new ArrayList<>(screen.setup().get().getSupportFragmentManager().getFragments());
            listeners.add(screen.get());
            // The condition is already true, so this step adds no check of its own before
            // teardown.
            waitFor("the screen's requests", () -> true);
            // The full pause, stop and destroy sequence runs the lifecycle callbacks in which
            // unregistering must happen.
            screen.pause().stop().destroy();
            for (Object listener : listeners) {
                // The simple class name is the failure message, so a failure names the screen or
                // tab that stayed registered.
                assertFalse(listener.getClass().getSimpleName(), EventBus.getDefault().isRegistered(listener));
            }
        }
    }

    @Test
    public void staticMessageScreensShow() {
        // These launches have no assertions; the test fails only if a launch throws.
        StubServer.launch(MessageDetailActivity.class, null);
        StubServer.launch(XiaoXiDetailMessageActivity.class, null);
    }
}
