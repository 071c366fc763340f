/*
 * Binds the cart screen's layout to typed view references so callers reach its children without
 * their own id lookups. Either inflate overload inflates R.layout.fragment_cart and hands the root
 * to bind. bind looks up twenty-one required children by id in a fixed order, then passes them,
 * with the root cast to ConstraintLayout, to the private constructor. If any lookup comes back
 * null, bind throws at once naming that id, so a returned binding always has every field set. The
 * binding holds the references only and keeps no other state.
 */
package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.belvirex.app.cart.R;

/**
 * Instances come only from bind, directly or through inflate, since the constructor is private;
 * the public fields are final and set once.
 */
public final class FragmentCartBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; typed as ConstraintLayout because bind
   * casts the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ConstraintLayout addItemsFromFavLayout;

  @NonNull
  public final TextView addItemsFromFavoritesTextView;

  @NonNull
  public final AppCompatButton checkoutButton;

  @NonNull
  public final FrameLayout checkoutLayout;

  @NonNull
  public final CardView discountCard;

  @NonNull
  public final TextView discountCode;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final ImageView favoritesImageView;

  @NonNull
  public final TextView favoritesNumberTextView;

  @NonNull
  public final TextView finalSubtotal;

  @NonNull
  public final CardView giftCard;

  @NonNull
  public final TextView giftCardCode;

  @NonNull
  public final ImageView giftWithPurchaseBanner;

  @NonNull
  public final RelativeLayout googlePay;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView rightArrowImageView;

  @NonNull
  public final RelativeLayout shopPay;

  @NonNull
  public final TextView subtotal;

  private FragmentCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionsLayout, @NonNull ConstraintLayout addItemsFromFavLayout,
      @NonNull TextView addItemsFromFavoritesTextView, @NonNull AppCompatButton checkoutButton,
      @NonNull FrameLayout checkoutLayout, @NonNull CardView discountCard,
      @NonNull TextView discountCode, @NonNull LinearLayout discountLayout,
      @NonNull ImageView favoritesImageView, @NonNull TextView favoritesNumberTextView,
      @NonNull TextView finalSubtotal, @NonNull CardView giftCard,
      @NonNull TextView giftCardCode, @NonNull ImageView giftWithPurchaseBanner,
      @NonNull RelativeLayout googlePay, @NonNull TextView itemsCount,
      @NonNull ProgressBar progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull ImageView rightArrowImageView, @NonNull RelativeLayout shopPay,
      @NonNull TextView subtotal) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.addItemsFromFavLayout = addItemsFromFavLayout;
    this.addItemsFromFavoritesTextView = addItemsFromFavoritesTextView;
    this.checkoutButton = checkoutButton;
    this.checkoutLayout = checkoutLayout;
    this.discountCard = discountCard;
    this.discountCode = discountCode;
    this.discountLayout = discountLayout;
    this.favoritesImageView = favoritesImageView;
    this.favoritesNumberTextView = favoritesNumberTextView;
    this.finalSubtotal = finalSubtotal;
    this.giftCard = giftCard;
    this.giftCardCode = giftCardCode;
    this.giftWithPurchaseBanner = giftWithPurchaseBanner;
    this.googlePay = googlePay;
    this.itemsCount = itemsCount;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.rightArrowImageView = rightArrowImageView;
    this.shopPay = shopPay;
    this.subtotal = subtotal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type so callers get the ConstraintLayout without a cast.
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the layout's own root layout parameters are not applied, so the returned
    // root has none until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. The parent is
    // used only to build the root's layout parameters, and inflating with attach true would return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    // Attaching is done by hand after inflation; attachToParent true needs a non-null parent,
    // since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups and the missing-view check happen in bind, so inflate gives the same guarantees.
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Any failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below with id still holding that lookup's id. Lookups run in field order, so only the
    // first missing view is reported. For example, if discountCard is absent, the five lookups
    // before it succeed, id is R.id.discountCard, and the message ends with its resource name,
    // id/discountCard.
    missingId: {
      id = R.id.actionsLayout;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id. The target type comes from the assignment, so a view of a different class under the
      // same id fails with ClassCastException rather than a null.
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.addItemsFromFavLayout;
      ConstraintLayout addItemsFromFavLayout = ViewBindings.findChildViewById(rootView, id);
      if (addItemsFromFavLayout == null) {
        break missingId;
      }

      id = R.id.addItemsFromFavoritesTextView;
      TextView addItemsFromFavoritesTextView = ViewBindings.findChildViewById(rootView, id);
      if (addItemsFromFavoritesTextView == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      AppCompatButton checkoutButton = ViewBindings.findChildViewById(rootView, id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkoutLayout;
      FrameLayout checkoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.discountCard;
      CardView discountCard = ViewBindings.findChildViewById(rootView, id);
      if (discountCard == null) {
        break missingId;
      }

      id = R.id.discountCode;
      TextView discountCode = ViewBindings.findChildViewById(rootView, id);
      if (discountCode == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = ViewBindings.findChildViewById(rootView, id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.favoritesImageView;
      ImageView favoritesImageView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesImageView == null) {
        break missingId;
      }

      id = R.id.favoritesNumberTextView;
      TextView favoritesNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (favoritesNumberTextView == null) {
        break missingId;
      }

      id = R.id.finalSubtotal;
      TextView finalSubtotal = ViewBindings.findChildViewById(rootView, id);
      if (finalSubtotal == null) {
        break missingId;
      }

      id = R.id.giftCard;
      CardView giftCard = ViewBindings.findChildViewById(rootView, id);
      if (giftCard == null) {
        break missingId;
      }

      id = R.id.giftCardCode;
      TextView giftCardCode = ViewBindings.findChildViewById(rootView, id);
      if (giftCardCode == null) {
        break missingId;
      }

      id = R.id.giftWithPurchaseBanner;
      ImageView giftWithPurchaseBanner = ViewBindings.findChildViewById(rootView, id);
      if (giftWithPurchaseBanner == null) {
        break missingId;
      }

      id = R.id.googlePay;
      RelativeLayout googlePay = ViewBindings.findChildViewById(rootView, id);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.itemsCount;
      TextView itemsCount = ViewBindings.findChildViewById(rootView, id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rightArrowImageView;
      ImageView rightArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightArrowImageView == null) {
        break missingId;
      }

      id = R.id.shopPay;
      RelativeLayout shopPay = ViewBindings.findChildViewById(rootView, id);
      if (shopPay == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = ViewBindings.findChildViewById(rootView, id);
      if (subtotal == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups returned views; the cast throws
      // ClassCastException if the root is not a ConstraintLayout, after all the lookups have
      // already run.
      return new FragmentCartBinding((ConstraintLayout) rootView, actionsLayout,
          addItemsFromFavLayout, addItemsFromFavoritesTextView, checkoutButton, checkoutLayout,
          discountCard, discountCode, discountLayout, favoritesImageView, favoritesNumberTextView,
          finalSubtotal, giftCard, giftCardCode, giftWithPurchaseBanner, googlePay, itemsCount,
          progressIndicator, recyclerView, rightArrowImageView, shopPay, subtotal);
    }
    // getResourceName gives the full name of the id in package:type/entry form, so the message
    // identifies the exact view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is an exception rather than a null return, so callers never receive a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
