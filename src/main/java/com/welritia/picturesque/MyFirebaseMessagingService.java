package com.welritia.picturesque;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * onNewToken is overridden with an empty body, so calls to it do nothing.
     */
    @Override
    public void onNewToken(String s)
    {
    }

}
