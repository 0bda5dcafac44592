package app.appointment.api;

public class EndCallErrorListener implements c.a.b.q.a_2 {
    public final CallEndManager manager;

    public EndCallErrorListener(CallEndManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(c.a.b.u error) {
        this.manager.callback.onEndCallFailed();
    }
}
