/*
 * Fills a popup list with saved accounts, one row per AccountInfo showing its user name and a logo
 * chosen by the account's type code. Tapping a row puts that account's type, name, password and
 * temp flag into a Bundle, hands the Bundle to the AccountSelectListener and closes the popup. The
 * delete button opens a yes/no dialog. Confirming removes the account from the shared list, saves
 * the list through PrefsUtil, and then either selects the first remaining account or reports that
 * the list is empty. The static canShowDialog flag is shared by every adapter instance and keeps a
 * second delete dialog from opening while one is up.
 */
package app.support2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.dialog.YesNoDialog;
import app.listener.AccountSelectListener;
import app.listener.DialogResultListener;
import app.sdk2.CommonUtils;
import sdk.data.PrefsUtil;

import java.util.List;

public class AccountAdapter extends BaseAdapter {


    private LayoutInflater inflater;
    Context context;
    AccountSelectListener listener;
    /**
     * Held by reference, not copied, so a delete made here also shrinks the caller's list.
     */
    List<AccountInfo> accounts;
    PopupWindow popupWindow;
    /**
     * Static, so while one delete dialog is open the delete buttons of all AccountAdapter
     * instances do nothing; it is set back to true when the dialog returns result 1 or 2, or when
     * it is dismissed.
     */
    public static boolean canShowDialog = true;

    /**
     * Holds only the most recently opened delete dialog; each accepted tap replaces it.
     */
    YesNoDialog deleteDialog;
    /**
     * The popup may be null and is dismissed only when present. The listener may also be null;
     * then row taps do nothing and a confirmed delete leaves the list untouched.
     */
    public AccountAdapter(Context context, PopupWindow popupWindow, LayoutInflater in,
                          List<AccountInfo> accounts, AccountSelectListener listener) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.inflater = in;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty, so the popup shows no rows.
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Only a null list is guarded; the position must lie within the list.
        return accounts != null ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        // Only a fresh row is inflated and has its child views looked up; a recycled row reuses
        // the holder stored in its tag, so setTag here must stay paired with getTag below.
        if (convertView == null) {
            convertView = inflater.inflate(CommonUtils.getResourceId("dmz_account_item", "layout", context.getPackageName(), context), null);
            holder = new AccountViewHolder();
            holder.container = convertView.findViewById(CommonUtils.getResourceId("ll_account", "id", context.getPackageName(), context));
            holder.nameView = (TextView) convertView.findViewById(CommonUtils.getResourceId("name", "id", context.getPackageName(), context));
            holder.deleteButton = convertView.findViewById(CommonUtils.getResourceId("delete", "id", context.getPackageName(), context));
            holder.logoView = convertView.findViewById(CommonUtils.getResourceId("iv_account_logo", "id", context.getPackageName(), context));
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        holder.nameView.setFocusable(false);
        holder.nameView.setText(accounts.get(position).getUserName());


        // Type codes pick the logo. Codes "5" and "6", and any unknown code, show no logo, also on
        // a recycled row.
        holder.logoView.setBackgroundResource(0);
        // Codes are compared as strings: "0", "2", "3", "4" and "7" each set a logo, so an account
        // of type "1" keeps the cleared background. getAccountType must not return null, since
        // equals is called on it.
        if (accounts.get(position).getAccountType().equals("0")) {
            holder.logoView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));
        } else if (accounts.get(position).getAccountType().equals("2")) {
            holder.logoView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_facebook_small_logo_grey", "mipmap", context.getPackageName(), context));
        } else if (accounts.get(position).getAccountType().equals("3")) {
            holder.logoView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_google_small_logo_grey", "mipmap", context.getPackageName(), context));
        } else if (accounts.get(position).getAccountType().equals("4")) {
            holder.logoView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_email_small_logo_grey", "mipmap", context.getPackageName(), context));
        } else if (accounts.get(position).getAccountType().equals("5")) {


        } else if (accounts.get(position).getAccountType().equals("6")) {


        } else if (accounts.get(position).getAccountType().equals("7")) {
            holder.logoView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_phone_small_logo_grey", "mipmap", context.getPackageName(), context));
        }

        // Listeners are rebound on every getView, so each one captures the position of its latest
        // bind; a recycled row never acts on the account it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The delete path sends the same four keys when it selects the first remaining
                    // account.
                    Bundle data = new Bundle();
                    data.putString("accountType", accounts.get(position).getAccountType());
                    data.putString("uname", accounts.get(position).getUserName());
                    data.putString("upwd", accounts.get(position).getPassword());
                    data.putBoolean("istemp", accounts.get(position).isTemp());
                    listener.onSelected(data);
                    if (popupWindow != null)
                        popupWindow.dismiss();
                }
            }
        });
        holder.deleteButton.setFocusable(false);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is cleared before the dialog is built, so a second tap while the dialog
                // is open does nothing.
                if (canShowDialog) {
                    canShowDialog = false;
                    deleteDialog = new YesNoDialog(context, new DialogResultListener() {
                        @Override
                        public void onResult(int resultCode, Bundle data) {
                            // 2 deletes the account, 1 closes without deleting
                            switch (resultCode) {
                                case 1:
                                    canShowDialog = true;
                                    return;
                                case 2:
                                    if (listener != null) {
                                        // Removes by index from the shared list and then persists
                                        // the whole shortened list, so the saved accounts match
                                        // what the popup shows.
                                        accounts.remove(position);
                                        PrefsUtil.saveAccounts(context, accounts);
                                        int len = accounts.size();
                                        // len >= position + 1 holds when an account now sits at
                                        // the deleted index, that is, when the deleted one was not
                                        // last; then the first account is selected. Example:
                                        // deleting index 1 of 3 leaves len 2, and 2 >= 2, so
                                        // accounts.get(0) is sent. Deleting index 2 of 3 leaves
                                        // len 2 < 3 with len not 0, so nothing is selected and the
                                        // popup stays open.
                                        if (len >= (position + 1)) {
                                            Bundle firstAccount = new Bundle();
                                            firstAccount.putString("uname", accounts.get(0).getUserName());
                                            firstAccount.putString("upwd", accounts.get(0).getPassword());
                                            firstAccount.putBoolean("istemp", accounts.get(0).isTemp());
                                            firstAccount.putString("accountType", accounts.get(0).getAccountType());
                                            listener.onSelected(firstAccount);
                                        } else if (accounts.size() == 0) {
                                            // An empty list is reported through onError with an
                                            // empty message, and the popup closes because no rows
                                            // remain.
                                            listener.onError("");
                                            if (popupWindow != null)
                                                popupWindow.dismiss();
                                        }
                                    }
                                    canShowDialog = true;
                                    break;
                            }

                            // Runs for every result code, so after a delete the rows and the
                            // positions their listeners capture are rebuilt.
                            notifyDataSetChanged();
                        }
                    }, CommonUtils.getResourceId("dmz_sdk_string_delete_account_tip2", "string", context
                            .getPackageName(), context), CommonUtils.getResourceId(
                            "dmz_sdk_string_no", "string", context.getPackageName(), context), CommonUtils
                            .getResourceId("dmz_sdk_string_yes", "string", context.getPackageName(),
                                    context));
                    if(deleteDialog != null){
                        deleteDialog.show();
                    }
                    // Resetting on dismiss also covers a close that never calls onResult with 1 or
                    // 2; without it the delete buttons would stay inert.
                    deleteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog2) {
                            canShowDialog = true;
                        }
                    });
                }
            }
        });


        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag so that recycling skips the id lookups.
     */
    public class AccountViewHolder {
        public TextView nameView;
        private View container;
        private View deleteButton;
        private View logoView;
    }


}
