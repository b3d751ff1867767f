/*
 * Builds the settings screen from R.xml.preferences and wires two entries: the notification switch
 * turns the OneSignal push subscription on or off, and the open source entry opens the licenses
 * dialog.
 */
package com.garrolix.business.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.garrolix.business.R;
import com.garrolix.business.activities.FragmentsActivity;
import com.onesignal.OneSignal;

public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);

        final PreferenceScreen pOpenSourceLicenses = (PreferenceScreen) findPreference("pref_opensource");
        final SwitchPreference sPushNotification = (SwitchPreference) findPreference("pref_notification");

        // Returning false stops the framework from applying the change itself, so the listener
        // sets the switch state before passing it on to OneSignal.
        sPushNotification.setOnPreferenceChangeListener((preference, newValue) -> {

            boolean isOn = (boolean) newValue;
            sPushNotification.setChecked(isOn);
            OneSignal.setSubscription(isOn);

            return false;

        });

        pOpenSourceLicenses.setOnPreferenceClickListener(preference -> {
            // The cast requires the host to be FragmentsActivity, whose support fragment manager
            // shows the dialog.
            FragmentDialogLicenses.newInstance().show(((FragmentsActivity) getActivity()).getSupportFragmentManager(), "LicensesDialog");
            return false;
        });


    }

}
