// Stand-in for the video engine's file renderer: writes the project description to the path.
package com.stupeflix.androidbridge.exporter;

import android.os.Handler;
import android.os.Looper;

import com.stupeflix.androidbridge.models.SXDirectorInput;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class SXFileExporter {

    public interface Listener {
        void progress(int percentage);

        void finished(String path, String mime, String ignored);

        void error(String errorMessage);
    }

    private final SXDirectorInput directorInput;
    private final String format;
    private final int quality;
    private final String path;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    public SXFileExporter(SXDirectorInput directorInput, String format, int quality, String path,
            Listener listener) {
        this.directorInput = directorInput;
        this.format = format;
        this.quality = quality;
        this.path = path;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int p = 0; p <= 100 && !cancelled; p += 20) {
                    final int percentage = p;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.progress(percentage);
                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (cancelled) {
                    return;
                }
                try {
                    Writer w = new FileWriter(path);
                    try {
                        w.write(directorInput.toJson() + "\n" + format + " " + quality + "\n");
                    } finally {
                        w.close();
                    }
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.error(e.getMessage());
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.finished(path, format, null);
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        cancelled = true;
    }

    private void post(final Runnable r) {
        if (cancelled) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    r.run();
                }
            }
        });
    }
}
