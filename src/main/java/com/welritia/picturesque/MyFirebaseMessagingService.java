package com.welritia.picturesque;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * g is overridden with an empty body, so calls to it do nothing.
     */
    @Override
    public void g(String s)
    {
    }

}
