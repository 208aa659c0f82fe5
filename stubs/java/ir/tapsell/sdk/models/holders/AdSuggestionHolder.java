// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk 4.5.0, not served): the holder of one ad suggestion.
package ir.tapsell.sdk.models.holders;

public abstract class AdSuggestionHolder<T> {
    public abstract void setAdSuggestion(T suggestion);

    public abstract T getAdSuggestion();
}
