package app.appointment.api;

/**
 * Holds a TokenCallback so it can be passed around and read back later.
 */
public class TokenUpdateHolder
{
    public TokenCallback listener;

    public TokenUpdateHolder(TokenCallback listener)
    {
        this.listener = listener;
    }


    /**
     * Throws NullPointerException if holder is null.
     */
    public static TokenCallback getListener(TokenUpdateHolder holder)
    {
        return holder.listener;
    }

    public interface TokenCallback
    {
    }
}
