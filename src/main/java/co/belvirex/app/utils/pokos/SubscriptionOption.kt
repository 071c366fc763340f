package co.belvirex.app.utils.pokos

/** One purchase option of a subscribable product, as listed to the customer. */
data class SubscriptionOption(val title: String)
