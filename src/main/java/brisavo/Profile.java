/*
 * The game in play; index is its score.
 */
package brisavo;

public class Profile {
    public int index = 0;
}
