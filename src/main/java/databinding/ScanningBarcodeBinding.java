/*
 * Holds the views of the barcode self-scan layout, each found once by id when the binding is
 * built. inflate is the only way to create one, and getRoot returns the inflated view for the
 * caller to install. The fields cover the scanner and its flashlight, the status text and
 * progress, the list of scanned items and the bottom panel's buttons.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.yumasoft.ypos.toki.customer.R;

/**
 * View binding of scanning_barcode: the barcode self-scan screen.
 */
public class ScanningBarcodeBinding {
    private final View root;
    public final View toolbar;
    public final View storeHeader;
    public final TextView storeName;
    public final View scannerFrame;
    public final DecoratedBarcodeView barcodeScanner;
    public final ImageView flashlightButton;
    public final TextView messageText;
    public final View progressBar;
    public final RecyclerView itemsList;
    public final View bottomPanel;
    public final Button cartButton;
    public final Button menuButton;
    public final Button backButton;

    /**
     * Several fields are typed only as View (toolbar, header, frame, progress bar, bottom panel),
     * so callers can do little more than change their visibility or layout.
     */
    private ScanningBarcodeBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        storeHeader = root.findViewById(R.id.storeHeader);
        storeName = root.findViewById(R.id.storeName);
        scannerFrame = root.findViewById(R.id.scannerFrame);
        barcodeScanner = root.findViewById(R.id.barcodeScanner);
        flashlightButton = root.findViewById(R.id.flashlightButton);
        messageText = root.findViewById(R.id.messageText);
        progressBar = root.findViewById(R.id.progressBar);
        itemsList = root.findViewById(R.id.itemsList);
        bottomPanel = root.findViewById(R.id.bottomPanel);
        cartButton = root.findViewById(R.id.cartButton);
        menuButton = root.findViewById(R.id.menuButton);
        backButton = root.findViewById(R.id.backButton);
    }

    /**
     * Inflating with a null parent and no attach returns the layout's own top view, with its root
     * layout params not resolved against any parent; the caller must add it to a container.
     */
    public static ScanningBarcodeBinding inflate(LayoutInflater inflater) {
        return new ScanningBarcodeBinding(inflater.inflate(R.layout.scanning_barcode, null, false));
    }

    public View getRoot() {
        return root;
    }
}
