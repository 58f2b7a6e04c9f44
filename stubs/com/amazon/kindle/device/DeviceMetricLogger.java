/*
 * Stand-in for the e-reader device framework's metric logger, which no registry serves. It prints
 * one line per metric with its names and value to standard error.
 */
package com.amazon.kindle.device;

/**
 * Records device metrics.
 */
public class DeviceMetricLogger {

    private DeviceMetricLogger() {
    }

    /**
     * Records one metric.
     * 
     * @param program
     *            the program reporting the metric.
     * @param source
     *            the source within the program.
     * @param metric
     *            the metric name.
     * @param value
     *            the metric value.
     * @param attributes
     *            extra attributes, not printed.
     * @param count
     *            the number of occurrences, not printed.
     * @param type
     *            the metric type, not printed.
     */
    public static void a(String program, String source, String metric, int value, Object attributes, int count,
            int type) {
        System.err.println("METRIC " + program + ":" + source + ":" + metric + "=" + value);
    }
}
