package co.belvirex.commonui.viewitems

/** One pill: its text and, when set, the colours of its text and outline. */
data class InlineSelectorPillViewItem(
    val pillText: String,
    val textColor: Int?,
    val strokeColor: Int?
)
