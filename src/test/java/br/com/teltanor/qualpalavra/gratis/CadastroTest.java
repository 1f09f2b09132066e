/*
 * Checks the screen that adds player names to one team, chosen by the qualTime extra. A name typed
 * and confirmed by the button or the keyboard's Done goes into that team's set in preferences, the
 * count label follows, the field is cleared, an empty field is ignored and a repeated name is
 * refused with a toast.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CadastroTest extends JogoTest {

    /**
     * The qualTime extra, A or B, picks the team whose set is edited and the header shown.
     */
    private Cadastro abre(String qualTime) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Cadastro.class).putExtra("qualTime", qualTime);
        return Robolectric.buildActivity(Cadastro.class, intent).setup().get();
    }

    private static void digita(Cadastro cadastro, String nome) {
        ((EditText) cadastro.findViewById(R.id.cad_nomeAdicionar)).setText(nome);
    }

    @Test
    public void salvaOsNomesNoTimeDado() {
        Cadastro cadastro = abre("A");
        assertEquals("Equipe A", texto(cadastro, R.id.cad_tv_qualTime));

        digita(cadastro, "Ana");
        cadastro.findViewById(R.id.cad_bt_inserir).performClick();
        digita(cadastro, "bruno");
        ((EditText) cadastro.findViewById(R.id.cad_nomeAdicionar)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The keyboard's Done adds a name just as the button does; names keep their case as typed.
        assertEquals(nomes("Ana", "bruno"), prefs().getStringSet("timeA", null));
        // The count is zero-padded to two digits after a dash, so two names read 02.
        assertEquals(" - 02", texto(cadastro, R.id.cad_qtdCadastrados));
        assertEquals("", texto(cadastro, R.id.cad_nomeAdicionar));
        assertFalse(prefs().contains("timeB"));
    }

    @Test
    public void ignoraNomeVazioERecusaRepetido() {
        prefs().edit().putStringSet("timeB", nomes("Davi")).commit();
        Cadastro cadastro = abre("B");
        assertEquals(" - 01", texto(cadastro, R.id.cad_qtdCadastrados));

        // A click with the field empty adds nothing, so the count below stays at 01.
        cadastro.findViewById(R.id.cad_bt_inserir).performClick();
        digita(cadastro, "Davi");
        cadastro.findViewById(R.id.cad_bt_inserir).performClick();

        assertEquals("Nome já cadastrado, escolha outro", ShadowToast.getTextOfLatestToast());
        assertEquals(nomes("Davi"), prefs().getStringSet("timeB", null));
        assertEquals(" - 01", texto(cadastro, R.id.cad_qtdCadastrados));
    }
}
