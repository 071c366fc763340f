/*
 * Gives the contact list screen typed access to its RecyclerView, empty-state text and send
 * button, found once at bind time. ContactListFragment calls inflate from onCreateView and then
 * uses these fields directly; bind throws if any of the three ids is absent from the layout.
 */
package co.belvirex.app.referral.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.referral.R;

/**
 * Binds fragment_contact_list: the contacts, their empty state and the send button.
 */
public final class FragmentContactListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactsRecyclerView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final Button sendButton;

  /**
   * Private, so bind is the only way to build a binding, and only after every lookup has
   * succeeded.
   */
  private FragmentContactListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contactsRecyclerView,
      @NonNull TextView emptyTextView,
      @NonNull Button sendButton) {
    this.rootView = rootView;
    this.contactsRecyclerView = contactsRecyclerView;
    this.emptyTextView = emptyTextView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created without a parent and left for
    // the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // ContactListFragment passes attachToParent false, because a fragment's view is attached by
    // the fragment manager rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are missing the exception names the
      // first of contactsRecyclerView, emptyTextView and sendButton.
      id = R.id.contactsRecyclerView;
      RecyclerView contactsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactsRecyclerView == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // Only reached when all three views were found, which is what keeps the @NonNull fields from
      // ever being null.
      return new FragmentContactListBinding((LinearLayout) rootView, contactsRecyclerView, emptyTextView, sendButton);
    }
    // getResourceName turns the failing id into its full resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
