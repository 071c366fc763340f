/*
 * Wraps the YouTube player screen: a FrameLayout root and the YouTubePlayerView found inside it by
 * id. Either inflate overload delegates to bind, the only place the private constructor is called.
 * A returned holder therefore always carries a non-null player view, and a layout without that id
 * makes bind throw.
 */
package co.belvirex.app.productdetails.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import co.belvirex.app.productdetails.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public final class ActivityYoutubePlayerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final YouTubePlayerView youtubePlayerView;

    private ActivityYoutubePlayerBinding(@NonNull FrameLayout rootView, @NonNull YouTubePlayerView youtubePlayerView) {
        this.rootView = rootView;
        this.youtubePlayerView = youtubePlayerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityYoutubePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The single-argument inflate arrives here with a null parent and false, giving a detached
        // root with no layout parameters from any parent.
        View root = inflater.inflate(R.layout.activity_youtube_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityYoutubePlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
        id = R.id.youtubePlayerView;
        YouTubePlayerView youtubePlayerView = ViewBindings.findChildViewById(rootView, id);
        if (youtubePlayerView == null) {
            break missingId;
        }
            // Casting to FrameLayout assumes the layout's root type. A view of another type passed
            // to bind throws ClassCastException.
            return new ActivityYoutubePlayerBinding((FrameLayout) rootView, youtubePlayerView);
        }
        // Only the break above leads here, so id is always the youtubePlayerView id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
