package unnamed;

import java.util.function.Predicate;

public final class ListenerRemovalPredicate implements Predicate {

    public final ActivityListener listener;

    public ListenerRemovalPredicate(ActivityListener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean test(Object entry) {
        return ((BinderListener) entry).listener == listener;
    }
}
