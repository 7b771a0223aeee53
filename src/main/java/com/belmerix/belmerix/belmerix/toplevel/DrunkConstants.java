/*
 * The private constructor blocks instances, so the class only namespaces the nested enum.
 */
package com.belmerix.belmerix.belmerix.toplevel;

/**
 * Constants shared by the three games.
 */
public final class DrunkConstants {

    private DrunkConstants() {
    }

    /**
     * The game a screen belongs to; it picks the background and the dialog theme.
     */
    public enum DrunkGameTypes {
        DRUNK_WORLD,
        DRUNK_BALL,
        DRUNK_HOOP
    }
}
