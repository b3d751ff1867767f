/*
 * Shows the about screen, with a privacy policy link, an open-source licenses dialog and an email
 * link. It also preloads an AdMob interstitial, which is shown when the fragment is destroyed if
 * it has finished loading by then. onCreateView inflates the layout, keeps the view's context and
 * wires the views, and a single onClick dispatches on the tapped view's id.
 */
package com.garrolix.business.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garrolix.business.R;
import com.garrolix.business.utils.MyUtils;

public class AboutFragment extends Fragment implements View.OnClickListener {

    private TextView txtPrivacyPolicy, txtOpenSource, txtWriteUs, txtBuy;
    private InterstitialAd mInterstitialAd;
    private Context context;

    public AboutFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        // Kept for onClick, which needs a context to open links and start the email activity.
        context = view.getContext();
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        txtPrivacyPolicy = v.findViewById(R.id.txtPrivacyPolicy);
        txtWriteUs = v.findViewById(R.id.txtWriteUs);
        txtOpenSource = v.findViewById(R.id.txtOpenSource);

        txtPrivacyPolicy.setOnClickListener(this);
        txtOpenSource.setOnClickListener(this);
        txtWriteUs.setOnClickListener(this);

        // Loading starts as soon as the view is built, which gives the ad the user's time on this
        // screen to become ready.
        mInterstitialAd = new InterstitialAd(v.getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtPrivacyPolicy:
                MyUtils.openLink(context, "https://apps.example/apps/newsapp/privacy_policy.html");
                break;
            case R.id.txtOpenSource:
                // Uses the child fragment manager, so the dialog belongs to this fragment.
                FragmentDialogLicenses.newInstance().show(getChildFragmentManager(), "LicensesDialog");
                break;
            case R.id.txtWriteUs:
                // ACTION_VIEW on a mailto URI lets the device's mail app open a draft addressed to
                // the app's email address.
                Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("mailto:newsapp@apps.example"));
                context.startActivity(i);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The ad is shown only if loading has already finished; an ad still loading at this point
        // is not shown.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onDestroy();
    }
}
