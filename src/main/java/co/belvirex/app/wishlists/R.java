package co.belvirex.app.wishlists;

public final class R {
  private R() {}

  public static final class color {
    public static final int wishlist_top_divider = 0x6D010000;

    private color() {}
  }

  public static final class dimen {
    public static final int wishlist_options_padding_bottom_offset = 0x6D020000;

    public static final int wishlist_selection_margin = 0x6D020001;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_ellipses = 0x6D030000;

    public static final int ic_wishlist_default = 0x6D030001;

    public static final int wishlist_share = 0x6D030002;

    private drawable() {}
  }

  public static final class id {
    public static final int action_wishlist_create = 0x6D040000;

    public static final int action_wishlist_details = 0x6D040001;

    public static final int action_wishlist_edit = 0x6D040002;

    public static final int action_wishlist_naming = 0x6D040003;

    public static final int addFavToBagBtn = 0x6D040004;

    public static final int addToWishlistDialog = 0x6D040005;

    public static final int cartIconView = 0x6D040006;

    public static final int createWishlistBtn = 0x6D040007;

    public static final int editFavoriteItemDialogFragment = 0x6D040008;

    public static final int favVariantImg = 0x6D040009;

    public static final int favoriteDeleteList = 0x6D04000A;

    public static final int favoriteEditName = 0x6D04000B;

    public static final int favoriteItemsCount = 0x6D04000C;

    public static final int favorite_item_card = 0x6D04000D;

    public static final int favoritesEmptyStateView = 0x6D04000E;

    public static final int favoritesFragment = 0x6D04000F;

    public static final int favoritesRecyclerView = 0x6D040010;

    public static final int itemActualPrice = 0x6D040011;

    public static final int itemName = 0x6D040012;

    public static final int itemOriginalPrice = 0x6D040013;

    public static final int itemVariant = 0x6D040014;

    public static final int listNamingEditText = 0x6D040015;

    public static final int list_item_image_layout = 0x6D040016;

    public static final int maxCharacterTV = 0x6D040017;

    public static final int namingInputTitleTV = 0x6D040018;

    public static final int nav_graph_wishlist = 0x6D040019;

    public static final int productOptions = 0x6D04001A;

    public static final int progressIndicator = 0x6D04001B;

    public static final int promoBannerImageOverlay = 0x6D04001C;

    public static final int promoBannerTitleText = 0x6D04001D;

    public static final int toolbar = 0x6D04001E;

    public static final int unavailable_tag = 0x6D04001F;

    public static final int updateWishlistNameBtn = 0x6D040020;

    public static final int wish_items_layout = 0x6D040021;

    public static final int wishlistCreateNew = 0x6D040022;

    public static final int wishlistIcon = 0x6D040023;

    public static final int wishlistItem = 0x6D040024;

    public static final int wishlistNamingFragment = 0x6D040025;

    public static final int wishlistNavHost = 0x6D040026;

    public static final int wishlistProgressBar = 0x6D040027;

    public static final int wishlistSave = 0x6D040028;

    public static final int wishlistSelectionFragment = 0x6D040029;

    public static final int wishlistSelectionRecyclerView = 0x6D04002A;

    public static final int wishlistSelectionScrollView = 0x6D04002B;

    public static final int wishlistSelectorDialog = 0x6D04002C;

    public static final int wishlistSelectorVariantDialog = 0x6D04002D;

    public static final int wishlistSpinner = 0x6D04002E;

    public static final int wishlistSubtitleLabel = 0x6D04002F;

    public static final int wishlistTitleLabel = 0x6D040030;

    public static final int wishlist_options_btn = 0x6D040031;

    public static final int wishlist_select_recycler_card_view = 0x6D040032;

    public static final int wishlist_selection_item_count = 0x6D040033;

    public static final int wishlist_selection_item_image_end = 0x6D040034;

    public static final int wishlist_selection_item_image_mid = 0x6D040035;

    public static final int wishlist_selection_item_image_start = 0x6D040036;

    public static final int wishlist_selection_wishlist_title = 0x6D040037;

    public static final int wsdClose = 0x6D040038;

    public static final int wsdRecyclerView = 0x6D040039;

    public static final int wsdSubTitle = 0x6D04003A;

    public static final int wsdTitle = 0x6D04003B;

    public static final int wspSeparator = 0x6D04003C;

    private id() {}
  }

  public static final class layout {
    public static final int activity_wishlists = 0x6D050000;

    public static final int dialog_wishlist_remove_selector = 0x6D050001;

    public static final int dialog_wishlist_selector = 0x6D050002;

    public static final int dialog_wishlist_selector_variant = 0x6D050003;

    public static final int favorites_list_item = 0x6D050004;

    public static final int fragment_favorite = 0x6D050005;

    public static final int fragment_wishlist_naming = 0x6D050006;

    public static final int fragment_wishlist_selection = 0x6D050007;

    public static final int header_favorite = 0x6D050008;

    public static final int item_wishlist_selection = 0x6D050009;

    public static final int item_wishlist_selector_selection = 0x6D05000A;

    private layout() {}
  }

  public static final class menu {
    public static final int menu_favorite_edit_delete = 0x6D060000;

    public static final int menu_my_wishlists = 0x6D060001;

    private menu() {}
  }

  public static final class navigation {
    public static final int nav_graph_wishlist = 0x6D070000;

    private navigation() {}
  }

  public static final class style {
    public static final int WishlistNamingLayoutStyle = 0x6D080000;

    private style() {}
  }
}
