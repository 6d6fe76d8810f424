/*
 * Receives the connection-check result for IntroActivity. True runs remote config and then opens
 * Dashboard, while false or an error shows the no-internet dialog, whose Retry subscribes a new
 * callback.
 */
package com.welritia.picturesque;

import android.content.Intent;

import app.config.PrefData;
import app.config.RemoteConfigSetup;
import app.util.ScreenScaler;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class StartupCallback implements SingleObserver
{
    public final IntroActivity activity;

    public StartupCallback(IntroActivity activity){this.activity= activity;}

    @Override
    public void onSuccess(Object t)
    {
        // The observer is raw, so the value arrives as Object and is cast; a non-Boolean result
        // throws ClassCastException here.
        if((boolean) t)
        {
            RemoteConfigSetup.initialize(this::openDashboard);
        }
        else IntroActivity.showNoInternetDialog(activity);
    }
    @Override
    public void onError(Throwable t)
    {
        IntroActivity.showNoInternetDialog(activity);
    }
    @Override
    public void onSubscribe(Disposable d)
    {
    }

    public void openDashboard()
    {
        if(PrefData.getInstance(activity).getDefaultUnlockItems()==-1)
            PrefData.getInstance(activity).preferences.edit()
                    .putInt("default_unlock_items", ScreenScaler.defaultUnlockItems).commit();

        // Finishing the intro keeps it off the back stack.
        activity.startActivity(new Intent(activity, Dashboard.class));
        activity.finish();
    }
}
