/*
 * Home screen whose buttons open Informacoes, ListaJogadores, Ajustes, Regras and Prepare with
 * custom transitions, and whose onCreate ends by calling askForRating. The start button checks the
 * "timeA" and "timeB" string sets in the "QUALPALAVRA" preferences, the same keys ListaJogadores
 * edits. Before opening Prepare it empties "cartasVelhas" and zeroes "pontuacaoA" and
 * "pontuacaoB". askForRating keeps a small state machine in the "avaliacao" key: absent on first
 * run, then "nao", then "ok" once the user accepts.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.HashSet;

public class MainActivity extends AppCompatActivity {

    private Button settingsButton, playersButton,
            rulesButton, startButton;
    private ImageButton logoButton;
    /**
     * Used only by the start button; askForRating declares its own local editors.
     */
    private SharedPreferences.Editor editor;

    /**
     * On first run the key is missing, so it stores "nao" and shows nothing. On later runs, while
     * the value is "nao", the dialog appears on every onCreate. "agora" sets "ok", after which no
     * dialog follows while that value stays. "depois" changes nothing, so the question comes back
     * the next time.
     */
    public void askForRating() {
        final SharedPreferences prefs = this.getSharedPreferences("QUALPALAVRA", this.MODE_PRIVATE);

        if (! prefs.contains("avaliacao")){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("avaliacao", "nao");
            editor.commit();
        }
        else{ // tem a chave avaliação

            String avaliacao = prefs.getString("avaliacao", null);
            if (avaliacao.equals("nao")){

                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setView(R.layout.dialog_box_2bt);
                final AlertDialog dialog = builder.create();
                // show must come before the findViewById calls, because the setView layout is
                // inflated only when the dialog is shown.
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

                TextView titulo = dialog.findViewById(R.id.dialog_titulo);
                TextView mensagem = dialog.findViewById(R.id.dialog_msg);
                Button bt_agora = dialog.findViewById(R.id.dialog_bt_sim);
                Button bt_depois = dialog.findViewById(R.id.dialog_bt_nao);

                titulo.setText(R.string.dialog_titulo_avaliacao);
                mensagem.setText(R.string.dialog_msg_avaliacao);
                bt_agora.setText(R.string.dialog_bt_agora);
                bt_depois.setText(R.string.dialog_bt_depois);

                bt_agora.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();

                        // envia o usuario para o google play
                        try {
                            // If starting this intent throws, for example when no app handles the
                            // scheme, the catch opens the same listing by web address.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.teltanor.qualpalavra.gratis"));
                            startActivity(intent);
                        }catch (Exception e){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=br.com.teltanor.qualpalavra.gratis"));
                            startActivity(intent);
                        }

                        // seta na chave "avaliacao" o valor "ok".
                        SharedPreferences.Editor editor = prefs.edit();
                        // This runs after the try/catch, so "ok" is stored whichever intent was
                        // used.
                        editor.putString("avaliacao", "ok");
                        editor.commit();

                    }
                });

                bt_depois.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Leaves "avaliacao" as "nao", so the dialog returns on the next onCreate.
                        dialog.dismiss();
                    }
                });

            }
        }
    } //fim - ask for rating

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        playersButton = findViewById(R.id.main_bt_jogadores);
        rulesButton = findViewById(R.id.main_bt_regras);
        startButton = findViewById(R.id.main_bt_iniciar);
        settingsButton = findViewById(R.id.main_bt_ajustes);
        logoButton = findViewById(R.id.main_bt_logo);

        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Informacoes.class);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(MainActivity.this, intent, transition.toBundle());
            }
        });

        playersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, ListaJogadores.class);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(MainActivity.this, intent, transition.toBundle());

            }
        });

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Ajustes.class);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(MainActivity.this, intent, transition.toBundle());
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences prefs = getSharedPreferences("QUALPALAVRA", MODE_PRIVATE);

                // Both keys must exist, and each set must hold at least two names. With 3 players
                // in A and 1 in B, the size check fails and the two-per-team toast shows. After a
                // reset in ListaJogadores both keys exist with size 0, which leads to the same
                // toast.
                if (prefs.contains("timeA") && prefs.contains("timeB")) {

                    HashSet<String> playersA = (HashSet<String>) prefs.getStringSet("timeA", null);
                    HashSet<String> playersB = (HashSet<String>) prefs.getStringSet("timeB", null);
                    if(playersA.size() > 1 && playersB.size() > 1) {

                        // Empties "cartasVelhas" only when it was stored before, so an absent key
                        // stays absent.
                        if (prefs.contains("cartasVelhas")) {
                            editor = prefs.edit();
                            HashSet<String> limpa = new HashSet<String>();
                            editor.putStringSet("cartasVelhas", limpa);
                            editor.commit();
                        }

                        // Zeroes both scores, but only the presence of "pontuacaoA" is tested.
                        if (prefs.contains("pontuacaoA")) {
                            editor = prefs.edit();
                            editor.putInt("pontuacaoA", 0);
                            editor.putInt("pontuacaoB", 0);
                            editor.commit();
                        }

                        // Prepare opens only after the commits above have been written
                        // synchronously, so it starts from the reset values.
                        Intent intent = new Intent(MainActivity.this, Prepare.class);
                        ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                                R.anim.mover_esquerda, R.anim.fade_out);
                        ActivityCompat.startActivity(MainActivity.this, intent, transition.toBundle());
                    }else
                        Toast.makeText(MainActivity.this, "Mínimo de 2 jogadores por time", Toast.LENGTH_LONG).show();

                } else
                    Toast.makeText(MainActivity.this, "Primeiro cadastre os jogadores", Toast.LENGTH_LONG).show();

            }
        });

        rulesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Regras.class);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(MainActivity.this, intent, transition.toBundle());
            }
        });

        // Called on every creation of this activity, so the rating dialog can appear each time the
        // home screen is rebuilt while the value is "nao".
        askForRating();
    }
}
