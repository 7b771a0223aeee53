/*
 * The home listeners set CITY or COUNTRY for Drunk World and the football values for Ball and
 * Hoop.
 */
package enums;

/**
 * What the players name in a game; the name of each World category is also its database column.
 */
public enum GameCategory {
    UNKNOWN,
    CITY,
    COUNTRY,
    FOOTBALL_PLAYERS,
    FOOTBALL_CLUBS
}
