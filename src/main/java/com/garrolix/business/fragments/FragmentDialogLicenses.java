/*
 * Shows a plain AlertDialog under the licences title that lists every entry of the
 * R.array.licenses string array, with a single OK button.
 */
package com.garrolix.business.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garrolix.business.R;

/**
 * Lists the open-source licences of the packages the app uses.
 */
public class FragmentDialogLicenses extends DialogFragment {

    public static FragmentDialogLicenses newInstance() {
        return new FragmentDialogLicenses();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both listeners are null, so a tap on an item or on OK just dismisses the dialog, as
        // AlertDialog does by default.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.str_licenses_title)
                .setItems(R.array.licenses, null)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
