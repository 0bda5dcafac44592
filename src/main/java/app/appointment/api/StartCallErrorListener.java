package app.appointment.api;

/**
 * Any request error for starting a call is reported to the controller's listener as a failure.
 */
public class StartCallErrorListener implements c.a.b.q.a_2 {

    public final StartCallController controller;

    public StartCallErrorListener(StartCallController controller){
        this.controller = controller;
    }

    @Override
    public void a(c.a.b.u error) {
        controller.listener.onFailure();
    }
}
