package co.belvirex.app.productdetails.utils.pokos.viewitems

/** A product page row; [viewType] is its PDPViewType value. */
abstract class PDPBlockViewItem(val viewType: Int)
