/*
 * Holds the single howToPlay string passed to the Drunk Ball How To Play explanation screen, with
 * value-based equals, hashCode and toString. The constructor with no arguments defaults to "1",
 * the same value the first How To Play option puts in its bundle.
 */
package app.listeners;

import java.util.Objects;

public final class DrunkBallHowToPlayExplanationFragmentArgs
{
    public DrunkBallHowToPlayExplanationFragmentArgs(String param)
    {
        this.howToPlay = param;
    }

    public DrunkBallHowToPlayExplanationFragmentArgs()
    {
        this.howToPlay = "1";
    }

    public final String howToPlay;

    public static final Companion companion = new Companion();

    @Override
    public final String toString()
    {
        // Prints the field under the label "htp", the bundle key HowToPlayOptionListener uses.
        StringBuilder sb = new StringBuilder("DrunkBallHowToPlayExplanationFragmentArgs(");
        sb.append("htp=");
        sb.append(howToPlay);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DrunkBallHowToPlayExplanationFragmentArgs)) {
            return false;
        }

        DrunkBallHowToPlayExplanationFragmentArgs otherArgs = (DrunkBallHowToPlayExplanationFragmentArgs) other;
        // Objects.equals also treats two null values as equal.
        if (!Objects.equals(this.howToPlay, otherArgs.howToPlay)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        String value = this.howToPlay;
        // A null value hashes to 0, which keeps hashCode consistent with equals.
        return (value != null ? value.hashCode() : 0);
    }

    public static final class Companion
    {
    }
}
