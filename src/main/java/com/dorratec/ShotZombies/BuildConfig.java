package com.dorratec.ShotZombies;

public final class BuildConfig
{
    public final static boolean DEBUG = true;
}
