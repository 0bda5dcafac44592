package app.appointment.api;

/**
 * Holds the push token update's callback, which the listeners reach through it.
 */
public class TokenUpdateHolder
{
    public TokenCallback callback;

    public TokenUpdateHolder(TokenCallback callback)
    {
        this.callback = callback;
    }

    /**
     * Declares no methods, so listeners must cast the callback to report results.
     */
    public interface TokenCallback
    {
    }
}
