package com.taldeza.core;

import unnamed.AppInitializer;
import unnamed.BaseApplication;

public class CafeGameApp extends BaseApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AppInitializer.init(this);
    }
}
