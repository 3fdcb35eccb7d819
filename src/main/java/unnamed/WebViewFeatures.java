package unnamed;

import androidx.webkit.WebViewFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

public final class WebViewFeatures {

    public static final FeatureFlags proxyOverride = new FeatureFlags(WebViewFeatureInternal.PROXY_OVERRIDE);
    public static final FeatureFlags proxyOverrideExtended = new FeatureFlags(WebViewFeatureInternal.PROXY_OVERRIDE_REVERSE_BYPASS);

    public static boolean isSupported(String feature) {
        return WebViewFeature.isFeatureSupported(feature);
    }
}
