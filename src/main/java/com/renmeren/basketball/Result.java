package com.renmeren.basketball;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Ends a run: shows the score passed as the int extra "SCORE", records it so that the game
 * screen's high score is the best score recorded, and leads back to the start screen.
 */
public class Result extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("dark_theme", false)) {
            setTheme(R.style.AppTheme_Dark_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        int score = getIntent().getIntExtra("SCORE", 0);
        ((TextView) findViewById(R.id.resultScore)).setText(String.valueOf(score));
        MyDBHandler db = new MyDBHandler(this);
        db.addScore(new ScoreDB(String.valueOf(score), ""));
        db.close();
    }

    public void playAgain(View view) {
        startActivity(new Intent(this, Start.class));
        finish();
    }
}
