/*
 * Binds AccountInfo objects as customer-service conversation rows, reusing that type's getters for
 * other purposes. getPassword gives a status code. getAccountType gives a time in Unix seconds.
 * getEmail fills the message-number view, and getTempFlag fills the reply-title view. Rows are
 * recycled through a view holder kept in the view's tag. setRecords and setCount only swap stored
 * values, and the list view re-reads the data only after notifyDataSetChanged.
 */
package app.support2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sdk2.CommonUtils;
import app.listener.AccountSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ImRecordAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private int pageNo=1;
    /**
     * Only stored and printed. getCount reports the size of the record list, not this value.
     */
    private int count=0;
    private List<AccountInfo> records;
    private AccountSelectListener callback;



    public ImRecordAdapter(Context context,LayoutInflater inflater,int count, List<AccountInfo> records, AccountSelectListener callback){
        this.context=context;
        this.inflater = inflater;
        this.records=records;
        this.callback = callback;
        this.count=count;

    }

    @Override
    public int getCount() {
        // A null list counts as empty and yields zero rows.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (records != null) {
            return records.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // No stable ids. Every position reports 0.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImRecordViewHolder viewHolder;
        if (convertView==null){
            // The layout and view ids are resolved by resource name at run time, so these names
            // must exist in the host package.
            convertView = inflater.inflate(CommonUtils.getResourceId("dmz_dialog_online_customer_im_record_item","layout",context.getPackageName(),context),null);
            viewHolder = new ImRecordViewHolder();
            viewHolder.statusView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_status","id",context.getPackageName(),context));
            viewHolder.lastReplyView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_last_reply","id",context.getPackageName(),context));
            viewHolder.replyTitleView= (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_reply_title","id",context.getPackageName(),context));
            viewHolder.msgNumberView = (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_msg_number","id",context.getPackageName(),context));
            viewHolder.msgLayout=(RelativeLayout) convertView.findViewById(CommonUtils.getResourceId("rl_msg","id",context.getPackageName(),context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ImRecordViewHolder) convertView.getTag();
        }

        // The status string selects a background and a label: 1 is blue, 2 is yellow, and 3 to 5
        // are green, each with its own label. A value matching no case leaves the status view as
        // its last bind set it. A null status makes the string switch throw NullPointerException.
        switch (records.get(position).getPassword()){
            case "1":
                viewHolder.statusView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_blue","drawable",context.getPackageName(),context));
                // setText with an int is given a string resource id, so the localized string is
                // shown, not the number.
                viewHolder.statusView.setText(CommonUtils.getResourceId("dmz_sdk_string_replied_status_1","string",context.getPackageName(),context));
                break;
            case "2":
                viewHolder.statusView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_bg_yellow","drawable",context.getPackageName(),context));
                viewHolder.statusView.setText(CommonUtils.getResourceId("dmz_sdk_string_replied_status_2","string",context.getPackageName(),context));
                break;
            case "3":
                viewHolder.statusView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_green","drawable",context.getPackageName(),context));
                viewHolder.statusView.setText(CommonUtils.getResourceId("dmz_sdk_string_replied_status_3","string",context.getPackageName(),context));
                break;
            case "4":
                viewHolder.statusView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_green","drawable",context.getPackageName(),context));
                viewHolder.statusView.setText(CommonUtils.getResourceId("dmz_sdk_string_replied_status_4","string",context.getPackageName(),context));
                break;
            case "5":
                viewHolder.statusView.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_drawable_button_bg_green","drawable",context.getPackageName(),context));
                viewHolder.statusView.setText(CommonUtils.getResourceId("dmz_sdk_string_replied_status_5","string",context.getPackageName(),context));
                break;

        }
        // Formats in the device's default time zone and locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String timeStr =records.get(position).getAccountType();
        // The stored value is in seconds and is multiplied by 1000 because Date takes
        // milliseconds. Example: 1700000000 becomes 1700000000000 ms. A null or non-numeric string
        // makes parseLong throw NumberFormatException.
        Long time = Long.parseLong(timeStr);
        String d=formatter.format(new Date(time*1000));
        viewHolder.lastReplyView.setText(d);
        viewHolder.msgNumberView.setText(records.get(position).getEmail());
        viewHolder.replyTitleView.setText(records.get(position).getTempFlag());
        viewHolder.msgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        System.out.println("COUNT=="+count);

        return convertView;
    }

    /**
     * Replaces only the stored count. The number of rows shown is unchanged.
     */
    public void setCount(int i){
        this.count=i;
    }
    public class ImRecordViewHolder{
        private TextView msgNumberView;
        private TextView lastReplyView;
        private TextView statusView;
        private TextView replyTitleView;
        private RelativeLayout msgLayout;

    }

    /**
     * Stores the list as passed. The caller must still call notifyDataSetChanged to redraw.
     */
    public void setRecords(List<AccountInfo> records) {
        this.records = records;
    }
}
