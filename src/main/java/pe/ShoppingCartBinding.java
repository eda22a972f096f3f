/*
 * Holds the cart screen's views, each found once by id when inflate builds the binding; getRoot
 * gives the view to install. The fields are the list of cart lines, the footer and its three
 * buttons.
 */
package pe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.yumasoft.ypos.toki.customer.R;

/**
 * View binding of store_f_shopping_cart: the cart's lines and its footer buttons.
 */
public class ShoppingCartBinding {
    private final View root;
    public final RecyclerView itemsList;
    public final View footerLayout;
    public final Button checkoutButton;
    public final View contactButton;
    public final View clearButton;

    private ShoppingCartBinding(View root) {
        this.root = root;
        itemsList = root.findViewById(R.id.itemsList);
        footerLayout = root.findViewById(R.id.footerLayout);
        checkoutButton = root.findViewById(R.id.checkoutButton);
        contactButton = root.findViewById(R.id.contactButton);
        // clearButton is bound to the cancelButton id, so the layout's cancel button is what
        // callers get as clearButton.
        clearButton = root.findViewById(R.id.cancelButton);
    }

    /**
     * With attachToParent true, LayoutInflater returns parent itself, so root and the lookups then
     * cover the whole parent.
     */
    public static ShoppingCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ShoppingCartBinding(inflater.inflate(R.layout.store_f_shopping_cart, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }
}
