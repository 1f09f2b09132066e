/*
 * Checks the player list screen: both teams' names from preferences appear sorted without regard
 * to case, each team button shows its count and opens the sign-up screen, a long press asks before
 * deleting the pressed name, and reset empties both teams. Every test starts from the same two
 * teams, written by abre before the activity is built, and reads results both from the list
 * adapters and from the stored sets.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ListaJogadoresTest extends JogoTest {

    private ListaJogadores abre() {
        // Names mix upper and lower case so the order checks show sorting that ignores case.
        times(nomes("carla", "Ana", "Bruno"), nomes("eva", "Davi"));
        return Robolectric.buildActivity(ListaJogadores.class).setup().get();
    }

    private static List<Object> itens(ListaJogadores lista, int id) {
        // Collects every item the ListView's adapter holds, in position order.
        ListView listView = lista.findViewById(id);
        List<Object> itens = new ArrayList<>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            itens.add(listView.getAdapter().getItem(i));
        }
        return itens;
    }

    private static void pressionaLongo(ListaJogadores lista, int id, int posicao) {
        ListView listView = lista.findViewById(id);
        // Calls the long-click listener directly with no row view, passing the position also as
        // the id.
        listView.getOnItemLongClickListener().onItemLongClick(listView, null, posicao, posicao);
    }

    @Test
    public void mostraOsTimesEmOrdemComSuasContagens() {
        ListaJogadores lista = abre();

        // Sorted without regard to case: Ana, Bruno, carla and Davi, eva.
        assertEquals(List.of("Ana", "Bruno", "carla"), itens(lista, R.id.listView_timeA));
        assertEquals(List.of("Davi", "eva"), itens(lista, R.id.listView_timeB));
        assertEquals("Equipe A: 03", texto(lista, R.id.lista_bt_timeA));
        assertEquals("Equipe B: 02", texto(lista, R.id.lista_bt_timeB));

        lista.findViewById(R.id.lista_bt_timeB).performClick();
        assertAbriu(Cadastro.class, lista);
    }

    @Test
    public void pressaoLongaExcluiSoONomePressionado() {
        ListaJogadores lista = abre();

        // Position 1 in sorted order is Bruno; answering no leaves the set as it was.
        pressionaLongo(lista, R.id.listView_timeA, 1);
        clicaNoDialogo(R.id.dialog_bt_nao);
        assertEquals(nomes("carla", "Ana", "Bruno"), prefs().getStringSet("timeA", null));

        pressionaLongo(lista, R.id.listView_timeA, 1);
        // The dialog names the pressed item, and only that name leaves both the stored set and the
        // list.
        assertEquals("Confirma excluir Bruno ?", texto(clicaNoDialogo(R.id.dialog_bt_sim), R.id.dialog_msg));
        assertEquals(nomes("carla", "Ana"), prefs().getStringSet("timeA", null));
        assertEquals(List.of("Ana", "carla"), itens(lista, R.id.listView_timeA));

        // Position 1 of team B is eva; after it is deleted the count drops to 01.
        pressionaLongo(lista, R.id.listView_timeB, 1);
        clicaNoDialogo(R.id.dialog_bt_sim);
        assertEquals(nomes("Davi"), prefs().getStringSet("timeB", null));
        assertEquals("Equipe B: 01", texto(lista, R.id.lista_bt_timeB));
    }

    @Test
    public void redefinirEsvaziaOsDoisTimes() {
        ListaJogadores lista = abre();

        // Reset asks first; after yes both sets stay stored but empty, and a toast confirms.
        lista.findViewById(R.id.lista_bt_redefinir).performClick();
        clicaNoDialogo(R.id.dialog_bt_sim);

        assertTrue(prefs().getStringSet("timeA", null).isEmpty());
        assertTrue(prefs().getStringSet("timeB", null).isEmpty());
        assertEquals("Equipe A: 00", texto(lista, R.id.lista_bt_timeA));
        assertEquals("Jogadores excluídos", ShadowToast.getTextOfLatestToast());
    }
}
