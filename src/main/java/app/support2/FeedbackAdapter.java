/*
 * Supplies a list view inside a popup with plain feedback-type strings, one per row. Tapping a row
 * puts that string into a Bundle under the key content and passes it to the AccountSelectListener.
 * The popup is then dismissed. Rows are recycled through a view holder stored as each view's tag.
 */
package app.support2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.sdk2.CommonUtils;
import app.listener.AccountSelectListener;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    private Context context ;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private List<String> items;
    private AccountSelectListener callback;

    public FeedbackAdapter(Context context,PopupWindow popupWindow,LayoutInflater inflater,List<String> items, AccountSelectListener callback){
        this.context=context;
        this.popupWindow=popupWindow;
        this.inflater=inflater;
        this.items=items;
        this.callback=callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(items!=null){
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids. Every position reports 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FeedbackViewHolder viewHolder;
        if (convertView==null){
            // The layout and view ids are looked up by name at run time through
            // CommonUtils.getResourceId. These resource names must exist in the host package.
            convertView=inflater.inflate(CommonUtils.getResourceId("dmz_feedback_item","layout",context.getPackageName(),context),null);
            viewHolder= new FeedbackViewHolder();
            viewHolder.textView=(TextView)convertView.findViewById(CommonUtils.getResourceId("tv_feedback","id",context.getPackageName(),context));
            viewHolder.container = (LinearLayout) convertView.findViewById(CommonUtils.getResourceId("ll_feedback","id",context.getPackageName(),context));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FeedbackViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(items.get(position));
        // A fresh listener is attached on every bind. A recycled row therefore reports the
        // position it now shows, not the one it was created for.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback, a tap does nothing and the popup stays open.
                if(callback!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("content",items.get(position));
                    callback.onSelected(bundle);
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }
        });
        return convertView;
    }

    public class FeedbackViewHolder{
        public TextView textView;
        private LinearLayout container;

    }
}
