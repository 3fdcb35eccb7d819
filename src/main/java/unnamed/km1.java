package unnamed;

import androidx.webkit.internal.WebViewGlueCommunicator;
import androidx.webkit.internal.WebViewProviderFactory;

public final class km1 {

    public static final WebViewProviderFactory a = WebViewGlueCommunicator.getFactory();
}
