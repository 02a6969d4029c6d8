// Stand-in for the video engine's embedded script interpreter.
package com.stupeflix.androidbridge.python;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class SXPythonInterpreter {

    public interface Listener {
        void onSuccess(String identifier, String result);

        void onError(String identifier, String error);
    }

    private static final String TEXT_EFFECTS = "[\"bars\",\"blink\",\"cascade\",\"cross\",\"dandy\","
            + "\"falling\",\"focus\",\"framed\",\"hatches\",\"stopmo\",\"initial\",\"label\","
            + "\"layered\",\"masking\",\"meme\",\"mtv\",\"number\",\"quote\",\"radical\","
            + "\"slicing\",\"spatter\",\"whoosh\"]";

    private static final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());

    public static String executeFunction(final String function, String module, String[] args,
            final Listener listener) {
        final String id = UUID.randomUUID().toString();
        pending.add(id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!pending.remove(id)) {
                    return;
                }
                if ("get_text_effect_names".equals(function)) {
                    listener.onSuccess(id, TEXT_EFFECTS);
                } else {
                    listener.onError(id, "NameError: name '" + function + "' is not defined");
                }
            }
        }).start();
        return id;
    }

    public static void cancelCall(String id) {
        if (id != null) {
            pending.remove(id);
        }
    }
}
