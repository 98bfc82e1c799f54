package selvetia

/** Empty default callback. */
internal object NoOpAction : () -> Unit { override fun invoke() {} }
