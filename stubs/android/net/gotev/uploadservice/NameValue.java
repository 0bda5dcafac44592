package net.gotev.uploadservice;

/**
 * Stand-in for the upload library's name/value pair (a request header). The library
 * (android-upload-service 3.x) is not served; see MultipartUploadRequest.
 */
public class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
