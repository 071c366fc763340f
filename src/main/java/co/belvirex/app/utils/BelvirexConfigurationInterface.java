package co.belvirex.app.utils;

import java.util.List;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.belvirex.app.models.app.App;
import co.belvirex.app.models.settings.Settings;
import co.belvirex.app.models.settings.themeoptions.ThemeOptions;
import co.belvirex.datamodel.models.commerce.BelvirexShop;
import co.belvirex.datamodel.models.remote.belvirex.MultiBlock;

/**
 * The app's configuration as loaded at start-up: the app config object and the shop. A Java
 * interface, so callers may use both the getter and the property form of each member.
 */
public interface BelvirexConfigurationInterface {
    /**
     * Null until start-up sets the app. The derived getters below then give null, an empty list or
     * their default.
     */
    @Nullable App getApp();

    /**
     * Null clears the app, and with it the settings, theme options and blocks.
     */
    void setApp(@Nullable App app);

    @Nullable BelvirexShop getShop();

    void setShop(@Nullable BelvirexShop shop);

    @Nullable Settings getSettings();

    @Nullable ThemeOptions getThemeOptions();

    /** The dashboard tabs (a drop's pages when it has any). */
    @NonNull List<MultiBlock> getMultiBlocks();

    /**
     * BelvirexConfiguration answers true also when no app or theme options are loaded.
     */
    boolean isAccountCreationEnabled();

    /** Merchant colours as hex strings (#RRGGBB), null when the theme sets none. */
    @Nullable String getMerchantThemeAccent();

    @Nullable String getMerchantThemeIcon();

    @Nullable String getMerchantThemePrimary();
}
