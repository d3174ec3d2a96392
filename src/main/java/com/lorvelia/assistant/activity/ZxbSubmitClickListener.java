/*
 * Validates the form, sends name, phone and sid 71 through a SubmitTask on a new thread, and
 * handles the outcome on a main-looper handler. The dialog is dismissed on every reply, and the
 * toast and finish follow only when TaskReplies.accepted returns non-null.
 */
package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.lorvelia.assistant.activity.network.SubmitTask;
import com.lorvelia.util.ToastUtil;

import java.util.HashMap;

/**
 * Sends the decoration-guarantee application (sign-up form sid 71) once name and phone pass the
 * form's checks; on the server's acceptance the form closes.
 */
class ZxbSubmitClickListener implements View.OnClickListener {

    static final String SID = "71";

    private final ZXBActivity activity;

    /**
     * Tied to the main looper because the task posts from its worker thread, while the dialog,
     * toast and finish must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            activity.progressDialog.dismiss();
            if (TaskReplies.accepted(msg, activity, "申请失败") != null) {
                new ToastUtil(activity, "申请成功，稍后将有专人与您联系");
                activity.finish();
            }
        }
    };

    ZxbSubmitClickListener(ZXBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validateInput()) {
            return;
        }
        HashMap<String, String> form = new HashMap<String, String>();
        form.put("name", activity.nameEdit.getText().toString());
        form.put("phone", activity.phoneEdit.getText().toString());
        form.put("sid", SID);
        activity.progressDialog.show();
        new Thread(new SubmitTask(handler, form)).start();
    }
}
