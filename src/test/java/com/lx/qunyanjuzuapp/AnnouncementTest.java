package com.lx.qunyanjuzuapp;

import static com.lx.qunyanjuzuapp.StubServer.call;
import static com.lx.qunyanjuzuapp.StubServer.click;
import static com.lx.qunyanjuzuapp.StubServer.count;
import static com.lx.qunyanjuzuapp.StubServer.next;
import static com.lx.qunyanjuzuapp.StubServer.row;
import static com.lx.qunyanjuzuapp.StubServer.text;
import static com.lx.qunyanjuzuapp.StubServer.type;
import static com.lx.qunyanjuzuapp.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.activity.KanPhotoActivity;
import com.lx.qunyanjuzuapp.activity.KanVideoActivity;
import com.lx.qunyanjuzuapp.activity.MyZuJiActivity;
import com.lx.qunyanjuzuapp.activity.SearchActivity;
import com.lx.qunyanjuzuapp.activity.SearchSuccessActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType1ListActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3DetailActivity;
import com.lx.qunyanjuzuapp.activity.TongGaoType3ListActivity;
import com.lx.qunyanjuzuapp.view.MyWebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedIn() {
        StubServer.loggedIn("1");
    }

    /** The lists of the pager's fragments, in tab order, once each has rows. */
    private static List<RecyclerView> tabLists(FragmentActivity activity, int rows) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            lists.add(f.getView().findViewById(R.id.recyclerView));
        }
        waitFor("the tabs' rows", () -> lists.stream().allMatch(l -> l.getAdapter() != null && l.getAdapter().getItemCount() == rows));
        return lists;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(text(row(list, i), R.id.tv00));
        }
        return titles;
    }

    @Test
    public void listsShowAllAndNewestAndTheFilterReloadsBoth() {
        TongGaoType1ListActivity activity = StubServer.launch(TongGaoType1ListActivity.class, null);
        List<RecyclerView> tabs = tabLists(activity, 5);
        assertEquals("古装剧群演招募1", titles(tabs.get(0)).get(0));
        assertEquals("古装剧群演招募5", titles(tabs.get(1)).get(0));
        click(activity, R.id.llView);
        tabLists(activity, 4);
        assertTrue(!titles(tabs.get(0)).contains("古装剧群演招募4") && !titles(tabs.get(1)).contains("古装剧群演招募4"));
        click(activity, R.id.llView);
        tabLists(activity, 5);
    }

    @Test
    public void aLikeInAListTogglesTwiceAndARowOpensItsDetail() throws Exception {
        TongGaoType3ListActivity activity = StubServer.launch(TongGaoType3ListActivity.class, null);
        RecyclerView list = tabLists(activity, 4).get(0);
        String before = text(row(list, 1), R.id.tv6);
        row(list, 1).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> text(row(list, 1), R.id.tv6).equals(String.valueOf(Integer.parseInt(before) + 1)));
        row(list, 1).findViewById(R.id.llView1).performClick();
        waitFor("the unlike", () -> text(row(list, 1), R.id.tv6).equals(before));
        assertEquals("0", call("cmd", "releaseDetail", "uid", "1", "id", "11").get("is_thumbsup").getAsString());
        row(list, 1).findViewById(R.id.llViewAll).performClick();
        Intent detail = StubServer.waitForStart(activity);
        assertEquals(TongGaoType3DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("id"));
    }

    @Test
    public void aLikeInOneTabLeavesTheOtherTabsRows() {
        TongGaoType1ListActivity activity = StubServer.launch(TongGaoType1ListActivity.class, null);
        List<RecyclerView> tabs = tabLists(activity, 5);
        String other = text(row(tabs.get(1), 0), R.id.tv6);
        String before = text(row(tabs.get(0), 1), R.id.tv6);
        row(tabs.get(0), 1).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> !text(row(tabs.get(0), 1), R.id.tv6).equals(before));
        assertEquals(other, text(row(tabs.get(1), 0), R.id.tv6));
    }

    private static TongGaoType1DetailActivity detail(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TongGaoType1DetailActivity.class);
        intent.putExtra("id", id);
        TongGaoType1DetailActivity detail = StubServer.launch(TongGaoType1DetailActivity.class, intent);
        waitFor("the detail", () -> !text(detail, R.id.tv00).isEmpty());
        return detail;
    }

    @Test
    public void nonMembersSeeMaskedContacts() {
        TongGaoType1DetailActivity detail = detail("2");
        assertEquals("古装剧群演招募2", text(detail, R.id.tv00));
        assertEquals("******", text(detail, R.id.tv7));
        assertEquals("******", text(detail, R.id.tv8));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.caoView1).getVisibility());
    }

    @Test
    public void membersSeeContactsCallCopyAndLike() throws Exception {
        StubServer.member("1", "1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TongGaoType1DetailActivity detail = detail("2");
        assertEquals("13900000002", text(detail, R.id.tv7));
        assertEquals("http://app.sample-host.example/portal/display/release?id=2",
                shadowOf(((MyWebView) detail.findViewById(R.id.webView)).getWebView()).getLastLoadedUrl());
        click(detail, R.id.caoView1);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals("tel:13900000002", call.getDataString());
        click(detail, R.id.caoView2);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("casting_2", clipboard.getText().toString());
        click(detail, R.id.ZanView);
        waitFor("the liked count", () -> text(detail, R.id.tv11).equals("2"));
        click(detail, R.id.ZanView);
        waitFor("the like label", () -> text(detail, R.id.tv11).equals("点赞"));
        row(detail.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchOpensTheResultsAndANewKeywordReachesTheTabs() {
        SearchActivity search = StubServer.launch(SearchActivity.class, null);
        click(search, R.id.searchTv);
        StubServer.waitForToast("请输入关键词");
        type(search, R.id.clearEditText, "儿童");
        click(search, R.id.searchTv);
        SearchSuccessActivity results = next(search, SearchSuccessActivity.class);
        List<RecyclerView> tabs = new ArrayList<>();
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            tabs.add(f.getView().findViewById(R.id.recyclerView));
        }
        waitFor("the child actors' results", () -> tabs.get(1).getAdapter().getItemCount() == 4);
        assertEquals(View.VISIBLE, results.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.noDataLinView).getVisibility());
        // a pull to refresh searches the same keyword again
        tabs.get(1).getAdapter().notifyDataSetChanged();
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) results.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.smartRefreshLayout)).autoRefresh();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        waitFor("the refreshed results", () -> tabs.get(1).getAdapter().getItemCount() == 4
                && tabs.get(1).getVisibility() == View.VISIBLE);
        type(results, R.id.clearEditText, "现场");
        click(results, R.id.searchTv);
        waitFor("the on-site results", () -> tabs.get(3).getAdapter().getItemCount() == 10);
        waitFor("no announcement matches", () -> results.getSupportFragmentManager().getFragments().get(1).getView()
                .findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        row(tabs.get(3), 0).findViewById(R.id.llViewAll).performClick();
        assertEquals(KanVideoActivity.class.getName(), StubServer.waitForStart(results).getComponent().getClassName());
        row(tabs.get(3), 1).findViewById(R.id.llViewAll).performClick();
        assertEquals(KanPhotoActivity.class.getName(), StubServer.waitForStart(results).getComponent().getClassName());
    }

    @Test
    public void footprintsListTheOpenedAnnouncementsLastFirstAndKeepEachRowsLike() {
        detail("3");
        detail("1");
        MyZuJiActivity footprints = StubServer.launch(MyZuJiActivity.class, null);
        waitFor("the footprints", () -> count(footprints, R.id.recyclerView) == 2);
        RecyclerView list = footprints.findViewById(R.id.recyclerView);
        assertEquals("古装剧群演招募1", text(row(list, 0), R.id.tv00));
        row(list, 0).findViewById(R.id.llView1).performClick();
        waitFor("the like", () -> text(row(list, 0), R.id.tv6).equals("1"));
        row(list, 1).findViewById(R.id.llViewAll).performClick();
        assertEquals("3", StubServer.waitForStart(footprints).getStringExtra("id"));
        // the opened detail's like state lands on its own row
        detail("3");
        assertEquals("1", text(row(list, 0), R.id.tv6));
        assertEquals("2", text(row(list, 1), R.id.tv6));
    }

    @Test
    public void noFootprintsShowThePlaceholder() {
        Activity footprints = StubServer.launch(MyZuJiActivity.class, null);
        waitFor("the placeholder", () -> footprints.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
    }
}
