package com.dallero.sdk.adview.adutils;

public interface ADResultListener {

	/**
	 * The blank line separates failures, where no ad was shown, from results that report how the
	 * user handled a shown ad.
	 */
	enum ADResult {

		noInternetAccess,
		badTokenUsed,
		noAdReady,
		internalError,
		tokenExpired,
		
		adClicked,
		adImageClosed,
		adVideoClosedAfterFulView,
		adVideoClosedOnView,
		skipAndClicked,
        skipAndClosed
    }

	/**
	 * onAdResult is called when an ad result is ready.<br>
	 * if you expected to be rewarded with points, please use callback {@link ADResultListener#onRewardReady} method <br>
	 * one of the {@link ADResult#adImageClosed} , {@link ADResult#adVideoClosedAfterFulView} or {@link ADResult#adVideoClosedOnView} parametrs passed to the method
	 * <br>{@link ADResult#adImageClosed} when your ad is an image and is closed
	 * <br>{@link ADResult#adVideoClosedAfterFulView} when your ad is a video and is closed after it has been viewed
	 * <br>{@link ADResult#adVideoClosedOnView} when your ad is a video and is closed while it's playing
	 *
	 * @param explanation description of possible result into {@link ADResult} for the current show ad action
	 */
	void onAdResult(ADResult result, String explanation);

	/**
	 *  invoked when an ad is ready to reward user.
	 * @param id identifier of the Ad shown to the user
	 */
	void onRewardReady(String id);
}
