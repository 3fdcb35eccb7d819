package unnamed;

import androidx.webkit.internal.ApiFeature;

public final class FeatureFlags {

    public final ApiFeature feature;

    public FeatureFlags(ApiFeature feature) {
        this.feature = feature;
    }

    public final boolean isSupported() {
        return feature.isSupported();
    }
}
