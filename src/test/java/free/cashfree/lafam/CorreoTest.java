/*
 * Drives the correo screen under Robolectric. One test types an address and taps submit, then
 * checks three things: the address landed in the database, Principal is the next activity started,
 * and the screen finishes. The other test presses back without sending and checks the warning
 * toast.
 */
package free.cashfree.lafam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CorreoTest {

    @Test
    public void sendSavesTheAddressAndReturnsToPrincipal() {
        correo screen = Robolectric.buildActivity(correo.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_text)).setText("yo@ejemplo.com");
        screen.findViewById(R.id.btn_submit).performClick();

        // The address is kept under the pagos branch, not users. read returns at once because the
        // database calls the listener inside addListenerForSingleValueEvent.
        assertEquals("yo@ejemplo.com", PrincipalTest.read("pagos/por_defecto@email-com/micorreo"));
        assertEquals(Principal.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backWarnsThatThePointsAreLost() {
        Robolectric.buildActivity(correo.class).setup().get().onBackPressed();
        assertEquals("Si sales sin enviar tu correo perderas tus puntos... ", ShadowToast.getTextOfLatestToast());
    }
}
