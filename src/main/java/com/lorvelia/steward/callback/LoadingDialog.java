/*
 * Wraps one ProgressDialog per instance that the user cannot cancel by back press or outside
 * touch. show and showProgress set its message and display it, and dismiss hides it only while it
 * is showing. showAlert builds a separate themed alert whose positive button runs the listener
 * from setCancelListener and whose negative button has none.
 */
package com.lorvelia.steward.callback;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvelia.steward.custom.ThemedAlertDialogBuilder;

public class LoadingDialog  {
	private ProgressDialog progressDialog;
	private DialogInterface.OnClickListener cancelListener;
	
	public LoadingDialog(Context context) {
	    progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
	}
	
	 /**
	  * Set this before showAlert, because the builder takes the listener current at that call.
	  */
	 public void setCancelListener(DialogInterface.OnClickListener listener){
		 this.cancelListener = listener;
	 }

	 public void show(String message){
         progressDialog.setMessage(message);

         progressDialog.show();
	 }

	 public void showProgress(String message){
         show(message);
	 }

     public void dismiss(){
         if(progressDialog != null && progressDialog.isShowing()){
             // Dismiss detaches the window but keeps the dialog object, so a later show() reuses it.
             progressDialog.dismiss();
         }
     }

     public void showAlert(Context context,String title,String content,String positiveText,String negatiweText){
         AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
         builder.setTitle(title);
         builder.setMessage(content);
         builder.setPositiveButton(positiveText, cancelListener);
         builder.setNegativeButton(negatiweText,null);
         builder.show();
     }

}
