package app.core

object CountryFlagResolver {
    /**
     * Case-insensitive match; null or unlisted codes get the fallback resource id.
     */
    fun getFlagResId(countryCode: String?): Int = when (countryCode?.uppercase()) {
        "JP" -> 2131165393
        "GB" -> 2131165394
        "NL" -> 2131165395
        "SG" -> 2131165397
        "US" -> 2131165398
        "CA" -> 2131165388
        "AU" -> 2131165387
        "DE" -> 2131165391
        "FR" -> 2131165390
        "CN" -> 2131165389
        else -> 2131165355
    }
}
