/*
 * Shows a dialog listing the user's orders for one month, fetched through
 * SdkApiClient.getOrderList with a type code chosen by three buttons. onCreate inflates the layout
 * and reads the current year and month. initViews then finds the widgets and attaches an empty
 * adapter, and bindClickListeners attaches the handlers. show() sends the first request. Every
 * request's callback parses the same JSON shape: with status true it rebuilds orderList from
 * data.list and refreshes the adapter; with code "10000" it closes the dialog and calls
 * switchAccount; otherwise it shows info in a TipDialog. Type buttons change orderType, month
 * buttons change year, month, startDate and endDate, and each then refetches.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.listener.AccountSelectListener;
import app.login.AccountLoginDialog;
import app.listener.LoginListener;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.support2.OrderAdapter;
import app.support2.OrderRecord;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import app.ui.popup.BaseDialog;
import sdk.data.DateUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request state (orderType, year, month, startDate, endDate) lives in fields shared by all
 * handlers, so a month change keeps the current type and a type change keeps the current date
 * range.
 */
public class OrderRecordDialog extends BaseDialog {

    /**
     * Used as the Context for resource lookups and tip dialogs, and cast to Activity in initViews
     * for its LayoutInflater, so callers must pass an Activity.
     */
    private Context context;

    /**
     * Only passed on, to OrderAdapter and to the AccountLoginDialog opened on item click.
     */
    private LoginListener hostManager;
    /*标题*/
    private TextView titleText;
    /*全部*/
    private Button allButton;
    /*成功*/
    private Button successButton;
    /*失败*/
    private Button failButton;
    /*切换上个月*/
    private Button lastMonthButton;
    /*切换下个月*/
    private Button nextMonthButton;
    /**
     * Its click closes this dialog and calls showAccountCenter.
     */
    private ImageView backButton;
    /*时间*/
    private TextView timeText;
    /*订单列表*/
    ListView orderListView;
    /*订单数据*/
    List<OrderRecord> orderList;
    /*订单数据适配器*/
    OrderAdapter orderAdapter;

    /**
     * Year of the shown month; only the month buttons change it after onCreate.
     */
    private int year;
    /**
     * Holds Calendar.MONTH (0 to 11) after onCreate, then 1 to 12 once initViews increments it;
     * the month buttons and show() assume the 1-based form.
     */
    private int month;
    /**
     * onCreate sets this to today as yyyy-MM-dd; show() and the month buttons replace it with an
     * unpadded form such as 2024-3-1.
     */
    private String startDate;
    /**
     * Starts as today from onCreate and stays so until a month button sets it to that month's last
     * day.
     */
    private String endDate;
    /**
     * Type code sent with button-driven requests: "1" for All, "2" for Success, "3" for Fail. It
     * starts at "1" to match the All button being disabled in initViews.
     */
    private String orderType = "1";
    /**
     * Passed with every request and on to the adapter and the login dialog.
     */
    private SdkSettings sessionInfo;
    /**
     * Only stores its arguments; views are looked up later, in initViews, after onCreate has set
     * the content view.
     */
    public OrderRecordDialog(Context context, LoginListener hostManager, SdkSettings sessionInfo, SdkApiClient orderApi) {
        super(context);
        this.context = context;
        this.hostManager = hostManager;
        this.sessionInfo = sessionInfo;
        this.orderApi = orderApi;
    }

    /**
     * Set to this in onCreate before initViews, so the adapter is built with a non-null reference
     * to the dialog.
     */
    private OrderRecordDialog self;
    /**
     * Client for every order request here; also handed to the adapter and the login dialog.
     */
    private SdkApiClient orderApi;

    /**
     * Must run after setContentView, since each view is found by an id that
     * CommonUtils.getResourceId resolves by name in the host package. It also turns month into its
     * 1-based form, sets the initial button state and attaches an empty adapter.
     */
    private void initViews() {
        titleText = (TextView) this.findViewById(CommonUtils.getResourceId("tv_title","id",context.getPackageName(),context));
        // setText receives a string resource id here, not literal text.
        titleText.setText(CommonUtils.getResourceId("dmz_sdk_string_order_inquiry","string",context.getPackageName(),context));
        allButton = (Button) this.findViewById(CommonUtils.getResourceId("btn_all","id",context.getPackageName(),context));
        successButton = (Button) this.findViewById(CommonUtils.getResourceId("btn_success","id",context.getPackageName(),context));
        failButton = (Button) this.findViewById(CommonUtils.getResourceId("btn_fail","id",context.getPackageName(),context));
        lastMonthButton = (Button) this.findViewById(CommonUtils.getResourceId("btn_last_month","id",context.getPackageName(),context));
        nextMonthButton = (Button) this.findViewById(CommonUtils.getResourceId("btn_next_month","id",context.getPackageName(),context));
        timeText = (TextView) this.findViewById(CommonUtils.getResourceId("tv_time","id",context.getPackageName(),context));
        orderListView = (ListView) this.findViewById(CommonUtils.getResourceId("lv_order","id",context.getPackageName(),context));
        // Calendar.MONTH is 0-based, so March arrives as 2 and becomes 3; the label then reads
        // 2024-3, without zero padding.
        month++;
        timeText.setText(year + "-" + month);

        // The disabled button marks the active type; All starts disabled because orderType starts
        // as "1".
        allButton.setEnabled(false);
        successButton.setEnabled(true);
        failButton.setEnabled(true);

        backButton = (ImageView) this.findViewById(CommonUtils.getResourceId("iv_back","id",context.getPackageName(),context));

        // Starts empty; rows appear only once a request callback fills it.
        orderList = new ArrayList<OrderRecord>();
        // The cast needs context to be an Activity. The AccountSelectListener given here ignores
        // both of its callbacks.
        orderAdapter = new OrderAdapter(context, ((Activity) context).getLayoutInflater(), orderList, self, hostManager, sessionInfo,orderApi, new AccountSelectListener() {
            @Override
            public void onSelected(Bundle params) {
            }

            @Override
            public void onError(String actName) {
            }
        });
        // setOrders is handed the same orderList field that the request callbacks clear and refill
        // before calling notifyDataSetChanged.
        orderListView.setAdapter(orderAdapter);
        orderAdapter.setOrders(orderList);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Each of the five fetch handlers below repeats the same response parsing; a change to the
     * response format must be made in all of them and in show().
     */
    private void bindClickListeners() {
       // All: sets type "1", keeps the current startDate and endDate, and refetches.
       allButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               orderType = "1";
               allButton.setEnabled(false);
               successButton.setEnabled(true);
               failButton.setEnabled(true);
               // The empty string, "999" and the final true are the same literals in every
               // getOrderList call in this class.
               orderApi.getOrderList(orderType, startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
                   @Override
                   public void onSuccess(String responseData) throws IOException {
                       // status and info are both required: if either key is missing,
                       // JSONException is thrown, caught below and only printed, and the list
                       // keeps its old rows.
                       try {
                           JSONObject responseObject = new JSONObject(responseData);
                           boolean status = responseObject.getBoolean("status");
                           String info = responseObject.getString("info");
                           if (status) {
                               JSONObject data = responseObject.getJSONObject("data");
                               JSONArray list = data.getJSONArray("list");
                               // Clearing happens only after data.list was found, so a response
                               // without it leaves the previous rows shown.
                               orderList.clear();
                               for (int i = 0; i < list.length(); i++) {
                                   OrderRecord orderRecord = new OrderRecord();
                                   // Each item must carry all seven keys; a missing one throws
                                   // inside the loop, leaving the rows added so far in orderList
                                   // without notifyDataSetChanged being reached.
                                   orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                                   orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                                   orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                                   orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                                   orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                                   orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                                   // The finishtime value is stored through setRemark.
                                   orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                                   orderList.add(orderRecord);
                               }
                               orderAdapter.notifyDataSetChanged();
                               SdkBase.logDebug("获取订单列表成功");
                           } else {
                               SdkBase.logDebug("获取订单列表失败");
                               String code = responseObject.getString("code");
                               // Code "10000" closes this dialog and hands off to switchAccount
                               // instead of showing a tip; any other code shows the server's info
                               // text.
                               if (code.equals("10000")) {
                                   dismiss();
                                   SdkImpl.getInstance().switchAccount(context);
                               } else {
                                   new TipDialog(context, info).show();
                               }
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
                   @Override
                   public void onFailure(String content, IOException e) {
                       // On transport failure the tip gets a string resource id rather than server
                       // text, and the list keeps its previous rows.
                       new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
                   }
               }, true);
           }
       });
        // Success: sets type "2", leaves only this button disabled, and refetches over the current
        // range.
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = "2";
                allButton.setEnabled(true);
                successButton.setEnabled(false);
                failButton.setEnabled(true);
                orderApi.getOrderList(orderType, startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseData) throws IOException {
                        try {
                            JSONObject responseObject = new JSONObject(responseData);
                            boolean status = responseObject.getBoolean("status");
                            String info = responseObject.getString("info");
                            if (status) {
                                JSONObject data = responseObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                orderList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    OrderRecord orderRecord = new OrderRecord();
                                    orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                                    orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                                    orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                                    orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                                    orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                                    orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                                    orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                                    orderList.add(orderRecord);
                                }
                                orderAdapter.notifyDataSetChanged();
                                SdkBase.logDebug("获取订单列表成功");
                            } else {
                                SdkBase.logDebug("获取订单列表失败");
                                String code = responseObject.getString("code");
                                // Same handling as the All handler: code "10000" switches account,
                                // other codes show info.
                                if (code.equals("10000")) {
                                    dismiss();
                                    SdkImpl.getInstance().switchAccount(context);
                                } else {
                                    new TipDialog(context, info).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        }

                    @Override
                    public void onFailure(String content, IOException e) {
                        // Shows the same resource string as every other failure path, whatever the
                        // error.
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
                    }
                }, true);
            }
        });
        // Fail: sets type "3", leaves only this button disabled, and refetches over the current
        // range.
        failButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderType = "3";
                allButton.setEnabled(true);
                successButton.setEnabled(true);
                failButton.setEnabled(false);
                orderApi.getOrderList(orderType, startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseData) throws IOException {
                        try {
                            JSONObject responseObject = new JSONObject(responseData);
                            boolean status = responseObject.getBoolean("status");
                            String info = responseObject.getString("info");
                            if (status) {
                                JSONObject data = responseObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                orderList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    OrderRecord orderRecord = new OrderRecord();
                                    orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                                    orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                                    orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                                    orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                                    orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                                    orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                                    orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                                    orderList.add(orderRecord);
                                }
                                orderAdapter.notifyDataSetChanged();
                                SdkBase.logDebug("获取订单列表成功");
                            } else {
                                SdkBase.logDebug("获取订单列表失败");
                                String code = responseObject.getString("code");
                                // Same handling as the All handler: code "10000" switches account,
                                // other codes show info.
                                if (code.equals("10000")) {
                                    dismiss();
                                    SdkImpl.getInstance().switchAccount(context);
                                } else {
                                    new TipDialog(context, info).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content, IOException e) {
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
                    }
                }, true);
            }
        });
        // Steps back one month with a year wrap and no lower bound, then refetches with the
        // current orderType.
        lastMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                month--;
                // From 2024-1, month becomes 0, so this turns it into 2023-12.
                if (month == 0) {
                    year--;
                    month = 12;
                }
                // Range runs from day 1 to DateUtils.getDaysInMonth(year, month), called with the
                // 1-based month; for 2023-12 the start is 2023-12-1.
                startDate = year + "-" + month + "-" + 1;
                endDate = year + "-" + month + "-" + DateUtils.getDaysInMonth(year, month);
                timeText.setText(year + "-" + month);
                orderApi.getOrderList(orderType, startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseData) throws IOException {
                        try {
                            JSONObject responseObject = new JSONObject(responseData);
                            boolean status = responseObject.getBoolean("status");
                            String info = responseObject.getString("info");
                            if (status) {
                                JSONObject data = responseObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                orderList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    OrderRecord orderRecord = new OrderRecord();
                                    orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                                    orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                                    orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                                    orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                                    orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                                    orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                                    orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                                    orderList.add(orderRecord);
                                }
                                orderAdapter.notifyDataSetChanged();
                                SdkBase.logDebug("获取订单列表成功");
                            } else {
                                SdkBase.logDebug("获取订单列表失败");
                                String code = responseObject.getString("code");
                                // Same handling as the All handler: code "10000" switches account,
                                // other codes show info.
                                if (code.equals("10000")) {
                                    dismiss();
                                    SdkImpl.getInstance().switchAccount(context);
                                } else {
                                    new TipDialog(context, info).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content, IOException e) {
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
                    }
                }, true);
            }
        });
        // Steps forward one month and refetches with the current orderType. Past December it rolls
        // into January only while year is before the current calendar year. Otherwise it stays on
        // December of the current year and fetches that month again. With the clock in 2024,
        // 2023-12 goes to 2024-1 and 2024-12 stays at 2024-12. Months later than today within the
        // current year are not blocked.
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so the December cap follows the device clock.
                int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                month++;
                if (month > 12) {
                    if (year < nowYear) {
                        year++;
                        month = 1;
                    } else {
                        year = nowYear;
                        month = 12;
                    }
                }
                // Same range rebuild as the previous-month handler: day 1 to the month's last day.
                startDate = year + "-" + month + "-" + 1;
                endDate = year + "-" + month + "-" + DateUtils.getDaysInMonth(year, month);
                timeText.setText(year + "-" + month);
                orderApi.getOrderList(orderType, startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
                    @Override
                    public void onSuccess(String responseData) throws IOException {
                        try {
                            JSONObject responseObject = new JSONObject(responseData);
                            boolean status = responseObject.getBoolean("status");
                            String info = responseObject.getString("info");
                            if (status) {
                                JSONObject data = responseObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                orderList.clear();
                                for (int i = 0; i < list.length(); i++) {
                                    OrderRecord orderRecord = new OrderRecord();
                                    orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                                    orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                                    orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                                    orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                                    orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                                    orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                                    orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                                    orderList.add(orderRecord);
                                }
                                orderAdapter.notifyDataSetChanged();
                                SdkBase.logDebug("获取订单列表成功");
                            } else {
                                SdkBase.logDebug("获取订单列表失败");
                                String code = responseObject.getString("code");
                                // Same handling as the All handler: code "10000" switches account,
                                // other codes show info.
                                if (code.equals("10000")) {
                                    dismiss();
                                    SdkImpl.getInstance().switchAccount(context);
                                } else {
                                    new TipDialog(context, info).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String content, IOException e) {
                        new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
                    }
                }, true);
            }
        });
        // Back: closes this dialog and returns to the account center.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderRecordDialog.this.dismiss();
                SdkImpl.getInstance().showAccountCenter();
            }
        });
        // Any item, whatever its position, closes this dialog and opens a new AccountLoginDialog
        // built with the same listener, settings and client.
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                AccountLoginDialog typeDialog = new AccountLoginDialog(context,hostManager,sessionInfo,orderApi);
                if(!typeDialog.isShowing()){
                    typeDialog.show();
                    // Set after show(), so touches outside the login dialog do not cancel it.
                    typeDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }
    /**
     * Order matters here: self and the layout are set before initViews looks up views, and year
     * and month are read before initViews converts month to 1-based form.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        self = this;
        // The dialog style is looked up by name in the host package and applied to getContext().
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog","style",context.getPackageName(),context));
        setContentView(CommonUtils.getResourceId("dmz_dialog_check_order_record","layout",context.getPackageName(),context));
        //获取日期给定默认值
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        year = calendar.get(Calendar.YEAR);
        // Still 0-based here; initViews adds one.
        month = calendar.get(Calendar.MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both ends start as today, e.g. 2024-03-05; show() later replaces startDate only.
        startDate = sdf.format(date);
        endDate = sdf.format(date);

        initViews();
        bindClickListeners();
    }

    /**
     * Calls super.show() first, then fetches from day 1 of the shown month to endDate. It relies
     * on year and month already set by onCreate and initViews; before those run, both are 0. It
     * sends the literal "1" as type, not orderType.
     */
    @Override
    public void show() {
        super.show();
        // With month 3 of 2024 this gives 2024-3-1; endDate is left as is, so on first show the
        // range runs from day 1 to today.
        startDate = year + "-" + month + "-" + 1;
        orderApi.getOrderList("1", startDate, endDate, "", "999", sessionInfo, new ResponseCallback() {
            @Override
            public void onSuccess(String responseData) throws IOException {
                try {
                    JSONObject responseObject = new JSONObject(responseData);
                    boolean status = responseObject.getBoolean("status");
                    String info = responseObject.getString("info");
                    if (status) {
                        JSONObject data = responseObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        // Same parsing as the button handlers: the old rows are replaced only
                        // after data.list is found.
                        orderList.clear();
                        for (int i = 0; i < list.length(); i++) {
                            OrderRecord orderRecord = new OrderRecord();
                            orderRecord.setOrderNumber(list.getJSONObject(i).getString("order"));
                            orderRecord.setStatusCode(list.getJSONObject(i).getString("state"));
                            orderRecord.setStatusLabel(list.getJSONObject(i).getString("state_text"));
                            orderRecord.setAmount(list.getJSONObject(i).getString("money"));
                            orderRecord.setCurrency(list.getJSONObject(i).getString("price_currency_code"));
                            orderRecord.setTime(list.getJSONObject(i).getString("createtime"));
                            orderRecord.setRemark(list.getJSONObject(i).getString("finishtime"));
                            orderList.add(orderRecord);
                        }
                        orderAdapter.notifyDataSetChanged();
                        SdkBase.logDebug("获取订单列表成功");
                    } else {
                        SdkBase.logDebug("获取订单列表失败");
                        String code = responseObject.getString("code");
                        // Code "10000" closes the dialog before it is used and calls
                        // switchAccount; other codes show info in a tip.
                        if (code.equals("10000")) {
                            dismiss();
                            SdkImpl.getInstance().switchAccount(context);
                        } else {
                            new TipDialog(context, info).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String content, IOException e) {
                // A failed first load leaves the list empty, since nothing else has filled
                // orderList yet.
                new TipDialog(context, CommonUtils.getResourceId("dmz_sdk_string_get_order_list_fail", "string", context.getPackageName(), context)).show();
            }
        }, true);

    }

}
