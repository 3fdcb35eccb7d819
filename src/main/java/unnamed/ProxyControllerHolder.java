package unnamed;

public final class ProxyControllerHolder {

    public Object controller;
}
