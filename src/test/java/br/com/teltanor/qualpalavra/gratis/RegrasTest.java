/*
 * Checks the rules screen's two buttons, one opening the information screen and one closing the
 * screen, and that the information screen's back button closes it too.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.*;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegrasTest extends JogoTest {

    @Test
    public void regrasAbreInformacoesECadaVoltarFecha() {
        Regras regras = Robolectric.buildActivity(Regras.class).setup().get();
        regras.findViewById(R.id.regras_bt_info).performClick();
        assertAbriu(Informacoes.class, regras);
        regras.findViewById(R.id.regras_bt_voltar).performClick();
        assertTrue(regras.isFinishing());

        Informacoes info = Robolectric.buildActivity(Informacoes.class).setup().get();
        info.findViewById(R.id.info_bt_voltar).performClick();
        assertTrue(info.isFinishing());
    }
}
