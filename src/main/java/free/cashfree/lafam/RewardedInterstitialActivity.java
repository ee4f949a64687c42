/*
 * Displays the activity_rewarded_interstitial layout; its onCreate and onResume only pass through
 * to the platform.
 */
package free.cashfree.lafam;

import android.app.Activity;
import android.os.Bundle;

public class RewardedInterstitialActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded_interstitial);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
}
