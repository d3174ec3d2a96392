package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * What the budget screen is for, shown from its question mark.
 */
public class HelpDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setTitle("预算说明")
                .setMessage("按费用类型填写您计划的装修花费，保存后在装修明细中对照每类的实际支出和余额。")
                .setPositiveButton("知道了", null).create();
    }
}
