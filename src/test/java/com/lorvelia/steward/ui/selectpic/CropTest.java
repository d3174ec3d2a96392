/*
 * Drives the avatar change end to end: the profile screen opens the picture picker, the picked
 * photo goes to the crop screen, and the cropped file returns to the profile screen to be
 * uploaded. Each screen is built by hand from the intent the previous one started. Each result is
 * handed back with receiveResult, because here the platform neither starts nor finishes these
 * activities. The crop must be a square the size of the frame's inner square, both as a local file
 * and after upload.
 */
package com.lorvelia.steward.ui.selectpic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.custom.crop.TCropLayout;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.own.TOwnInfoActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CropTest extends BackendTest {

    /**
     * The session store of the running application; the test sets the user id in it and later
     * reads the loaded user's avatar from it.
     */
    private static UserStore session() {
        return AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aPhotoChosenForTheAvatarIsCroppedToTheFrameAndUploaded() throws Exception {
        PickPhotosTest.onTheDevice("me.jpg");
        File photo = PickPhotosTest.DevicePictures.files.get(0);
        // Overwrites the file with a decodable 600 by 800 JPEG so the crop screen has real pixels
        // to cut.
        ImageIO.write(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        session().setUid("1001");
        // The profile screen needs a loaded user, so the test waits until the session has one for
        // that id.
        Backend.await(() -> session().getUser() != null);

        TOwnInfoActivity info = Robolectric.buildActivity(TOwnInfoActivity.class).setup().get();
        info.findViewById(R.id.linear_change_avatar).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        TMultipleImageSelectActivity picker = Robolectric.buildActivity(TMultipleImageSelectActivity.class, pick).setup().get();
        GridView pictures = (GridView) picker.findViewById(R.id.grid_select_pic);
        // Two cells: the camera cell at position 0 and the single photo at position 1. Idling
        // afterwards lays the cells out so getChildAt finds them.
        Backend.await(() -> pictures.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(photo.getPath(), crop.getStringExtra("picPath"));
        TCropActivity cropper = Robolectric.buildActivity(TCropActivity.class, crop).setup().get();
        TCropLayout frame = (TCropLayout) cropper.findViewById(R.id.cropLayout);
        // Confirming cuts the frame's area from the photo and finishes with the files under
        // localFiles. For example, a 480 px wide frame at density 1.5 gives 480 - round(60) = 420
        // px a side.
        cropper.getActionBarView().getConfirmBtn().performClick();
        // the part of the photo in the frame: a square 20dp inside the screen's width
        int side = Math.min(frame.getWidth(), frame.getHeight()) - Math.round(40 * frame.getResources().getDisplayMetrics().density);
        List<LocalFile> cropped = (List<LocalFile>) shadowOf(cropper).getResultIntent().getSerializableExtra("localFiles");
        BufferedImage avatar = ImageIO.read(new File(cropped.get(0).getPath()));
        assertEquals(side, avatar.getWidth());
        assertEquals(side, avatar.getHeight());

        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Handing the crop result to the profile screen starts the upload. The wait ends once the
        // user's avatar points at the upload host, and the uploaded image is then read back to
        // check its width.
        Backend.await(() -> session().getUser().getAvatar().startsWith("http://img.upload.example/"));
        assertEquals(side, ImageIO.read(new URL(session().getUser().getAvatar())).getWidth());
    }
}
