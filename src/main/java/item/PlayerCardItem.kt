/*
 * Fields start at zero or null and are filled in after construction.
 */
package item

/**
 * One player's card in an arena: avatar, name and score.
 */
class PlayerCardItem {
    var drawableId = 0
    var id = 0
    var name: String? = null
    var score = 0
}
