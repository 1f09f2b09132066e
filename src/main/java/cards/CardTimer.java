/*
 * Counts down a round, writing the time left into a text view at each tick and, when time runs
 * out, switching the round's buttons and labels to their ended state and playing a bell. The
 * caller builds it with the views it drives and starts it through the CountDownTimer base.
 * remainingTime is set by the constructor, updated by every tick and zeroed at the end, so
 * getRemainingTime can be read at any moment. release cancels the countdown and frees the bell's
 * player if one was made.
 */
package cards;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.teltanor.qualpalavra.gratis.R;

/**
 * The round's countdown in ExibeCarta. Each tick shows the time left as minutes:seconds; when it
 * runs out the next button is enabled, the pause button disabled, and a bell plays.
 */
public class CardTimer extends CountDownTimer {

    private final Context context;
    private final TextView timerView, scoreView, nextBgView, pauseHintView;
    private final ImageButton pauseButton, nextButton;
    private MediaPlayer bell;
    /**
     * Starts at the full duration, so before the first tick it reports the whole round.
     */
    private long remainingTime;

    public CardTimer(Context context, TextView timerView, long millisInFuture, long countDownInterval,
                     ImageButton pauseButton, ImageButton nextButton, TextView scoreView,
                     TextView nextBgView, TextView pauseHintView) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.timerView = timerView;
        this.pauseButton = pauseButton;
        this.nextButton = nextButton;
        this.scoreView = scoreView;
        this.nextBgView = nextBgView;
        this.pauseHintView = pauseHintView;
        remainingTime = millisInFuture;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        remainingTime = millisUntilFinished;
        // The whole seconds still to run: the round's extra second makes 91000 ms show "1:30".
        long seconds = (millisUntilFinished - 1) / 1000;
        // %02d pads the seconds to two digits: 89999 ms gives 89 s, shown as 1:29.
        timerView.setText(String.format("%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        remainingTime = 0;
        // The last tick comes before zero, so the final 0:00 is written here rather than by
        // onTick.
        timerView.setText("0:00");
        nextButton.setEnabled(true);
        nextBgView.setVisibility(View.VISIBLE);
        pauseButton.setEnabled(false);
        pauseHintView.setText(" tempo esgotado ");
        scoreView.setTextColor(ContextCompat.getColor(context, R.color.vermelhoForte));

        // A player is created only when time runs out, and the one made is kept in bell so release
        // can free it.
        bell = MediaPlayer.create(context, R.raw.erro_campainha);
        bell.start();
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void release() {
        // Cancelling first keeps onFinish from making a new bell after this one is freed; nulling
        // bell makes a second call leave it alone.
        cancel();
        if (bell != null) {
            bell.release();
            bell = null;
        }
    }
}
