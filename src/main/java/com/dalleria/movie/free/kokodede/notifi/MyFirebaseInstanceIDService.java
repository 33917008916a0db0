/*
 * When Firebase issues a new instance ID token, the service stores it as "regId" in the private
 * "mv_firebase" preferences and passes it to sendRegistrationToServer. It then broadcasts the
 * token locally as a "registrationComplete" intent with a "token" extra, for any receivers inside
 * the app.
 */
package com.dalleria.movie.free.kokodede.notifi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;


public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String logTag = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        saveRegistrationId(refreshToken);
        sendRegistrationToServer(refreshToken);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String token) {
        Log.e(logTag, "sendRegistrationToServer");
    }

    private void saveRegistrationId(String token) {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("mv_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("regId", token);
        // commit writes synchronously, so the token is saved before the local broadcast below is
        // sent.
        editor.commit();
    }
}
