/*
 * A full-width drop-down listing saved accounts. The constructor inflates its layout by resource
 * name, builds an AccountAdapter over the given list and caps the list height with
 * updateListHeight. When the adapter reports a pick through its select callback, the Bundle's
 * fields are unpacked and passed to the AccountListener. An error becomes onCancel. setListener
 * must be called before the user can tap a row, because both callbacks use the listener without a
 * null check.
 */
package app.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.sdk2.CommonUtils;
import app.support2.AccountInfo;
import app.support2.AccountAdapter;
import app.listener.AccountSelectListener;

import java.util.List;

public class AccountPopup extends PopupWindow {
    private boolean enabled = true;
    ListView listView;
    Context context;
    List<AccountInfo> accounts;
    private AccountListener listener;
    AccountAdapter adapter;

    /**
     * Limits the list to three visible rows. Every item is measured, but only indexes 0 to 2 add
     * their height plus the divider height minus one. For example, 40px rows with a 1px divider
     * give 3 × 40 = 120px for five accounts, and an empty list gives 0.
     */
    public void updateListHeight(ListView listView, AccountAdapter adapter) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            // Both measure specs of 0 mean UNSPECIFIED, so each row reports its natural height.
            listItem.measure(0, 0);
            if (i < 3) {
                totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight() - 1;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;

        listView.setLayoutParams(params);
    }

    /**
     * The context is cast to Activity for the window manager and the layout inflater, so any other
     * Context type throws ClassCastException.
     */
    public AccountPopup(Context context, List<AccountInfo> accounts) {
        super(context);
        this.context = context;
        this.accounts=accounts;
        View view = View.inflate(context, CommonUtils.getResourceId("dmz_dialog_account_popup", "layout", context.getPackageName(), this.context), null);
          ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
          int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);
        System.out.println(width);
        setWidth(width);
         // -2 is WRAP_CONTENT, so the popup height follows the list height set by
         // updateListHeight.
         setHeight(-2);
          setFocusable(true);
         setOutsideTouchable(true);
          update();
          setBackgroundDrawable(new ColorDrawable(0));
          setAnimationStyle(CommonUtils.getResourceId("dmz_sdk_style_AnimationPreview", "style", this.context.getPackageName(), this.context));
          listView = (ListView) view.findViewById(CommonUtils.getResourceId("listaccuont", "id", this.context.getPackageName(), this.context));
        adapter = new AccountAdapter(this.context, this, ((Activity) this.context).getLayoutInflater(),accounts, (new AccountSelectListener() {
            @Override
            public void onSelected(Bundle args) {
                // These are the keys the adapter is expected to fill. A missing string key yields
                // null, and a missing istemp yields false.
                String accountName = args.getString("uname");
                String accountType = args.getString("accountType");
                String accountKey = args.getString("upwd");
                boolean isGuestAccount = args.getBoolean("istemp");
                updateListHeight(listView,adapter);
                AccountPopup.this.listener.onAccountSelected(accountType, accountName, accountKey, isGuestAccount);
            }

            @Override
            public void onError(String errorMessage) {
                updateListHeight(listView,adapter);
                AccountPopup.this.listener.onCancel();
            }
        }));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        updateListHeight(listView,adapter);

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public interface AccountListener {
        void onAccountSelected(String accountType, String accountName, String accountKey, boolean isGuestAccount);

        void onCancel();
    }
}
