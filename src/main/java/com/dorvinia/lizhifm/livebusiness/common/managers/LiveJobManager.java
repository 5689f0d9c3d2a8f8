package com.dorvinia.lizhifm.livebusiness.common.managers;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the live room's polling jobs on the main thread, each at its own interval in seconds.
 */
public class LiveJobManager {

    private static final LiveJobManager instance = new LiveJobManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Job> jobs = new ArrayList<>();

    public static LiveJobManager getInstance() {
        return instance;
    }

    /** Adds a job (once); with now it runs at once, otherwise after its interval. */
    public void addJob(final Job job, boolean now) {
        if (job == null || jobs.contains(job)) {
            return;
        }
        jobs.add(job);
        schedule(job, now ? 0 : job.interval * 1000L);
    }

    public void removeJob(Job job) {
        if (job != null) {
            jobs.remove(job);
            handler.removeCallbacks(job.tick);
        }
    }

    private void schedule(Job job, long delayMs) {
        handler.removeCallbacks(job.tick);
        handler.postDelayed(job.tick, delayMs);
    }

    /** A job run every interval seconds while it is added and not paused. */
    public abstract static class Job {
        private long interval;
        private boolean paused;
        private final boolean repeat;
        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                if (!paused) {
                    execute();
                }
                if (repeat && instance.jobs.contains(Job.this)) {
                    instance.schedule(Job.this, interval * 1000L);
                } else {
                    instance.jobs.remove(Job.this);
                }
            }
        };

        protected Job(long interval, boolean repeat) {
            this.interval = interval;
            this.repeat = repeat;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }

        public abstract void execute();
    }

    /**
     * A job on a target held weakly (or strongly), ending when the target is gone.
     */
    public abstract static class TargetJob<T> extends Job {
        private final WeakReference<T> weakTarget;
        private final T strongTarget;

        protected TargetJob(T target, long interval, boolean strong, boolean repeat) {
            super(interval, repeat);
            this.weakTarget = new WeakReference<>(target);
            this.strongTarget = strong ? target : null;
        }

        @Override
        public final void execute() {
            T target = strongTarget != null ? strongTarget : weakTarget.get();
            if (target != null) {
                execute(target);
            } else {
                instance.removeJob(this);
            }
        }

        public abstract void execute(T target);
    }
}
