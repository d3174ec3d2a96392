package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import static com.lorvelia.testing.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.Screen;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Moves through the app's screens as its user does: the company and project tests' steps. */
public final class Flow {
    private Flow() {
    }

    /** The text a list's row shows in the view of that id. */
    public static String row(ListAdapter adapter, int position, int id) {
        View row = adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The device's account: signed in as uid, its details loaded from the server. */
    public static void signIn(String uid) {
        UserStore store = AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication());
        store.clearUid(null);
        store.setUid(uid);
        store.getUser();
        Backend.await(() -> store.getUser() != null);
    }

    /** The screen that `from` started last, created as Android creates it from that intent. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started", intent != null);
        return Screen.open(intent);
    }

    /** Hands the result that `done` finished with to `from`, which started it for a result. */
    public static void back(Activity from, Activity done) {
        assertTrue("the screen is still open", done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** The dialog in front, once one other than a progress dialog shows. */
    public static AlertDialog dialog() {
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the dialog in front. */
    public static void ok() {
        AlertDialog d = dialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Confirms a form's "are you sure" question and then the server's "done". */
    public static void submitted(Activity form) {
        confirm(form);
        ok();
        Backend.await(() -> "提交成功".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        ok();
    }

    /** The confirm button of a screen's own title bar; toast() then tells what it brought. */
    public static void confirm(Activity activity) {
        ShadowToast.reset();
        activity.findViewById(R.id.barConfirm).performClick();
        idle();
    }

    /** A photo on the device; the album picker hands such files back. */
    public static LocalFile photo(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new LocalFile(file.getPath());
    }

    /** The album picker's answer with the given photos, to a form that started it. */
    public static void pickPhotos(Activity form, String... names) {
        ArrayList<LocalFile> files = new ArrayList<>();
        for (String name : names) files.add(photo(name));
        Intent started = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("localFiles", files));
        idle();
    }

    /** Adds photos to a form's picture grid: its add cell, the album, and the picker's answer. */
    public static void addPhotos(Activity form, int gridId, String... names) {
        GridView grid = (GridView) form.findViewById(gridId);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        pickPhotos(form, names);
    }

    /** The requirement page as its web view shows it now. */
    public static String text(TDecorateRequireActivity page) {
        return Backend.text(shadowOf(web(page)).getLastLoadedUrl());
    }

    public static WebView web(Activity page) {
        return (WebView) page.findViewById(R.id.web_content);
    }

    /** A call of the page's script to the activity's "decorate" bridge. */
    public static void call(TDecorateRequireActivity page, String json) {
        ((TDecorateRequireActivity.DecorateBridge) shadowOf(web(page)).getJavascriptInterface("decorate")).androidFun(json);
        idle();
    }

    /**
     * Presses the page's button for a step (of a stage, or any): the page's script hands its call
     * to the activity's "decorate" bridge, as the web view would.
     */
    public static void press(TDecorateRequireActivity page, String type, String gcjd) {
        String html = Backend.page(shadowOf(web(page)).getLastLoadedUrl());
        Matcher m = Pattern.compile("decorate\\.androidFun\\((\"(?:[^\"\\\\]|\\\\.)*\")\\)").matcher(html);
        while (m.find()) {
            try {
                String call = new JSONObject("{\"c\":" + m.group(1) + "}").getString("c");
                JSONObject json = new JSONObject(call);
                if (json.getString("type").equals(type) && (gcjd == null || gcjd.equals(json.getJSONObject("data").optString("gcjd")))) {
                    call(page, call);
                    return;
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the page offers no " + type + " step" + (gcjd == null ? "" : " for stage " + gcjd));
    }
}
