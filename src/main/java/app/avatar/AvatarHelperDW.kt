/*
 * Does the same lookup as the db_ helper but is keyed on the unprefixed player_1 to player_6
 * avatar drawables. A lazily built companion singleton holds a map from each base drawable id to
 * an AvatarVariations pair of correct and incorrect drawable ids.
 */
package app.avatar

import com.belmerix.belmerix.belmerix.R

class AvatarHelperDW {

    var variations: HashMap<Int, AvatarVariations>? = null

    class AvatarVariations(var correct: Int, var incorrect: Int)

    /**
     * Yields null for ids not put into the map below.
     */
    fun getVariations(id:Int): AvatarVariations? {
        return variations!!.get(id)
    }

    companion object {
        private var instance: AvatarHelperDW? = null

        fun getInstance(): AvatarHelperDW? {
            // Only the first call builds and fills the map. Later calls return that same instance,
            // so any change made to variations through it is seen by every caller.
            if (instance == null) {
                instance = AvatarHelperDW()

                instance!!.variations = HashMap<Int, AvatarVariations>()
                instance!!.variations!!.put(R.drawable.player_1_avatar, AvatarVariations(R.drawable.player_1_avatar_correct, R.drawable.player_1_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.player_2_avatar, AvatarVariations(R.drawable.player_2_avatar_correct, R.drawable.player_2_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.player_3_avatar, AvatarVariations(R.drawable.player_3_avatar_correct, R.drawable.player_3_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.player_4_avatar, AvatarVariations(R.drawable.player_4_avatar_correct, R.drawable.player_4_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.player_5_avatar, AvatarVariations(R.drawable.player_5_avatar_correct, R.drawable.player_5_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.player_6_avatar, AvatarVariations(R.drawable.player_6_avatar_correct, R.drawable.player_6_avatar_incorrect))
            }
            return instance
        }
    }
}
