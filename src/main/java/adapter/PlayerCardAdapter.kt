/*
 * Builds one card view per item for a ViewPager. The view itself is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem casts the key back to a View before
 * removing it. getCount follows the list, giving one page per entry.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.belmerix.belmerix.belmerix.R
import item.PlayerCardItem

/**
 * Pages of player cards for the arenas. The score view is tagged with the player's id, so an
 * arena finds it with findViewWithTag to show a new score.
 */
class PlayerCardAdapter(
    private val items: List<PlayerCardItem?>,
    private val context: Context,
    private val layoutId: Int
) : PagerAdapter() {

    override fun getCount(): Int = items.size

    override fun isViewFromObject(view: View, page: Any): Boolean = view === page

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The list is typed nullable, but every position the pager asks for must hold an item; a
        // null entry throws here.
        val item = items[position]!!
        val card = LayoutInflater.from(context).inflate(layoutId, container, false)
        card.findViewById<ImageView>(R.id.avatar).setImageResource(item.drawableId)
        card.findViewById<TextView>(R.id.avatar_name).text = item.name
        val score = card.findViewById<TextView>(R.id.playerCardScoreTV)
        score.text = item.score.toString()
        score.tag = item.id
        // The card is inflated unattached and added here because the pager expects the page to be
        // in the container when this returns.
        container.addView(card)
        return card
    }

    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }
}
