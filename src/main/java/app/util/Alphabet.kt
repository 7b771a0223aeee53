/*
 * The three lists hold fixed letters. The first 14 of letters are exactly countryLetters, and
 * letters and cityLetters hold the same 22 letters. cityLetters keeps them in alphabetical order,
 * while letters puts J and O last.
 */
package app.util

/**
 * Letters a round can be played on, upper-case. The first 14 of [letters] have words in every
 * category; all 22 have cities.
 */
object Alphabet {
    val letters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "P",
        "R", "S", "T", "V", "W", "Z", "J", "O"
    )
    val cityLetters = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
        "R", "S", "T", "V", "W", "Z"
    )
    val countryLetters = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "K", "L", "M", "N", "P")
}
