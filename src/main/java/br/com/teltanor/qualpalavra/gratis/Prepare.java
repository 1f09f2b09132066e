/*
 * Runs the screen shown between turns of a team word-guessing game. It reads both teams' player
 * lists, the shuffle setting and the scores from the "QUALPALAVRA" shared preferences. It picks a
 * random starting team and then alternates teams, taking each team's next player from a per-round
 * queue. The ready button saves the scores and the team about to play, opens the card screen, and
 * queues the next player. onResume redraws the labels and the scores when the screen returns, and
 * shows a notice when a new round of players has begun.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import game.cards.TabooCardData;

public class Prepare extends AppCompatActivity {

	private Button finishButton,readyButton,rulesButton;
	private TextView playerNameView,teamView,
	 				 cardCountView,firstTeamView,
	 				 warningView; 
	public TextView roundView,scoreAView,scoreBView;

	/**
	 * 0 means team A and 1 means team B; other values leave nextPlayer without a pick.
	 */
	private int currentTeam;
	public int unusedCounter =0, round=0;

	/**
	 * These stay null until the first loadScores in onResume, and saveScores unboxes them, so
	 * saving relies on onResume having run first.
	 */
	public Integer scoreA, scoreB;
	public Boolean showNewRoundDialog = false;
	private Boolean teamMessageShown = false;
	private Boolean shufflePlayers; 
	
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;
	
	private ArrayList<String> teamA,teamB,remainingTeamA,remainingTeamB;
	private String currentPlayerName;

	private void loadScores() {
		if (preferences.contains("pontuacaoA"))
			scoreA = preferences.getInt("pontuacaoA", 0);
		else 
			scoreA = 0;

		if (preferences.contains("pontuacaoB"))
			scoreB = preferences.getInt("pontuacaoB", 0);
		else 
			scoreB = 0;
	}

	private void loadShuffleSetting() {
		if (preferences.contains("sorteioJogadores"))
			shufflePlayers = preferences.getBoolean("sorteioJogadores", true);
		else
			shufflePlayers = true;
	}
	
	/**
	 * Builds fresh queues on every call, which throws away whatever was left of the previous
	 * queues.
	 */
	@SuppressWarnings("unchecked")
	private void loadTeams() {
		teamA = new ArrayList<>();
		remainingTeamA = new ArrayList<>();

		HashSet<String> setA =  (HashSet<String>) preferences.getStringSet("timeA", null);
		
		// Repeatedly draws a random index from the remaining players and moves that player to the
		// queue, giving a random order; with shuffling off the queue is alphabetical.
		if (shufflePlayers) {
			remainingTeamA.addAll(setA);
			
			int total = remainingTeamA.size();
			
			Random rnd = new Random();
			
			for (int i = 0; i < total; i++) {
				int j = rnd.nextInt(remainingTeamA.size());
				teamA.add(remainingTeamA.get(j));
				remainingTeamA.remove(j);
			}
		}
		else {
			teamA.addAll(setA);
			Collections.sort(teamA);
		}
		
		teamB = new ArrayList<>();
		remainingTeamB = new ArrayList<>();
		
		HashSet<String> setB =  (HashSet<String>) preferences.getStringSet("timeB", null);

		if (shufflePlayers) {
			remainingTeamB.addAll(setB);

			int total = remainingTeamB.size();

			Random rnd = new Random();

			for (int i = 0; i < total; i++) {
				int j = rnd.nextInt(remainingTeamB.size());
				teamB.add(remainingTeamB.get(j));
				remainingTeamB.remove(j);
			}
		}
		else {
			teamB.addAll(setB);
			Collections.sort(teamB);
		}
	}

	private void saveScores() {
		preferencesEditor = preferences.edit();
		preferencesEditor.putInt("pontuacaoA", scoreA);
		preferencesEditor.putInt("pontuacaoB", scoreB);
		// Stores the team that is about to play under "qualTime", so the card screen can read
		// which side is playing.
		preferencesEditor.putInt("qualTime", currentTeam);
		preferencesEditor.commit();
	}

	private void nextPlayer(){
		
		// When the team whose turn it is has no one left, the lists are refilled. A smaller team
		// runs out first: it alone starts over, so the other team's remaining players still get their
		// turn. Otherwise the round count advances, and the next onResume shows the new-round dialog once.
		if((currentTeam == 0 ? teamA : teamB).size() == 0){
			// Holds on to the other team's current queue before loadTeams replaces both fields, so
			// that queue can be put back. Example with A=[A1,A2] and B=[B1,B2,B3]: after A1, B1,
			// A2 and B2, A is empty with [B3] left, so only A restarts. Later B runs out while A
			// is also empty, and the round advances.
			ArrayList<String> otherTeam = currentTeam == 0 ? teamB : teamA;
			loadTeams();
			if(otherTeam.size() > 0 && (currentTeam == 0 ? teamA.size() < teamB.size() : teamB.size() < teamA.size())){
				if(currentTeam == 0) teamB = otherTeam; else teamA = otherTeam;
			} else {
				round++;
				showNewRoundDialog = true;
			}
		}
		switch (currentTeam) {
		case 0:
			currentPlayerName = teamA.get(0);
			teamA.remove(0);
			break;
		case 1:
			currentPlayerName = teamB.get(0);
			teamB.remove(0);
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.mover_direita);
	}
	
	@Override
	public void onBackPressed() {
		//Desabilita o botao voltar
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepare);

		firstTeamView = findViewById(R.id.prepare_tv_primeiraEquipe);
		finishButton = findViewById(R.id.prepare_bt_finalizar);
		readyButton = findViewById(R.id.prepare_bt_pronto);
		playerNameView = findViewById(R.id.prepare_tv_nome);
		teamView = findViewById(R.id.prepare_tv_time);
		warningView = findViewById(R.id.prepare_tv_aviso);
		scoreAView = findViewById(R.id.prepare_tv_pontosA);
		scoreBView = findViewById(R.id.prepare_tv_pontosB);
		cardCountView = findViewById(R.id.prepare_nCartas);
		rulesButton = findViewById(R.id.prepare_bt_regras);
		roundView = findViewById(R.id.prepare_tv_rodada);
		
		// Clears these stored entries each time a game screen is created, so no card history
		// carries over into the new game.
		preferences = getSharedPreferences("QUALPALAVRA", MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		preferencesEditor.remove("cartasVelhas");
		preferencesEditor.remove("ultimaCarta");
		preferencesEditor.commit();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String[][] deck = TabooCardData.getCards();

		cardCountView.setText(deck.length + " cartas carregadas");

		preferences = getSharedPreferences("QUALPALAVRA", MODE_PRIVATE);
		loadShuffleSetting();
		loadTeams();		
		// Either team may open the game; the first onResume names it in the first-team label.
		currentTeam = new Random().nextInt(2);
		
		// Set before the first nextPlayer so that a reload during that call can only raise the
		// count from 1.
		round = 1;
		nextPlayer();

		rulesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Prepare.this, Regras.class);
				ActivityOptionsCompat options = ActivityOptionsCompat.
						makeCustomAnimation(getApplicationContext(), 
	                    R.anim.mover_cima, R.anim.fade_out);
	 	        ActivityCompat.startActivity(Prepare.this, intent, options.toBundle());
			}
		});

		readyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving happens before the team flips, so the stored team is the one whose player
				// is about to see the card.
				saveScores();
				Intent intent = new Intent(Prepare.this, ExibeCarta.class);
				ActivityOptionsCompat options = ActivityOptionsCompat.
							makeCustomAnimation(getApplicationContext(), 
	                        R.anim.mover_esquerda, R.anim.fade_out);
		        ActivityCompat.startActivity(Prepare.this, intent, options.toBundle());
		        
		        switch(currentTeam){
				case 0:
					currentTeam = 1;
					break;
				case 1:
					currentTeam = 0;
					break;
			}
		    // Picks the next player now, while the card screen is in front, so onResume shows that
		    // player and any new-round notice on return.
		    nextPlayer();
		    readyButton.setText("PRÓXIMA JOGADA");
			}
		});
		
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Prepare.this);

				builder.setView(R.layout.dialog_box_2bt);
				final AlertDialog dialog = builder.create();
				// The dialog's views are looked up only after show(), because the dialog inflates
				// its layout when first shown.
				dialog.show();

				dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

				TextView titulo = dialog.findViewById(R.id.dialog_titulo);
				TextView msg = dialog.findViewById(R.id.dialog_msg);
				Button Bt_nao = dialog.findViewById(R.id.dialog_bt_nao);
				Button Bt_sim = dialog.findViewById(R.id.dialog_bt_sim);

				titulo.setText("Finalizar jogo");
				msg.setText("Tem certeza que deseja finalizar o jogo atual?");
				Bt_nao.setText(R.string.nao);
				Bt_sim.setText(R.string.sim);
				
				Bt_sim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Only an existing history entry is replaced with an empty set; scores are
						// zeroed and saved before the screen closes.
						if (preferences.contains("cartasVelhas")) {
							preferencesEditor = preferences.edit();
							HashSet<String> set = new HashSet<>();
							preferencesEditor.putStringSet("cartasVelhas", set);
							preferencesEditor.commit();
						}
						
						scoreA = 0;
						scoreB = 0;	
						saveScores();
						finish();
					}
				});
				Bt_nao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(showNewRoundDialog){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setView(R.layout.dialog_box_1bt);
			final AlertDialog dialog = builder.create();
			dialog.show();

			dialog.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

			TextView titulo = dialog.findViewById(R.id.dialog_titulo);
			TextView msg = dialog.findViewById(R.id.dialog_msg);
			Button Bt_ok = dialog.findViewById(R.id.dialog_bt_sim);

			titulo.setText("Atenção");
			msg.setText("Será iniciada uma nova rodada dos jogadores...");
			Bt_ok.setText("OK");
		
			Bt_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			// Cleared right after showing, so the notice appears once per new round and not on
			// later resumes.
			showNewRoundDialog = false;
		}
		playerNameView.setText(currentPlayerName);
		roundView.setText("Rodada: " + String.valueOf(round));
		if(currentTeam == 0){
			// Only the first resume sets this label, so it keeps naming the starting team for the
			// rest of the game.
			if(!teamMessageShown){
				firstTeamView.setText("Jogo iniciado pela equipe A");
				teamMessageShown = true;
			}
			teamView.setText("Equipe A");
			warningView.setText("Certifique-se que os outros integrantes da equipe A não possam ver a tela do dispositivo e clique em INICIAR/PRÓXIMA JOGADA.");
		} else {
			if(!teamMessageShown){
				firstTeamView.setText("Jogo iniciado pela equipe B");
				teamMessageShown = true;
			}
			teamView.setText("Equipe B");
			warningView.setText("Certifique-se que os outros integrantes da equipe B não possam ver a tela do dispositivo e clique em INICIAR/PRÓXIMA JOGADA.");
		}
		// Scores are reread from preferences on each resume instead of kept in memory, so the
		// labels show whatever is stored under those keys when this screen comes back to the
		// front.
		loadScores();
		scoreAView.setText(String.valueOf(scoreA));
		scoreBView.setText(String.valueOf(scoreB));
	}
}
