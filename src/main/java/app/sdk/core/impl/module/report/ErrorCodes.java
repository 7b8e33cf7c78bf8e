package app.sdk.core.impl.module.report;

/**
 * Error codes written into reports.
 */
public class ErrorCodes {
    public enum ErrorCode {
        /**
         * 3001 is the number written into the report, read through getCode().
         */
        PULL_CONFIG_RESPONSE_NULL(3001);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
