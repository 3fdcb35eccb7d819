package unnamed;

public final class CollectionCapacity {

    // Capacity of a hash map that holds n entries under the default load factor without rehashing
    public static int forExpectedSize(int n) {
        if (n < 3) return n + 1;
        if (n < 1 << 30) return (int) (n / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }
}
