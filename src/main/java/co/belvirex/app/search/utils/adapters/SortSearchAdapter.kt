/*
 * Supplies rows for a list of sort options as an ArrayAdapter. Each row shows the option's name, a
 * divider above every row except the first, and a marker on the selected row. Setting
 * selectedIndex redraws all rows. Tapping a row reports its position and option but does not
 * change selectedIndex.
 */
package co.belvirex.app.search.utils.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isInvisible
import co.belvirex.app.search.R
import co.belvirex.app.search.databinding.ItemSortSearchBinding
import co.belvirex.commonandroid.extensions.view.inflate
import co.belvirex.commonandroid.extensions.view.setSafeOnClickListener
import co.belvirex.commonandroid.extensions.view.setVisible
import co.belvirex.datamodel.models.sort.BaseSortOption

internal class SortSearchAdapter(
    context: Context,
    private val onItemSelected: (Int, BaseSortOption) -> Unit,
    private val items: List<BaseSortOption>,
) : ArrayAdapter<BaseSortOption>(context, R.layout.item_sort_search, R.id.sortTitle, items) {

    /**
     * Defaults to the first option. A value outside the list leaves no row marked.
     */
    var selectedIndex = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when one is given. Every field is set again below, so nothing
        // from its previous position shows through.
        val view = convertView ?: parent.inflate(R.layout.item_sort_search)
        val viewBinding = ItemSortSearchBinding.bind(view)
        val item = items[position]

        viewBinding.sortTitle.text = item.sortName
        // Row 0 has no divider, so no line appears above the first option.
        viewBinding.divider.setVisible(position != 0)
        // isInvisible keeps the marker's space, so the titles stay aligned whether a row is
        // selected or not.
        viewBinding.selectedMarker.isInvisible = selectedIndex != position

        view.setSafeOnClickListener {
            onItemSelected(position, item)
        }

        return view
    }
}
