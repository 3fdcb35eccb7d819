package unnamed;

public final class CollectionCapacity {

    public static int forExpectedSize(int n) {
        return n < 3 ? n + 1 : (int) (n / 0.75f + 1.0f);
    }
}
