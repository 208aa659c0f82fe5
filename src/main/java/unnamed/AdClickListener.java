/*
 * Callback with one no-argument method, run when an ad is clicked.
 */
package unnamed;

public interface AdClickListener
{
    public abstract void onAdClicked();
}
