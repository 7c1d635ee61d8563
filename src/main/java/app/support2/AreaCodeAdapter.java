/*
 * Fills a popup list with dialing-code labels, one TextView row per string. Tapping a row puts
 * that string under the key areaCode in a Bundle, passes the Bundle to the AccountSelectListener
 * and dismisses the popup when one is set. Rows are recycled through a view holder kept in each
 * row's tag.
 */
package app.support2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.listener.AccountSelectListener;
import app.sdk2.CommonUtils;

import java.util.List;

public class AreaCodeAdapter  extends BaseAdapter {


    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private List<String> codes;
    private AccountSelectListener listener;
    /**
     * getView casts context to Activity, so context must be an Activity; popupWindow and listener
     * may be null.
     */
    public AreaCodeAdapter (Context context, PopupWindow popupWindow, LayoutInflater in,
                            List<String> codes, AccountSelectListener listener) {
        this.context = context;
        this.popupWindow = popupWindow;
        this.inflater = in;
        this.codes = codes;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return  codes != null ? codes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return codes != null ? codes.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AreaCodeViewHolder holder;
        ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        if (convertView == null) {
            convertView = inflater.inflate(CommonUtils.getResourceId("dmz_areacode_item", "layout", context.getPackageName(), context), null);
            holder = new AreaCodeViewHolder();
            holder.container = convertView.findViewById(CommonUtils.getResourceId("ll_areacode", "id", context.getPackageName(), context));
            holder.codeView = (TextView) convertView.findViewById(CommonUtils.getResourceId("tv_areacode", "id", context.getPackageName(), context));
            convertView.setTag(holder);
        } else {
            holder = (AreaCodeViewHolder) convertView.getTag();
        }

        holder.codeView.setFocusable(false);
        holder.codeView.setText(codes.get(position));

        // Rebound on each getView, so a recycled row reports the label at its current position;
        // with no listener set, a tap does nothing and the popup stays open.
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    Bundle data = new Bundle();
                    // The full row text goes into the Bundle unchanged; no part of it is split
                    // off.
                    data.putString("areaCode", codes.get(position).toString());
                    listener.onSelected(data);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }
        });

        return convertView;
    }
    public class AreaCodeViewHolder {
        public TextView codeView;
        private View container;

    }

}
