/*
 * Handles a refreshed Firebase instance ID token. It reads the new token, saves it in the private
 * shared preferences "ah_firebase" under "regId", logs it, and announces it inside the app as a
 * local "registrationComplete" broadcast that carries the token in its "token" extra. The
 * preferences are written before the broadcast, so a receiver can also read the stored value.
 */
package com.syneno.postermaker.exit.firebase;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseInstanceIDService";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // onTokenRefresh takes no argument, so the new token is read back from FirebaseInstanceId.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.w("sbg1", "" + refreshedToken);

        storeRegIdInPref(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // LocalBroadcastManager delivers only within this app's process, so only receivers
        // registered with it for "registrationComplete" see the token.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void sendRegistrationToServer(String refreshedToken) {

        Log.e(TAG, "sendRegistrationToServer: " + refreshedToken);
    }

    private void storeRegIdInPref(String refreshedToken) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", refreshedToken);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
