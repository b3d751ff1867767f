/*
 * Every public method ends in show with a SweetAlertDialog type. The message dialogs pass no
 * custom view, while customDialog passes a view and no message. serverError and validationError
 * put fixed texts into an error dialog that cannot be cancelled and has no cancel button. show
 * builds the dialog and displays it at once, with nothing returned to the caller, so the caller
 * cannot dismiss it later.
 */
package com.garrolix.business.a;

import android.content.Context;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The alert dialogs of the rewards screens. Arguments: title, message, cancelable, whether a
 * cancel button shows, its text, the confirm text and its listener (null closes the dialog).
 */
public class Dialogs {

    public static void succesDialog(Context context, String title, String message, boolean cancelable, boolean showCancel,
                                    String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        show(context, SweetAlertDialog.SUCCESS_TYPE, title, message, null, cancelable, showCancel, cancelText, confirmText, listener);
    }

    public static void errorDialog(Context context, String title, String message, boolean cancelable, boolean showCancel,
                                   String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        show(context, SweetAlertDialog.ERROR_TYPE, title, message, null, cancelable, showCancel, cancelText, confirmText, listener);
    }

    public static void warningDialog(Context context, String title, String message, boolean cancelable, boolean showCancel,
                                     String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        show(context, SweetAlertDialog.WARNING_TYPE, title, message, null, cancelable, showCancel, cancelText, confirmText, listener);
    }

    public static void customDialog(Context context, View view, String title, boolean cancelable, boolean showCancel,
                                    String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        show(context, SweetAlertDialog.NORMAL_TYPE, title, null, view, cancelable, showCancel, cancelText, confirmText, listener);
    }

    public static void serverError(Context context, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        // The cancel text is an empty string, but it is never applied, because showCancel is
        // false.
        errorDialog(context, "Server Error", "Something went wrong, please try again later.", false, false, "", confirmText, listener);
    }

    /** 699: the server does not know this user; 999: the request was refused. */
    public static void validationError(Context context, int errorCode) {
        // Any code other than 699 gets the generic text with the code appended; for example, 999
        // gives "Request refused (999).".
        String message = errorCode == 699 ? "Unknown user, please sign in again." : "Request refused (" + errorCode + ").";
        // The null listener means show installs no confirm listener, so the library's own confirm
        // handling applies.
        errorDialog(context, "Error", message, false, false, "", "OK", null);
    }

    private static void show(Context context, int type, String title, String message, View view, boolean cancelable,
                             boolean showCancel, String cancelText, String confirmText, SweetAlertDialog.OnSweetClickListener listener) {
        // The title and confirm text are set on every dialog; the message and custom view are set
        // only when they are non-null.
        SweetAlertDialog dialog = new SweetAlertDialog(context, type).setTitleText(title).setConfirmText(confirmText);
        if (message != null) {
            dialog.setContentText(message);
        }
        if (view != null) {
            dialog.setCustomView(view);
        }
        // The cancel text is applied only when the button shows. showCancelButton is still called
        // either way, so the button's visibility always follows the flag.
        if (showCancel) {
            dialog.setCancelText(cancelText);
        }
        dialog.showCancelButton(showCancel);
        if (listener != null) {
            dialog.setConfirmClickListener(listener);
        }
        // With cancelable false, neither the back key nor a touch outside dismisses the dialog;
        // only its buttons can close it.
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
