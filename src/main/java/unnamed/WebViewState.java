package unnamed;

public final class WebViewState {

    public static final ProxyControllerHolder proxyHolder = new ProxyControllerHolder();
}
