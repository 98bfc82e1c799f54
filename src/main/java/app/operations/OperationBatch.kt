/*
 * Bundles a batch result with optional id translations and operations.
 */
package app.operations

class OperationBatch(val result: BatchResult, val idTranslations: Map<String, String>? = null, val operations: List<Operation>? = null)
