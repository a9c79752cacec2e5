/*
 * Tests XianChangActivity, with its strip and two tabbed lists of posts, and the post detail
 * screens, all as user 1 against the StubServer rule. tab() picks a tab's fragment by index and
 * waits until its list holds an exact number of rows; tests use it before paging, scrolling or
 * liking. Two tests reach private fields by reflection. One swaps OkHttpHelper's client so that a
 * page fails, and another calls a refresh listener directly. Other tests check EventBus
 * unregistration after destroy, and that the detail screens show their post, likes and player.
 */
package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.count;
import static com.lx.qunyanjuzuapp.StubServer.row;
import static com.lx.qunyanjuzuapp.StubServer.text;
import static com.lx.qunyanjuzuapp.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lx.qunyanjuzuapp.activity.KanPhoto2Activity;
import com.lx.qunyanjuzuapp.activity.KanPhotoActivity;
import com.lx.qunyanjuzuapp.activity.KanVideoActivity;
import com.lx.qunyanjuzuapp.activity.MyMoneyActivity;
import com.lx.qunyanjuzuapp.activity.SearchSuccessActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType2ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3ListActivity;
import com.lx.qunyanjuzuapp.activity.XianChangActivity;
import com.lx.qunyanjuzuapp.http.OkHttpHelper;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JzvdStd;
import okhttp3.OkHttpClient;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnSiteTest {
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedIn() {
        StubServer.loggedIn("1");
    }

    /**
     * Fragments are taken in the order the manager holds them. The wait needs the exact count, so
     * a tab with more or fewer rows times out.
     */
    private static RecyclerView tab(XianChangActivity activity, int index, int rows) {
        Fragment f = activity.getSupportFragmentManager().getFragments().get(index);
        RecyclerView list = f.getView().findViewById(R.id.recyclerView);
        waitFor("the posts", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void onSiteScreenShowsTheStripAndBothLists() {
        XianChangActivity activity = StubServer.launch(XianChangActivity.class, null);
        // activity.findViewById finds the strip, with 4 entries, while each tab's list is looked
        // up inside its fragment's view.
        waitFor("the recommended strip", () -> count(activity, R.id.recyclerView) == 4);
        RecyclerView first = tab(activity, 0, 10);
        tab(activity, 1, 3);
        // Row 0 of the first tab opens a video and row 1 opens a photo post with id 2, so the
        // target screen depends on each row.
        row(first, 0).findViewById(R.id.llViewAll).performClick();
        Intent video = StubServer.waitForStart(activity);
        assertEquals(KanVideoActivity.class.getName(), video.getComponent().getClassName());
        row(first, 1).findViewById(R.id.llViewAll).performClick();
        Intent photo = StubServer.waitForStart(activity);
        assertEquals(KanPhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("2", photo.getStringExtra("id"));
        RecyclerView strip = activity.findViewById(R.id.recyclerView);
        row(strip, 1).findViewById(R.id.llView).performClick();
        assertEquals(KanPhotoActivity.class.getName(), StubServer.waitForStart(activity).getComponent().getClassName());
    }

    @Test
    public void loadMoreStopsAtTheLastPage() {
        XianChangActivity activity = StubServer.launch(XianChangActivity.class, null);
        RecyclerView list = tab(activity, 0, 10);
        SmartRefreshLayout refresh = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.smartRefreshLayout);
        refresh.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // 11 is the first page's 10 rows plus a one-row second page, which is the last.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
        refresh.autoLoadMore();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        StubServer.waitFor("no page 3", () -> true);
        assertEquals(11, list.getAdapter().getItemCount());
    }

    /** A page that could not be fetched, the server being out of reach, is asked for again by the next load-more. */
    @Test
    public void aFailedPageIsAskedForAgain() throws Exception {
        XianChangActivity activity = StubServer.launch(XianChangActivity.class, null);
        RecyclerView list = tab(activity, 0, 10);
        SmartRefreshLayout refresh = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.smartRefreshLayout);
        // mClient is swapped by reflection for a client that goes through a proxy at local port 9,
        // so the next request fails with the connection-failure toast.
        Field client = OkHttpHelper.class.getDeclaredField("mClient");
        client.setAccessible(true);
        Object reachable = client.get(OkHttpHelper.getInstance());
        client.set(OkHttpHelper.getInstance(), new OkHttpClient.Builder().proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9))).build());
        try {
            refresh.autoLoadMore();
            StubServer.waitForToast("网络连接失败，请稍后重试");
        } finally {
            // Restored in finally, so a timed-out wait does not leave the shared instance failing
            // for later tests.
            client.set(OkHttpHelper.getInstance(), reachable);
        }
        // Lets the failed load-more finish before the next one starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        refresh.autoLoadMore();
        // Page 2 arrives on the retry, so the failed request did not move the page forward.
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void aLikeInTheGridTogglesTwice() throws Exception {
        XianChangActivity activity = StubServer.launch(XianChangActivity.class, null);
        RecyclerView list = tab(activity, 1, 3);
        String before = text(row(list, 0), R.id.tv2);
        row(list, 0).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> text(row(list, 0), R.id.tv2).equals(String.valueOf(Integer.parseInt(before) + 1)));
        // videoDetail for post 12, the first row in this tab, confirms that the server stored the
        // like.
        assertEquals("1", call("cmd", "videoDetail", "uid", "1", "id", "12").get("is_thumbsup").getAsString());
        row(list, 0).findViewById(R.id.llView1).performClick();
        waitFor("the unlike", () -> text(row(list, 0), R.id.tv2).equals(before));
    }

    @Test
    public void aLikeInOneTabLeavesTheOtherTabsRows() {
        XianChangActivity activity = StubServer.launch(XianChangActivity.class, null);
        RecyclerView photos = tab(activity, 0, 10);
        RecyclerView videos = tab(activity, 1, 3);
        // Records the videos tab's count first; liking a row in the photos tab must leave it
        // unchanged.
        String other = text(row(videos, 0), R.id.tv2);
        String before = text(row(photos, 1), R.id.tv2);
        row(photos, 1).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> !text(row(photos, 1), R.id.tv2).equals(before));
        assertEquals(other, text(row(videos, 0), R.id.tv2));
    }

    /** Pull to refresh empties a list at once, so a scroll before the reply binds no old row. */
    @Test
    public void aScrollWhileARefreshIsOnItsWay() throws Exception {
        // Calling the stored listener directly starts the refresh request at once, with no pull
        // gesture or animation involved.
        Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        listener.setAccessible(true);
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchSuccessActivity.class).putExtra("keyWord", "古装");
        for (Class<? extends FragmentActivity> type : Arrays.asList(XianChangActivity.class, TongGaoType1ListActivity.class,
                TongGaoType2ListActivity.class, TongGaoType3ListActivity.class, MyMoneyActivity.class, SearchSuccessActivity.class)) {
            // Each listed screen is launched in turn, and only SearchSuccessActivity gets an
            // intent, carrying its keyWord.
            FragmentActivity activity = StubServer.launch(type, type == SearchSuccessActivity.class ? search : null);
            List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
            // Screens with tabs hold the list in their first fragment, and the others hold it in
            // the window.
            View root = tabs.isEmpty() ? activity.getWindow().getDecorView() : tabs.get(0).getView();
            RecyclerView list = root.findViewById(R.id.recyclerView);
            waitFor(type.getSimpleName() + "'s rows", () -> list.getAdapter().getItemCount() > 1);
            int rows = list.getAdapter().getItemCount();
            // A list 50 pixels high shows very few rows, so the 5000-pixel scroll below binds rows
            // that were not yet drawn while the refresh reply is still pending.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 50);
            SmartRefreshLayout refresh = root.findViewById(R.id.smartRefreshLayout);
            ((OnRefreshListener) listener.get(refresh)).onRefresh(refresh);
            list.scrollBy(0, 5000);
            // The count must return to its first value once page 1 arrives again.
            waitFor(type.getSimpleName() + "'s page 1 again", () -> list.getAdapter().getItemCount() == rows);
        }
    }

    /** A reply that comes after the screen has closed finds no list, and the lists hear no more events. */
    @Test
    public void closingTheScreenBeforeItsListsArrive() throws Exception {
        List<Fragment> tabs;
        // Sets up and destroys the screen inside a block synchronized on the server object. After
        // that, the sleep and the looper idle let any late reply run against the destroyed screen.
        synchronized (StubServer.server()) {
            ActivityController<XianChangActivity> screen = Robolectric.buildActivity(XianChangActivity.class).setup();
            tabs = new ArrayList<>(screen.get().getSupportFragmentManager().getFragments());
            screen.pause().stop().destroy();
        }
        // Half a second for late replies, then an idle of the main looper to deliver them; an
        // exception there fails the test.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment tab : tabs) {
            assertFalse(EventBus.getDefault().isRegistered(tab));
        }
    }

    /**
     * Builds an intent carrying the id extra for the detail screens.
     */
    private static Intent open(Class<?> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("id", id);
        return intent;
    }

    private static KanPhotoActivity photo(String id, String title) {
        KanPhotoActivity photo = StubServer.launch(KanPhotoActivity.class, open(KanPhotoActivity.class, id));
        waitFor("the post", () -> text(photo, R.id.tv1).equals(title));
        return photo;
    }

    @Test
    public void photoPostShowsItsImagesAndLikesTwice() {
        KanPhotoActivity photo = photo("2", "现场照片2");
        waitFor("the pages", () -> ((ViewPager) photo.findViewById(R.id.viewPager)).getAdapter().getCount() == 2);
        // Before a like the label shows text instead of a count, and one like makes it 2.
        assertEquals("点赞", text(photo, R.id.zanTV));
        click(photo, R.id.zanView);
        waitFor("the liked count", () -> text(photo, R.id.zanTV).equals("2"));
        // A fresh launch of the same post shows 2 as well, so the like was kept past the first
        // screen.
        KanPhotoActivity again = photo("2", "现场照片2");
        assertEquals("2", text(again, R.id.zanTV));
        click(again, R.id.zanView);
        // Unliking restores the label, and liking again returns it to 2.
        waitFor("the like label", () -> text(again, R.id.zanTV).equals("点赞"));
        click(again, R.id.zanView);
        waitFor("the liked count again", () -> text(again, R.id.zanTV).equals("2"));
    }

    @Test
    public void reducedPhotoScreenShowsThePost() {
        KanPhoto2Activity photo = StubServer.launch(KanPhoto2Activity.class, open(KanPhoto2Activity.class, "4"));
        waitFor("the post", () -> text(photo, R.id.tv1).equals("现场照片4"));
    }

    @Test
    public void videoPostSetsUpThePlayer() {
        KanVideoActivity video = StubServer.launch(KanVideoActivity.class, open(KanVideoActivity.class, "3"));
        waitFor("the post", () -> text(video, R.id.tv1).equals("现场视频3"));
        JzvdStd player = video.findViewById(R.id.jzvdStd);
        // The player's data source holds the post's video address from the reply.
        assertEquals("http://app.sample-host.example/files/video.mp4", player.jzDataSource.getCurrentUrl().toString());
    }
}
