/*
 * Keeps the app-wide ad configuration. The Application installs MultiDex, then in onCreate opens a
 * private preferences file and publishes it and one editor as static fields that AdUtils and
 * InterstitialAds read. requestAppData posts the package name and a version code with Volley. On a
 * "success" status it copies each known field of the returned data object into those preferences
 * under its own key and commits once at the end. Any other status shows an update dialog that
 * opens the returned link or exits the process, or else a server-problem toast. onCreate must run
 * before requestAppData or any reader of preferences.
 */
package com;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.velberio.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppDataLoaded extends MultiDexApplication {
    /**
     * Null until onCreate runs; AdUtils and InterstitialAds read ad ids from it through this
     * static field.
     */
    public static SharedPreferences preferences;

    /**
     * One editor, created once in onCreate and reused by every requestAppData response, so values
     * staged by one response stay pending until its commit.
     */
    public static SharedPreferences.Editor preferencesEditor;


    @Override
    public void onCreate() {
        super.onCreate();
        // Every ad id and link key written by requestAppData lives in this one file.
        preferences = getSharedPreferences("admanager_postermaker", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate and everything after it runs.
        MultiDex.install(this);
    }

    /**
     * Posts the package name and version code to the given URL and stores the returned ad
     * configuration, or offers an update link when the server does not answer with success.
     */
    public static void requestAppData(String urlLink, Activity activity) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlLink, new Response.Listener<String>() {

            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Response", response);
                    // A body that is not JSON, or one without "status", throws here, and the outer
                    // catch only logs "Exce", so nothing is stored and no dialog appears.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");

                    Log.d("sbg",status);

                    // Exact, case-sensitive match; "Success" or any other value takes the update
                    // branch.
                    if (status.equals("success")) {

                        // "data" is read as text and parsed again, so the server may send it
                        // either as a nested object or as a string holding JSON; if it is missing,
                        // the outer catch runs and nothing is stored.
                        String data = jsonObj.getString("data");
                        JSONObject jsonData = new JSONObject(data);

                        // Each field has its own try, so a missing or mistyped key skips only that
                        // key and leaves any value stored by an earlier response in place.
                        try {
                            String app_id = jsonData.getString("app_id");
                            // Stored key names differ from the JSON names (interstitial becomes
                            // admob_intrestial, native becomes admob_nativeadvanced, terms becomes
                            // terms_1); readers such as AdUtils and InterstitialAds use the stored
                            // names.
                            preferencesEditor.putString("admob_app_id", app_id);
                        } catch (Exception ignored) {
                        }
                        try {
                            String intrestial = jsonData.getString("interstitial");
                            preferencesEditor.putString("admob_intrestial", intrestial);
                        } catch (Exception ignored) {
                        }

                        try {
                            String reward_video = jsonData.getString("reward_video");
                            preferencesEditor.putString("admob_revoded_video", reward_video);
                        } catch (Exception ignored) {
                        }

                        try {
                            String banner = jsonData.getString("banner");
                            preferencesEditor.putString("admob_banner", banner);
                        } catch (Exception ignored) {
                        }

                        try {
                            String nativeads = jsonData.getString("native");
                            preferencesEditor.putString("admob_nativeadvanced", nativeads);
                        } catch (Exception ignored) {
                        }

                        try {
                            String terms = jsonData.getString("terms");
                            preferencesEditor.putString("terms_1", terms);
                        } catch (Exception ignored) {
                        }
                        try {
                            String privacy_policy = jsonData.getString("privacy_policy");
                            preferencesEditor.putString("privacy_policy", privacy_policy);
                        } catch (Exception ignored) {
                        }
                        try {
                            String more_apps = jsonData.getString("more_app");
                            preferencesEditor.putString("more_app", more_apps);
                        } catch (Exception ignored) {
                        }

                        try {
                            // Stored as an int, while day_counter below is stored as a string; a
                            // reader must use getInt and getString to match, or SharedPreferences
                            // throws ClassCastException.
                            int ad_counter1 = jsonData.getInt("ad_counter");
                            preferencesEditor.putInt("ad_counter", ad_counter1);
                        } catch (Exception ignored) {
                        }

                        try {
                            String day_counter = jsonData.getString("day_counter");
                            preferencesEditor.putString("day_counter", day_counter);
                        } catch (Exception ignored) {
                        }

                        try {
                            String exit_page = jsonData.getString("exit_page");
                            preferencesEditor.putString("exit_page", exit_page);
                        } catch (Exception ignored) {
                        }

                        // The three reads come before any put, so if any one of the three keys is
                        // missing, none of them is stored.
                        try {
                            String facebook_interstitial = jsonData.getString("facebook_interstitial");
                            String facebook_banner = jsonData.getString("facebook_banner");
                            String facebook_native = jsonData.getString("facebook_native");

                            preferencesEditor.putString("facebook_interstitial", facebook_interstitial);
                            preferencesEditor.putString("facebook_banner", facebook_banner);
                            preferencesEditor.putString("facebook_native", facebook_native);
                        } catch (Exception ignored) {
                        }


                        // Values staged above reach the preferences only here; a response in which
                        // every field was missing still commits, changing nothing.
                        preferencesEditor.commit();
                        preferencesEditor.apply();


                        Log.w("MRC", "Intrestial");

                    }
                    else {
                        // Any status other than "success" lands here; a missing package_name
                        // throws and ends in the outer catch after the toast.
                        Toast.makeText(activity, "NOO", Toast.LENGTH_SHORT).show();
                        String packageName = jsonObj.getString("package_name");
                        Log.w("Respo", "update : " + packageName);
                        // A non-empty package_name means an update prompt; an empty one just shows
                        // the server-problem toast.
                        if (!packageName.equals("")) {

                            AlertDialog.Builder alertBox = new AlertDialog.Builder(activity);
                            alertBox.setTitle("Update App");
                            alertBox.setMessage("Are You Sure Update this Application So Click On Update");
                            // Not cancelable, so Back and outside taps do nothing; the user must
                            // pick update or Cancel.
                            alertBox.setCancelable(false);

                            alertBox.setPositiveButton("update", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The value is parsed as a URI to view, so it has to be a full
                                    // link an activity can open rather than a bare package name.
                                    intent.setData(Uri.parse(packageName));
                                    activity.startActivity(intent);
                                }
                            });

                            alertBox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Ends the whole process, not just this activity.
                                    System.exit(0);
                                }
                            });

                            alertBox.show();
                        } else {
                            Toast.makeText(activity, "Something Server Problem.....", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    Log.w("MRC", "Exce");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are only logged; the preferences keep whatever an
                // earlier response stored.
                Log.d("Error.Response", String.valueOf(error));
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST; the version code is the constant 8, not read
                // from the installed package.
                Map<String, String> params = new HashMap<String, String>();
                params.put("package_name", activity.getPackageName());
                params.put("version_code", String.valueOf(8));
                return params;
            }
        };
        // The request runs asynchronously, so requestAppData returns before any value is stored;
        // callers cannot rely on the preferences being filled right after the call.
        RequestManager.getInstance(activity).addToRequestQueue(stringRequest);
    }
}
