package com.garrolix.business.a;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the earning screens: reads the Constants bare and holds their progress dialog
 * (hidden when a reward request answers).
 */
public class ActivityBase extends AppCompatActivity implements Constants {

    protected ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
    }

    /**
     * Dismisses only a dialog that is showing, so calling this twice, or before the dialog was
     * shown, does nothing.
     */
    protected void hidepDialog() {
        if (pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
