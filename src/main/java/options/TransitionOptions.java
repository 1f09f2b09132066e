package options;

import android.content.Context;
import android.os.Bundle;

import androidx.core.app.ActivityOptionsCompat;

/**
 * The enter and exit animations of a screen that is opened, as the Bundle that
 * launcher.ActivityLauncher hands to startActivity.
 */
public class TransitionOptions {

    private final ActivityOptionsCompat options;

    private TransitionOptions(ActivityOptionsCompat options) {
        this.options = options;
    }

    public static TransitionOptions create(Context context, int enterAnim, int exitAnim) {
        return new TransitionOptions(ActivityOptionsCompat.makeCustomAnimation(context, enterAnim, exitAnim));
    }

    public Bundle toBundle() {
        return options.toBundle();
    }
}
