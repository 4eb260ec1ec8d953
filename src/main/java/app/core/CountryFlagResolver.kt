/*
 * Maps a two-letter country code to a flag drawable resource, ignoring case.
 */
package app.core

import com.elneren.vpn.R

object CountryFlagResolver {
    /**
     * A null or unlisted code falls back to the generic ic_flag drawable, while "jp" matches "JP"
     * after uppercasing.
     */
    fun getFlagResId(countryCode: String?): Int = when (countryCode?.uppercase()) {
        "JP" -> R.drawable.flag_jp
        "GB" -> R.drawable.flag_gb
        "NL" -> R.drawable.flag_nl
        "SG" -> R.drawable.flag_sg
        "US" -> R.drawable.flag_us
        "CA" -> R.drawable.flag_ca
        "AU" -> R.drawable.flag_au
        "DE" -> R.drawable.flag_de
        "FR" -> R.drawable.flag_fr
        "CN" -> R.drawable.flag_cn
        else -> R.drawable.ic_flag
    }
}
