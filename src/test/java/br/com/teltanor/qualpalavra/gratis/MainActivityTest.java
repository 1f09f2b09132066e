/*
 * Checks the home screen: its buttons open the other screens, Iniciar refuses to start until both
 * teams have at least two players, starting clears the previous game's scores and used cards, and
 * the rating prompt appears from the second launch until the user accepts it. Each launch is a new
 * activity built by abre over the same preferences, which is how the tests follow the prompt from
 * one launch to the next.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen; this test is also how the app is started here (see the README). */
public class MainActivityTest extends JogoTest {

    private MainActivity abre() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void osBotoesAbremCadaTela() {
        MainActivity main = abre();

        main.findViewById(R.id.main_bt_jogadores).performClick();
        assertAbriu(ListaJogadores.class, main);
        main.findViewById(R.id.main_bt_ajustes).performClick();
        assertAbriu(Ajustes.class, main);
        main.findViewById(R.id.main_bt_regras).performClick();
        assertAbriu(Regras.class, main);
        main.findViewById(R.id.main_bt_logo).performClick();
        assertAbriu(Informacoes.class, main);
    }

    @Test
    public void iniciarConfereOsTimes() {
        MainActivity main = abre();

        // With no teams stored, a toast asks for players and nothing is started.
        main.findViewById(R.id.main_bt_iniciar).performClick();
        assertEquals("Primeiro cadastre os jogadores", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A team with a single player is still refused.
        times(nomes("Ana", "Bruno"), nomes("Carla"));
        main.findViewById(R.id.main_bt_iniciar).performClick();
        assertEquals("Mínimo de 2 jogadores por time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        times(nomes("Ana", "Bruno"), nomes("Carla", "Davi"));
        // Scores and used cards left from an earlier game, so the test can see that starting
        // clears them.
        prefs().edit().putInt("pontuacaoA", 7).putInt("pontuacaoB", 4)
                .putStringSet("cartasVelhas", nomes("1", "2")).commit();
        main.findViewById(R.id.main_bt_iniciar).performClick();
        assertAbriu(Prepare.class, main);
        // Starting zeroes both scores and leaves an empty used-cards set rather than removing it.
        assertEquals(0, prefs().getInt("pontuacaoA", -1));
        assertEquals(0, prefs().getInt("pontuacaoB", -1));
        assertTrue(prefs().getStringSet("cartasVelhas", null).isEmpty());
    }

    @Test
    public void pedeAvaliacaoAteQueSejaFeita() {
        abre();
        // The first launch stores nao and shows no prompt.
        assertEquals("nao", prefs().getString("avaliacao", null));
        assertNull(ShadowDialog.getLatestDialog());

        // "Depois" keeps the prompt for the next launch.
        abre();
        // The second launch shows the prompt, and its no button dismisses it.
        Dialog depois = clicaNoDialogo(R.id.dialog_bt_nao);
        assertFalse(depois.isShowing());
        assertEquals("nao", prefs().getString("avaliacao", null));

        MainActivity main = abre();
        Dialog agora = ShadowDialog.getLatestDialog();
        // Each launch while nao is stored builds a new dialog.
        assertNotSame(depois, agora);
        assertEquals(main.getString(R.string.dialog_titulo_avaliacao), texto(agora, R.id.dialog_titulo));
        assertEquals("Agora", texto(agora, R.id.dialog_bt_sim));
        // Agora opens the store page for the app's package and stores ok.
        clicaNoDialogo(R.id.dialog_bt_sim);
        Intent loja = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        assertEquals("market://details?id=br.com.teltanor.qualpalavra.gratis", loja.getDataString());
        assertEquals("ok", prefs().getString("avaliacao", null));

        abre();
        // With ok stored no new dialog is made, so the latest one is still the dialog answered
        // before.
        assertSame(agora, ShadowDialog.getLatestDialog());
    }
}
