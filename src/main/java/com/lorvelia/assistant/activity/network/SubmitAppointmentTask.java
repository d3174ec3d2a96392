package com.lorvelia.assistant.activity.network;

import android.os.Handler;

import com.lorvelia.assistant.activity.task.RequestTask;

/**
 * Books a visit to a company's building site; the result is the server's reply.
 */
public class SubmitAppointmentTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=yuyuegongdi";

    public SubmitAppointmentTask(Handler handler, String companyName, String name, String phone, String qq,
                                 String demand) {
        super(handler, URL, true);
        params.put("company", companyName);
        params.put("name", name);
        params.put("phone", phone);
        params.put("qq", qq);
        params.put("demand", demand);
    }
}
