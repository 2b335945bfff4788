/*
 * Robolectric tests of the first screens. The privacy gate loads the bundled policy page, moves on
 * to the splash screen only once its checkbox is ticked, and remembers that acceptance for later
 * launches. The splash screen opens MainActivity after about five seconds unless back is pressed
 * first.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.SoftActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.webkit.WebView;

import com.rallerel.measure.volicity.digital.analog.speedometer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTestBase {

    @Test
    public void privacyGateShowsPolicyAndStoresAcceptance() throws Exception {
        PolicyPrivacyActivity activity = Robolectric.setupActivity(PolicyPrivacyActivity.class);
        assertEquals("file:///android_asset/privacy_policy.html",
                shadowOf((WebView) activity.findViewById(R.id.wv_privacy)).getLastLoadedUrl());
        assertTrue(readAsset("privacy_policy.html").contains("Privacy Policy"));

        CheckBox checkbox = activity.findViewById(R.id.checkbox);
        // The start button's background follows the checkbox, and while it is unticked a click
        // starts nothing and the screen stays open.
        checkbox.setChecked(true);
        assertEquals(R.drawable.btn_selected, backgroundOf(activity.findViewById(R.id.btn_start)));
        checkbox.setChecked(false);
        assertEquals(R.drawable.btn_unselected, backgroundOf(activity.findViewById(R.id.btn_start)));
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        checkbox.setChecked(true);
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(SpalshActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second launch goes straight to the splash screen and finishes, which shows the
        // acceptance was stored.
        PolicyPrivacyActivity again = Robolectric.setupActivity(PolicyPrivacyActivity.class);
        assertEquals(SpalshActivity.class.getName(), nextActivity(again).getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void privacyReadOpensThePolicyAddress() {
        PolicyPrivacyActivity activity = Robolectric.setupActivity(PolicyPrivacyActivity.class);
        // Called directly with no view, it opens the policy's web address through ACTION_VIEW.
        activity.PrivacyRead(null);
        Intent view = nextActivity(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/privacy-policy", view.getDataString());
    }

    @Test
    public void splashOpensMainAfterFiveSeconds() {
        SpalshActivity activity = Robolectric.setupActivity(SpalshActivity.class);
        // At 4900 ms nothing has started; another 200 ms passes the delay and MainActivity opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), nextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        SpalshActivity left = Robolectric.setupActivity(SpalshActivity.class);
        // Back pressed before the delay ends means nothing starts, even after 5100 ms.
        left.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(null, shadowOf(left).getNextStartedActivity());
    }
}
