package app.appointment.api;

import com.lantalin.beatodoc.AppController;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class AuthJsonRequest extends c.a.b.w.h_2 {

    public AuthJsonRequest(
            TokenHolder callBackListener,
            int method,
            String url,
            JSONObject jsonRequest,
            c.a.b.q.b_2 listener,
            c.a.b.q.a_2 errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Map<String, String> h() {

        Map<String, String> headers = c.a.a.a.a_2.a(
                "Content-Type",
                "application/json; charset=utf-8"
        );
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
            e.printStackTrace();
        }
        return headers;
    }

    public final String buildBasicAuth(
            final String user,
            final String pass) throws UnsupportedEncodingException {
        return c.a.a.a.a_2.a(
                c.a.a.a.a_2.a(
                        "",
                        user,
                        ":",
                        pass,
                        "UTF-8"
                ),
                0,
                c.a.a.a.a_2.a("Basic ")
        );
    }
}
