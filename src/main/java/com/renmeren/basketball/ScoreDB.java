package com.renmeren.basketball;

/**
 * One row of the score table: a score and the value recorded beside it (the life count on the
 * start screen, the level on the game screen).
 */
public class ScoreDB {
    final String score;
    final String value;

    public ScoreDB(String score, String value) {
        this.score = score;
        this.value = value;
    }
}
