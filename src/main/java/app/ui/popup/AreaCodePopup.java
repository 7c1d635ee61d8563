/*
 * A full-width drop-down listing area codes. It uses the same construction and three-row sizing
 * steps as the account popup, but wraps an AreaCodeAdapter and forwards only the chosen code. A
 * pick arrives as a Bundle through the adapter's select callback and reaches onAreaCodeSelected,
 * while an error reaches onCancel. setListener must therefore be called before the user can tap a
 * row.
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
import app.support2.AreaCodeAdapter;
import app.listener.AccountSelectListener;

import java.util.List;

public class AreaCodePopup extends PopupWindow {
    private boolean enabled = true;
    ListView listView;
    Context context;
    List<String> areaCodes;
    private AreaCodeListener listener;
    AreaCodeAdapter adapter;

    /**
     * Shows at most three rows. Heights for indexes 0 to 2 are summed, each with the divider
     * height minus one. For example, 48px rows with a 2px divider give 3 × 49 = 147px for any list
     * of three or more codes.
     */
    public void updateListHeight(ListView listView, AreaCodeAdapter adapter) {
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
     * Requires an Activity as context, since it is cast to one for the window manager and the
     * layout inflater.
     */
    public AreaCodePopup(Context context, List<String> areaCodes) {
        super(context);
        this.context = context;
        this.areaCodes=areaCodes;
        View view = View.inflate(context, CommonUtils.getResourceId("dmz_dialog_areacode_popup", "layout", context.getPackageName(), this.context), null);
          ((Activity) this.context).getWindowManager().getDefaultDisplay().getHeight();
          int width = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth();
        setContentView(view);
        System.out.println(width);
        setWidth(width);
         // -2 is WRAP_CONTENT, so the height follows the list size computed by updateListHeight.
         setHeight(-2);
          setFocusable(true);
         setOutsideTouchable(true);
          update();
          setBackgroundDrawable(new ColorDrawable(0));
          setAnimationStyle(CommonUtils.getResourceId("dmz_sdk_style_AnimationPreview", "style", this.context.getPackageName(), this.context));
        listView = (ListView) view.findViewById(CommonUtils.getResourceId("listaccuont", "id", this.context.getPackageName(), this.context));
        adapter = new AreaCodeAdapter(this.context, this, ((Activity) this.context).getLayoutInflater(), areaCodes, (new AccountSelectListener() {
            @Override
            public void onSelected(Bundle args) {
                // A Bundle without areaCode gives null, which is forwarded unchanged.
                String areaCode = args.getString("areaCode");
                updateListHeight(listView,adapter);
                AreaCodePopup.this.listener.onAreaCodeSelected(areaCode);
            }

            @Override
            public void onError(String errorMessage) {
                updateListHeight(listView,adapter);
                AreaCodePopup.this.listener.onCancel();
            }
        }));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Sizing runs after setAdapter because updateListHeight returns early while the list has
        // no adapter.
        updateListHeight(listView, adapter);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setListener(AreaCodeListener listener) {
        this.listener = listener;
    }

    public interface AreaCodeListener {
        void onAreaCodeSelected(String areaCode);
        void onCancel();
    }
}
