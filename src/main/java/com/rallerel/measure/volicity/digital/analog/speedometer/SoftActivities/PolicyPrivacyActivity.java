/*
 * Shows the bundled privacy policy and waits for the user to tick a checkbox and press start.
 * Acceptance is saved as a boolean in a private preference file, and once it is set, later
 * launches go straight to the splash screen. The checkbox both changes the start button's look and
 * sets the flag that getAllowed checks.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rallerel.measure.volicity.digital.analog.speedometer.R;
import com.startapp.sdk.adsbase.StartAppAd;

public class PolicyPrivacyActivity extends Activity {

    SharedPrefs sharedPrefs_obj;
    boolean isChecked=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the ad library's splash before the layout is shown.
        StartAppAd.disableSplash();

        setContentView(R.layout.privacyactivity);
        sharedPrefs_obj=new SharedPrefs(this);
        // Users who already accepted are sent straight to the splash screen; the rest of onCreate
        // still runs before the activity closes.
        if(sharedPrefs_obj.getFirstTerm())
        {
            startActivity(new Intent(this,SpalshActivity.class));
            finish();
        }
        final Button btnStart= findViewById(R.id.btn_start);
        final CheckBox checkbox= findViewById(R.id.checkbox);
        WebView wv_pri= findViewById(R.id.wv_privacy);
        wv_pri.loadUrl("file:///android_asset/privacy_policy.html");

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The field mirrors the checkbox so getAllowed can read it.
                isChecked=b;
                if(isChecked)
                {
                    btnStart.setBackgroundResource(R.drawable.btn_selected);
                }
                else
                {
                    btnStart.setBackgroundResource(R.drawable.btn_unselected);
                }
            }
        });
    }




    /**
     * Layout click handler. Once the checkbox is ticked, it stores acceptance before opening the
     * splash screen; until then it does nothing.
     */
    public void getAllowed(View v)
    {
              if (!isChecked) return;
              sharedPrefs_obj.setFirstTerm(true);
              startActivity(new Intent(this,SpalshActivity.class));
              finish();
    }
    /**
     * Layout click handler that opens the online policy in an external viewer.
     */
    public void PrivacyRead(View v)
    {
        Uri uri = Uri.parse("https://docs.example/privacy-policy");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    public void termsClicked(View v)
    {
    }




    /**
     * Wraps the privacylink preference file, which holds one acceptance flag that reads false
     * until it is set.
     */
    public class SharedPrefs
    {
        SharedPreferences prefs;
        SharedPreferences.Editor editor;

        public SharedPrefs(Context context)
        {
            prefs = context.getSharedPreferences("privacylink", MODE_PRIVATE);
            editor = prefs.edit();
        }

        public void setFirstTerm(boolean flag)
        {
            editor.putBoolean("isprivacyview", flag);
            // commit writes synchronously, so the flag is stored before the splash screen starts.
            editor.commit();
        }

        public boolean getFirstTerm()
        {
            return prefs.getBoolean("isprivacyview", false);
        }
    }
}
