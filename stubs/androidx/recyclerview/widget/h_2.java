package androidx.recyclerview.widget;

/**
 * Library adapter: androidx.recyclerview.widget.DiffUtil under the short name the code uses.
 */
public final class h_2 {
    private h_2() {}

    /** calculateDiff */
    public static c_2 b(b_2 callback) {
        return new c_2(DiffUtil.calculateDiff(callback));
    }

    /**
     * DiffUtil.Callback: e is getOldListSize, d getNewListSize, a areItemsTheSame and b
     * areContentsTheSame.
     */
    public abstract static class b_2 extends DiffUtil.Callback {
        public abstract int e();

        public abstract int d();

        public abstract boolean a(int oldItemPosition, int newItemPosition);

        public abstract boolean b(int oldItemPosition, int newItemPosition);

        @Override
        public final int getOldListSize() {
            return e();
        }

        @Override
        public final int getNewListSize() {
            return d();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return a(oldItemPosition, newItemPosition);
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }
    }

    /** DiffUtil.DiffResult */
    public static final class c_2 {
        private final DiffUtil.DiffResult result;

        c_2(DiffUtil.DiffResult result) {
            this.result = result;
        }

        /** dispatchUpdatesTo */
        public void d(RecyclerView.Adapter adapter) {
            result.dispatchUpdatesTo(adapter);
        }
    }
}
