/*
 * Shows the players of two teams, each kept as a string set under the keys "timeA" and "timeB" in
 * the "QUALPALAVRA" shared preferences, and lets the user delete one player by long press or every
 * player at once. loadPlayers is where storage reaches the screen: it copies each set into a list,
 * sorts it case-insensitively and binds it to its ListView, so each write is done with commit and
 * then followed by loadPlayers. A long press maps the pressed row back to a name by re-reading and
 * re-sorting the same set, so display and removal must keep one ordering. The team buttons open
 * Cadastro, and onResume reloads the lists when this screen returns to the front.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ListaJogadores extends AppCompatActivity {

    private ListView listTeamA, listTeamB;
    private ArrayList<String> playersA, playersB;
    private Button teamAButton, teamBButton;
    /**
     * Holds "A" or "B", the value passed to Cadastro under the "qualTime" extra.
     */
    private String selectedTeam;
    private SharedPreferences prefs;
    /**
     * Reused by every write below; each handler takes a fresh one from prefs.edit() before
     * writing.
     */
    private SharedPreferences.Editor editor;
    private ImageButton resetButton, backButton;
    /**
     * Row index of the last long press on either list, kept in a field because the confirm click
     * runs later and needs it.
     */
    private int selectedPosition;

    /**
     * Rebuilds both lists from storage on each call instead of patching the old ones, which is why
     * every write ends by calling it. A missing key leaves that team empty with a count of 00. It
     * uses both team buttons and both ListViews, so onCreate must look them up before the first
     * call.
     */
    public void loadPlayers() {
        playersA = new ArrayList<>();
        playersB = new ArrayList<>();

        // A local handle that shadows the prefs field; both use the same "QUALPALAVRA" name and
        // private mode.
        SharedPreferences prefs = this.getSharedPreferences("QUALPALAVRA", this.MODE_PRIVATE);

        if (prefs.contains("timeA")) {
            HashSet<String> teamA = (HashSet<String>) prefs.getStringSet("timeA", null);
            playersA.addAll(teamA);

            // Case-insensitive order puts "ana" before "Bruno", where plain String order would put
            // "Bruno" first since uppercase sorts ahead of lowercase; the delete handlers sort the
            // same way to find the pressed name.
            Collections.sort(playersA, String.CASE_INSENSITIVE_ORDER);
        }

        if (prefs.contains("timeB")) {
            HashSet<String> teamB = (HashSet<String>) prefs.getStringSet("timeB", null);
            playersB.addAll(teamB);

            Collections.sort(playersB, String.CASE_INSENSITIVE_ORDER);
        }

        // %02d pads the count to two digits: 5 players show as "Equipe A: 05", 12 as "Equipe A:
        // 12".
        teamAButton.setText("Equipe A: " + String.format("%02d", playersA.size()));
        teamBButton.setText("Equipe B: " + String.format("%02d", playersB.size()));

        // New adapters over the freshly built lists replace the old ones, so the rows follow the
        // lists just read.
        ArrayAdapter arrayAdapterA = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, playersA);
        ArrayAdapter arrayAdapterB= new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, playersB);
        listTeamA.setAdapter(arrayAdapterA);
        listTeamB.setAdapter(arrayAdapterB);

    }

    /**
     * Each call to finish, including the back button's, plays the fade_in and mover_baixo pair in
     * place of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.mover_baixo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lista_jogadores);

        listTeamA = findViewById(R.id.listView_timeA);
        listTeamB = findViewById(R.id.listView_timeB);
        resetButton = findViewById(R.id.lista_bt_redefinir);
        backButton = findViewById(R.id.lista_bt_voltar);
        teamAButton = findViewById(R.id.lista_bt_timeA);
        teamBButton = findViewById(R.id.lista_bt_timeB);

        // Field handle that the long-press and confirm handlers read and write the team sets
        // through.
        prefs = this.getSharedPreferences("QUALPALAVRA", this.MODE_PRIVATE);
        loadPlayers();

        // A long press on a team A row asks for confirmation, then removes that player from the
        // stored set.
        listTeamA.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // With no "timeA" key no dialog opens, yet the press is still consumed by
                // returning true.
                if (prefs.contains("timeA")) {
                    ArrayList<String> teamA = new ArrayList<String>();
                    teamA.addAll((HashSet<String>) prefs.getStringSet("timeA", null));
                    // same order as the displayed list, so the position matches
                    Collections.sort(teamA, String.CASE_INSENSITIVE_ORDER);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(ListaJogadores.this);
                    builder.setView(R.layout.dialog_box_2bt);
                    final AlertDialog dialog = builder.create();
                    // The layout given to setView is inflated when the dialog is shown, so the
                    // lookups below need show to run first.
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

                    TextView titulo = dialog.findViewById(R.id.dialog_titulo);
                    TextView mensagem = dialog.findViewById(R.id.dialog_msg);
                    Button bt_nao = dialog.findViewById(R.id.dialog_bt_nao);
                    Button bt_sim = dialog.findViewById(R.id.dialog_bt_sim);

                    titulo.setText("Confirmação");
                    // Example: a stored set {"carla", "Ana", "bruno"} sorts to Ana, bruno, carla,
                    // so a press on row 1 names bruno.
                    mensagem.setText("Confirma excluir " + teamA.get(selectedPosition) + " ?");
                    bt_nao.setText(R.string.nao);
                    bt_sim.setText(R.string.sim);

                    bt_sim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // Reads and sorts the set again at confirm time rather than reusing
                            // teamA.
                            ArrayList<String> teamAedited = new ArrayList<String>();
                            teamAedited.addAll((HashSet<String>) prefs.getStringSet("timeA", null));
                            Collections.sort(teamAedited, String.CASE_INSENSITIVE_ORDER);
                            // selectedPosition is an int, so this is remove by index, not by
                            // value; with the example above, index 1 removes bruno.
                            teamAedited.remove(selectedPosition);

                            editor = prefs.edit();

                            // The remaining names go into a new set. commit writes synchronously,
                            // so the loadPlayers call below reads the shortened set.
                            Set<String> aux = new HashSet<String>();
                            aux.addAll(teamAedited);
                            editor.putStringSet("timeA", aux);
                            editor.commit();

                            loadPlayers();
                        }
                    });

                    bt_nao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });

        // Same flow as team A, on the "timeB" set and sharing the same selectedPosition field.
        listTeamB.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;

                if (prefs.contains("timeB")) {
                    ArrayList<String> teamB = new ArrayList<String>();
                    teamB.addAll((HashSet<String>) prefs.getStringSet("timeB", null));
                    // same order as the displayed list, so the position matches
                    Collections.sort(teamB, String.CASE_INSENSITIVE_ORDER);

                    final AlertDialog.Builder builder = new AlertDialog.Builder(ListaJogadores.this);
                    builder.setView(R.layout.dialog_box_2bt);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

                    TextView titulo = dialog.findViewById(R.id.dialog_titulo);
                    TextView mensagem = dialog.findViewById(R.id.dialog_msg);
                    Button bt_nao = dialog.findViewById(R.id.dialog_bt_nao);
                    Button bt_sim = dialog.findViewById(R.id.dialog_bt_sim);

                    titulo.setText("Confirmação");
                    mensagem.setText("Confirma excluir " + teamB.get(selectedPosition) + " ?");
                    bt_nao.setText(R.string.nao);
                    bt_sim.setText(R.string.sim);

                    bt_sim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            ArrayList<String> teamBedited = new ArrayList<String>();
                            teamBedited.addAll((HashSet<String>) prefs.getStringSet("timeB", null));
                            Collections.sort(teamBedited, String.CASE_INSENSITIVE_ORDER);
                            teamBedited.remove(selectedPosition);

                            editor = prefs.edit();

                            Set<String> aux = new HashSet<String>();
                            aux.addAll(teamBedited);
                            editor.putStringSet("timeB", aux);
                            editor.commit();

                            loadPlayers();
                        }
                    });

                    bt_nao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                }
                return true;
            }
        });

        // Both team buttons open Cadastro with the team letter; newly added players show up
        // through onResume when it returns.
        teamAButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTeam = "A";
                Intent intent = new Intent(ListaJogadores.this, Cadastro.class);
                intent.putExtra("qualTime", selectedTeam);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(ListaJogadores.this, intent, transition.toBundle());
            }
        });

        teamBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTeam = "B";
                Intent intent = new Intent(ListaJogadores.this, Cadastro.class);
                intent.putExtra("qualTime", selectedTeam);
                ActivityOptionsCompat transition = ActivityOptionsCompat.makeCustomAnimation(getApplicationContext(),
                        R.anim.mover_cima, R.anim.fade_out);
                ActivityCompat.startActivity(ListaJogadores.this, intent, transition.toBundle());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Asks before clearing both teams at once.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaJogadores.this);
                builder.setView(R.layout.dialog_box_2bt);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

                TextView titulo = dialog.findViewById(R.id.dialog_titulo);
                TextView mensagem = dialog.findViewById(R.id.dialog_msg);
                Button bt_sim = dialog.findViewById(R.id.dialog_bt_sim);
                Button bt_nao = dialog.findViewById(R.id.dialog_bt_nao);

                titulo.setText("Confirmação");
                mensagem.setText("Confirma excluir todos os jogadores?");
                bt_nao.setText(R.string.nao);
                bt_sim.setText(R.string.sim);

                bt_sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        SharedPreferences prefs = ListaJogadores.this.getSharedPreferences("QUALPALAVRA", ListaJogadores.this.MODE_PRIVATE);
                        editor = prefs.edit();
                        // Writes an empty set under both keys rather than removing them, so
                        // prefs.contains stays true afterwards. MainActivity then finds both keys
                        // with zero names and shows the two-per-team message instead of the
                        // register-first one.
                        Set<String> aux = new HashSet<String>();

                        aux.clear();
                        editor.putStringSet("timeA", aux);
                        editor.putStringSet("timeB", aux);

                        editor.commit();

                        // Refreshes the lists and resets both button counts to 00.
                        loadPlayers();

                        Toast.makeText(ListaJogadores.this, "Jogadores excluídos", Toast.LENGTH_LONG).show();
                    }
                });

                bt_nao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Also runs right after onCreate, so on first start the lists load twice; on return from
     * Cadastro this call shows the new names.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadPlayers();
    }
}
