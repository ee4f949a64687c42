/*
 * Shows the screen for a missing connection; it only inflates its layout and holds no logic.
 */
package free.cashfree.lafam;

import android.app.Activity;
import android.os.Bundle;

public class NoInternet extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
