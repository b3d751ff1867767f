/*
 * Reads the extras appname, appdesc, apppoints, appicon and applink from the intent that started
 * this screen. It fills the title, description and points text and loads the icon with Glide. The
 * open button hands applink to whichever app handles ACTION_VIEW, reading it from the same intent
 * on each tap.
 */
package com.garrolix.business.a;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.garrolix.business.R;

/**
 * One offer as InsAdapter's extras describe it; the button opens its link.
 */
public class InsDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ins_details);

        final Intent extras = getIntent();
        ((TextView) findViewById(R.id.title)).setText(extras.getStringExtra("appname"));
        ((TextView) findViewById(R.id.description)).setText(extras.getStringExtra("appdesc"));
        ((TextView) findViewById(R.id.points)).setText(extras.getStringExtra("apppoints") + " Points");
        // Glide loads the icon asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(extras.getStringExtra("appicon")).into((ImageView) findViewById(R.id.icons));

        Button open = findViewById(R.id.open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getStringExtra("applink"))));
            }
        });
    }
}
