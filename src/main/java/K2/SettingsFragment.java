/*
 * Lets the user pick the exam mode and the length in minutes, writing each choice into the global
 * app state, where createSession reads them for the next session.
 */
package K2;

import C2.Subject;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.gallatec.testdriller.R;

import u2.AppState;

public class SettingsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup modes = view.findViewById(R.id.modeGroup);
        NumberPicker minutes = view.findViewById(R.id.minutesPicker);

        for (Subject.ExamMode mode : Subject.ExamMode.values()) {
            RadioButton button = new RadioButton(getContext());
            // Each button's id is the mode's ordinal, so the listener turns an id back into a mode
            // with values()[id].
            button.setId(mode.ordinal());
            button.setText(mode.name());
            modes.addView(button);
        }
        modes.check(AppState.mode.ordinal());
        modes.setOnCheckedChangeListener((group, id) -> AppState.mode = Subject.ExamMode.values()[id]);

        minutes.setMinValue(1);
        // Minutes are limited to 1 through 180; a stored value outside that range is clamped by
        // the picker.
        minutes.setMaxValue(180);
        minutes.setValue(AppState.minutes);
        minutes.setOnValueChangedListener((picker, before, value) -> AppState.minutes = value);
        return view;
    }
}
