/*
 * Immutable settings object made from a mutable Builder. The builder starts with batching,
 * caching, compression, offline and retry switched on and logging off, its chained setters change
 * single flags, and build copies the flags into a new config. Only two flags are kept as final
 * fields, and isLogging and isLoggingEnabled both answer from the logging flag.
 */
package app.tracking.internal.sdk.config;

public final class TrackingConfig {
    public final boolean cacheEnabled;
    public final boolean loggingEnabled;

    /**
     * Reads the builder once; later changes to the same builder do not reach a config already
     * built.
     */
    public TrackingConfig(Builder builder) {
        this.loggingEnabled = Builder.isLoggingEnabled(builder);
        Builder.isCacheEnabled(builder);
        Builder.isRetryEnabled(builder);
        Builder.isBatchEnabled(builder);
        Builder.isCompressEnabled(builder);
        this.cacheEnabled = Builder.isOfflineEnabled(builder);
    }

    public boolean isLogging() {
        return this.loggingEnabled;
    }

    public boolean isLoggingEnabled() {
        return this.loggingEnabled;
    }

    public static final class Builder {
        public boolean batchEnabled = true;
        public boolean cacheEnabled = true;
        public boolean compressEnabled = true;
        public boolean loggingEnabled = false;
        public boolean offlineEnabled = true;
        public boolean retryEnabled = true;

        /**
         * Static readers that take the builder as an argument, used by the config's constructor.
         */
        public static boolean isBatchEnabled(Builder builder) {
            return builder.batchEnabled;
        }

        public static boolean isRetryEnabled(Builder builder) {
            return builder.retryEnabled;
        }

        public static boolean isCompressEnabled(Builder builder) {
            return builder.compressEnabled;
        }

        public static boolean isCacheEnabled(Builder builder) {
            return builder.cacheEnabled;
        }

        public static boolean isOfflineEnabled(Builder builder) {
            return builder.offlineEnabled;
        }

        public static boolean isLoggingEnabled(Builder builder) {
            return builder.loggingEnabled;
        }

        /**
         * Each setter returns the same builder, so calls can be chained before build.
         */
        public Builder setLoggingEnabled(boolean z) {
            this.loggingEnabled = z;
            return this;
        }

        public Builder disableCompression() {
            this.compressEnabled = false;
            return this;
        }

        /**
         * Each build makes a new config, so one builder can give several configs with different
         * flags.
         */
        public TrackingConfig build() {
            return new TrackingConfig(this);
        }

        public Builder disableCache() {
            this.cacheEnabled = false;
            return this;
        }
    }
}
