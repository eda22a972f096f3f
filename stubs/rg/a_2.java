package rg;

import dagger.MembersInjector;

/**
 * Library adapter: dagger.MembersInjector under the short name the code uses; {@code c} is
 * injectMembers.
 */
public interface a_2<T> extends MembersInjector<T> {
    void c(Object instance);

    @Override
    default void injectMembers(T instance) {
        c(instance);
    }
}
