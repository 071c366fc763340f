/*
 * Keeps references to the views of the item_dashboard_countdown_timer layout: a title, then a
 * number view and a label view for each of days, hours, minutes and seconds. inflate creates the
 * root and passes it to bind. The private constructor resolves all nine views through find, so
 * binding throws as soon as any one of them is missing from the layout. getRoot returns the same
 * root view that was bound.
 */
package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.main.R;

/** Binds the views of item_dashboard_countdown_timer. */
public final class ItemDashboardCountdownTimerBinding implements ViewBinding {
  @NonNull private final View rootView;
  @NonNull public final android.widget.TextView textViewTitle;
  /**
   * Views come in pairs: each ...NumberTextView is followed by a second TextView for the same
   * unit, in the order days, hours, minutes, seconds.
   */
  @NonNull public final android.widget.TextView daysNumberTextView;
  @NonNull public final android.widget.TextView dayTextView;
  @NonNull public final android.widget.TextView hoursNumberTextView;
  @NonNull public final android.widget.TextView hourTextView;
  @NonNull public final android.widget.TextView minutesNumberTextView;
  @NonNull public final android.widget.TextView minuteTextView;
  @NonNull public final android.widget.TextView secondsNumberTextView;
  @NonNull public final android.widget.TextView secondTextView;

  /**
   * Views are resolved in declaration order, and the first missing id throws. The exception
   * therefore names only that view, even when several are absent.
   */
  private ItemDashboardCountdownTimerBinding(@NonNull View root) {
    this.rootView = root;
    this.textViewTitle = find(root, R.id.textViewTitle);
    this.daysNumberTextView = find(root, R.id.daysNumberTextView);
    this.dayTextView = find(root, R.id.dayTextView);
    this.hoursNumberTextView = find(root, R.id.hoursNumberTextView);
    this.hourTextView = find(root, R.id.hourTextView);
    this.minutesNumberTextView = find(root, R.id.minutesNumberTextView);
    this.minuteTextView = find(root, R.id.minuteTextView);
    this.secondsNumberTextView = find(root, R.id.secondsNumberTextView);
    this.secondTextView = find(root, R.id.secondTextView);
  }

  @Override @NonNull
  public View getRoot() { return rootView; }

  @NonNull
  public static ItemDashboardCountdownTimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent's layout params apply. addView then attaches only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_countdown_timer, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCountdownTimerBinding bind(@NonNull View rootView) { return new ItemDashboardCountdownTimerBinding(rootView); }

  /**
   * Shared lookup for every field. A null result becomes a NullPointerException carrying the
   * resource name of the missing id.
   */
  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    return view;
  }
}
