package androidx.paging;

/**
 * Library adapter: the nested PagedList.Config and PagedList.Config.Builder of
 * androidx.paging.PagedList under the short names the code uses. The list itself is the real
 * PagedList, which the library makes.
 */
public final class g_2 {
    private g_2() {}

    /** PagedList.Config */
    public static final class e_2 {
        final PagedList.Config config;

        e_2(PagedList.Config config) {
            this.config = config;
        }

        /** PagedList.Config.Builder */
        public static final class a_2 {
            private final PagedList.Config.Builder builder = new PagedList.Config.Builder();

            /** setPageSize */
            public a_2 c(int pageSize) {
                builder.setPageSize(pageSize);
                return this;
            }

            /** setEnablePlaceholders */
            public a_2 b(boolean enablePlaceholders) {
                builder.setEnablePlaceholders(enablePlaceholders);
                return this;
            }

            /** build */
            public e_2 a() {
                return new e_2(builder.build());
            }
        }
    }
}
