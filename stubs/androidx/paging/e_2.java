package androidx.paging;

import androidx.lifecycle.v_2;

/**
 * Library adapter: androidx.paging.LivePagedListBuilder under the short name the code uses.
 */
public final class e_2<Key, Value> {
    private final LivePagedListBuilder<Key, Value> builder;

    public e_2(DataSource.Factory<Key, Value> dataSourceFactory, g_2.e_2 config) {
        builder = new LivePagedListBuilder<>(dataSourceFactory, config.config);
    }

    /** build */
    public v_2<PagedList<Value>> a() {
        return v_2.of(builder.build());
    }
}
