/*
 * Inflates the agreement dialog layout with no parent and looks up its text, state layout and two
 * buttons once, so callers use fields instead of repeated lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsanix.launcher.R;

import ixsavo.okmultistate.StateLayout;

/**
 * View binding of dialog_agreement.xml.
 */
public final class DialogAgreementBinding {
    private final View rootView;
    public final TextView content;
    public final StateLayout stateLayout;
    public final Button agree;
    public final Button reject;

    private DialogAgreementBinding(View rootView) {
        this.rootView = rootView;
        // The lookups are not checked; an id missing from the layout leaves its field null.
        this.content = rootView.findViewById(R.id.content);
        this.stateLayout = rootView.findViewById(R.id.stateLayout);
        this.agree = rootView.findViewById(R.id.agree);
        this.reject = rootView.findViewById(R.id.reject);
    }

    public View getRoot() {
        return rootView;
    }

    public static DialogAgreementBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's XML layout_ attributes are dropped, and the container
        // that adds the root supplies its params.
        return new DialogAgreementBinding(inflater.inflate(R.layout.dialog_agreement, null, false));
    }
}
