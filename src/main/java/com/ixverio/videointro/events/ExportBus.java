/*
 * Gives the export flow one shared Otto bus and the three events it carries: a finished file with
 * its path and format, an error message, or a progress value.
 */
package com.ixverio.videointro.events;

import com.squareup.otto.Bus;

public class ExportBus {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }

    /**
     * Private constructor; the bus is reached only through getInstance.
     */
    private ExportBus() {}

    public static class FinishedEvent {
        public final String path;
        public final String format;

        public FinishedEvent(String path, String format) {
            this.path = path;
            this.format = format;
        }
    }

    public static class ErrorEvent {
        public final String error;

        public ErrorEvent(String error) {
            this.error = error;
        }
    }

    public static class ProgressEvent {
        public final int progress;

        public ProgressEvent(int progress) {
            this.progress = progress;
        }
    }
}
