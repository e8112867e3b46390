package com.dorratec.ShotZombies;

import android.app.Activity;
import android.os.Bundle;

import com.h.a.z.u.Facade;

/**
 * The launcher activity: it starts the SDK and hands it the activity's pause, resume and destroy.
 */
public class MainActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The SDK is given this activity first; the later lifecycle calls, toasts and the unique
        // id all use it.
        Facade.Instance().onCreate(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Facade.Instance().onResume();
    }

    @Override
    protected void onPause()
    {
        // The SDK pauses and is destroyed before the activity does, the reverse of onCreate and
        // onResume.
        Facade.Instance().onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        Facade.Instance().onDestroy();
        super.onDestroy();
    }
}
