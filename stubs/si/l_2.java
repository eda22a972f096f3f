package si;

/**
 * Library adapter: rx.Subscription under the short name the code uses.
 */
public interface l_2 extends rx.Subscription {
    static l_2 of(rx.Subscription subscription) {
        return new l_2() {
            @Override
            public void unsubscribe() {
                subscription.unsubscribe();
            }

            @Override
            public boolean isUnsubscribed() {
                return subscription.isUnsubscribed();
            }
        };
    }
}
