/*
 * Tests the multiple-picture picker against a fake media store. The cases are attaching from a
 * form through the picker and its preview, the pick limit, a camera shot, recreation, album
 * grouping, and a preview restored in a new process. DevicePictures serves a static list of files
 * as query rows, onTheDevice fills that list and registers the provider, and cells waits for the
 * grid to show them after its camera cell. Activities are built from the intents their caller
 * started, and results are carried back by hand with receiveResult, the innermost screen first.
 */
package com.lorvelia.steward.ui.selectpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.pic.TDeleteBigPicActivity;
import com.lorvelia.steward.ui.projectmanager.TProtectRightActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.ReadOnlyProvider;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class PickPhotosTest extends BackendTest {

    /** The device's picture store: the image files the test put on the device, newest first. */
    public static class DevicePictures extends ReadOnlyProvider {
        /**
         * Shared by the provider and the tests. Row order is list order and the tests index into
         * it, so files.get(i) is grid cell i + 1. Because it is static, onTheDevice clears it
         * before each new set of photos.
         */
        static final List<File> files = new ArrayList<>();

        /**
         * Ignores the URI, selection, arguments and sort order and returns every file as two
         * values: its path and its modified time in seconds. Each row has two values, so the
         * projection asked for must have exactly two columns or MatrixCursor.addRow throws.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) cursor.addRow(new Object[]{file.getPath(), file.lastModified() / 1000});
            return cursor;
        }

        /**
         * Every URI is reported as a JPEG, whatever it names.
         */
        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /**
     * Creates DCIM/Camera/<name> under the shadowed external storage and writes four fixed bytes.
     * The content is not a full image, so tests that need pixels overwrite it with ImageIO.
     */
    private static File photo(String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        }
        return file;
    }

    /** The photos on the device, newest first, in its picture store. */
    static void onTheDevice(String... names) throws IOException {
        // Names are stored in the order given, so the first name becomes cell 1. The provider is
        // registered under the authority the media store's URIs use, so the picker's queries reach
        // DevicePictures.
        DevicePictures.files.clear();
        for (String name : names) DevicePictures.files.add(photo(name));
        Robolectric.buildContentProvider(DevicePictures.class).create("media");
    }

    /** The picker's cells once the device's photos are in: the camera, then the photos. */
    private static GridView cells(TMultipleImageSelectActivity picker) {
        // Waits for one cell per file plus the camera cell (4 for three files), then idles the
        // main looper so the grid has laid out its children before callers use getChildAt.
        GridView cells = (GridView) picker.findViewById(R.id.grid_select_pic);
        Backend.await(() -> cells.getAdapter().getCount() == DevicePictures.files.size() + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return cells;
    }

    /** The intent as another screen gets it on the device: its lists are copies. */
    private static Intent parceled(Intent intent) {
        // Writing the intent to one parcel and reading it back gives an intent whose extras are
        // new objects. setDataPosition(0) rewinds so reading starts at the beginning, and recycle
        // returns the parcel once the copy is made.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void photosPickedFromTheAlbumsAndBrowsedAreAttachedToTheFormAndOneCanBeDropped() throws IOException {
        // Three photos, so cells 1 to 3 are c, b and a.
        onTheDevice("c.jpg", "b.jpg", "a.jpg");
        TProtectRightActivity form = Robolectric.buildActivity(TProtectRightActivity.class, new Intent()
                .putExtra("yid", "8001").putExtra("gcjd", "2")).setup().get();
        GridView attached = (GridView) form.findViewById(R.id.grid_add_img);
        // the add cell, then 相册 of its choice
        attached.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(form).getNextStartedActivity();
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class, pick).setup().get();
        GridView pictures = cells(picker);
        // Ticks each photo through its tick view rather than the cell itself; tapping the cell
        // opens the preview instead.
        for (int cell = 1; cell <= 3; cell++) pictures.getChildAt(cell).findViewById(R.id.mkimg).performClick();

        // The preview shows the ticked photos, so page 1 is b. Unticking it there and confirming
        // leaves c and a.
        picker.findViewById(R.id.txt_preview).performClick();
        Intent browse = shadowOf(picker).getNextStartedActivity();
        ActivityController<TMultipleSelectBrowsBigActivity> preview = Robolectric.buildActivity(TMultipleSelectBrowsBigActivity.class, browse).setup();
        ((ViewPager) preview.get().findViewById(R.id.pager)).setCurrentItem(1);
        preview.get().findViewById(R.id.mkimg).performClick();
        preview.get().findViewById(R.id.barConfirm).performClick();
        // The preview's result reaches the picker before the picker's own result is read and
        // handed to the form.
        shadowOf(picker).receiveResult(browse, shadowOf(preview.get()).getResultCode(), shadowOf(preview.get()).getResultIntent());
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // the two left ticked, and the add cell
        assertEquals(3, attached.getAdapter().getCount());
        // Attached items are file URIs, and a stays at position 1 after c.
        assertEquals("file://" + DevicePictures.files.get(2).getPath(), attached.getAdapter().getItem(1));

        // Tapping the first photo opens the viewer, built from a parceled copy as on a device. Its
        // list is therefore separate, and a delete can only reach the form through the viewer's
        // result.
        attached.performItemClick(attached.getChildAt(0), 0, 0);
        Intent view = shadowOf(form).getNextStartedActivity();
        TDeleteBigPicActivity viewer = Robolectric.buildActivity(TDeleteBigPicActivity.class, parceled(view)).setup().get();
        viewer.findViewById(R.id.txt_delete).performClick();
        // Back finishes the viewer with its result, which is then handed to the form.
        viewer.findViewById(R.id.img_back).performClick();
        shadowOf(form).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // c is gone: one photo and the add cell remain, with a now at position 0.
        assertEquals(2, attached.getAdapter().getCount());
        assertEquals("file://" + DevicePictures.files.get(2).getPath(), attached.getAdapter().getItem(0));
    }

    @Test
    public void thePickerTicksNoMorePhotosThanTheFormHasRoomFor() throws IOException {
        // With room for 2, the third tick is refused with a toast, the confirm button reads 2/2完成,
        // and the static selected list holds two.
        onTheDevice("c.jpg", "b.jpg", "a.jpg");
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class,
                new Intent().putExtra("maxnumber", 2)).setup().get();
        GridView pictures = cells(picker);
        for (int cell = 1; cell <= 3; cell++) pictures.getChildAt(cell).findViewById(R.id.mkimg).performClick();
        assertEquals("最多可选择2张", ShadowToast.getTextOfLatestToast());
        assertEquals("2/2完成", picker.getActionBarView().getConfirmBtn().getText().toString());
        assertEquals(2, PicListHolder.selectedList.size());
    }

    @Test
    public void aPhotoTakenWithTheCameraIsReturnedAfterTheTickedOnes() throws IOException {
        // One photo, so cell 0 is the camera and cell 1 is a.
        onTheDevice("a.jpg");
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class,
                new Intent().putExtra("maxnumber", 3)).setup().get();
        GridView pictures = cells(picker);
        pictures.getChildAt(1).findViewById(R.id.mkimg).performClick();

        // Tapping the camera cell starts TakePhotoActivity, which starts a capture intent that
        // names the output file in EXTRA_OUTPUT.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Intent take = shadowOf(picker).getNextStartedActivity();
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, take).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // the device's camera app writes the photo it took where it was asked to
        File shot = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(photo("shot.jpg").toPath(), shot.toPath());
        // RESULT_OK comes with an empty intent because the photo is found at the output path, not
        // in the result. Relaying the camera screen's result makes the picker finish with
        // localFiles without a confirm tap, the ticked photo first and the shot after it.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        shadowOf(picker).receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        List<LocalFile> picked = (List<LocalFile>) shadowOf(picker).getResultIntent().getSerializableExtra("localFiles");
        assertEquals(2, picked.size());
        assertEquals(DevicePictures.files.get(0).getPath(), picked.get(0).getPath());
        assertEquals(shot.getPath(), picked.get(1).getPath());
    }

    @Test
    public void aPhotoTickedBeforeThePickerIsRecreatedIsStillReturned() throws IOException {
        // Cell 2 is a, which is files.get(1).
        onTheDevice("b.jpg", "a.jpg");
        ActivityController<TMultipleImageSelectActivity> picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class,
                new Intent().putExtra("maxnumber", 3)).setup();
        cells(picker.get()).getChildAt(2).findViewById(R.id.mkimg).performClick();
        // the screen turns, as the camera app may turn it
        picker.recreate();
        // The recreated picker loads its grid again, and the tick made before recreate must still
        // be in its selection when confirm is tapped.
        cells(picker.get());
        picker.get().getActionBarView().getConfirmBtn().performClick();

        List<LocalFile> picked = (List<LocalFile>) shadowOf(picker.get()).getResultIntent().getSerializableExtra("localFiles");
        assertEquals(1, picked.size());
        assertEquals(DevicePictures.files.get(1).getPath(), picked.get(0).getPath());
    }

    @Test
    public void twoFoldersOfTheSameNameAreTwoAlbums() throws IOException {
        onTheDevice("a.jpg");
        // Both files sit in folders named Camera, one under DCIM and one under Pictures, so the
        // albums must be told apart by the whole folder path.
        File elsewhere = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Camera/b.jpg");
        elsewhere.getParentFile().mkdirs();
        Files.copy(DevicePictures.files.get(0).toPath(), elsewhere.toPath());
        DevicePictures.files.add(elsewhere);
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class,
                new Intent().putExtra("maxnumber", 3)).setup().get();
        cells(picker);
        picker.findViewById(R.id.txt_album_name).performClick();
        // 所有图片, then DCIM/Camera and Pictures/Camera
        assertEquals(3, ((ListView) picker.findViewById(R.id.list_album)).getAdapter().getCount());
    }

    @Test
    public void thePreviewComesBackWithItsPhotoAfterTheAppWasEndedInTheBackground() throws IOException {
        onTheDevice("b.jpg", "a.jpg");
        // Photo a, files.get(1), becomes a decodable 60 by 80 JPEG so its page can show a
        // drawable.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", DevicePictures.files.get(1));
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class,
                new Intent().putExtra("maxnumber", 3)).setup().get();
        GridView pictures = cells(picker);
        // Tapping the cell itself, not its tick, opens the preview at that photo.
        pictures.performItemClick(pictures.getChildAt(2), 2, 2);
        Intent browse = shadowOf(picker).getNextStartedActivity();
        ActivityController<TMultipleSelectBrowsBigActivity> preview = Robolectric.buildActivity(TMultipleSelectBrowsBigActivity.class, browse).setup();

        // Android ends the app in the background, then brings the preview back from its saved state
        // in a new process, where the app's static fields start empty
        Bundle state = new Bundle();
        // Pause, stop, saveInstanceState and destroy follow the lifecycle of an activity killed in
        // the background; the bundle keeps only what the preview saved.
        preview.pause().stop().saveInstanceState(state).destroy();
        // Both static lists and the fragment's static image loader are emptied, so the restored
        // preview can rely only on its saved state.
        PicListHolder.previewList.clear();
        PicListHolder.selectedList.clear();
        ReflectionHelpers.setStaticField(TMultipleSelectBrowsBigActivity.BigImageFragment.class, "imageLoader", null);
        // setup(state) rebuilds the preview from the bundle; the wait ends only once the tapped
        // photo's page has loaded its picture.
        TMultipleSelectBrowsBigActivity restored = Robolectric.buildActivity(TMultipleSelectBrowsBigActivity.class, browse).setup(state).get();
        // the pages come back with the activity, the tapped photo's second
        ImageView photo = (ImageView) ((ViewGroup) restored.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.mbigimg);
        Backend.await(() -> photo.getDrawable() != null);
    }
}
