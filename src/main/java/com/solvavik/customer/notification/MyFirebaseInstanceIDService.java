/*
 * Saves every new Firebase messaging registration token as the device id in Session.
 */
package com.solvavik.customer.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solvavik.customer.APIs.Session;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService {
	private static final String TAG = "MyFirebaseInstanceIDService";

	/**
	 * Firebase calls this whenever the registration token is issued or refreshed.
	 */
	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		new Session(this).setDeviceId(token);
	}
}
