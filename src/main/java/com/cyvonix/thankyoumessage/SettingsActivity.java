package com.cyvonix.thankyoumessage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the splash's settings button, which shows only while privacy options are required.
 * Its one button opens the UMP privacy options form.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The whole screen is this one button, made the content view below with no layout
        // resource.
        Button privacybtn = new Button(this);
        privacybtn.setText(R.string.privacy_options);
        privacybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The consent manager was created by SplashActivity, which opens this screen.
                UmpUtilKt.showprivacyform(SettingsActivity.this, SplashActivity.googleMobileAdsConsentManager);
            }
        });
        setContentView(privacybtn);
    }
}
