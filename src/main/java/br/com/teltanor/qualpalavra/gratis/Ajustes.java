/*
 * Settings screen for the round time and the player order. It reads both values from the
 * "QUALPALAVRA" preferences and turns them into spinner positions. The spinner listeners and the
 * test button then change the fields in memory. Both values are written back only when the screen
 * closes, through the back key or the back image button. Loading has to happen before the
 * selection switch, because the switch reads the loaded fields.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import cards.OptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class Ajustes extends AppCompatActivity {

    public SharedPreferences prefs;
    private ImageButton btVoltar;

    private Spinner spinnerTempo, spinnerOrdem;
    private Button btTempoTeste;

    /**
     * tempoJogada is a length in seconds: 60, 90 or 120 from the spinner, or 3 after the test
     * button.
     */
    private int pontosTotal, tempoJogada;

    /**
     * True stands for the draw order ("Sorteio", position 0); false stands for alphabetical order
     * (position 1).
     */
    public Boolean sorteioJogadores;

    public SharedPreferences.Editor prefsEditor;

    /**
     * The order of entries in these lists must match the position mappings in onCreate and in the
     * listeners.
     */
    private List<String> listaTempo = new ArrayList<>();
    private List<String> listaOrdem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ajustes);

        // The lists are filled before the adapters are built, so each spinner shows all of its
        // options from the start.
        carregarListaTempo();
        carregarListaOrdem();

        btVoltar = findViewById(R.id.config_bt_voltar);

        btTempoTeste = findViewById(R.id.ajustes_bt_tempo_teste);

        spinnerTempo = findViewById(R.id.ajustes_spinnerTempo);
        spinnerOrdem = findViewById(R.id.ajustes_spinnerOrdem);

        prefs = this.getSharedPreferences("QUALPALAVRA", Context.MODE_PRIVATE);

        // This runs after prefs is assigned and before the selection code below, which reads
        // tempoJogada and sorteioJogadores.
        loadSettings();

        OptionAdapter adapterTempo = new OptionAdapter(listaTempo , this);
        spinnerTempo.setAdapter(adapterTempo);

        OptionAdapter adapterOrdem = new OptionAdapter(listaOrdem, this);
        spinnerOrdem.setAdapter(adapterOrdem);

        // Maps stored seconds to a spinner position, so 90 selects position 1. A stored value such
        // as 3 matches no case and leaves the spinner at its initial selection.
        switch (tempoJogada){
            case 60:
                spinnerTempo.setSelection(0);
                break;
            case 90:
                spinnerTempo.setSelection(1);
                break;
            case 120:
                spinnerTempo.setSelection(2);
                break;
        }

        if(sorteioJogadores){
            spinnerOrdem.setSelection(0);
        }else{
            spinnerOrdem.setSelection(1);
        }

        spinnerTempo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reverses the mapping above: position 2 gives 120 seconds. Any other position
                // leaves tempoJogada unchanged.
                switch (position){
                    case 0:
                        tempoJogada = 60;
                        break;
                    case 1:
                        tempoJogada = 90;
                        break;
                    case 2:
                        tempoJogada = 120;
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerOrdem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    sorteioJogadores = true;
                }else{
                    sorteioJogadores = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btTempoTeste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Ajustes.this, "3 segundos", Toast.LENGTH_SHORT).show();
                // This sets a 3-second round for testing. It lasts until another time item is
                // selected, and it is saved like any other value when the screen closes.
                tempoJogada = 3;
            }
        });

        btVoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveSettings also closes the screen, because it ends by calling finish.
                saveSettings();
            }
        });

    }

    private void carregarListaOrdem() {
        listaOrdem.add("Sorteio");
        listaOrdem.add("Alfabética");
    }

    private void carregarListaTempo() {

        listaTempo.add("1:00");
        listaTempo.add("1:30");
        listaTempo.add("2:00");

    }

    private void saveSettings() {

        // commit writes synchronously, so the values are stored before finish runs and before the
        // next screen reads them.
        prefsEditor = prefs.edit();
        prefsEditor.putInt("tempoJogada", tempoJogada);
        prefsEditor.putBoolean("sorteioJogadores", sorteioJogadores);
        prefsEditor.commit();

        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every way out of this screen goes through finish, including the call from saveSettings,
        // so each one plays the fade-in and move-down animation.
        overridePendingTransition(R.anim.fade_in, R.anim.mover_baixo);
    }

    /**
     * If a key is absent, its default applies: 101 points, 90 seconds and draw order.
     */
    public void loadSettings() {

        if(prefs.contains("pontosTotal")){
            pontosTotal = prefs.getInt("pontosTotal", 101);
        }else{
            pontosTotal = 101;
        }
        if(prefs.contains("tempoJogada")){
            tempoJogada = prefs.getInt("tempoJogada", 90);
        }else{
            tempoJogada = 90;
        }
        if(prefs.contains("sorteioJogadores")){
            sorteioJogadores = prefs.getBoolean("sorteioJogadores", true);
        }else{
            sorteioJogadores = true;
        }

    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The screen is already finishing here; saveSettings still commits both values and then
        // calls finish again.
        saveSettings();

    }
}
