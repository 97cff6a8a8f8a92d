/*
 * Shows one exam question as a pager page and writes the user's answer straight into the shared
 * session's given array at this page's index. Multiple-choice questions get one radio button per
 * option, and theory questions get a text field instead. The correct answer is laid out but stays
 * hidden until revealed is set, and refresh applies that flag to the view.
 */
package K2;

import C2.Subject;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gallatec.testdriller.R;

import java.util.Arrays;

import u2.AppState;

public class QuestionFragment extends Fragment {
    /**
     * Per-fragment flag; it is not kept in the arguments, so a recreated fragment starts hidden.
     */
    public boolean revealed = false;
    private int index;
    private Subject.Question question;

    public static QuestionFragment newInstance(int index, String label) {
        QuestionFragment fragment = new QuestionFragment();
        Bundle args = new Bundle();

        args.putInt("index", index);
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        String[] given = AppState.session.given;
        // The argument index selects both the question and its slot in given.
        index = requireArguments().getInt("index");
        question = AppState.session.questions.get(index);

        ((TextView) view.findViewById(R.id.questionText)).setText(requireArguments().getString("label") + ". " + question.text);

        RadioGroup options = view.findViewById(R.id.optionGroup);
        for (int i = 0; i < question.options.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Each button's id is its option index, so the change listener can map an id straight
            // back to the option.
            button.setId(i);
            button.setText(question.options[i]);
            options.addView(button);
        }
        // indexOf gives -1 when the slot is empty or holds no option, and checking -1 leaves
        // nothing selected.
        options.check(Arrays.asList(question.options).indexOf(given[index]));
        options.setOnCheckedChangeListener((group, id) -> {
            // A cleared selection reports -1 and is ignored, so the stored answer is kept.
            if (id >= 0)
                given[index] = question.options[id];
        });

        EditText input = view.findViewById(R.id.answerInput);
        // The text field is hidden for multiple choice, but both listeners stay attached.
        input.setVisibility(question.options.length > 0 ? View.GONE : View.VISIBLE);
        // Restored before the watcher is attached; otherwise restoring an unanswered null would
        // write "" back into given.
        input.setText(given[index]);
        input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                given[index] = s.toString();
            }
        });
        ((TextView) view.findViewById(R.id.answerText)).setText("Answer: " + question.answer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedBundle) {
        // Visibility is applied here because getView is still null during onCreateView.
        refresh();
    }

    public void refresh() {
        // Does nothing until the view exists; revealAnswer and toggleAnswer still set the flag for
        // when it does.
        if (getView() != null)
            getView().findViewById(R.id.answerText).setVisibility(revealed ? View.VISIBLE : View.GONE);
    }

    public void revealAnswer() {
        revealed = true;
        refresh();
    }

    public void toggleAnswer() {
        revealed = !revealed;
        refresh();
    }
}
