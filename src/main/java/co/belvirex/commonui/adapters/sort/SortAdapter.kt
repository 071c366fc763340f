package co.belvirex.commonui.adapters.sort

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * A spinner's sort options, by name; choosing one tells [onSelected] its position and option
 * (the selection set through [setSelectedIndex] is not reported back).
 */
class SortAdapter(
    context: Context,
    private val onSelected: (Int, BaseSortOption) -> Unit,
    private val items: List<BaseSortOption>
) : ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items.map { it.sortName.orEmpty() }) {

    private var selectedIndex = 0
    private var spinner: Spinner? = null

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        (parent as? Spinner)?.takeIf { it !== spinner }?.let { attach(it) }
        return super.getView(position, convertView, parent)
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        spinner?.setSelection(index)
    }

    private fun attach(spinner: Spinner) {
        this.spinner = spinner
        spinner.setSelection(selectedIndex, false)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position == selectedIndex) return
                selectedIndex = position
                onSelected(position, items[position])
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
    }
}
