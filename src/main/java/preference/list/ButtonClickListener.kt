package preference.list

import android.view.View
import presentation.feature.settings2.MenuItem

/** A settings button's click: the item's own action, run on the holder's fragment. */
class ButtonClickListener(
    private val item: MenuItem.Element.ButtonItem,
    private val holder: ButtonHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        item.onClick?.invoke(holder.fragment, item)
    }
}
