/*
 * Wraps a LanguageTag; the string constructor parses through LocaleService's shared instance.
 * current() takes the first entry of the service's current list. Equality, hash and string form
 * all use the tag, so two instances with the same tag are equal.
 */
package locale

class AppLocale(val locale: LanguageTag) {

    constructor(localeValue: String): this(LocaleService.instance.parse(localeValue))

    companion object {
        fun current(): AppLocale {
            return LocaleService.instance.getCurrent().get(0)
        }
    }

    fun getLanguage(): String {
        return locale.language
    }

    fun languageCode(): String {
        return locale.code()
    }

    fun tag(): String {
        return locale.tag()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is AppLocale) return false
        if (this === other) return true
        return this.tag() == other.tag()
    }

    override fun hashCode(): Int {
        return this.tag().hashCode()
    }

    override fun toString(): String {
        return this.tag()
    }
}
