package tg;

/**
 * Library adapter: javax.inject.Provider under the short name the code uses.
 */
public interface a_2<T> extends javax.inject.Provider<T> {
}
