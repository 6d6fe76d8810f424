/*
 * Base callback for AdManager show calls, where both methods do nothing unless a subclass
 * overrides them.
 */
package app.ads.holder;

public class AdCallback
{
    public void onAdDismissed(){}
    public void onAdUnavailable(){}
}
