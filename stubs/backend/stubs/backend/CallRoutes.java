package stubs.backend;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's paths for the consultation calls: /startCallV2 and /endCall record each
 * call (its channel, start and end time) in the "calls" list of the appointment whose id the
 * request names.
 */
public final class CallRoutes {

    private CallRoutes() {
    }

    public static void register(Backend backend) {
        backend.route("/startCallV2", call -> {
            JSONObject appointment = backend.appointment(call, call.param("apptid"));
            if (appointment == null) {
                return Backend.failed("No such appointment");
            }
            if (!appointment.has("calls")) {
                appointment.put("calls", new JSONArray());
            }
            JSONObject started = new JSONObject().put("channel", call.param("channel"))
                    .put("started", System.currentTimeMillis());
            appointment.getJSONArray("calls").put(started);
            return Backend.success(started);
        });
        backend.route("/endCall", call -> {
            JSONObject appointment = backend.appointment(call, call.param("apptid"));
            if (appointment == null) {
                return Backend.failed("No such appointment");
            }
            JSONArray calls = appointment.optJSONArray("calls");
            for (int i = calls == null ? -1 : calls.length() - 1; i >= 0; i--) {
                JSONObject running = calls.getJSONObject(i);
                if (running.optString("channel").equals(call.param("channel")) && !running.has("ended")) {
                    long ended = System.currentTimeMillis();
                    running.put("ended", ended).put("seconds", (ended - running.getLong("started")) / 1000);
                    return Backend.success(running);
                }
            }
            return Backend.failed("No call in progress on this channel");
        });
    }
}
