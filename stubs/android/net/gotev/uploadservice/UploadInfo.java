package net.gotev.uploadservice;

/**
 * Stand-in for the upload library's upload info, handed to the delegate; see
 * MultipartUploadRequest.
 */
public class UploadInfo {
}
