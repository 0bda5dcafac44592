package app.appointment.api;

import android.app.ProgressDialog;

public class LoaderHolder {
    public ProgressDialog progressDialog;
    public LoaderCallback callback;

    public LoaderHolder(LoaderCallback callback) {
        this.callback = callback;
    }

    public interface LoaderCallback {
        void onSuccess();
        void onFailure();
    }
}
