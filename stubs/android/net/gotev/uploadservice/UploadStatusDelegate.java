package net.gotev.uploadservice;

/**
 * Stand-in for the upload library's status delegate; see MultipartUploadRequest. Called on the
 * main thread.
 */
public interface UploadStatusDelegate {
    /** Progress of the upload. */
    void onProgress(UploadInfo info);

    /** The upload failed. */
    void onError(UploadInfo info, Exception exception);

    /** The server replied. */
    void onCompleted(UploadInfo info, ServerResponse response);

    /** The upload was cancelled. */
    void onCancelled(UploadInfo info);
}
