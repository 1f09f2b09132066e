/*
 * Name registration for one team, picked by the "qualTime" intent extra ("A" or "B"). onResume
 * rebuilds the in-memory list for that team from the stored string set and creates the editor.
 * addName uses both, so it relies on onResume having run, which the activity lifecycle ensures
 * after onCreate. Each accepted name is added to the list, the count on screen is refreshed, and
 * the whole list is rewritten as a set under "timeA" or "timeB". Because the names are stored as a
 * set, their order is not kept.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Cadastro extends AppCompatActivity implements Serializable {

    /**
     * The editor is created in onResume and reused by every addName call.
     */
    private SharedPreferences.Editor prefsEditor;

    private ImageButton btAdicionarNome, btConcluido;

    private TextView tvTitulo, tvQtdCadastrados, tvQualTime;

    private EditText nomeAdicionar;

    private ArrayList<String> arrayNomesTimeA;
    private ArrayList<String> arrayNomesTimeB;

    /**
     * Only "A" and "B" reach a branch in addName and onResume. Any other value shows no team and
     * stores nothing.
     */
    private String qualTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastro);

        Intent it = getIntent();
        // The launching intent has to carry extras that include "qualTime", since the value is
        // read with no check.
        Bundle bd = it.getExtras();

        qualTime = bd.getString("qualTime");

        tvTitulo = findViewById(R.id.cad_titulo);

        nomeAdicionar = findViewById(R.id.cad_nomeAdicionar);

        btConcluido = findViewById(R.id.cad_bt_concluido);
        btAdicionarNome = findViewById(R.id.cad_bt_inserir);

        tvQtdCadastrados = findViewById(R.id.cad_qtdCadastrados);
        tvQualTime = findViewById(R.id.cad_tv_qualTime);

        // Keeps the soft keyboard open, so names can be typed one after another.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        btAdicionarNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               addName();

            }
        });

        btConcluido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            nomeAdicionar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    // Both a hardware Enter key and the keyboard's Done action add the name.
                    // Returning true marks every editor action as handled.
                    if (event != null && (KeyEvent.KEYCODE_ENTER == event.getKeyCode())
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        addName();

                    }

                    return true;
                }

            });
    }

    public void addName() {
        // Only an exactly empty text is skipped. Text made only of spaces is not trimmed, so it is
        // accepted as a name.
        if(!nomeAdicionar.getText().toString().equals("")) {

            if(qualTime.equals("A")) {
                // The duplicate check is an exact, case-sensitive comparison against the names
                // already in the list.
                if (!arrayNomesTimeA.contains(nomeAdicionar.getText().toString())) {
                    arrayNomesTimeA.add(nomeAdicionar.getText().toString());

                    // The count is shown with two digits: with 7 names the label reads " - 07".
                    tvQtdCadastrados.setText( " - " + String.format("%02d", arrayNomesTimeA.size()));
                    nomeAdicionar.setText("");

                    // A new set is built from the full list each time and replaces the stored set,
                    // so the saved names always match the list.
                    Set<String> conjLista = new HashSet<String>();
                    conjLista.addAll(arrayNomesTimeA);
                    prefsEditor.putStringSet("timeA", conjLista);
                    prefsEditor.commit();
                } else {
                    Toast.makeText(Cadastro.this, "Nome já cadastrado, escolha outro", Toast.LENGTH_SHORT).show();
                }

            }else if(qualTime.equals("B")) {

                if(!arrayNomesTimeB.contains(nomeAdicionar.getText().toString())) {
                    arrayNomesTimeB.add(nomeAdicionar.getText().toString());

                    tvQtdCadastrados.setText( " - " + String.format("%02d", arrayNomesTimeB.size()));
                    nomeAdicionar.setText("");

                    Set<String> conjLista = new HashSet<String>();
                    conjLista.addAll(arrayNomesTimeB);
                    prefsEditor.putStringSet("timeB", conjLista);
                    prefsEditor.commit();
                }else{
                    Toast.makeText(Cadastro.this, "Nome já cadastrado, escolha outro", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The lists are recreated on every resume, so reloading the stored set does not add the
        // same names twice.
        arrayNomesTimeA = new ArrayList<>();
        arrayNomesTimeB = new ArrayList<>();

        SharedPreferences prefs = this.getSharedPreferences("QUALPALAVRA", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if(qualTime.equals("A")){
            tvQualTime.setText("Equipe A");
            if(prefs.contains("timeA")){
                HashSet<String> conjLista;
                // The stored set is copied into the list, so names come back in the set's
                // iteration order, not in the order they were added.
                conjLista = (HashSet<String>) prefs.getStringSet("timeA", null);
                arrayNomesTimeA.addAll(conjLista);

            }
            tvQtdCadastrados.setText( " - " + String.format("%02d", arrayNomesTimeA.size()));
        }else if(qualTime.equals("B")){
            tvQualTime.setText("Equipe B");
            if(prefs.contains("timeB")){
                HashSet<String> conjLista;
                conjLista = (HashSet<String>) prefs.getStringSet("timeB", null);
                arrayNomesTimeB.addAll(conjLista);

            }
            tvQtdCadastrados.setText( " - " + String.format("%02d", arrayNomesTimeB.size()));
        }

    }

    /**
     * Every close from this screen, including the done button, plays the fade-in and move-down
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.mover_baixo);
    }
}
