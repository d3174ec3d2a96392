/*
 * Covers user 1001's complaint step and the page's options menu, which opens the project details
 * and the order check. The complaint's result returns to the page with Flow.back. Pages drawn in a
 * web view are read with Backend.text on the view's last loaded URL.
 */
package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import static com.lorvelia.steward.ui.projectmanager.SignCompanyTest.page;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.addPhotos;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.press;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.submitted;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.projectmanager.TOrderCheckActivity;
import com.lorvelia.steward.ui.projectmanager.TProjectDetailInfoActivity;
import com.lorvelia.steward.ui.projectmanager.TProtectRightActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DecorateRequireTest extends BackendTest {

    @Test
    public void aComplaintWithPhotosShowsOnThePage() {
        TDecorateRequireActivity page = page("1001");
        // Stage 5's protectRight call in the page's HTML opens the complaint form.
        press(page, "protectRight", "5");
        TProtectRightActivity complaint = next(page);
        ((EditText) complaint.findViewById(R.id.edit_content)).setText("竣工后墙面多处开裂，公司一直拖延不来维修");
        addPhotos(complaint, R.id.grid_add_img, "wall1.jpg", "wall2.jpg");
        // Text and two photos are enough for the form to accept the submission.
        submitted(complaint);
        back(page, complaint);
        assertTrue(text(page), text(page).contains("维权：已提交：竣工后墙面多处开裂，公司一直拖延不来维修"));
    }

    @Test
    public void theOptionsShowTheProjectsDetailsAndItsOrder() {
        TDecorateRequireActivity page = page("1001");
        shadowOf(page).clickMenuItem(R.id.decorate_option);
        // The menu item shows a popup window, not a dialog, so its content view is taken from the
        // application's latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_show_detail).performClick();
        TProjectDetailInfoActivity details = next(page);
        LinearLayout rows = (LinearLayout) details.findViewById(R.id.container);
        // Rows are added as the details load, so the test waits for all six.
        Backend.await(() -> rows.getChildCount() == 6);
        // Row 0 holds the project number and row 3 the company.
        assertEquals("8001", ((TextView) rows.getChildAt(0).findViewById(R.id.txtValue)).getText());
        assertEquals("深圳美居装饰工程有限公司", ((TextView) rows.getChildAt(3).findViewById(R.id.txtValue)).getText());

        shadowOf(page).clickMenuItem(R.id.decorate_option);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_order_check).performClick();
        TOrderCheckActivity order = next(page);
        // The order check is a web page, so its last loaded URL is turned into text.
        String shown = Backend.text(shadowOf(web(order)).getLastLoadedUrl());
        // 45000 is 30% of the 150000 total, the share named in the payment test's hint.
        assertTrue(shown, shown.contains("合同总价：150000元") && shown.contains("开工：已同意付款 45000元"));
    }
}
