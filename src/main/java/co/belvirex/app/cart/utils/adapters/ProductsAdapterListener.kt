package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolderListener

/**
 * One object serves every holder type that ProductsAdapter creates, so onCreateViewHolder hands
 * the same listener to each of them.
 */
interface ProductsAdapterListener: EmptyCartViewHolderListener, ProtectionViewHolderListener, ProductVariantViewHolderListener
