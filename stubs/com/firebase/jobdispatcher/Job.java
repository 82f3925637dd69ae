// Stand-in for Firebase JobDispatcher's Job and its Builder: a tagged job for a JobService, with
// its trigger and extras.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public class Job implements JobParameters {
    private final Class<? extends JobService> service;
    private final String tag;
    private final Trigger trigger;
    final boolean replaceCurrent;
    private final Bundle extras;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        extras = b.extras;
    }

    public Class<? extends JobService> getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private Trigger trigger;
        private boolean replaceCurrent;
        private Bundle extras = new Bundle();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Accepted and dropped: the stand-in keeps every job until it is cancelled. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * The library's build validates the job, needing a service and a tag among other things,
         * and throws when it is invalid; here any job is built, even one with none of them set.
         */
        public Job build() {
            return new Job(this);
        }
    }
}
