package documents

/** The steps of adding a transport pass: the list, the scan instructions, the form, the result. */
enum class UploadStage {
    IDLE,
    SCAN,
    ADD,
    SUCCESS,
}
