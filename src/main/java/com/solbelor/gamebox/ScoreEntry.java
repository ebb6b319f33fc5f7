/*
 * Holds one high-score row's name, score and rank, both numbers starting at zero.
 */
package com.solbelor.gamebox;

final class ScoreEntry
{
    final HighScore owner;
    String name;
    int score;
    int rank;

    ScoreEntry(HighScore owner)
    {
        this.owner = owner;
        this.rank = 0;
        this.score = 0;
    }
}
