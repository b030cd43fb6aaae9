/*
 * Upload kinds with their numeric wire value; manual entry is the only one listed.
 */
package app.swim.core.platform.events

/**
 * How an activity reached the server, sent as "eventuploading" with an upload.
 */
enum class EventUploadingType(val value: Int) {
    MANUAL_ACTIVITY(1)
}
