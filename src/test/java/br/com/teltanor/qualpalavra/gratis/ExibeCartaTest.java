/*
 * Exercises the card screen: the clock, the right and skip buttons, pausing, the end of a round
 * and ending a round early. Robolectric's main looper drives time, so passa advances the screen's
 * CountDownTimer by whole seconds and abre runs the start-up work before any check. The tests read
 * what the screen shows and what it leaves in the shared preferences, such as the team scores and
 * the set of used cards, and compare the card shown with rows of TabooCardData.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import game.cards.TabooCardData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ExibeCartaTest extends JogoTest {

    /**
     * The five forbidden-word views, in the order a deck row lists them after its word.
     */
    private static final int[] PROIBIDAS = {R.id.exibe_tv_proibida1, R.id.exibe_tv_proibida2,
            R.id.exibe_tv_proibida3, R.id.exibe_tv_proibida4, R.id.exibe_tv_proibida5};

    /**
     * Runs before each test, since the screen plays a sound when a round ends.
     */
    @Before
    public void sons() {
        // Robolectric's MediaPlayer plays nothing; it only has to know the game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * Advances the main looper's clock, firing every timer tick due in that many seconds; passa(0)
     * only runs work already queued.
     */
    private static void passa(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    private static ExibeCarta abre() {
        ExibeCarta carta = Robolectric.buildActivity(ExibeCarta.class).setup().get();
        passa(0);
        return carta;
    }

    private static void clica(ExibeCarta carta, int id) {
        carta.findViewById(id).performClick();
    }

    /** The card shown, as a row of the deck. */
    private static String[] cartaMostrada(ExibeCarta carta) {
        // Index 0 holds the word and 1 to 5 the forbidden words, the same layout as a row of
        // TabooCardData.getCards().
        String[] mostrada = new String[6];
        mostrada[0] = texto(carta, R.id.exibe_tv_palavra);
        for (int i = 0; i < 5; i++) {
            mostrada[i + 1] = texto(carta, PROIBIDAS[i]);
        }
        return mostrada;
    }

    @Test
    public void umaJogadaSalvaOPlacarQuandoOTempoAcaba() {
        ActivityController<Prepare> prepare = iniciaJogo(nomes("Ana", "Bruno"), nomes("Carla", "Davi"));
        prepare.get().findViewById(R.id.prepare_bt_pronto).performClick();
        // The team whose turn it is, read after PRONTO: 0 is team A, as the score keys below
        // assume.
        int time = prefs().getInt("qualTime", -1);
        ActivityController<ExibeCarta> controller =
                Robolectric.buildActivity(ExibeCarta.class, assertAbriu(ExibeCarta.class, prepare.get())).setup();
        ExibeCarta carta = controller.get();
        passa(0);

        assertEquals("1:30", texto(carta, R.id.exibe_tv_contador));
        String[] primeira = cartaMostrada(carta);
        // The first card must equal some row of the deck, word and forbidden words alike.
        assertTrue(Arrays.stream(TabooCardData.getCards()).anyMatch(c -> Arrays.equals(c, primeira)));

        clica(carta, R.id.exibe_bt_ponto);
        clica(carta, R.id.exibe_bt_ponto);
        clica(carta, R.id.exibe_bt_falta);
        assertEquals("2", texto(carta, R.id.exibe_tv_acertos));
        assertEquals("1", texto(carta, R.id.exibe_tv_erros));
        // Two right and one skip give 1 point, so a skip takes a point away.
        assertEquals("PONTOS:  1", texto(carta, R.id.exibe_tv_pontos));
        // One second later the clock reads 1:29, and the next button stays off while time remains.
        passa(1);
        assertEquals("1:29", texto(carta, R.id.exibe_tv_contador));
        assertFalse(carta.findViewById(R.id.exibe_bt_proximo).isEnabled());

        // Ninety more seconds go past the 91 s start, so onFinish has run.
        passa(90);
        assertEquals("0:00", texto(carta, R.id.exibe_tv_contador));
        assertFalse(carta.findViewById(R.id.exibe_bt_pause).isEnabled());
        assertTrue(carta.findViewById(R.id.exibe_bt_proximo).isEnabled());
        assertEquals(View.VISIBLE, carta.findViewById(R.id.exibe_fundo_bt_proximo).getVisibility());
        clica(carta, R.id.exibe_bt_proximo);
        // Takes the card screen through pause, stop and destroy before the saved state is checked.
        controller.pause().stop().destroy();

        assertTrue(carta.isFinishing());
        // The playing team gets the round's 1 point and the other reads 0, not the -1 default, so
        // both scores are written.
        assertEquals(1, prefs().getInt(time == 0 ? "pontuacaoA" : "pontuacaoB", -1));
        assertEquals(0, prefs().getInt(time == 0 ? "pontuacaoB" : "pontuacaoA", -1));
        // Three clicks after the first card leave four cards recorded as used.
        assertEquals(4, prefs().getStringSet("cartasVelhas", null).size());
        // Resuming the prepare screen shows the new score; team A's label reads 1 only when A
        // played.
        prepare.pause().resume();
        assertEquals(time == 0 ? "1" : "0", texto(prepare.get(), R.id.prepare_tv_pontosA));
    }

    @Test
    public void cartasNaoSeRepetemNoJogo() {
        String[][] baralho = TabooCardData.getCards();
        Set<String> usadas = new HashSet<>();
        // Marks every card from index 3 on as used, stored as its index in text, so only cards 0,
        // 1 and 2 are free.
        for (int i = 3; i < baralho.length; i++) {
            usadas.add(String.valueOf(i));
        }
        prefs().edit().putStringSet("cartasVelhas", usadas).commit();

        ExibeCarta carta = abre();
        Set<String> vistas = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            vistas.add(texto(carta, R.id.exibe_tv_palavra));
            clica(carta, R.id.exibe_bt_falta);
        }
        // Three skips show three different words, all from the free cards, so a used card is not
        // drawn again.
        assertEquals(Set.of(baralho[0][0], baralho[1][0], baralho[2][0]), vistas);
    }

    @Test
    public void pausaCobreACartaEParaORelogio() {
        ExibeCarta carta = abre();
        // The 91 s start minus 10 s reads 1:20.
        passa(10);
        assertEquals("1:20", texto(carta, R.id.exibe_tv_contador));

        clica(carta, R.id.exibe_bt_pause);
        assertEquals(View.VISIBLE, carta.findViewById(R.id.exibe_tv_tampaPause).getVisibility());
        assertFalse(carta.findViewById(R.id.exibe_bt_ponto).isEnabled());
        assertEquals(" toque para continuar ", texto(carta, R.id.exibe_tv_toquePausar));
        // Thirty seconds under pause leave the clock where it stopped.
        passa(30);
        assertEquals("1:20", texto(carta, R.id.exibe_tv_contador));

        clica(carta, R.id.exibe_bt_pause);
        // The second click resumes play, and one second takes the clock to 1:19.
        passa(1);
        assertEquals(View.GONE, carta.findViewById(R.id.exibe_tv_tampaPause).getVisibility());
        assertTrue(carta.findViewById(R.id.exibe_bt_ponto).isEnabled());
        assertEquals("1:19", texto(carta, R.id.exibe_tv_contador));
    }

    @Test
    public void finalizarJogadaNaoSalvaOsPontos() {
        // Team A plays, with 5 points saved before the round.
        prefs().edit().putInt("qualTime", 0).putInt("pontuacaoA", 5).commit();
        ExibeCarta carta = abre();
        clica(carta, R.id.exibe_bt_ponto);

        clica(carta, R.id.exibe_bt_pause);
        clica(carta, R.id.exibe_bt_finalizarJogada);
        clicaNoDialogo(R.id.dialog_bt_sim);

        assertTrue(carta.isFinishing());
        assertEquals(5, prefs().getInt("pontuacaoA", -1));
        // Ending early keeps the old score and writes no used cards.
        assertFalse(prefs().contains("cartasVelhas"));
    }
}
