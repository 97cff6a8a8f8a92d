/*
 * Wraps a text-to-speech engine that is created lazily on the first speak or start. Text requested
 * before initialisation is held and spoken once init succeeds, and dropped if it fails. When the
 * view is a text field, its Done action speaks its contents, and show repeats the last text as a
 * toast.
 */
package u2;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

/** Text asked for before the engine is ready waits for it. */
public class SpeechController implements TextToSpeech.OnInitListener {
    private final Context context;
    private final View view;
    private TextToSpeech engine;
    private boolean ready = false;
    /**
     * Holds only one waiting text; a later request before init replaces it.
     */
    private String pending;
    private String lastText;

    public SpeechController(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void start() {
        engine = new TextToSpeech(context, this);

        if (view instanceof TextView)
            ((TextView) view).setOnEditorActionListener((v, action, event) -> {
                if (action == EditorInfo.IME_ACTION_DONE)
                    speak(v.getText().toString(), "word", false);
                // Consumes only the Done action, leaving other editor actions to their default
                // handling.
                return action == EditorInfo.IME_ACTION_DONE;
            });
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        // The pending text is spoken with an empty utterance id and flushes the queue.
        if (ready && pending != null)
            speak(pending, "", false);
        // Cleared even on failure, so nothing is spoken if the engine later becomes ready.
        pending = null;
    }

    public void speak(String text, String utteranceId, boolean queue) {
        // Lets speak work without an earlier start call.
        if (engine == null)
            start();
        lastText = text;

        if (ready)
            engine.speak(text, queue ? TextToSpeech.QUEUE_ADD : TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        else
            pending = text;
    }

    public void show() {
        Toast.makeText(context, lastText, Toast.LENGTH_LONG).show();
    }

    public void release() {
        if (engine != null) {
            engine.stop();
            engine.shutdown();
        }
    }
}
