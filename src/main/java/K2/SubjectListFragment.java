/*
 * Lists every loaded subject as a single-choice list, using its name from toString. Picking a
 * subject, or flipping the objective/theory switch, updates the global state and recreates the
 * activity so the whole screen is rebuilt from it.
 */
package K2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.gallatec.testdriller.R;
import com.zenvotro.nicev.SwitchButton;

import u2.AppState;

public class SubjectListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        View view = inflater.inflate(R.layout.fragment_subjects, container, false);
        ListView list = view.findViewById(R.id.subjectList);

        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, AppState.subjects));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Marks the currently selected subject by its position in the same list the adapter shows.
        list.setItemChecked(AppState.subjects.indexOf(AppState.subject), true);
        list.setOnItemClickListener((parent, item, position, id) -> {
            AppState.subject = AppState.subjects.get(position);
            requireActivity().recreate();
        });

        SwitchButton variant = view.findViewById(R.id.variantSwitch);
        // The switch appears only for subjects that have both objective and theory questions.
        variant.setVisibility(AppState.subject.hasVariants() ? View.VISIBLE : View.GONE);
        variant.setOnText("Objective");
        variant.setOffText("Theory");
        // On means mode 1, objective; off means mode 2, theory.
        variant.setChecked(AppState.subject.mode == 1);
        variant.setOnCheckedChangeListener((sender, checked) -> {
            AppState.subject.mode = checked ? 1 : 2;
            requireActivity().recreate();
        });
        return view;
    }
}
