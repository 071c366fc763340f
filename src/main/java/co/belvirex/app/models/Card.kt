/*
 * Builds a Card from a space-separated description. The first word picks a brand drawable, and the
 * last word is kept as lastDigits.
 */
package co.belvirex.app.models

import co.belvirex.app.R

class Card(val image: Int?, val lastDigits: String?) {

    companion object {

        fun newCard(description: String): Card {
            val list = description.split(" ")
            val image: Int? = when(list.firstOrNull()){
                "Visa" -> R.drawable.ic_visa
                "MasterCard" -> R.drawable.ic_mastercard
                "Discover" -> R.drawable.ic_discover
                "AmericanExpress" -> R.drawable.ic_amex
                "JCB" -> R.drawable.ic_jcb
                "DinersClub" -> R.drawable.ic_diners
                else -> null
            }
            // For "Visa 4242" the image is ic_visa and lastDigits is "4242". An unknown first word
            // gives a null image. A one-word description uses that same word as lastDigits.
            return Card(image, list.lastOrNull())
        }

    }
}
