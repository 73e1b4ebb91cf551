package com.soldatec.android.drm;

import android.app.Activity;
import android.app.ProgressDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Performs a single CAS call with an optional progress dialog and timeout.<br/>
 * This {@link Runnable} instance gets run in another thread by {@link CasExecutor}
 * in a call to {@link CasSessionClient#callFunction(ICasFunctionCaller, Activity, String, HashMap, String, int, int, boolean)}
 */
final class CasRequestTask implements Runnable {

    /**
     * Refreshed on each retry, since invalidateLogin changes the login state between attempts.
     */
    private boolean loggedIn = false, hasUsername = false;
    /**
     * Written by the timeout thread and read by the request thread, so both flags are volatile.
     */
    private volatile boolean timedOut = false;
    private volatile boolean finished = false;

    private final CasSessionClient client;
    private final ICasFunctionCaller caller;
    private final Activity activity;
    private final String functionName;
    private final HashMap params;
    private final String progressMessage;
    private final int progressDelay;
    private final int timeout;
    private final boolean skipLoginCheck;
    private final Thread progressThread;
    private final Thread timeoutThread;
    final ProgressDialog progressDialog;

    CasRequestTask(CasSessionClient client, ICasFunctionCaller caller, Activity activity, String functionName,
            HashMap params, String progressMessage, int progressDelay, int timeout, boolean skipLoginCheck) {
        this.client = client;
        this.caller = caller;
        this.activity = activity;
        this.functionName = functionName;
        this.params = params;
        this.progressMessage = progressMessage;
        this.progressDelay = progressDelay;
        this.timeout = timeout;
        this.skipLoginCheck = skipLoginCheck;

        // Display the progress dialog, if requested
        if (activity != null && progressMessage != null) {
            // we have to create and set up the progressDialog here, as we need it in the two threads!
            this.progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(progressMessage);
        } else {
            this.progressDialog = null;
        }
        // A positive delay shows the dialog later, zero shows it now, and a negative delay never
        // shows it.
        if (progressDialog != null && progressDelay > 0) {
            // Create a delayed progress handler
            progressThread = new Thread(new DelayedProgressTask(this, progressDelay, activity));
            progressThread.setName("Delayed Progress");
            progressThread.start();
        } else if (progressDialog != null && progressDelay == 0) {
            // Just display the dialog directly
            progressDialog.show();
            progressThread = null;
        } else {
            // null progressMessage or negative delay or progressDialog == null
            progressThread = null;
        }

        // Set up a timeout, if requested.
        if (timeout > 0) {
            timeoutThread = new Thread(new TimeoutTask(this, timeout, caller, activity));
            timeoutThread.setName("Timeout Thread");
            timeoutThread.start();
        } else {
            timeoutThread = null;
        }
    }

    final void setTimedOut(boolean b) {
        this.timedOut = b;
    }

    final boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Stops the helper threads and closes the dialog; the caller guards it so the callback fires
     * only once.
     */
    final void finish(boolean b) {
        this.finished = b;

        if (progressThread != null && progressThread.isAlive())
            progressThread.interrupt();
        if (timeoutThread != null && timeoutThread.isAlive())
            timeoutThread.interrupt();
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog.dismiss();
        }
    }

    final boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        JSONObject root = null;

        // Up to five attempts; a retry only happens after the server denies the login and it is
        // invalidated, and the fifth attempt ends silently with no callback.
        for (int rep = 0; ; rep++) {
            if (rep >= 5)
                // Give up after five attempts
                return;

            hasUsername = client.hasUsername();
            loggedIn = client.isLoggedIn();

            if ("clientLogin".equals(functionName)) {
                // The login function is handled on its own: log in and report the result

                final CasError error = client.getLoginError();

                // Synchronized with the other end points of run, so exactly one of timeout or
                // result is reported.
                synchronized (this) {
                    if (isTimedOut() || isFinished())
                        // We already timed out, so no need to do anything anymore
                        return;
                    finish(true);
                }

                // finished in a true sense, so tell to the listener
                if (error != null) {
                    // clientLogin ignores a null caller and would throw NullPointerException here,
                    // unlike the other paths.
                    caller.onFailure(activity, error);
                } else {
                    caller.onSuccess(activity, null);
                }

                return;

            } else if (!skipLoginCheck && hasUsername && !loggedIn) {
                // Login needed, as we have a username. Else we're in ReadOnly mode.
                CasError error = client.getLoginError();
                if (error != null) {
                    synchronized (this) {
                        if (isTimedOut() || isFinished())
                            // We already timed out, so no need to do anything anymore
                            return;
                        finish(true);
                    }

                    // finished in a true sense, so tell to the listener
                    caller.onFailure(activity, error);
                    return;
                }
            }

            // Finish init and execute the call
            boolean abort = false;
            String err = null;
            String callErr = null;
            try {
                root = client.requestJson(functionName, params);

                if (root == null) {
                    abort = true;
                    err = "malformed_answer";
                    callErr = "The JSON answer from the server was malformed and could not be parsed";
                }
            } catch (MalformedURLException ex) {
                abort = true;
                err = "malformed_url_exception";
                callErr = "The URL generated was malformed. Check if the DRM module is compiled with a valid URL";
            } catch (IOException ex) {
                abort = true;
                err = "io_exception";
                callErr = "There was an IO Error when communicating with the server";
            } catch (JSONException ex) {
                abort = true;
                err = "malformed_answer";
                callErr = "The JSON answer from the server was malformed and could not be parsed";
            } catch (Exception ex) {
                // Something we didn't catch just happened, so request could not be completed
                abort = true;
                err = "unknown_error";
                callErr = "An unknown error occurred!";
            }

            // Every attempt finishes the task, so after a retry this check sees finished and
            // returns without any callback.
            synchronized (this) {
                if (isTimedOut() || isFinished()) {
                    // We already timed out, so no need to do anything anymore
                    return;
                }
                finish(true);
            }

            if (abort) {
                // Request could not be completed
                if (caller != null)
                    caller.onFailure(activity, new CasError(err, null, null, callErr, null, false, false, true));

                return;
            }

            if (root.optBoolean("success")) {
                // The call was successfull, so return the JSONObject to the caller and return
                if (caller != null)
                    caller.onSuccess(activity, root);

                // And return, as we got an answer
                return;
            }

            // Only a failed call made while logged in with a username is checked against the
            // server login state.
            if (skipLoginCheck || !hasUsername || !loggedIn)
                // If the login check is skipped, we have no username or we're not logged in, directly post the error
                break;

            // So we have a username, are logged in and the login check is not skipped.
            // As a consequence, check the login status again

            // First, create necessary flags to check
            boolean error = false;
            boolean ret = true;

            try {
                // Then, get the JSON root object
                JSONObject loginRoot = client.requestJson("loggedIn", null);

                if (loginRoot == null) {
                    error = true;
                } else if (!loginRoot.optBoolean("success")) {
                    error = true;
                } else {
                    // We received something from the server, and it was a success, so use its body as boolean
                    ret = loginRoot.optBoolean("answer");
                }
            } catch (MalformedURLException ex) {
                // If the above request fails, set error -> This stops looping and directly invokes the onFailure() callback
                error = true;
            } catch (JSONException ex) {
                error = true;
            } catch (IOException ex) {
                error = true;
            } catch (Exception ex) {
                error = true;
            }

            if (error || ret) {
                // Break in case of an error OR that we are logged in :)
                break;
            } else {
                client.invalidateLogin();
            }
        }

        // The call was unsuccessful, so return the error
        if (caller != null) {
            // root is non-null here because a null answer aborted earlier, and optString returns
            // "" for absent keys.
            String errorCode = root.optString("errorCode");
            String errorMessage = root.optString("errorMessage");
            String errorArgument = root.optString("errorActor");
            JSONObject errorDetails = root.optJSONObject("errorDetails");
            String err = root.optString("errorTag");
            boolean showMessage = root.optBoolean("showErrorMessage");
            boolean showErr = root.optBoolean("showErrorTag");

            caller.onFailure(activity, new CasError(errorCode, errorArgument, errorDetails, errorMessage, err, showMessage, showErr, false));
        }
    }
}
