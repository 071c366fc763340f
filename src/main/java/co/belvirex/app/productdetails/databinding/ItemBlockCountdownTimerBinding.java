/*
 * Gathers the views of a countdown block layout rooted at a LinearLayout: a headline TextView, a
 * CardView and four PDPCountdownUnitView children for days, hours, minutes and seconds. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves all six children
 * by id in declaration order and returns a holder only when every one is present; otherwise it
 * throws naming the first missing id.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import co.belvirex.app.productdetails.utils.customviews.PDPCountdownUnitView;

import co.belvirex.app.productdetails.R;

public final class ItemBlockCountdownTimerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView headlineTextView;

    @NonNull
    public final CardView countdownTimerCardView;

    @NonNull
    public final PDPCountdownUnitView daysView;

    @NonNull
    public final PDPCountdownUnitView hoursView;

    @NonNull
    public final PDPCountdownUnitView minutesView;

    @NonNull
    public final PDPCountdownUnitView secondsView;

    private ItemBlockCountdownTimerBinding(@NonNull LinearLayout rootView, @NonNull TextView headlineTextView, @NonNull CardView countdownTimerCardView, @NonNull PDPCountdownUnitView daysView, @NonNull PDPCountdownUnitView hoursView, @NonNull PDPCountdownUnitView minutesView, @NonNull PDPCountdownUnitView secondsView) {
        this.rootView = rootView;
        this.headlineTextView = headlineTextView;
        this.countdownTimerCardView = countdownTimerCardView;
        this.daysView = daysView;
        this.hoursView = hoursView;
        this.minutesView = minutesView;
        this.secondsView = secondsView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockCountdownTimerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, the root is added to parent after inflation. That call fails on a
     * null parent, so callers that attach must pass a container.
     */
    @NonNull
    public static ItemBlockCountdownTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_block_countdown_timer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBlockCountdownTimerBinding bind(@NonNull View rootView) {
        int id;
        // Any null lookup breaks out of this block, skipping the constructor and landing on the
        // throw with id set to the view that was not found.
        missingId: {
            id = R.id.headlineTextView;
            TextView headlineTextView = ViewBindings.findChildViewById(rootView, id);
            if (headlineTextView == null) {
                break missingId;
            }
            id = R.id.countdownTimerCardView;
            CardView countdownTimerCardView = ViewBindings.findChildViewById(rootView, id);
            if (countdownTimerCardView == null) {
                break missingId;
            }
            id = R.id.daysView;
            // The four unit views share one type, and only the id and the type are checked. bind
            // would still succeed if two of these ids were swapped in the layout.
            PDPCountdownUnitView daysView = ViewBindings.findChildViewById(rootView, id);
            if (daysView == null) {
                break missingId;
            }
            id = R.id.hoursView;
            PDPCountdownUnitView hoursView = ViewBindings.findChildViewById(rootView, id);
            if (hoursView == null) {
                break missingId;
            }
            id = R.id.minutesView;
            PDPCountdownUnitView minutesView = ViewBindings.findChildViewById(rootView, id);
            if (minutesView == null) {
                break missingId;
            }
            id = R.id.secondsView;
            PDPCountdownUnitView secondsView = ViewBindings.findChildViewById(rootView, id);
            if (secondsView == null) {
                break missingId;
            }
            // The root itself is cast rather than looked up. A root that is not a LinearLayout
            // throws ClassCastException even though all six children were found.
            return new ItemBlockCountdownTimerBinding((LinearLayout) rootView, headlineTextView, countdownTimerCardView, daysView, hoursView, minutesView, secondsView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
