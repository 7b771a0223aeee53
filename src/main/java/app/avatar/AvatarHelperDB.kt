/*
 * Maps each of six base player avatar drawables to its correct and incorrect drawable variants,
 * built once on the first getInstance call and kept in a companion singleton. Callers fetch the
 * shared instance, then pass a base drawable id to getVariations to get both variant ids.
 */
package app.avatar

import com.belmerix.belmerix.belmerix.R

class AvatarHelperDB {

    var variations: HashMap<Int, AvatarVariations>? = null

    class AvatarVariations(var correct: Int, var incorrect: Int)

    /**
     * Returns null for any id that is not one of the six base drawables registered in getInstance,
     * and throws if variations is null, as on an instance built directly instead of through
     * getInstance.
     */
    fun getVariations(id:Int): AvatarVariations? {
        return variations!!.get(id)
    }

    companion object {
        private var instance: AvatarHelperDB? = null

        fun getInstance(): AvatarHelperDB? {
            if (instance == null) {
                instance = AvatarHelperDB()

                instance!!.variations = HashMap<Int, AvatarVariations>()
                instance!!.variations!!.put(R.drawable.db_player_1_avatar, AvatarVariations(R.drawable.db_player_1_avatar_correct, R.drawable.db_player_1_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.db_player_2_avatar, AvatarVariations(R.drawable.db_player_2_avatar_correct, R.drawable.db_player_2_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.db_player_3_avatar, AvatarVariations(R.drawable.db_player_3_avatar_correct, R.drawable.db_player_3_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.db_player_4_avatar, AvatarVariations(R.drawable.db_player_4_avatar_correct, R.drawable.db_player_4_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.db_player_5_avatar, AvatarVariations(R.drawable.db_player_5_avatar_correct, R.drawable.db_player_5_avatar_incorrect))
                instance!!.variations!!.put(R.drawable.db_player_6_avatar, AvatarVariations(R.drawable.db_player_6_avatar_correct, R.drawable.db_player_6_avatar_incorrect))
            }
            return instance
        }
    }
}
