package unnamed;

public final class w11 {

    public final String a;

    public w11(String url) {
        this.a = url;
    }
}
