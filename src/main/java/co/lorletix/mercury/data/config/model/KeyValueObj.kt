/*
 * Pairs a string key with an optional typed value; defaults allow construction without arguments.
 */
package co.lorletix.mercury.data.config.model

data class KeyValueObj<T>(val key: String = "", val value: T? = null)
