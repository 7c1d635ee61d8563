/*
 * Shows payment order records inside the order-record dialog. Each row shows the order number,
 * time, amount with currency and status label. A row is styled green with a success icon when the
 * status code is 7, and grey with a close icon otherwise. Every row's contact button closes the
 * order dialog and opens a FeedbackDialog built from the session listener, settings and API client
 * passed to the constructor. Those three objects are stored here only to be passed on.
 */
package app.support2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sdk.SdkApiClient;
import app.sdk2.CommonUtils;
import app.support.FeedbackDialog;
import app.support.OrderRecordDialog;
import app.listener.AccountSelectListener;
import app.listener.LoginListener;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private OrderRecordDialog dialog;

    private List<OrderRecord> orders;

    private AccountSelectListener callback;

    /**
     * Kept only to pass into FeedbackDialog when a contact button is tapped.
     */
    private LoginListener session;
    private SdkSettings settings;
    private SdkApiClient adConfig;

    public OrderAdapter(Context context, LayoutInflater inflater, List<OrderRecord> orders, OrderRecordDialog dialog, LoginListener session, SdkSettings settings, SdkApiClient ads, AccountSelectListener callback){
        this.context=context;
        this.inflater=inflater;
        this.orders=orders;
        this.callback=callback;
        this.session = session;
        this.settings = settings;
        this.adConfig = ads;
        this.dialog=dialog;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        if(orders!=null){
            return orders.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(orders!=null){
            return orders.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // No stable ids. Every position reports 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;
        System.out.println("g更新地址"+orders);
        if (convertView==null){
            // Layout and view ids are resolved by name at run time through
            // CommonUtils.getResourceId.
            convertView = inflater.inflate(CommonUtils.getResourceId("dmz_dialog_check_order_record_item","layout",context.getPackageName(),context),null);
            viewHolder = new OrderViewHolder();
            viewHolder.statusIcon= (ImageView) convertView.findViewById(CommonUtils.getResourceId("iv_status","id",context.getPackageName(),context));
            viewHolder.orderNumberView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_order_number1","id",context.getPackageName(),context));
            viewHolder.timeView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_time","id",context.getPackageName(),context));
            viewHolder.amountView= (TextView)convertView.findViewById(CommonUtils.getResourceId("tv_recharge_amount","id",context.getPackageName(),context));
            viewHolder.statusView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_order_status","id",context.getPackageName(),context));
            viewHolder.contactButton= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_contact_the_customer_service","id",context.getPackageName(),context));
            viewHolder.titleLayout= (LinearLayout) convertView.findViewById(CommonUtils.getResourceId("ll_title","id",context.getPackageName(),context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }
        viewHolder.orderNumberView.setText(orders.get(position).getOrderNumber());
        viewHolder.timeView.setText(orders.get(position).getTime());
        // Joined with two spaces. Example: amount 6.99 and currency USD show as "6.99  USD".
        viewHolder.amountView.setText(orders.get(position).getAmount()+"  "+orders.get(position).getCurrency());
        viewHolder.statusView.setText(orders.get(position).getStatusLabel());
        // Status code 7 is the only success case, compared as text. Both branches set the icon,
        // background and text colour, so a recycled row never keeps the other style. A null status
        // code throws NullPointerException here.
        if(orders.get(position).getStatusCode().equals("7")) {   //成功
            viewHolder.statusIcon.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_buy_success","mipmap",context.getPackageName(),context));
            viewHolder.titleLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_bg_green","drawable",context.getPackageName(),context));
            // The text colour comes from a ColorStateList resolved from the named colour resource.
            ColorStateList stateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_green","color",context.getPackageName(),context));
            viewHolder.statusView.setTextColor(stateList);
        }else {
            viewHolder.statusIcon.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_red_close","mipmap",context.getPackageName(),context));
            viewHolder.titleLayout.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_bg_grey5","drawable",context.getPackageName(),context));
            ColorStateList stateList = context.getResources().getColorStateList(CommonUtils.getResourceId("dmz_sdk_color_white","color",context.getPackageName(),context));
            viewHolder.statusView.setTextColor(stateList);
        }
        viewHolder.contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order dialog is closed before the feedback dialog is created, so only the
                // feedback dialog is left on screen.
                dialog.dismiss();
                // This local variable shadows the field. From here on, dialog means the new
                // FeedbackDialog.
                FeedbackDialog dialog = new FeedbackDialog(context,session,settings,adConfig);
                if(!dialog.isShowing()){
                    dialog.show();
                    // After this, touches outside the feedback dialog do not close it.
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        return convertView;
    }

    public class OrderViewHolder{
        private ImageView statusIcon;
        private TextView orderNumberView;
        private TextView timeView;
        private TextView amountView;
        private TextView statusView;
        private TextView contactButton;
        private LinearLayout titleLayout;
    }

    /**
     * Stores the list as passed. Call notifyDataSetChanged afterwards for the rows to refresh.
     */
    public void setOrders(List<OrderRecord> orders) {
        this.orders = orders;
    }
}
