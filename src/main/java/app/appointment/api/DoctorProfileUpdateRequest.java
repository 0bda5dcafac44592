/*
 * Sends the doctor's edited profile as form fields, with Basic auth built from the saved doctor's
 * id and phone. The seven values are fixed at construction and handed out by getParams. getHeaders
 * reads the saved user each time it is called, so the credentials are those of the user saved when
 * the headers are built, not when the request was created.
 */
package app.appointment.api;

import app.appointment.network.FormRequest;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class DoctorProfileUpdateRequest extends FormRequest {

    public final String name;
    public final String age;
    public final String specialistIn;
    public final String education;
    public final String certification;
    public final String languages;
    public final String experienceYrs;

    public DoctorProfileUpdateRequest(
            DoctorInfoHolder holder,
            int method,
            String url,
            com.android.volley.Response.Listener listener,
            com.android.volley.Response.ErrorListener errorListener,
            String name,
            String age,
            String specialistIn,
            String education,
            String certification,
            String languages,
            String experienceYrs) {
        super(method, url, listener, errorListener);

        this.name = name;
        this.age = age;
        this.specialistIn = specialistIn;
        this.education = education;
        this.certification = certification;
        this.languages = languages;
        this.experienceYrs = experienceYrs;
    }

    @Override
    public Map<String, String> getHeaders() {

        // Only Authorization goes into this map; unlike the JSON requests, no Content-Type entry
        // is added here.
        Map<String, String> headers = new HashMap<>();

        // Basic auth built from the stored doctor's id and phone
        try {
            headers.put(
                    "Authorization",
                    buildBasicAuth(
                            AppController.getUser().id,
                            AppController.getUser().phone
                    )
            );
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the header is left out and the request goes without
            // Authorization.
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Passes an empty prefix, the user, a colon and the password with UTF-8 to be joined, then
     * Base64-encodes them with NO_WRAP, so the value has no line breaks, after a Basic prefix. For
     * example, id 12 and phone 98765 form the credential pair 12:98765 before encoding.
     */
    public final String buildBasicAuth(
            final String user,
            final String pass) throws UnsupportedEncodingException {
        return AuthHeaders.appendBase64(
                AuthHeaders.joinBytes(
                        "",
                        user,
                        ":",
                        pass,
                        "UTF-8"
                ),
                android.util.Base64.NO_WRAP,
                AuthHeaders.builderOf("Basic ")
        );
    }

    @Override
    public Map<String, String> getParams() {
        // The keys are sent exactly as written, so renaming one changes the field the request
        // carries; a null field is stored as a null value.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("age", age);
        params.put("specialistIn", specialistIn);
        params.put("education", education);
        params.put("certification", certification);
        params.put("languages", languages);
        params.put("experienceYrs", experienceYrs);
        return params;
    }
}
