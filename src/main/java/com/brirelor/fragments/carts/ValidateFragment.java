/*
 * Shows the cart and the delivery details as a list with the total, then places the order through
 * a chain of web-service calls. Tapping the button sends one create-order request. Its reply gives
 * the order id, and each item reply triggers the request for the next item, walking mItems by
 * index. When the index reaches the end, the local cart is cleared and a local broadcast passes
 * the order id and number on. The loading dialog opens with each request and is dismissed only at
 * the end of the chain or on an error.
 */
package com.brirelor.fragments.carts;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirelor.R;
import com.brirelor.activities.DashboardFragmentActivity;
import com.brirelor.activities.base.BaseActivity;
import com.brirelor.controls.SessionManager;
import com.brirelor.controls.db.main.StoreItemsTableAdapter;
import com.brirelor.controls.ws.main.BaseWSControl;
import com.brirelor.controls.ws.main.CartWSControl;
import com.brirelor.dialogs.LoadingDialog;
import com.brirelor.fragments.main.BaseFragment;
import com.brirelor.listeners.WebServiceCommunicatorListener;
import com.brirelor.objects.Country;
import com.brirelor.objects.IPair;
import com.brirelor.objects.StoreItem;
import com.brirelor.utils.TranslationsDataHelper;
import com.brirelor.utils.WebServiceCommunicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The order to confirm: the cart and the delivery details entered before; confirming creates the
 * order with its items on the server (without online payment) and opens the payment page, which
 * validates it.
 */
public class ValidateFragment extends BaseFragment implements WebServiceCommunicatorListener {
    /**
     * Must be set through setCountry before the view is built, since initComponents reads its name
     * and each item request sends its id.
     */
    private Country mCountry;
    /**
     * Filled from the cart table when the view is built, and items are sent to the server in this
     * list's order.
     */
    private List<StoreItem> mItems = new ArrayList<>();
    private StoreItemsTableAdapter mTable;
    private CartWSControl mWSCart;
    private SessionManager mSessionManager;
    private LoadingDialog mDialog;
    /**
     * Set from the create-order reply, then reused for every item request and for the broadcast.
     */
    private long mOrderId;
    private String mOrderNumber;
    /**
     * Index in mItems of the next item to send, reset to 0 for each new order.
     */
    private int mNextItem;

    public void setCountry(Country country) {
        mCountry = country;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cart, container, false);
    }

    @Override
    protected void initComponents() {
        TranslationsDataHelper translations = TranslationsDataHelper.getInstance(getActivity());
        mSessionManager = new SessionManager(getActivity());
        mTable = new StoreItemsTableAdapter(getActivity());
        mWSCart = new CartWSControl(getActivity(), this);
        mDialog = new LoadingDialog(getActivity());
        mDialog.setCancelable(false);
        mItems = mTable.getCartItems();
        List<String> rows = new ArrayList<>();
        // One row per item: quantity, " x ", title, two spaces, price. The quantity is looked up
        // in the cart table by item id rather than taken from the item.
        for (StoreItem item : mItems) rows.add(mTable.getCartQuantity(item.getID()) + " x " + item.getTitle() + "  " + item.getPrice());
        // A last row holds the delivery details stored in the session, one per line, with the
        // country's name between the city and the phone.
        rows.add(mSessionManager.getAddCartFirstName() + " " + mSessionManager.getAddCartLastName() + "\n"
                + mSessionManager.getAddCartAddress() + "\n" + mSessionManager.getAddCartZip() + " " + mSessionManager.getAddCartCity()
                + "\n" + mCountry.getName() + "\n" + mSessionManager.getAddCartPhone() + "\n" + mSessionManager.getAddCartEmail());
        ((ListView) getView().findViewById(R.id.list_cart)).setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        ((TextView) getView().findViewById(R.id.tv_total)).setText(translations.getTranslation("total", "Total").getValue() + " : "
                + String.format("%.2f", CartsFragment.total(mItems, mTable)));
        ((Button) getView().findViewById(R.id.btn_validate)).setText(translations.getTranslation("validate_order", "Confirm the order").getValue());
    }

    @Override
    protected void addListener() {
        getView().findViewById(R.id.btn_validate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computed again from mItems and the cart table at tap time rather than kept from
                // initComponents.
                double total = CartsFragment.total(mItems, mTable);
                // The device's Android id is sent along with the order.
                String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                mWSCart.createCartCommand(mSessionManager.getAppCode(), false, deviceId, total, 0, total,
                        mSessionManager.getAddCartAddress(), mSessionManager.getAddCartPhone(), mSessionManager.getAddCartEmail(),
                        mCountry.getName(), mSessionManager.getAddCartFirstName(), mSessionManager.getAddCartLastName(),
                        mSessionManager.getAddCartCity(), mSessionManager.getAddCartZip());
            }
        });
    }

    @Override
    public void onConnectionOpen(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag) {
        mDialog.show();
    }

    @Override
    public void onConnectionDone(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        if (flag == WebServiceCommunicator.WebServiceFlag.CREATE_CART_COMMAND) {
            IPair order = mWSCart.parseCreateCartCommand(data);
            // With no order id in the reply, the chain stops here and the cart is left as it is.
            if (order.getFirstItem() == null) {
                mDialog.dismiss();
                ((BaseActivity) getActivity()).showAlert(TranslationsDataHelper.getInstance(getActivity()).getTranslation("order_error", "The order could not be created").getValue());
                return;
            }
            // The id arrives as an object and is read through its text, so a non-numeric value
            // throws NumberFormatException.
            mOrderId = Long.parseLong(order.getFirstItem().toString());
            // A missing order number becomes an empty string, which the broadcast then carries.
            mOrderNumber = order.getSecondItem() == null ? "" : order.getSecondItem().toString();
            mNextItem = 0;
            addNextItem();
        } else if (flag == WebServiceCommunicator.WebServiceFlag.ADD_CART) {
            addNextItem();
        }
    }

    /** Items are added one after the other, since the control sends one request at a time. */
    private void addNextItem() {
        // Reaching the list size means every item was sent. With an empty cart this happens at
        // once, right after the order is created.
        if (mNextItem == mItems.size()) {
            ordered();
            return;
        }
        // The post-increment moves the index past this item before its reply comes back.
        StoreItem item = mItems.get(mNextItem++);
        // The price sent is CartsFragment.price(item), not the item.getPrice() shown in the list.
        mWSCart.addCartItem(mOrderId, item.getID(), item.getTitle(), CartsFragment.price(item), 0, 0, "",
                mTable.getCartQuantity(item.getID()), mCountry.getId());
    }

    /** Every item is in the order: the cart is emptied and the payment page validates it. */
    private void ordered() {
        mDialog.dismiss();
        // The cart is emptied only after every item request has come back.
        mTable.removeCart();
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("com.bisengo.placeapp.payment")
                .putExtra("order_number", mOrderNumber)
                .putExtra("order_id", mOrderId)
                .putExtra("payment", "")
                .putExtra("result", false));
        // Outside the dashboard activity the host activity closes. On the dashboard it stays open.
        if (!(getActivity() instanceof DashboardFragmentActivity)) getActivity().finish();
    }

    @Override
    public void onConnectionError(BaseWSControl control, WebServiceCommunicator.WebServiceFlag flag, String data) {
        // Any failed request, whether for the order or for an item, ends the chain. The error text
        // received is shown and the cart is kept.
        mDialog.dismiss();
        ((BaseActivity) getActivity()).showAlert(data);
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled together with the view, since the callbacks above use the
        // activity and the dialog.
        mWSCart.cancel();
        super.onDestroyView();
    }
}
