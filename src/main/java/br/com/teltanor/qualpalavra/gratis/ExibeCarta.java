/*
 * Runs one team's turn with word cards. It loads the saved totals, the round time, the used card
 * indices and the last card from the "QUALPALAVRA" preferences. It then starts a CardTimer and
 * shows a card picked at random. The hit and miss buttons change the current team's total and the
 * turn counters, then draw the next card. Pausing keeps the remaining time and cancels the timer;
 * resuming builds a new timer from that time. The next button saves state and closes, while the
 * finish button, shown only while paused, closes without saving.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cards.CardTimer;
import game.cards.TabooCardData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class ExibeCarta extends AppCompatActivity {

    public SharedPreferences prefs;

    /**
     * hitCount and missCount count this turn only and start at zero. scoreA and scoreB are running
     * totals loaded from the preferences.
     */
    private Integer hitCount, missCount, scoreA, scoreB, playTime;
    /**
     * 0 means team A; any other value means team B.
     */
    public Integer teamIndex;
    private TextView forbidden3View;
    private TextView forbidden4View;
    private TextView forbidden5View;
    private TextView pauseHintView;
    private TextView pauseCoverView;
    private TextView nextBgView;
    /**
     * The milliseconds left on the timer, captured when the game pauses and used to build the
     * timer on resume.
     */
    private long remainingTime;

    private ImageButton hitButton, missButton, pauseButton;
    private MediaPlayer hitSound, missSound;
    private TextView errorsView, hitsView, scoreView, timerView, wordView, forbidden1View, forbidden2View;
    private ImageButton nextButton;

    private Boolean running;

    private Button finishButton;

    public SharedPreferences.Editor prefsEditor;

    /**
     * Holds card indices as strings, because that is how they are stored in the preferences string
     * set.
     */
    private ArrayList<String> usedCards;

    private CardTimer timer;

    /**
     * The previous card index, which nextCard never draws twice in a row.
     */
    private Integer lastCard;

    // LÊ OS VALORES SALVOS PARA PREENCHER OS ÚLTIMOS DADOS
    private void loadState() {

        // Missing keys fall back to team 0, zero points and 90 seconds.
        teamIndex = prefs.getInt("qualTime", 0);
        scoreA = prefs.getInt("pontuacaoA", 0);
        scoreB = prefs.getInt("pontuacaoB", 0);
        if(prefs.contains("tempoJogada")){
            playTime = prefs.getInt("tempoJogada", 90);
        }else{
            playTime = 90;
        }

        if(prefs.contains("cartasVelhas")) {
            HashSet<String> conjLista;
            conjLista = (HashSet<String>) prefs.getStringSet("cartasVelhas", null);
            // The stored indices are added to the list created in onCreate, so usedCards must
            // exist before this runs.
            usedCards.addAll(conjLista);
        }

        if(prefs.contains("ultimaCarta")){
            lastCard = prefs.getInt("ultimaCarta", 0);
        }else{
            // With nothing stored, 100000 excludes no index smaller than that from the first draw.
            lastCard = 100000;
        }
    }

    //SALVA OS VALORES ATUAIS
    private void saveState() {

        prefsEditor = prefs.edit();
        prefsEditor.putInt("pontuacaoA", scoreA);
        prefsEditor.putInt("pontuacaoB", scoreB);

        Set<String> conjLista = new HashSet<String>();
        conjLista.addAll(usedCards);
        prefsEditor.putStringSet("cartasVelhas", conjLista);
        prefsEditor.putInt("ultimaCarta", lastCard);
        prefsEditor.commit();
    }

    private void pauseGame(){
        // The remaining time is read before cancel, so resumeGame can continue from where the
        // timer stopped.
        remainingTime = timer.getRemainingTime();

        missButton.setEnabled(false);
        hitButton.setEnabled(false);

        running = false;
        pauseCoverView.setVisibility(View.VISIBLE);
        pauseHintView.setText(" toque para continuar ");
        timerView.setTextColor(ContextCompat.getColor(this, R.color.textoHint));

        finishButton.setVisibility(View.VISIBLE);

        timer.cancel();
    }

    public void resumeGame(){

        missButton.setEnabled(true);
        hitButton.setEnabled(true);
        running = true;
        pauseCoverView.setVisibility(View.GONE);
        pauseHintView.setText(" toque para pausar ");
        timerView.setTextColor(ContextCompat.getColor(this, R.color.vermelhoForte));

        // The cancelled timer cannot be restarted, so a new CardTimer is built from remainingTime,
        // ticking every 1000 ms.
        timer = new CardTimer(this, timerView,remainingTime , 1000, pauseButton, nextButton, scoreView, nextBgView, pauseHintView );

        finishButton.setVisibility(View.GONE);

        timer.start();
    }

    public void updateScores() {

        errorsView.setText(String.valueOf(missCount));
        hitsView.setText(String.valueOf(hitCount));
        // The turn score is hits minus misses: 5 hits and 2 misses show "PONTOS:  3".
        scoreView.setText("PONTOS:  " + String.valueOf(hitCount - missCount));

    }

    //MOSTRA A PRÓXIMA CARTA QUE NÃO FOI USADA
    public void nextCard(){

        // Each row holds the word at index 0 and five forbidden words at indices 1 to 5.
        String cards[][] = TabooCardData.getCards();

        Integer r = 0;

        // The loop draws indices until one is neither used nor equal to lastCard. When every index
        // is used, the list is cleared inside the loop, so only lastCard is still excluded. For
        // example, with 3 cards, {0,1,2} all used and lastCard 2, the list is cleared and the loop
        // keeps drawing until it gets 0 or 1.
        do{
            r = new Random().nextInt(cards.length);
            if(usedCards.size() == cards.length) {
                usedCards.clear();
            }
        }while(usedCards.contains(String.valueOf(r)) || r.equals(lastCard));

        usedCards.add(String.valueOf(r));
        // The drawn index becomes lastCard, and saveState stores it so the next turn will not
        // start with the same card.
        lastCard = r;

        wordView.setText(cards[r][0]);
        forbidden1View.setText(cards[r][1]);
        forbidden2View.setText(cards[r][2]);
        forbidden3View.setText(cards[r][3]);
        forbidden4View.setText(cards[r][4]);
        forbidden5View.setText(cards[r][5]);
    }

    @Override
    public void onBackPressed() {
        // PARA NÃO PERMITIR QUE O BOTÃO VOLTAR FECHE A TELA
    }

    @Override
    public void finish() {
        super.finish();
        // Every way of closing this screen goes through finish, so both players and the timer are
        // released here.
        hitSound.release();
        missSound.release();
        timer.release();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.exibe_carta);

        missButton = findViewById(R.id.exibe_bt_falta);
        hitButton = findViewById(R.id.exibe_bt_ponto);
        nextButton = findViewById(R.id.exibe_bt_proximo);
        errorsView = findViewById(R.id.exibe_tv_erros);
        hitsView = findViewById(R.id.exibe_tv_acertos);
        scoreView = findViewById(R.id.exibe_tv_pontos);
        timerView = findViewById(R.id.exibe_tv_contador);
        wordView = findViewById(R.id.exibe_tv_palavra);
        forbidden1View = findViewById(R.id.exibe_tv_proibida1);
        forbidden2View = findViewById(R.id.exibe_tv_proibida2);
        forbidden3View = findViewById(R.id.exibe_tv_proibida3);
        forbidden4View = findViewById(R.id.exibe_tv_proibida4);
        forbidden5View = findViewById(R.id.exibe_tv_proibida5);
        nextBgView = findViewById(R.id.exibe_fundo_bt_proximo);
        pauseButton = findViewById(R.id.exibe_bt_pause);

        pauseCoverView = findViewById(R.id.exibe_tv_tampaPause);
        pauseHintView = findViewById(R.id.exibe_tv_toquePausar);

        finishButton = findViewById(R.id.exibe_bt_finalizarJogada);
        finishButton.setVisibility(View.GONE);

        hitSound = MediaPlayer.create(this, R.raw.coin_game);
        missSound = MediaPlayer.create(this, R.raw.erro_campainha);

        prefs =  this.getSharedPreferences("QUALPALAVRA", Context.MODE_PRIVATE);

        missCount = 0;
        hitCount = 0;

        usedCards = new ArrayList<>();

        loadState();

        updateScores();

        // The next button starts disabled; the timer is given a reference to it.
        nextButton.setEnabled(false);

        running = true;

        // The timer runs one second past the chosen time. For 90 seconds that is 91000 ms, counted
        // down in 1000 ms ticks.
        timer = new CardTimer(this, timerView, playTime*1000+1000, 1000, pauseButton, nextButton, scoreView, nextBgView, pauseHintView);
        timer.start();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The first card is drawn after loadState, so the cards restored from storage and the last
        // card are excluded.
        nextCard();

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // running switches the same button between pausing and resuming.
                if(running) {
                    pauseGame();
                }else{
                    resumeGame();
                }
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ExibeCarta.this);
                builder.setView(R.layout.dialog_box_2bt);

                final AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getWindow().setBackgroundDrawableResource(R.drawable.fd_dialog_transp);

                TextView titulo = dlg.findViewById(R.id.dialog_titulo);
                TextView conteudo = dlg.findViewById(R.id.dialog_msg);
                Button nao = dlg.findViewById(R.id.dialog_bt_nao);
                Button sim = dlg.findViewById(R.id.dialog_bt_sim);

                titulo.setText("Finalizar jogada");
                conteudo.setText("Os pontos dessa jogada serão perdidos, confirma pular essa jogada?");
                nao.setText(R.string.nao);
                sim.setText(R.string.sim);

                sim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dlg.dismiss();
                        // Closing here skips saveState, so any total changes from this turn are
                        // not stored.
                        finish();
                    }
                });

                nao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dlg.dismiss();
                    }
                });

            }
        });

        hitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                hitSound.start();
                // A hit adds 1 to the current team's total and to hitCount, then shows a new card
                // and refreshes the counters.
                if (teamIndex == 0) {
                    scoreA++;
                } else {
                    scoreB++;
                }
                hitCount++;
                nextCard();
                updateScores();
            }
        });

        missButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                missSound.start();
                // A miss takes 1 from the current team's total and adds 1 to missCount.
                if (teamIndex == 0) {
                    scoreA--;
                } else {
                    scoreB--;
                }
                missCount++;
                nextCard();
                updateScores();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // State is saved before closing, so the next turn starts from these totals and
                // this set of used cards.
                saveState();
                finish();


            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(timer != null){
            timer.cancel();
        }
    }

    @Override
    protected void onPause() {

        // Pausing whenever the activity leaves the foreground keeps the remaining time and shows
        // the pause cover on return.
        pauseGame();

        super.onPause();
    }
}
