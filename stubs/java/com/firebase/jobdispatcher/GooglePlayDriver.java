/*
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (the Google Play scheduler can't be had
 * here). It is a Driver, the interface kept in the tree.
 *
 * A scheduled job runs by starting its JobService with an intent that names the service and carries
 * the job's tag and extras. Triggers and windows do not wait: a tag runs as soon as it is scheduled
 * the first time. Only a tag that has already run in this process waits for the start of its
 * execution window (timed on the main looper): the jobs reschedule themselves from their own run and
 * would otherwise run again at once, without end. Constraints are kept on the job, not waited for.
 * cancel(tag) removes the job if it has not started yet.
 */
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GooglePlayDriver implements Driver {
    // The scheduler's state belongs to one application (one per test under Robolectric).
    private static Context application;
    private static final Map<String, Handler> pending = new HashMap<>();
    private static final Set<String> started = new HashSet<>();

    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static void attach(Context context) {
        if (application != context) {
            for (Handler handler : pending.values()) {
                handler.removeCallbacksAndMessages(null);
            }
            application = context;
            pending.clear();
            started.clear();
        }
    }

    @Override
    public int schedule(final Job job) {
        synchronized (GooglePlayDriver.class) {
            attach(context);
            Handler current = pending.get(job.tag);
            if (current != null) {
                if (!job.replaceCurrent) {
                    return 0;
                }
                current.removeCallbacksAndMessages(null);
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            pending.put(job.tag, handler);
            long delay = started.contains(job.tag) ? job.trigger.windowStart * 1000L : 0L;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (GooglePlayDriver.class) {
                        if (pending.get(job.tag) != handler) {
                            return;
                        }
                        pending.remove(job.tag);
                        started.add(job.tag);
                    }
                    Intent intent = new Intent(context, job.service);
                    intent.putExtra(JobService.EXTRA_TAG, job.tag);
                    intent.putExtra(JobService.EXTRA_EXTRAS, job.extras);
                    context.startService(intent);
                }
            }, delay);
            return 0;
        }
    }

    @Override
    public int cancel(String tag) {
        synchronized (GooglePlayDriver.class) {
            attach(context);
            Handler handler = pending.remove(tag);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            return 0;
        }
    }

    @Override
    public boolean isAvailable() {
        // Always true here. The library's driver reports false when Google Play services is
        // missing.
        return true;
    }

    @Override
    public JobValidator getValidator() {
        return new JobValidator() {
            @Override
            public List<String> validate(Job job) {
                List<String> errors = new ArrayList<>();
                if (job.tag == null || job.tag.isEmpty()) {
                    errors.add("Tag can't be empty");
                }
                if (job.service == null) {
                    errors.add("Service can't be empty");
                }
                return errors.isEmpty() ? null : errors;
            }
        };
    }
}
