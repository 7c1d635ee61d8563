/*
 * A full-width drop-down that lists feedback entries from a FeedbackAdapter and caps its list at
 * three rows. The adapter's select callback carries the chosen text under content, which goes to
 * FeedbackListener.onContentSubmitted. Unlike the other popups, an error here only resizes the
 * list and notifies no listener.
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
import app.support2.FeedbackAdapter;
import app.listener.AccountSelectListener;

import java.util.List;

public class FeedbackPopup extends PopupWindow {
    ListView listView;
    Context context;
    List<String> items;
    private FeedbackListener listener;
    FeedbackAdapter adapter;

    /**
     * Every row is measured but only the first three count, each adding its height plus the
     * divider height minus one. For example, two 30px rows with a 1px divider give 2 × 30 = 60px.
     */
    public void updateListHeight(ListView listView, FeedbackAdapter adapter) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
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
     * The context must be an Activity, because it is cast to one for the display width and the
     * layout inflater.
     */
    public FeedbackPopup(Context context, List<String> items) {
        super(context);
        this.context = context;
        this.items=items;
        View view = View.inflate(context, CommonUtils.getResourceId("dmz_dialog_feedback_popup", "layout", context.getPackageName(), this.context), null);
          ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
          int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);
        System.out.println(width);
        setWidth(width);
         setHeight(-2);
          setFocusable(true);
         setOutsideTouchable(true);
          update();
          // Colour 0 is fully transparent, so the inflated layout supplies all the visuals.
          setBackgroundDrawable(new ColorDrawable(0));
          setAnimationStyle(CommonUtils.getResourceId("dmz_sdk_style_AnimationPreview", "style", this.context.getPackageName(), this.context));
        listView = (ListView) view.findViewById(CommonUtils.getResourceId("lv_feedback", "id", this.context.getPackageName(), this.context));
        adapter = new FeedbackAdapter(this.context, this, ((Activity) this.context).getLayoutInflater(),items, (new AccountSelectListener() {
            @Override
            public void onSelected(Bundle args) {
                String content = args.getString("content");
                updateListHeight(listView,adapter);
                // setListener must have been called by now, since the listener is used without a
                // null check.
                listener.onContentSubmitted(content);
            }

            @Override
            public void onError(String s) {
                updateListHeight(listView,adapter);
            }
        }));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Sizing runs after setAdapter because updateListHeight returns early while the list has
        // no adapter.
        updateListHeight(listView,adapter);

    }

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public interface FeedbackListener {
        void onContentSubmitted(String content);
    }
}
