package app.appointment.api;

/**
 * Holds a Listener so it can be passed around and read back later.
 */
public class ListenerHolder
{
    public Listener listener;

    public ListenerHolder(Listener listener)
    {
        this.listener = listener;
    }


    /**
     * Throws NullPointerException if holder is null.
     */
    public static Listener getListener(ListenerHolder holder)
    {
        return holder.listener;
    }

    public interface Listener
    {
    }
}
