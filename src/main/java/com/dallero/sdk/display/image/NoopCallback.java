/*
 * Callback hooks for error, message, finish, URL selection and page load, all of which do nothing;
 * subclasses override the ones they need.
 */
package com.dallero.sdk.display.image;

public class NoopCallback
{

    public void onError(String error)
    {
    }


    public void onMessage(String message)
    {
    }

    public void onFinish()
    {
    }

    public void onUrlSelected(String url)
    {
    }

    public void onPageLoaded()
    {
    }
}
