/*
 * Tests the app update: the main screen's version check and dialog, the TUpdateService download
 * and the handoff to the installer. It also covers the up-to-date case, a download resumed from a
 * saved record, and a part that cannot be fetched. The service is built by hand. While the
 * download runs, the service is sent further startService commands, which the tests drain from the
 * shadow application and pass to onStartCommand until the dialog's button reads 马上安装.
 */
package com.lorvelia.steward.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.lorvelia.api.entity.update.TDownloadRecode;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.TSettingActivity;
import com.lorvelia.steward.db.DownloadRecodeDao;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TUpdateServiceTest extends BackendTest {
    /**
     * The extra key under which the start intent carries the download address; the key itself is
     * an address string, not the address read under it.
     */
    private static final String URL_KEY = "http://pic.lorvelia.com/app/android/to8to.apk";

    @Test
    public void theMainScreenOffersTheServersNewerVersionAndTheServiceDownloadsAndChecksIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(TMainActivity.class).setup();
        // The main screen checks for a newer release as it opens; the wait ends when that check's
        // AlertDialog is the latest dialog.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("1. 新增日记草稿箱\n2. 优化图片浏览\n3. 修复已知问题"));
        Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, the button turns to 暂停, so the same dialog now controls the running
        // download.
        assertEquals("暂停", confirm.getText().toString());

        // the host runs the service the dialog starts, and hands it each command the download sends
        Intent start = Screen.startedService(TUpdateService.class);
        assertEquals("http://dl.decor-steward.example/app/steward-2.6.0.apk", start.getStringExtra(URL_KEY));
        // startId 1 for the first command and 2 for each relayed one.
        TUpdateService service = Robolectric.buildService(TUpdateService.class, start).create().startCommand(0, 1).get();
        // Draining inside the wait relays every queued command on each poll. Intents for other
        // services are taken off the queue and dropped.
        Backend.await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(TUpdateService.class.getName())) service.onStartCommand(next, 0, 2);
            }
            return "马上安装".equals(confirm.getText().toString());
        });

        // the file matched the server's MD5, so it goes to the installer
        Intent install = Screen.started();
        // The installer is asked to view the file under the package-archive MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(96 * 1024, new File(install.getData().getPath()).length()); // the server's file
    }

    @Test
    public void anUpToDateAppIsOfferedNothingAndTheSettingsCheckSaysSo() {
        server.store().object("release").addProperty("versionId", "1"); // the installed version
        Robolectric.buildActivity(TMainActivity.class).setup();
        TSettingActivity settings = Robolectric.buildActivity(TSettingActivity.class).setup().get();
        // The settings check answers with a toast. Idling afterwards and finding no dialog shows
        // the main screen offered none either.
        settings.findViewById(R.id.linear_setting_update).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的应用已经是最新！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aDownloadPausedAfterItsBlockFinishedCompletesWhenResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String apkUrl = "http://dl.decor-steward.example/app/steward-2.6.0.apk";
        byte[] apk;
        // Reads the release file from the server so the test can fake a finished block of exactly
        // its bytes.
        try (InputStream in = new URL(apkUrl).openStream()) {
            apk = in.readAllBytes();
        }
        // what a pause right after the block finished leaves: the whole block on record, the file not yet renamed
        Files.write(new File(app.getFilesDir(), "steward-2.6.0.apk.temp").toPath(), apk);
        TDownloadRecode record = new TDownloadRecode();
        record.setDownloadPath(apkUrl);
        record.setThreadId(0);
        // One record for block 0 with its full length downloaded, saved through DownloadRecodeDao
        // before the main screen opens.
        record.setDownloadLength(apk.length);
        new DownloadRecodeDao(app).save(record);

        Robolectric.buildActivity(TMainActivity.class).setup();
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Button confirm = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TUpdateService service = Robolectric.buildService(TUpdateService.class, Screen.startedService(TUpdateService.class)).create().startCommand(0, 1).get();
        Backend.await(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getComponent().getClassName().equals(TUpdateService.class.getName())) service.onStartCommand(next, 0, 2);
            }
            return "马上安装".equals(confirm.getText().toString());
        });
        // The installer's file must equal the server bytes exactly, so resuming from the finished
        // block neither loses nor repeats data.
        assertArrayEquals(apk, Files.readAllBytes(new File(Screen.started().getData().getPath()).toPath()));
    }

    @Test
    public void aPartThatCannotBeFetchedEndsTheDownloadAsPaused() throws Exception {
        // A one-element array, so the anonymous listener can set the flag that the wait reads.
        boolean[] paused = new boolean[1];
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), "http://dl.decor-steward.example/app/steward-2.6.0.apk", 1, new DownloaderListener() {
            @Override
            public void onProgress(Downloader downloader) {
            }

            @Override
            public void onStart(Downloader downloader) {
            }

            @Override
            public void onPause(Downloader downloader) {
                paused[0] = true;
            }

            @Override
            public void onComplete(Downloader downloader) {
            }
        });
        System.setProperty("http.proxyPort", "1"); // the network is gone once the file's size is known
        // start2 runs on its own thread so the test thread stays free to wait for onPause.
        new Thread(() -> {
            try {
                downloader.start2();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }).start();
        try {
            Backend.await(() -> paused[0]);
        } finally {
            // Cancelling in finally marks the downloader cancelled whether or not the wait
            // succeeded.
            downloader.setCancelled(true);
        }
    }
}
