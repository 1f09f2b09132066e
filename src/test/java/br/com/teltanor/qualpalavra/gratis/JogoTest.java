/*
 * Shared base for the screens' Robolectric tests: it runs each subclass under
 * RobolectricTestRunner and offers static helpers for the game's preferences file, building name
 * sets, reading a TextView's text, clicking in the latest dialog and checking which activity a
 * screen started. iniciaJogo chains these along a player's path: store both teams, press Iniciar
 * on the home screen and build the prepare screen from the intent that was started.
 */
package br.com.teltanor.qualpalavra.gratis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** What the screens' tests share: the game's preferences and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class JogoTest {

    /**
     * The screens under test read these same preferences, so values committed here set up their
     * state.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("QUALPALAVRA", Context.MODE_PRIVATE);
    }

    /**
     * A HashSet, so duplicates collapse and order is lost; results are compared with equals, not
     * by order.
     */
    static Set<String> nomes(String... nomes) {
        return new HashSet<>(Arrays.asList(nomes));
    }

    static void times(Set<String> timeA, Set<String> timeB) {
        // commit writes at once, so an activity built right after sees both teams.
        prefs().edit().putStringSet("timeA", timeA).putStringSet("timeB", timeB).commit();
    }

    /** Clicks a button of the dialog shown last. */
    static Dialog clicaNoDialogo(int botao) {
        // The dialog is returned so callers can still read its texts after the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(botao).performClick();
        return dialog;
    }

    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String texto(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static Intent assertAbriu(Class<?> tela, Activity de) {
        // Takes the next started intent off Robolectric's queue, so consecutive calls check
        // consecutive starts.
        Intent aberta = shadowOf(de).getNextStartedActivity();
        assertEquals(tela.getName(), aberta.getComponent().getClassName());
        return aberta;
    }

    /** Starts a game from the home screen, as a player does with Iniciar. */
    static ActivityController<Prepare> iniciaJogo(Set<String> timeA, Set<String> timeB) {
        times(timeA, timeB);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bt_iniciar).performClick();
        // The prepare screen is built from the started intent itself, so it gets whatever extras
        // the home screen added.
        return Robolectric.buildActivity(Prepare.class, assertAbriu(Prepare.class, main)).setup();
    }
}
