package app.sdk.core.impl.module.report;

/**
 * How a report is sent.
 */
public enum ReportMode {
    /**
     * This is the only mode, and every report overload that takes no mode passes it.
     */
    Default
}
