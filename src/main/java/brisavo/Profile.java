/*
 * The game in play and its score.
 */
package brisavo;

public class Profile {
    public int score = 0;
}
