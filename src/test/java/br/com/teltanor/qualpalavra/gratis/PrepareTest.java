/*
 * Checks the screen shown between rounds: whose turn it is, the round number, the scores and the
 * card count, how the turn passes from team to team and through each team's players, and how
 * ending the game clears the score. The starting team is drawn, so each test reads it from the
 * screen and picks its expectations from that. joga stands in for a whole round: PRONTO must start
 * ExibeCarta, and pausing and resuming the controller brings the screen back as when the card
 * screen closes.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrepareTest extends JogoTest {

    /** PRONTO, the card screen opens, and the player comes back to this screen. */
    private static void joga(ActivityController<Prepare> controller) {
        controller.get().findViewById(R.id.prepare_bt_pronto).performClick();
        assertAbriu(ExibeCarta.class, controller.get());
        // The next turn appears after this resume, as the checks that follow show.
        controller.pause().resume();
    }

    private static String vez(Prepare prepare) {
        // Joins team and player, as in Equipe A Ana.
        return texto(prepare, R.id.prepare_tv_time) + " " + texto(prepare, R.id.prepare_tv_nome);
    }

    @Test
    public void mostraAVezEPassaParaOOutroTime() {
        ActivityController<Prepare> controller = iniciaJogo(nomes("Ana", "Bruno"), nomes("Carla", "Davi"));
        Prepare prepare = controller.get();

        String primeiro = texto(prepare, R.id.prepare_tv_time);
        boolean comecaA = primeiro.equals("Equipe A");
        assertTrue((comecaA ? nomes("Ana", "Bruno") : nomes("Carla", "Davi"))
                .contains(texto(prepare, R.id.prepare_tv_nome)));
        // The label repeats the team name with its first letter lowered: Equipe A becomes equipe
        // A.
        assertEquals("Jogo iniciado pela e" + primeiro.substring(1), texto(prepare, R.id.prepare_tv_primeiraEquipe));
        assertEquals("Rodada: 1", texto(prepare, R.id.prepare_tv_rodada));
        assertEquals("0", texto(prepare, R.id.prepare_tv_pontosA));
        assertEquals("0", texto(prepare, R.id.prepare_tv_pontosB));
        // The number of rows in TabooCardData, the same 998 its own test checks.
        assertEquals("998 cartas carregadas", texto(prepare, R.id.prepare_nCartas));

        joga(controller);
        // After one round qualTime holds the team that just played, 0 for A, while the label
        // already shows the other team.
        assertEquals(comecaA ? 0 : 1, prefs().getInt("qualTime", -1));
        assertEquals(comecaA ? "Equipe B" : "Equipe A", texto(prepare, R.id.prepare_tv_time));
        assertEquals("PRÓXIMA JOGADA", texto(prepare, R.id.prepare_bt_pronto));
    }

    @Test
    public void ordemAlfabeticaENovaRodada() {
        // Turns the draw off so players go in alphabetical order within each team.
        prefs().edit().putBoolean("sorteioJogadores", false).commit();
        // Names are given out of order so the sorting shows.
        ActivityController<Prepare> controller = iniciaJogo(nomes("Bruno", "Ana"), nomes("Davi", "Caio"));
        Prepare prepare = controller.get();
        boolean comecaA = texto(prepare, R.id.prepare_tv_time).equals("Equipe A");

        List<String> vezes = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            vezes.add(vez(prepare));
            joga(controller);
        }

        // Teams alternate and each team's players go in order; after four turns every player has
        // played once.
        List<String> esperadas = comecaA
                ? List.of("Equipe A Ana", "Equipe B Caio", "Equipe A Bruno", "Equipe B Davi")
                : List.of("Equipe B Caio", "Equipe A Ana", "Equipe B Davi", "Equipe A Bruno");
        assertEquals(esperadas, vezes);
        // Starting the second pass shows a dialog announcing a new round.
        Dialog novaRodada = ShadowDialog.getLatestDialog();
        assertEquals("Será iniciada uma nova rodada dos jogadores...", texto(novaRodada, R.id.dialog_msg));
        assertEquals("Rodada: 2", texto(prepare, R.id.prepare_tv_rodada));
        // Round 2 begins again with the same first turn.
        assertEquals(esperadas.get(0), vez(prepare));
    }

    @Test
    public void timesDeTamanhosDiferentesSeguemJogando() {
        // Two pairs of teams: three against two, with a lowercase name, and two against four.
        List<Set<String>> jogos = List.of(nomes("Ana", "bruno", "Carla"), nomes("Davi", "Eva"),
                nomes("Ana", "Bruno"), nomes("Carla", "Davi", "Eva", "Fabio"));
        for (int jogo = 0; jogo < 8; jogo++) {
            // jogo % 4 < 2 picks the first pair for games 0, 1, 4 and 5 and the second for games
            // 2, 3, 6 and 7.
            Set<String> timeA = jogos.get(jogo % 4 < 2 ? 0 : 2), timeB = jogos.get(jogo % 4 < 2 ? 1 : 3);
            // maior is the bigger team: each of its players must play exactly once a round, while
            // the smaller team's may repeat.
            Set<String> todos = new HashSet<>(timeA), maior = timeA.size() > timeB.size() ? timeA : timeB;
            todos.addAll(timeB);
            ActivityController<Prepare> controller = iniciaJogo(timeA, timeB);
            Prepare prepare = controller.get();

            String anterior = null;
            Set<String> naRodada = new HashSet<>();
            String rodada = "Rodada: 1";
            // Fourteen turns cover a full round of the 2-4 pair, whose four bigger-team turns need
            // eight turns in all, and start the next.
            for (int vez = 0; vez < 14; vez++) {
                String time = texto(prepare, R.id.prepare_tv_time);
                // Teams must alternate on every turn.
                assertNotEquals(anterior, time);
                if (!texto(prepare, R.id.prepare_tv_rodada).equals(rodada)) {
                    // When the round label changes, every player of both teams must have played in
                    // the round just ended.
                    assertEquals("todos jogam na " + rodada, todos, naRodada);
                    rodada = texto(prepare, R.id.prepare_tv_rodada);
                    naRodada.clear();
                }
                String nome = texto(prepare, R.id.prepare_tv_nome);
                assertTrue((time.equals("Equipe A") ? timeA : timeB).contains(nome));
                // A repeat within a round fails only for players of the bigger team.
                assertTrue(nome + " jogou duas vezes na " + rodada, naRodada.add(nome) || !maior.contains(nome));
                anterior = time;
                joga(controller);
            }
            // At least one new round must have begun within the fourteen turns.
            assertNotEquals("Rodada: 1", rodada);
        }
    }

    @Test
    public void finalizarJogoZeraOPlacar() {
        ActivityController<Prepare> controller = iniciaJogo(nomes("Ana", "Bruno"), nomes("Carla", "Davi"));
        // Scores are set after the game started, so it is finalizing that must reset them.
        prefs().edit().putInt("pontuacaoA", 5).putInt("pontuacaoB", 3).commit();

        controller.get().findViewById(R.id.prepare_bt_finalizar).performClick();
        // Confirms the end-game dialog; the screen closes with both scores at 0.
        clicaNoDialogo(R.id.dialog_bt_sim);

        assertEquals(0, prefs().getInt("pontuacaoA", -1));
        assertEquals(0, prefs().getInt("pontuacaoB", -1));
        assertTrue(controller.get().isFinishing());
    }
}
