/*
 * Shows the rules screen. Back closes it with a downward exit animation. The info button opens
 * Informacoes with an upward entry animation.
 */
package br.com.teltanor.qualpalavra.gratis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

public class Regras extends AppCompatActivity {
	
	private ImageButton infoButton,backButton;
	
	/**
	 * Overridden so that every close path, including the back button's finish call, uses the same
	 * exit animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.mover_baixo);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regras);
		
		infoButton = findViewById(R.id.regras_bt_info);
		backButton = findViewById(R.id.regras_bt_voltar);
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		infoButton.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View v) {
				// Opens the info screen on top of this one, so closing it returns to the rules.
				Intent intent = new Intent(Regras.this, Informacoes.class);
				ActivityOptionsCompat options = ActivityOptionsCompat.
						makeCustomAnimation(getApplicationContext(), 
	                    R.anim.mover_cima, R.anim.fade_out);
	 	        ActivityCompat.startActivity(Regras.this, intent, options.toBundle());
			}
		});
	}
}
