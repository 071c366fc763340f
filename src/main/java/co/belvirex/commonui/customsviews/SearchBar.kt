package co.belvirex.commonui.customsviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import co.belvirex.commonandroid.extensions.edittext.afterTextChanged
import co.belvirex.commonandroid.extensions.edittext.hideKeyboard
import co.belvirex.commonandroid.extensions.edittext.showKeyboard
import co.belvirex.commonandroid.extensions.view.visible
import co.belvirex.commonui.R
import co.belvirex.commonui.databinding.ViewSearchBarBinding
import co.belvirex.commonui.listeners.SafeClickListener

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The inflated layout is attached to this view, so the binding's root is this bar's own
     * content.
     */
    internal val binding = ViewSearchBarBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true)
    )

    var text: String
        get() = binding.editText.text.toString()
        set(value) {
            binding.editText.setText(value)
            // Puts the cursor after the new text so typing continues from the end.
            binding.editText.setSelection(value.length)

            // Empty text opens the keyboard for fresh input; any other value closes it.
            if (value.isEmpty()) {
                binding.editText.showKeyboard()
            } else {
                binding.editText.hideKeyboard()
            }
        }

    /**
     * @param clickListener A click listener, called with the root view, applied to this search bar and its icon and edit text components
     * @param onSearchChanged Makes the edit text focusable and attaches TextWatcher and Search button click listeners. (Will not be used if click listener is also set)
     * @param onKeyboardSearchButtonClicked registers a callback for when the Keyboard Search button is clicked.
     * @param onSearchIconClicked registers a call back for when the SearchIcon is clicked.
     * @param onClearSearchIconClicked registers a callback for when the clear Search Button is clicked
     */
    fun setup(
        clickListener: ((View) -> Unit)? = null,
        onSearchChanged: ((String) -> Unit)? = null,
        onKeyboardSearchButtonClicked: (() -> Unit)? = null,
        onSearchIconClicked: (() -> Unit)? = null,
        onClearSearchIconClicked: (() -> Unit)? = null
    ) {
        // A click listener takes precedence, and in that case onSearchChanged is ignored entirely.
        if (clickListener != null) {
            // Clicks on any part are reported as clicks on the root view
            val listener = SafeClickListener { clickListener(binding.root) }
            // The same listener instance is used on the bar, the icon and the edit text, so all
            // three report alike.
            setOnClickListener(listener)
            binding.searchIcon.setOnClickListener(listener)
            binding.editText.setOnClickListener(listener)
        } else if (onSearchChanged != null){
            onSearchChanged(onSearchChanged)
        }

        if (onKeyboardSearchButtonClicked != null) {
            // This replaces any editor action listener set by onSearchChanged, since it runs
            // afterwards.
            binding.editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onKeyboardSearchButtonClicked.invoke()
                    binding.editText.hideKeyboard()
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        if (onSearchIconClicked != null) {
            // When set, this overrides the shared click listener given to the search icon above.
            binding.searchIcon.setOnClickListener {
                onSearchIconClicked.invoke()
                binding.editText.hideKeyboard()
            }
        }

        if (onClearSearchIconClicked != null) {
            binding.clearSearchIcon.setOnClickListener {
                // The text is cleared before the callback runs, so the callback sees an empty
                // field.
                binding.editText.setText("")
                onClearSearchIconClicked.invoke()
            }
        }
    }

    private fun onSearchChanged(onSearchChanged: (String) -> Unit) {
        binding.editText.apply {
            // The edit text is made focusable only on this path, so typing is possible without a
            // click listener.
            isFocusable = true
            isFocusableInTouchMode = true
            afterTextChanged(onSearchChanged)

            // Every editor action closes the keyboard and is consumed, whatever its action id.
            setOnEditorActionListener { _, _, _ ->
                binding.editText.hideKeyboard()
                return@setOnEditorActionListener true
            }
        }
    }

    fun showBarcode() {
        binding.barcodeImageView.visible()
    }

    fun showPhotoSearch(isVisible: Boolean) {
        binding.photoSearchImageView.visibility = if (isVisible) VISIBLE else GONE
    }

    fun showClearSearch(isVisible: Boolean) {
        binding.clearSearchIcon.visibility = if (isVisible) VISIBLE else GONE
    }
}
