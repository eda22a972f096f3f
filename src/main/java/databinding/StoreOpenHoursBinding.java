package databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.yumasoft.ypos.toki.customer.R;

/**
 * View binding of restaurants_f_open_hours: the container the day blocks go in.
 */
public class StoreOpenHoursBinding {

    public final LinearLayout container;

    private StoreOpenHoursBinding(LinearLayout container) {
        this.container = container;
    }

    public static StoreOpenHoursBinding bind(View view) {
        return new StoreOpenHoursBinding(view.findViewById(R.id.container));
    }
}
