package co.belvirex.app.cart.domain.models

/** What the order-protection "learn more" dialog shows. */
data class LearnMoreInfo(val iconUrl: String, val heroBannerUrl: String)
