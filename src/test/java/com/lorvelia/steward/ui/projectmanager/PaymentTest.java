/*
 * Drives the payment steps of user 1001's requirement page. These are agreeing to a stage's
 * payment with a phone code, refusing a payment with a reason and a photo, and reporting a
 * remittance before listing the pay accounts. Each test opens the page with SignCompanyTest.page
 * and presses a step found in the page's HTML with Flow.press. It then works the started screen
 * and hands its result back with Flow.back, so the page's text can be checked.
 */
package com.lorvelia.steward.ui.projectmanager;

import static com.lorvelia.steward.ui.projectmanager.SignCompanyTest.page;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.addPhotos;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.confirm;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.dialog;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.ok;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.press;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.row;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.submitted;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.testing.Screens.idle;
import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PaymentTest extends BackendTest {

    @Test
    public void aStagesPaymentIsAgreedWithTheCodeSentToThePhone() {
        TDecorateRequireActivity page = page("1001");
        press(page, "agreeRemit", "2");
        TAgreeRemitActivity agree = next(page);
        // The hint comes from the server, so the test polls until it starts with the payment
        // prefix before comparing it in full; 45000 is 30% of the 150000 contract total that the
        // order check shows for this project.
        Backend.await(() -> text(agree, R.id.txt_verify_remit_hint).startsWith("本次支付"));
        assertEquals("本次支付水电验收款45000元，为合同总价的30%", text(agree, R.id.txt_verify_remit_hint));
        assertEquals("验证码已发送至138****8000", text(agree, R.id.txt_verify_code_hint));

        ((EditText) agree.findViewById(R.id.edit_verify_code)).setText("123450");
        // Flow.confirm resets recorded toasts first, so toast() reports only what this press
        // produced: 123450 is refused, while 123456 below is accepted.
        confirm(agree);
        assertEquals("您输入的验证码错误", toast());

        ((EditText) agree.findViewById(R.id.edit_verify_code)).setText("123456");
        confirm(agree);
        // Flow.dialog already waits for a showing alert that is not a progress dialog; the outer
        // wait then holds until that alert's message is the success text.
        Backend.await(() -> "提交成功".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        ok();
        // Flow.back fails unless the agree screen is finishing, then passes its result to the
        // page, which must now show the agreed 45000.
        back(page, agree);
        // The page text is the assertion message, so a failing run prints what the page showed.
        assertTrue(text(page), text(page).contains("水电验收  预约监理验收  付款：已同意付款 45000元"));
    }

    @Test
    public void aRefusedPaymentNeedsItsReasonAndAPhoto() {
        TDecorateRequireActivity page = page("1001");
        press(page, "disagreeRemit", "3");
        TDisagreeRemitActivity refuse = next(page);
        EditText reason = (EditText) refuse.findViewById(R.id.edit_content);
        reason.setText("瓷砖空鼓");
        confirm(refuse);
        // The 4-character reason is under the 15 to 300 range the toast names; the 27-character
        // one below passes that check and reaches the photo rule.
        assertEquals("请输入15~300字的描述吧", toast());
        reason.setText("卫生间瓷砖大面积空鼓，敲击有明显空响，要求返工后再付款");
        confirm(refuse);
        assertEquals("请至少上传一张相关图片哦", toast());

        addPhotos(refuse, R.id.grid_add_img, "tiles.jpg");
        // Flow.submitted confirms, accepts the are-you-sure dialog, waits for the success dialog
        // and accepts it too.
        submitted(refuse);
        back(page, refuse);
        assertTrue(text(page), text(page).contains("付款：不同意付款：卫生间瓷砖大面积空鼓"));
    }

    @Test
    public void aRemittanceIsSentForCheckingWithItsBankAndTheEscrowsAccountsAreListed() {
        TDecorateRequireActivity page = page("1001");
        press(page, "verifyRemit", null);
        TVerifyRemitActivity remit = next(page);
        ((EditText) remit.findViewById(R.id.edit_remit_name)).setText("张伟");
        ((EditText) remit.findViewById(R.id.edit_remit_price)).setText("45000");
        remit.findViewById(R.id.linear_remit_channel).performClick();
        TObjectSelectActivity banks = next(remit);
        ListView bankList = (ListView) banks.findViewById(R.id.list_select);
        assertEquals(4, bankList.getCount());
        // Position 1 is the second of the four banks; once the result comes back, the remit
        // screen's channel field must show that bank's name.
        bankList.performItemClick(null, 1, 1);
        back(remit, banks);
        assertEquals("中国建设银行", text(remit, R.id.edit_remit_channel));
        // Accepting each picker's positive button keeps its preset value instead of entering one.
        remit.findViewById(R.id.linear_remit_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        remit.findViewById(R.id.linear_remit_time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work from the two pickers before the form is confirmed.
        idle();
        confirm(remit);
        // Every other field is set, so this toast shows that the missing photo alone blocks
        // submission.
        assertEquals("请至少选择一张图片", toast());

        addPhotos(remit, R.id.grid_add_img, "receipt.jpg");
        submitted(remit);
        back(page, remit);
        // The page now lists the remittance as awaiting checking, with its amount and sender.
        assertTrue(text(page), text(page).contains("汇款：待核实 45000元，汇款人张伟"));

        // A null stage makes Flow.press take the first payAccount call in the page's HTML,
        // whatever its stage.
        press(page, "payAccount", null);
        TPayAccountActivity accounts = next(page);
        ListView list = (ListView) accounts.findViewById(R.id.list_pay_account);
        // Four rows, written as three plus one; Flow.row builds row 2 through the adapter to read
        // its account number.
        assertEquals(3 + 1, list.getCount());
        assertEquals("6217 0000 0000 0003", row(list.getAdapter(), 2, R.id.txt_account_number));
    }
}
