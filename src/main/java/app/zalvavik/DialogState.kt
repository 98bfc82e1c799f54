package app.zalvavik

sealed class DialogState {

    /**
     * Data-class equality compares the show lambda by reference.
     */
    data class Dialog(val show: (Any?) -> Unit) : DialogState()

    data class Failure(
        val msg: Int,
        val errorMsg: String?
    ) : DialogState()
}
