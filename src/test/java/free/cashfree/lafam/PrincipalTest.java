/*
 * Exercises Principal end to end under Robolectric. Each test sets state through the shadowed
 * connectivity manager, the MisPreferencias preferences and the in-memory database tree. It then
 * launches Principal from the manifest's launcher intent, clicks, presses back or advances the
 * clock. Finally it asserts on preference counters, database values, toasts, dialogs and the queue
 * of started activities. Started activities are consumed one per check, so a test that starts
 * several screens must check them in the order they were started.
 */
package free.cashfree.lafam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    private static final String USER = "users/por_defecto@email-com/";
    private Application app;

    @Before
    public void connectWifiOnly() {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true); // frames wait for the clock, as on a device, so no minute passes unseen
        // Wi-Fi up and mobile down is the baseline, so every test starts online unless it changes
        // the network itself.
        network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
    }

    /** The launcher's start: the MAIN/LAUNCHER activity of the manifest. */
    private Principal launch() {
        Intent main = app.getPackageManager().getLaunchIntentForPackage("free.cashfree.lafam");
        // Fails here if the manifest's launcher entry points at another activity, rather than
        // letting later tests drive the wrong screen.
        assertEquals(Principal.class.getName(), main.getComponent().getClassName());
        // setup runs create, start, resume and visible, so whatever Principal does on start,
        // including database writes and connection checks, has run before the activity is
        // returned.
        return Robolectric.buildActivity(Principal.class, main).setup().get();
    }

    @Test
    public void start() throws Exception {
        Principal principal = launch();

        // The display runs one below the stored serial: tapCountsDown stores 249999 and shows
        // 249998, and serial 1 shows 0.
        assertEquals("249999", text(principal, R.id.conteo));
        assertTrue((principal.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        for (int id : new int[] {R.id.compartir, R.id.boton_pago, R.id.refresh}) {
            LottieAnimationView animation = principal.findViewById(id);
            // Lottie builds compositions off the main thread, so each round sleeps in real time
            // for the loader and then advances the main looper to deliver the result; after 100
            // rounds, about two seconds, the assert below fails instead of waiting forever.
            for (int i = 0; i < 100 && animation.getComposition() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertNotNull(animation.getComposition());
            // Reads the drawable's private field by name, so a Lottie release that renames it
            // breaks this line rather than Principal.
            ValueAnimator animator = ReflectionHelpers.getField(animation.getDrawable(), "animator");
            assertEquals(ValueAnimator.INFINITE, shadowOf(animator).getActualRepeatCount());
        }
        // The database hands whole numbers back as Long, hence the L suffixes.
        assertEquals(250000L, read(USER + "puntaje"));
        assertEquals(0L, read(USER + "ads"));
        assertEquals(0L, read(USER + "ads2"));
        assertEquals(1, prefs().getInt("validar", 0));
        assertEquals(View.VISIBLE, principal.findViewById(R.id.compartir).getVisibility());
        assertEquals(View.VISIBLE, principal.findViewById(R.id.txtCompartir).getVisibility());
        // Null means the launch started no other activity, neither NoInternet nor a restart.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void secondStartWritesNothingAgain() {
        launch();
        // setValue stores the Integer 7 as Long 7; had the second launch seeded the branch again,
        // puntaje would read 250000.
        FirebaseDatabase.getInstance().getReference(USER + "puntaje").setValue(7);
        launch();
        assertEquals(7L, read(USER + "puntaje"));
    }

    @Test
    public void withoutConnectionOpensNoInternet() {
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        Principal principal = launch();
        assertEquals(app.getString(R.string.Nointernet), ShadowToast.getTextOfLatestToast());
        assertStarted(NoInternet.class);
        assertTrue(principal.isFinishing());
        // Robolectric does not run the started intent, so NoInternet is built here; its layout's
        // first child must show the same string as the toast.
        Activity noInternet = Robolectric.buildActivity(NoInternet.class).setup().get();
        TextView shown = (TextView) ((ViewGroup) noInternet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.Nointernet), shown.getText().toString());

        // Mobile data alone counts as connected, so nothing starts; this also relies on the
        // NoInternet start above having been consumed.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        principal = launch();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The connection is checked again on each tap, so dropping it after launch sends the
        // toques click to NoInternet.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        principal.findViewById(R.id.toques).performClick();
        assertStarted(NoInternet.class);
        assertTrue(principal.isFinishing());

        network(NetworkInfo.State.DISCONNECTED, null); // a Wi-Fi-only tablet has no mobile network
        // A missing mobile entry must act like a disconnected one, without throwing, both at
        // launch and on the tap below.
        assertTrue(launch().isFinishing());
        assertStarted(NoInternet.class);
        network(NetworkInfo.State.CONNECTED, null);
        principal = launch();
        network(NetworkInfo.State.DISCONNECTED, null);
        principal.findViewById(R.id.toques).performClick();
        assertStarted(NoInternet.class);
    }

    @Test
    public void tapCountsDown() {
        Principal principal = tap();

        // A plain tap lowers serial by one and brings viewads to 2, while checked stays 0 and
        // nothing starts.
        assertEquals(249999, prefs().getInt("serial", 0));
        assertEquals("249998", text(principal, R.id.conteo));
        assertEquals(2, prefs().getInt("viewads", 0));
        assertEquals(0, prefs().getInt("checked", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapShowsAdsAtTheirCounts() {
        // Trace: with viewads at 21 the tap raises checked from 0 to 1, finishes Principal and
        // starts it again.
        save("viewads", 21);
        assertTrue(tap().isFinishing());
        assertEquals(1, prefs().getInt("checked", 0));
        assertStarted(Principal.class);

        // With viewads at 61, version goes from 3 to 4 instead, and checked keeps its 7.
        save("checked", 7);
        save("version", 3);
        save("viewads", 61);
        assertTrue(tap().isFinishing());
        assertEquals(4, prefs().getInt("version", 0));
        assertEquals(7, prefs().getInt("checked", 0));
        assertStarted(Principal.class);

        save("checked", 0);
        // At 399 the tap wraps viewads to 0 and raises checked to 1; the -1 default keeps a
        // removed key from passing as 0.
        save("viewads", 399);
        tap();
        assertEquals(0, prefs().getInt("viewads", -1));
        assertEquals(1, prefs().getInt("checked", 0));
    }

    @Test
    public void tapAtTheEndOrBelow245000ShowsAd1() {
        // Serial 1 is the floor: the tap leaves it at 1 with the display at 0, yet checked still
        // rises.
        save("serial", 1);
        Principal principal = tap();
        assertEquals(1, prefs().getInt("serial", 0));
        assertEquals("0", text(principal, R.id.conteo));
        assertEquals(1, prefs().getInt("checked", 0));

        save("checked", 0);
        // At 245000 one tap drops serial to 244999, below the threshold in the test's name, and
        // checked goes to 1.
        save("serial", 245000);
        tap();
        assertEquals(244999, prefs().getInt("serial", 0));
        assertEquals(1, prefs().getInt("checked", 0));
    }

    @Test
    public void backKeyAndOneMinuteShowAd1() {
        launch().onBackPressed();
        assertEquals(1, prefs().getInt("checked", 0));
        assertStarted(Principal.class);

        // checked is not reset between the two parts, so the one-minute timer takes it from 1 to
        // 2; idleFor runs all tasks due in 60 seconds of fake time without real waiting.
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(2, prefs().getInt("checked", 0));
    }

    @Test
    public void paymentAtTheGoalOpensCorreo() {
        // Goal state: serial 1, shown as 0, and version 800; checked at 2500 makes its reset
        // visible.
        save("serial", 1);
        save("checked", 2500);
        save("version", 800);
        Principal principal = launch();
        principal.findViewById(R.id.boton_pago).performClick();

        // Paying sets serial to 250000 and checked and version to 1 before opening correo.
        assertEquals(250000, prefs().getInt("serial", 0));
        assertEquals(1, prefs().getInt("checked", 0));
        assertEquals(1, prefs().getInt("version", 0));
        assertStarted(correo.class);
        assertTrue(principal.isFinishing());
    }

    @Test
    public void paymentShortOfTheGoalTellsWhy() {
        // Version is one short of the goal, so the dialog shows each counter one below its stored
        // value: 0/0 for serial 1 and 798/800 for version 799.
        save("serial", 1);
        save("checked", 2500);
        save("version", 799);
        launch().findViewById(R.id.boton_pago).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("Contador: 0/0") && message.contains("Clicks ads: 798/800"));
        assertEquals(1, prefs().getInt("serial", 0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With serial far from 1 the button answers with a toast rather than the dialog; checked
        // and version from the first part still stand.
        save("serial", 159000);
        launch().findViewById(R.id.boton_pago).performClick();
        assertEquals("Tienes que llegar a 0, para obtener tus diamantes", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensThePlayStoreOnce() {
        Principal principal = launch();
        principal.findViewById(R.id.compartir).performClick();
        // The cast holds only while the rating prompt is a support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second of fake time lets any step posted before the store intent run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(principal.isFinishing());
        // A fresh launch hides the button and its label, so the choice outlives the activity and
        // the prompt is offered once.
        principal = launch();
        assertEquals(View.INVISIBLE, principal.findViewById(R.id.compartir).getVisibility());
        assertEquals(View.INVISIBLE, principal.findViewById(R.id.txtCompartir).getVisibility());
    }

    @Test
    public void refreshReopensPrincipal() {
        Principal principal = launch();
        principal.findViewById(R.id.refresh).performClick();
        assertStarted(Principal.class);
        assertTrue(principal.isFinishing());
    }

    @Test
    public void rewardedVideoScreenOpens() {
        Activity rewarded = Robolectric.buildActivity(RewardedInterstitialActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) rewarded.findViewById(android.R.id.content)).getChildCount());
        // Only has to return without throwing, since the rewarded ad here reports isLoaded as
        // false.
        launch().showRewardedVideo();
    }

    /**
     * Values saved before this call are read by the launch it makes.
     */
    private Principal tap() {
        Principal principal = launch();
        principal.findViewById(R.id.toques).performClick();
        return principal;
    }

    /**
     * Replaces both entries on the shadowed manager; a null mobile state removes that network
     * entirely instead of marking it disconnected.
     */
    private void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null
                : ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
    }

    /**
     * The file name must match the one Principal uses; the tests assume each one starts with it
     * empty.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the next launch reads the value.
     */
    private void save(String key, int value) {
        prefs().edit().putInt(key, value).commit();
    }

    /**
     * Pops the next started activity, so each call consumes one start; it throws if nothing was
     * started.
     */
    private void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The one-slot array lets the anonymous listener hand its value out; it is filled before the
     * return because onDataChange runs inside addListenerForSingleValueEvent, and it stays null
     * where nothing is stored.
     */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        return value[0];
    }
}
