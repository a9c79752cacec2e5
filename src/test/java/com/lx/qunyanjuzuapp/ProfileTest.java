/*
 * Robolectric tests of the profile and album screens, run against the stub API server that the
 * StubServer rule resets before each test. Each test writes image files into the public Pictures
 * directory with picture, opens a screen, and drives the image picker through pick. It then checks
 * the outcome on screen and by posting commands straight to the server with call. Setup logs in
 * uid 1 and grants the camera and storage permissions, so the picker opens without a prompt unless
 * a test denies them again. waitFor keeps the main looper running while uploads and saves are out,
 * so the assertions after it see the server's answer.
 */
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
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.lx.qunyanjuzuapp.activity.MyInfoActivity;
import com.lx.qunyanjuzuapp.activity.SelectCityActivity;
import com.lx.qunyanjuzuapp.activity.XiangCeGuanLiActivity;
import com.lx.qunyanjuzuapp.common.MainActivity;
import com.lx.qunyanjuzuapp.view.FeedBackGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Before each test the rule resets the server to its seed, re-enables ButterKnife clicks and
     * drops the default EventBus, so state from one test does not reach the next.
     */
    @Rule
    public StubServer server = new StubServer();

    @Before
    public void loggedInWithPictures() {
        // Every server query in these tests asks about uid 1, so the session must hold the same
        // uid.
        StubServer.loggedIn("1");
        // Granted up front so a tap on the avatar goes straight to the picker; the permission test
        // denies them again to reach the rationale dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Writes the bytes under the given name in the public Pictures directory, so the picker, which
     * the tests drive by row index, has files to list.
     */
    private static void picture(String name, byte[] data) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored: on later calls the directory already exists.
        dir.mkdirs();
        // try-with-resources closes the stream, so the file is complete before the picker reads
        // it.
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(data);
        }
    }

    /** Opens the picker the screen asked for, ticks the rows (or taps one in single mode) and hands the answer back. */
    private static void pick(Activity screen, int... rows) {
        // Under Robolectric the screen's startActivityForResult is only recorded; this takes that
        // request and checks that it targets the picker.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        // The picker is launched with the screen's own intent, so it gets whatever extras the
        // screen set, such as the selection mode or the limit.
        MultiImageSelectorActivity picker = StubServer.launch(MultiImageSelectorActivity.class, request.intent);
        ListView list = findList(picker);
        for (int r : rows) {
            list.performItemClick(list, r, r);
        }
        // In single mode one tap finishes the picker with its result. In multi mode it stays open,
        // so the first child of the list's parent is clicked to submit the ticked rows.
        if (!picker.isFinishing()) {
            ((android.view.ViewGroup) list.getParent()).getChildAt(0).performClick();
        }
        // Feeds the picker's result code and data back to the screen under the original request,
        // as the system would once the picker finishes.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static ListView findList(Activity picker) {
        // Walks a fixed view path: content view, then its first child, then that child's second
        // child, which must be the ListView. Any change to the picker's layout breaks this cast.
        return (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    private static MyInfoActivity profile() {
        MyInfoActivity info = StubServer.launch(MyInfoActivity.class, null);
        // "小王" is the seeded nickname, so seeing it in edit1 means the server's user info has
        // loaded.
        waitFor("the profile", () -> text(info, R.id.edit1).equals("小王"));
        return info;
    }

    @Test
    public void profileUploadsTheAvatarAndSavesTheForm() throws Exception {
        picture("me.png", PNG);
        StubServer.launch(MainActivity.class, null);
        MyInfoActivity info = profile();
        // The phone number is shown with its middle four digits masked.
        assertEquals("138****0001", text(info, R.id.tv2));
        click(info, R.id.circleImageView);
        pick(info, 0);
        // Waits until the server has counted one upload and the latest dialog, the one shown while
        // uploading, has closed.
        waitFor("the upload", () -> StubServer.server().uploadCount() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        type(info, R.id.edit1, "王导");
        type(info, R.id.edit3, "wang_director");
        click(info, R.id.View3);
        SelectCityActivity city = next(info, SelectCityActivity.class);
        RecyclerView cities = city.findViewById(R.id.recyclerView);
        // The city name is read before the tap, so the check does not depend on what the server's
        // city list holds.
        String picked = text(row(cities, 1), R.id.tvCity);
        row(cities, 1).findViewById(R.id.tvCity).performClick();
        assertEquals(picked, text(info, R.id.tv1));
        // rightText saves the form, and the screen finishes only after a successful save.
        click(info, R.id.rightText);
        waitFor("the save", () -> info.isFinishing());
        // A fresh screen reloads from the server, which proves the values were stored and not
        // merely shown.
        MyInfoActivity again = StubServer.launch(MyInfoActivity.class, null);
        waitFor("the saved profile", () -> text(again, R.id.edit1).equals("王导"));
        assertEquals(picked, text(again, R.id.tv1));
        assertEquals("wang_director", text(again, R.id.edit3));
        // The stored icon is the URL the server gave the first upload.
        assertEquals("http://app.sample-host.example/files/upload1.png", call("cmd", "userInfo", "uid", "1").get("icon").getAsString());
    }

    @Test
    public void anUploadThatFailsLeavesTheProfileUnsaved() throws Exception {
        // A .png name with bytes that are not an image, so the upload is refused.
        picture("notes.png", "not an image".getBytes());
        MyInfoActivity info = profile();
        click(info, R.id.circleImageView);
        pick(info, 0);
        StubServer.waitForToast("只能上传图片");
        click(info, R.id.rightText);
        // With no avatar uploaded, saving is refused and the server's icon stays the empty string.
        StubServer.waitForToast("请先上传头像");
        assertEquals("", call("cmd", "userInfo", "uid", "1").get("icon").getAsString());
    }

    @Test
    public void theAvatarAsksForPermissionsWithTheirReasonFirst() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(perms);
        MyInfoActivity info = profile();
        click(info, R.id.circleImageView);
        // The positive button of the reason alert leads on to the system permission request.
        StubServer.confirm(android.content.DialogInterface.BUTTON_POSITIVE);
        // The fragment tagged "permission" stays added while the request is out.
        assertTrue(info.getSupportFragmentManager().findFragmentByTag("permission").isAdded());
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        assertEquals(1005, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Robolectric does not answer the request itself, so the result is delivered by hand; 0 is
        // PERMISSION_GRANTED for each of the three permissions.
        info.onRequestPermissionsResult(1005, perms, new int[]{0, 0, 0});
        StubServer.waitFor("the rationale to close", () -> info.getSupportFragmentManager().findFragmentByTag("permission") == null);
        assertEquals(MultiImageSelectorActivity.class.getName(),
                shadowOf(info).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    private static XiangCeGuanLiActivity albumWithSix() throws Exception {
        // Seven files for a picker that is offered all seven, so the six-image cap is exercised.
        for (int i = 1; i <= 7; i++) {
            picture("p" + i + ".png", PNG);
        }
        XiangCeGuanLiActivity album = StubServer.launch(XiangCeGuanLiActivity.class, null);
        // The condition is always true, so this just runs the main looper for one 20 ms step,
        // letting posted work finish.
        StubServer.waitFor("the album", () -> true);
        // The seeded album of uid 1 starts empty.
        assertEquals(0, count(album, R.id.recyclerView));
        click(album, R.id.addImage);
        pick(album, 0, 1, 2, 3, 4, 5, 6);
        waitFor("six uploads", () -> count(album, R.id.recyclerView) == 6);
        // The banner grid holds the same six images as the list.
        assertEquals(6, ((FeedBackGridView) album.findViewById(R.id.gvBannerImage)).getAdapter().getCount());
        return album;
    }

    private static int saved() {
        // Counts the comma-separated entries of the album the server stored, e.g. "u1,u2,u3" gives
        // 3, and "" or "," gives 0 because only commas remain.
        String images = call("cmd", "userAlbum", "uid", "1").get("images").getAsString();
        return images.replace(",", "").isEmpty() ? 0 : images.split(",").length;
    }

    @Test
    public void albumTakesAtMostSixAndSavesThem() throws Exception {
        XiangCeGuanLiActivity album = albumWithSix();
        click(album, R.id.tvSave);
        waitFor("the saved album", () -> saved() == 6);
        // A direct save of seven names is refused by the server with its own limit message.
        assertEquals("相册最多6张图片", call("cmd", "saveAlbum", "uid", "1", "images", "a,b,c,d,e,f,g").get("resultNote").getAsString());
        // Tapping a saved image opens a dialog.
        row(album.findViewById(R.id.recyclerView), 0).findViewById(R.id.image).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anImageRemovedBeforeSavingIsNotSaved() throws Exception {
        XiangCeGuanLiActivity album = albumWithSix();
        // editImage switches the list into edit mode, where each row shows its delete button.
        click(album, R.id.editImage);
        RecyclerView list = album.findViewById(R.id.recyclerView);
        row(list, 0).findViewById(R.id.delImage).performClick();
        // The removal is local until tvSave sends the remaining five.
        assertEquals(5, count(album, R.id.recyclerView));
        click(album, R.id.tvSave);
        waitFor("the saved album", () -> saved() == 5);
    }
}
