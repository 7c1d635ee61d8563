/*
 * Shows the signed-in user's support tickets as a list and routes to the other support screens.
 * onCreate applies the theme and layout, binds views and click handlers, and logs an analytics
 * event. Every show() then calls loadRecords, which parses the ticket JSON into the records list.
 * The adapter holds that same list, so the rows change in place and the adapter is told to redraw.
 * Tapping the back icon returns to the account center, the edit icon opens FeedbackDialog, and a
 * row opens ServiceChatDialog. A server code "10000" closes the dialog and starts an account
 * switch.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.appsflyer.AppsflyerUtil;

import app.support2.AccountInfo;
import app.support2.ImRecordAdapter;
import app.support2.SdkSettings;

import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.tip.TipDialog;
import app.ui.popup.BaseDialog;
import app.listener.AccountSelectListener;
import app.listener.LoginListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceDialog extends BaseDialog {
    ListView listView;
    private TextView titleView;
    private ImageView editView;
    private ImageView backView;
    /**
     * Holds the server's "count" after each successful load; it reaches the adapter only through
     * setCount.
     */
    private int totalCount = 0;
    ImRecordAdapter adapter;
    /**
     * The one list the adapter shows; loadRecords clears and refills this same object, so the
     * adapter never needs a new list.
     */
    List<AccountInfo> records;
    private Context context;

    private LoginListener listener;
    private SdkSettings user;

    private SdkApiClient api;

    public CustomerServiceDialog(Context context, LoginListener listener, SdkSettings user, SdkApiClient api) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.user = user;
        this.api = api;
    }

    /**
     * Needs the content view set first, so onCreate calls it only after setContentView; every id
     * is looked up by name at run time.
     */
    private void initViews(){

        titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", context.getPackageName(), context));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_online_customer_service", "string", context.getPackageName(), context));

        records = new ArrayList<>();

        listView = findViewById(CommonUtils.getResourceId("lv_cs", "id", context.getPackageName(), context));
        // context must be an Activity, or this cast throws. totalCount is still 0 here; the real
        // total reaches the adapter later through setCount.
        adapter = new ImRecordAdapter(context, ((Activity) context).getLayoutInflater(), totalCount, records, new AccountSelectListener() {
            @Override
            public void onSelected(Bundle bundle) {
                // A selection reported by the adapter reloads the whole list with the same page
                // and size that show() uses.
                loadRecords("1","99999999");
            }

            @Override
            public void onError(String message) {

            }
        });
        listView.setAdapter(adapter);
        // The list is still empty here, so the first redraw shows no rows until loadRecords fills
        // it.
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();

        backView= findViewById(CommonUtils.getResourceId("iv_back", "id", context.getPackageName(), context));
        editView = findViewById(CommonUtils.getResourceId("iv_edit", "id", context.getPackageName(), context));
    }

    private void setListeners(){
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before asking the SDK for the account center, so only one of the two
                // screens is open.
                dismiss();
                SdkImpl.getInstance().showAccountCenter();
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                // Each tap builds a new FeedbackDialog, so isShowing is false and show always
                // runs; it gets the same listener, user and client.
                FeedbackDialog feedbackDialog = new FeedbackDialog(context, listener, user, api);
                if (!feedbackDialog.isShowing()){
                    feedbackDialog.show();
                    feedbackDialog.setCanceledOnTouchOutside(false);
                }
            }
        });

        //工单列表的点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The ticket's id was stored in userName and its status in password by
                // loadRecords; those two values go to the chat dialog.
                ServiceChatDialog serviceChatDialog = new ServiceChatDialog(records.get(position).getUserName(),records.get(position).getPassword(),context, listener, user, api);
                if (!serviceChatDialog.isShowing()) {
                    serviceChatDialog.show();
                    serviceChatDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks up the dialog
        // style.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", context.getPackageName(), context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_online_customer_im_record", "layout", context.getPackageName(), context));

        initViews();
        setListeners();

        // Sent with an empty parameter map each time the dialog is created.
        AppsflyerUtil.LogEvent(context,"af_login_survice", new HashMap<String, Object>());
    }

    @Override
    public void show() {
        super.show();
        // Dialog.show runs onCreate on first show, so the views and adapter exist before this
        // fetch; every later show refetches.
        loadRecords("1","99999999");
    }

    /*
    加载工单列表
    */
    private void loadRecords(String page,String pageSize){

        // Page "1" with page size "99999999" asks for every ticket in a single page.
        api.getTicketList( page, pageSize, user, new ResponseCallback() {

            @Override
            public void onSuccess(String data) throws IOException {
                try {
                    JSONObject object = new JSONObject(data);
                    boolean status = object.getBoolean("status");
                    if (status) {
                        JSONObject json_data = object.getJSONObject("data");
                        // The count arrives as a string and is parsed with parseInt before any
                        // rows are read.
                        totalCount = Integer.parseInt(json_data.getString("count"));
                        JSONArray jsonArray = json_data.getJSONArray("list");
                        // Old rows are cleared only after "data" and "list" parsed, so a reply
                        // missing either keeps the previous list.
                        records.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {

                            AccountInfo accountInfo = new AccountInfo();

                            // AccountInfo fields carry ticket values: id in userName, type in
                            // region, title in tempFlag, content in remark, status in password,
                            // unread_count in email, last_reply_time in accountType.
                            accountInfo.setUserName(jsonArray.getJSONObject(i).getString("id"));
                            accountInfo.setRegion(jsonArray.getJSONObject(i).getString("type"));
                            accountInfo.setTempFlag(jsonArray.getJSONObject(i).getString("title"));
                            accountInfo.setRemark(jsonArray.getJSONObject(i).getString("content"));
                            accountInfo.setPassword(jsonArray.getJSONObject(i).getString("status"));
                            accountInfo.setEmail(jsonArray.getJSONObject(i).getString("unread_count"));
                            accountInfo.setAccountType(jsonArray.getJSONObject(i).getString("last_reply_time"));

                            records.add(accountInfo);
                        }

                        adapter.setCount(totalCount);
                        adapter.notifyDataSetChanged();

                        SdkBase.logDebug("获取客服工单列表成功");
                    } else {
                        SdkBase.logDebug("获取客服工单列表失败");
                        String code = object.getString("code");
                        String info = object.getString("info");

                        // Code "10000" closes the list and starts an account switch; any other
                        // code shows the server's info text in a tip.
                        if(code.equals("10000")){
                            dismiss();
                            SdkImpl.getInstance().switchAccount(context);
                        }else {
                            TipDialog tip = new TipDialog(context, info);
                            tip.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A row missing a field leaves the rows parsed so far; the list shows them.
                    adapter.notifyDataSetChanged();
                    TipDialog tip = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_cs_list_fail", "string", context.getPackageName(), context));
                    tip.show();
                }
            }

            @Override
            public void onFailure(String msg, IOException e) {
                // A network failure only shows the generic load-failed tip; the rows from the last
                // load stay on screen.
                TipDialog tip = new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_cs_list_fail", "string", context.getPackageName(), context));
                tip.show();
            }
        }, true);
    }
}
