package co.belvirex.app.modules;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: Glide's compiler generates {@code GlideApp} from it. Java, because the compiler runs in
 * javac, which sees the unpacked Glide classes (kapt's does not).
 */
@GlideModule
public final class BelvirexAppGlideModule extends AppGlideModule {
}
