package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.assistant.activity.task.RequestTask;

/**
 * The quote form's "quote": with a valid phone number, asks the quote service for a quote of the
 * area given; the screen's handler gets the reply.
 */
class SubmitClickListener implements View.OnClickListener {

    static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=setbaojia";

    private final ThreeJingZhunBaojiaActivity activity;

    SubmitClickListener(ThreeJingZhunBaojiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.validatePhone()) {
            return;
        }
        activity.progressDialog.show();
        new Thread(new RequestTask(activity.handler, URL, true) {
            {
                params.put("name", activity.nameEdit.getText().toString());
                params.put("phone", activity.phoneEdit.getText().toString());
                params.put("area", activity.areaEdit.getText().toString());
                params.put("xiaoqu", activity.communityEdit.getText().toString());
                params.put("source", "1");
            }
        }).start();
    }
}
