/*
 * Checks the settings screen against the shared preferences: it opens with the stored round time
 * and player order selected, and writes the chosen values back when the user leaves, whether by
 * its own back button or the device's. Each test builds a fresh activity with Robolectric and
 * reads the results through prefs() from JogoTest.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AjustesTest extends JogoTest {

    private static Spinner spinner(Ajustes ajustes, int id) {
        return ajustes.findViewById(id);
    }

    @Test
    public void mostraOsAjustesSalvos() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        // With nothing stored, the screen shows a 1:30 round and a random draw of players.
        assertEquals("1:30", spinner(ajustes, R.id.ajustes_spinnerTempo).getSelectedItem());
        assertEquals("Sorteio", spinner(ajustes, R.id.ajustes_spinnerOrdem).getSelectedItem());

        // The time is stored in seconds: 120 shows as 2:00, and false for sorteioJogadores shows
        // the alphabetical order.
        prefs().edit().putInt("tempoJogada", 120).putBoolean("sorteioJogadores", false).commit();
        ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        assertEquals("2:00", spinner(ajustes, R.id.ajustes_spinnerTempo).getSelectedItem());
        assertEquals("Alfabética", spinner(ajustes, R.id.ajustes_spinnerOrdem).getSelectedItem());
    }

    @Test
    public void salvaAEscolhaAoVoltar() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();
        // Index 0 of the time spinner is saved as 60 seconds and index 1 of the order spinner as
        // no draw, as the asserts below check.
        spinner(ajustes, R.id.ajustes_spinnerTempo).setSelection(0);
        spinner(ajustes, R.id.ajustes_spinnerOrdem).setSelection(1);
        // Runs the queued main-looper work so the spinners' selection listeners fire before the
        // back click.
        shadowOf(Looper.getMainLooper()).idle();

        ajustes.findViewById(R.id.config_bt_voltar).performClick();

        assertEquals(60, prefs().getInt("tempoJogada", 0));
        assertFalse(prefs().getBoolean("sorteioJogadores", true));
        assertTrue(ajustes.isFinishing());
    }

    @Test
    public void tempoDeTesteSalvoPeloVoltarDoAparelho() {
        Ajustes ajustes = Robolectric.buildActivity(Ajustes.class).setup().get();

        // The test-time button sets a 3-second round and says so in a toast; leaving by the
        // device's back still saves it, with the draw left on.
        ajustes.findViewById(R.id.ajustes_bt_tempo_teste).performClick();
        assertEquals("3 segundos", ShadowToast.getTextOfLatestToast());
        ajustes.onBackPressed();

        assertEquals(3, prefs().getInt("tempoJogada", 0));
        assertTrue(prefs().getBoolean("sorteioJogadores", false));
        assertTrue(ajustes.isFinishing());
    }
}
