/*
 * Application entry point that initialises the account manager right after the base application's
 * own setup.
 */
package com.taldeza.core;

import unnamed.AccountManager;
import unnamed.BaseApplication;

public class CafeGameApp extends BaseApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AccountManager.init(this);
    }
}
