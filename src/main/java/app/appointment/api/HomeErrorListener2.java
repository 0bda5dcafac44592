package app.appointment.api;

import app.home.HomeScreen.HomeListener;

/**
 * Reports any home request error as a failure.
 */
public class HomeErrorListener2 implements c.a.b.q.a_2 {
    public final HomeHolder target;

    public HomeErrorListener2(HomeHolder holder) {
        this.target = holder;
    }

    @Override
    public void a(c.a.b.u error) {
        ((HomeListener) target.target).onFailure();
    }
}
