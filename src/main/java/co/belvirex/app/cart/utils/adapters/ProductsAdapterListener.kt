package co.belvirex.app.cart.utils.adapters

import co.belvirex.app.cart.utils.viewHolders.EmptyCartViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolderListener
import co.belvirex.app.cart.utils.viewHolders.ProtectionViewHolderListener

/**
 * One object serves every holder type that ProductsAdapter creates, which is why its listener
 * casts in onCreateViewHolder always succeed.
 */
interface ProductsAdapterListener: EmptyCartViewHolderListener, ProtectionViewHolderListener, ProductVariantViewHolderListener
