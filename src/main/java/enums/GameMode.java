/*
 * Each constant carries its own int value. It equals the ordinal now but does not depend on
 * declaration order.
 */
package enums;

/**
 * How the round letter is chosen: once per game, once per round, or no letter at all.
 */
public enum GameMode {
    UNKNOWN(0),
    STATIC_RANDOMISE(1),
    DYNAMIC_RANDOMISE(2),
    FULL_DATABASE(3);

    public final int value;

    GameMode(int value) {
        this.value = value;
    }
}
