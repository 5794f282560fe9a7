/*
 * Shows a View supplied at construction: onCreateView returns that same instance and ignores the
 * inflater and container, while the no-argument constructor leaves it null.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ViewFragment extends Fragment {
    private View view;

    public ViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public ViewFragment(View view) {
        this.view = view;
    }
}
