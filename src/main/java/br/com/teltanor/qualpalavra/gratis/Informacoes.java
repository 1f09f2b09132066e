/*
 * Information screen whose only action is a back button that closes it with the fade-in and
 * move-down transition.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class Informacoes extends AppCompatActivity {

    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.informacoes);

        backButton = findViewById(R.id.info_bt_voltar);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Both the back button and the system back key call finish, so both play this animation.
        overridePendingTransition(R.anim.fade_in, R.anim.mover_baixo);
    }
}
