/*
 * Binds a list of ChatMessage items to the rows of a RecyclerView chat. Each row layout holds a
 * left and a right bubble; type "1" shows the right bubble, any other type shows the left, and the
 * other bubble is hidden. A bubble shows either text or an image. An image message starts on a
 * bundled placeholder while Glide loads the URL held in the message text. Avatars load through
 * UrlBitmapLoader, whose callback checks the row's tag before it sets the bitmap. The list is held
 * by reference, so changes made to it elsewhere show on the next bind.
 */
package app.support2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sdk2.CommonUtils;
import app.sdk2.UrlBitmapLoader;
import com.bumptech.glide.Glide;

import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {
    private List<ChatMessage> messages;
    private Context context;
    private Bitmap leftBitmap = null;
    private Bitmap rightBitmap = null;

    public ChatAdapter(Context context,List<ChatMessage> messages){
        this.context = context;
        this.messages = messages;
    }

    /**
     * An inner, non-static class because it reads the adapter's context to resolve view ids; both
     * bubbles' views are looked up once per created row.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder{
        private ImageView leftHead;
        private ImageView rightHead;
        private TextView leftText;
        private TextView rightText;
        private ImageView leftMsgImage;
        private ImageView rightMsgImage;
        private RelativeLayout leftLayout;
        private RelativeLayout rightLayout;

        public  MessageViewHolder(View view){
            super(view);
            leftHead = view.findViewById(CommonUtils.getResourceId("iv_left_head_portrait", "id", context.getPackageName(), context));
            rightHead = view.findViewById(CommonUtils.getResourceId("iv_right_head_portrait", "id", context.getPackageName(), context));
            leftText = view.findViewById(CommonUtils.getResourceId("tv_left_msg", "id", context.getPackageName(), context));
            rightText = view.findViewById(CommonUtils.getResourceId("tv_right_msg", "id", context.getPackageName(), context));
            leftMsgImage = view.findViewById(CommonUtils.getResourceId("iv_left_msg", "id", context.getPackageName(), context));
            rightMsgImage = view.findViewById(CommonUtils.getResourceId("iv_right_msg", "id", context.getPackageName(), context));
            leftLayout = view.findViewById(CommonUtils.getResourceId("rl_left", "id", context.getPackageName(), context));
            rightLayout = view.findViewById(CommonUtils.getResourceId("rl_right", "id", context.getPackageName(), context));
        }
    }
    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        System.out.println("position="+position +"reply---"+messages.get(position).getType());
        if(messages.size() != 0 ){
            // Type, avatarUrl and imageFlag are each compared with equals, so none of them may be
            // null.
            if (messages.get(position).getType().equals("1")) { //"1" is shown on the right side
                holder.leftLayout.setVisibility(View.GONE);
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightHead.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));
                // A recycled row drops the earlier message's avatar and any load still pending for it.
                holder.rightHead.setImageDrawable(null);
                holder.leftHead.setTag(null);
                String avatarUrl = messages.get(position).getAvatarUrl();
                System.out.println(avatarUrl);
                // The text "null" means the message has no avatar, so the default background set
                // above stays.
                if (!avatarUrl.equals("null")) { //icon url filter
                    // Backslashes are stripped from the URL, so "a\/b.png" becomes "a/b.png".
                    final String iconUrl = avatarUrl.replaceAll("\\\\", "");
                    holder.leftHead.setTag(iconUrl);
                    UrlBitmapLoader loader = new UrlBitmapLoader(iconUrl);
                    loader.load(new UrlBitmapLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            if (iconUrl.equals(holder.leftHead.getTag())) {
                                holder.rightHead.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                // The visibility of both views is set on every bind, so a recycled row never shows
                // both the text and the image.
                if (messages.get(position).getImageFlag().equals("1")){ //1-text
                    holder.rightMsgImage.setVisibility(View.GONE);
                    holder.rightText.setVisibility(View.VISIBLE);
                    holder.rightText.setText(messages.get(position).getText());
                }else {  //otherwise img url
                    holder.rightMsgImage.setVisibility(View.VISIBLE);
                    holder.rightText.setVisibility(View.GONE);
                    // The placeholder is set first, so a recycled row drops its earlier image even
                    // when this message has no usable URL.
                    holder.rightMsgImage.setImageResource(CommonUtils.getResourceId("dmz_sdk_img_domozoo_big_logo", "mipmap", context.getPackageName(), context));
                    String text = messages.get(position).getText();
                    // Only text that is non-null, non-empty and not the string "null" is loaded;
                    // otherwise the placeholder stays. Glide ties each request to its ImageView,
                    // so a new load on a recycled view replaces the earlier one.
                    if(text != null && !text.equals("null") && !text.equals("")){
                        text = text.replaceAll("\\\\","");
                        holder.rightText.setVisibility(View.GONE);
                        holder.rightMsgImage.setTag(text);
                        Glide.with(context).load(text).into(holder.rightMsgImage);
                    }
                }
            }else {
                System.out.println("执行左边");
                holder.leftLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setVisibility(View.GONE);
                System.out.println("position="+position +"reply---"+messages.get(position).getType());
                String avatarUrl = messages.get(position).getAvatarUrl();
                holder.leftHead.setBackgroundResource(CommonUtils.getResourceId("dmz_sdk_img_megoo_big_logo", "mipmap", context.getPackageName(), context));
                // Clearing the image and the tag before any load means a row rebound from another
                // message shows only the background until its own avatar arrives.
                holder.leftHead.setImageDrawable(null);
                holder.leftHead.setTag(null);
                if (!avatarUrl.equals("null")) { //icon and url filter
                    final String iconUrl = avatarUrl.replaceAll("\\\\", "");
                    holder.leftHead.setTag(iconUrl);
                    System.out.println(iconUrl);
                    UrlBitmapLoader loader = new UrlBitmapLoader(iconUrl);
                    loader.load(new UrlBitmapLoader.BitmapCallback() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // The loader answers later, and by then the row may be bound to
                            // another message with a different tag; in that case the stale bitmap
                            // is dropped.
                            if (iconUrl.equals(holder.leftHead.getTag())) {
                                holder.leftHead.setImageBitmap(bitmap);
                            }
                            System.out.println("设置左边icon完毕");
                        }
                    });
                }
                if (messages.get(position).getImageFlag().equals("1")){
                    holder.leftMsgImage.setVisibility(View.GONE);
                    holder.leftText.setVisibility(View.VISIBLE);
                    holder.leftText.setText(messages.get(position).getText());
                }else { //otherwise img url
                    holder.leftMsgImage.setVisibility(View.VISIBLE);
                    holder.leftText.setVisibility(View.GONE);
                    holder.leftMsgImage.setImageResource(CommonUtils.getResourceId("dmz_sdk_img_guest_small_logo_grey", "mipmap", context.getPackageName(), context));
                    String text = messages.get(position).getText();
                    if(text != null && !text.equals("null") && !text.equals("")){
                        holder.leftText.setVisibility(View.GONE);
                        // Uses the same backslash stripping as for avatars, and keeps the cleaned
                        // URL as the view's tag.
                        text = text.replaceAll("\\\\","");
                        holder.leftMsgImage.setTag(text);
                        Glide.with(context).load(text).into(holder.leftMsgImage);
                    }
                }
            }
        }
    }

    @Override
    public ChatAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the RecyclerView's layout
        // params and RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(CommonUtils.getResourceId("dmz_dialog_online_customer_im_item", "layout", context.getPackageName(), context),parent,false);
        return new MessageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // messages must not be null; an empty list shows no rows.
        return messages.size();
    }
}
