/*
 * Shows one support ticket as a chat thread and lets the user reply with text or a picked image,
 * say whether the problem was solved, and rate the answer. The constructor stores the ticket id,
 * ticket type, user and API client. onCreate inflates the layout by resource name, then runs
 * initViews and setListeners in that order, and show() loads the thread through loadMessages. A
 * text reply goes to replyTicket and then reloads the thread. An image travels from the gallery
 * pick into onActivityResult, then through uploadImage, then replyTicket with the returned URL,
 * then a reload. In every response handler, status false with code "10000" closes the dialog and
 * calls switchAccount, and any other code shows the server's info in a TipDialog.
 */
package app.support;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.domozoo.view.ratingbar.DMZRatingBar;

import app.listener.LoginListener;
import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.BitmapUtils;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.support2.ChatAdapter;
import app.support2.ChatMessage;
import app.support2.SdkSettings;
import app.tip.TipDialog;
import app.ui.popup.BaseDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceChatDialog extends BaseDialog {

    /**
     * Static, so each new ServiceChatDialog overwrites it for all instances. It is the context
     * used for resource lookups, TipDialogs, the adapter and the content resolver in
     * queryDataPath.
     */
    private static Context appContext;

    private TextView yesButton;
    private TextView noButton;
    private DMZRatingBar ratingBar;
    private LinearLayout ratingLayout;
    private TextView titleView;
    private EditText messageInput;
    private ImageView picView;
    private Button submitButton;
    private SdkApiClient api;
    /**
     * Ticket id sent with every API call here: replies, confirmation, rating and the reply list.
     */
    private String chatId;
    private SdkSettings user;
    /**
     * Compared with "3" in initViews, and only that value makes the solved/unsolved prompt
     * visible.
     */
    private String ticketType;

    RecyclerView chatList;
    ChatAdapter chatAdapter;
    /**
     * The same list instance is handed to ChatAdapter in initViews. loadMessages refills it in
     * place and then notifies the adapter, so a new list assigned here would not reach the
     * adapter.
     */
    List<ChatMessage> messages;
    private LinearLayout problemTipLayout;

    private LoginListener session;
    private ImageView backButton;
    /**
     * Reply kind sent to replyTicket. The submit button resets it to "1" for text, and the image
     * path sets it to "2" before it sends the uploaded image URL.
     */
    String replyType = "1";

    /**
     * Only stores state. Views are looked up later in onCreate, so the view fields stay null until
     * the dialog is first created.
     */
    public ServiceChatDialog(String chatId, String ticketType, Context context, LoginListener session, SdkSettings user, SdkApiClient api) {
        super(context);

        appContext = context;
        this.session = session;
        this.user = user;
        this.api = api;
        this.chatId = chatId;
        this.ticketType = ticketType;
    }

    /**
     * Returns the DATA column of the first matching row. It returns null when the query gives no
     * cursor, no rows or no DATA column, and the cursor is closed in those cases.
     */
    private static String queryDataPath(Uri uri, String selection) {
        Cursor cursor = appContext.getContentResolver().query(
                uri, null, selection, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                path = cursor.getString(cursor.getColumnIndex(
                        MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Every id is looked up by name through CommonUtils.getResourceId against appContext's
     * package, so the layout must define these exact names. If a name is missing, a later call on
     * that view fails.
     */
    private void initViews() {
        problemTipLayout = findViewById(CommonUtils.getResourceId("ll_problem_tip","id", appContext.getPackageName(), appContext));
        // For any type other than "3" the prompt keeps whatever visibility the layout gives it.
        if(ticketType.equals("3")) {
            problemTipLayout.setVisibility(View.VISIBLE);
        }
        yesButton = findViewById(CommonUtils.getResourceId("tv_yes","id", appContext.getPackageName(), appContext));
        noButton = findViewById(CommonUtils.getResourceId("tv_no","id", appContext.getPackageName(), appContext));
        ratingBar = findViewById(CommonUtils.getResourceId("rb","id", appContext.getPackageName(), appContext));
        ratingLayout = findViewById(CommonUtils.getResourceId("ll_rb","id", appContext.getPackageName(), appContext));

        titleView = findViewById(CommonUtils.getResourceId("tv_title","id", appContext.getPackageName(), appContext));
        // setText receives a string resource id here, so the title is read from the named string
        // resource.
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_online_customer_service","string", appContext.getPackageName(), appContext));
        messageInput = findViewById(CommonUtils.getResourceId("et_msg","id", appContext.getPackageName(), appContext));
        picView = findViewById(CommonUtils.getResourceId("iv_pic","id", appContext.getPackageName(), appContext));
        submitButton = findViewById(CommonUtils.getResourceId("btn_submit","id", appContext.getPackageName(), appContext));
        messages = new ArrayList<>();
        chatList = findViewById(CommonUtils.getResourceId("rv_chat","id", appContext.getPackageName(), appContext));
        chatAdapter = new ChatAdapter(appContext, messages);
        chatList.setAdapter(chatAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
        // Stacking from the end anchors rows to the bottom, so a short thread sits next to the
        // input and the newest reply is at the bottom.
        linearLayoutManager.setStackFromEnd(true);
        chatList.setLayoutManager(linearLayoutManager);
        backButton = (ImageView) findViewById(CommonUtils.getResourceId("iv_back","id", appContext.getPackageName(), appContext));

    }

    /**
     * Dereferences the view fields, so it must run after initViews, as onCreate does.
     */
    private void setListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyType = "1";
                // Only a zero-length text is rejected. A whitespace-only message is still sent.
                if(messageInput.getText().toString().isEmpty()) {
                    TipDialog tipDialog = new TipDialog(appContext, CommonUtils.getResourceId("dmz_sdk_string_reply_submit_fail", "string", appContext.getPackageName(), appContext));
                    tipDialog.show();
                } else {
                    api.replyTicket(user, replyType, messageInput.getText().toString(), chatId, new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) throws IOException {
                            try {
                                // 构造 JSONObject
                                JSONObject jsonObject = new JSONObject(data);
                                // 解析数据
                                if(jsonObject.getBoolean("status")) {
                                    SdkBase.logDebug("回复成功");
                                    messageInput.setText("");
                                    // Reloads page "1" with a very large page size, so the whole
                                    // thread comes back in one call and replaces the list shown.
                                    loadMessages("1","99999999");
                                } else {
                                    SdkBase.logDebug("回复失败");
                                    String code = jsonObject.getString("code");
                                    String info = jsonObject.getString("info");
                                    // Code "10000" is handled the same way in every callback here:
                                    // the dialog is dismissed first, then SdkImpl switches the
                                    // account with appContext.
                                    if(code.equals("10000")) {

                                        ServiceChatDialog.this.dismiss();

                                        SdkImpl.getInstance().switchAccount(appContext);

                                    } else {
                                        TipDialog tipDialog = new TipDialog(appContext, info);
                                        tipDialog.show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String error, IOException e) {
                            SdkBase.logDebug("回复失败");
                            TipDialog tipDialog = new TipDialog(appContext, error);
                            tipDialog.show();
                        }
                    }, true);
                }
            }
        });
        picView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Request code 100002 goes with the pick. The picked image arrives in
                // onActivityResult, which does not compare the request code. The cast needs
                // appContext to be an Activity.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 系统图库
                intent.setType("image/*"); // 这行作用是显示所有图片
                ((Activity) appContext).startActivityForResult(intent, 100002); // 打开系统相册
            }
        });
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Dismisses this dialog and opens a fresh CustomerServiceDialog with the same
                // session, user and API client. A newly built dialog is not showing yet, so the
                // isShowing check passes and it is shown, not cancelable by outside touches.
                dismiss();
                CustomerServiceDialog csDialog = new CustomerServiceDialog(
                        appContext,
                        session,
                        user,
                        api
                );
                if(!csDialog.isShowing()) {
                    csDialog.show();
                    csDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The prompt is hidden before the request and shown again if the call fails.
                // "1" is sent for the no answer and "2" for yes.
                problemTipLayout.setVisibility(View.GONE);
                api.confirmTicket(chatId, "1", user, new ResponseCallback() {
                    @Override
                    public void onSuccess(String data) throws IOException {
                        try {
                            // 构造 JSONObject
                            JSONObject jsonObject = new JSONObject(data);
                            // 解析数据
                            if(jsonObject.getBoolean("status")) {
                                SdkBase.logDebug("确认工单成功");
                            } else {
                                SdkBase.logDebug("确认工单失败");
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if(code.equals("10000")) {
                                    ServiceChatDialog.this.dismiss();

                                    SdkImpl.getInstance().switchAccount(appContext);

                                } else {
                                    TipDialog tipDialog = new TipDialog(appContext, info);
                                    tipDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            }

                    @Override
                    public void onFailure(String error, IOException e) {
                        // A failed request brings the prompt back so the user can answer again.
                        problemTipLayout.setVisibility(View.VISIBLE);
                        TipDialog tipDialog = new TipDialog(appContext, error);
                        tipDialog.show();
                    }
                }, true);
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                problemTipLayout.setVisibility(View.GONE);
                // The yes path differs from the no path only in what follows success: it reveals
                // the rating row.
                api.confirmTicket(chatId, "2", user, new ResponseCallback() {
                    @Override
                    public void onSuccess(String data) throws IOException {
                        try {
                            // 构造 JSONObject
                            JSONObject jsonObject = new JSONObject(data);
                            // 解析数据
                            if(jsonObject.getBoolean("status")) {
                                // The rating row appears, and its star listener is attached, only
                                // after the server accepts the "solved" answer. Star changes made
                                // earlier submit nothing.
                                ratingLayout.setVisibility(View.VISIBLE);
                                ratingBar.setOnStarChangeListener(new DMZRatingBar.OnStarChangeListener() {
                                    @Override
                                    public void onStarChange(float mark, int rating) {
                                        // The mark is cast to int, which truncates, so 3.5 stars
                                        // are sent as 3. Each star change sends its own request
                                        // until one succeeds and hides the row.
                                        api.submitRating(chatId, (int)mark, user, new ResponseCallback() {
                                            @Override
                                            public void onSuccess(String data) throws IOException {
                                                try {
                                                    // 构造 JSONObject
                                                    JSONObject jsonObject = new JSONObject(data);
                                                    // 解析数据
                                                    if(jsonObject.getBoolean("status")) {
                                                        ratingLayout.setVisibility(View.GONE);
                                                        SdkBase.logDebug("评价工单成功");
                                                    } else {
                                                        SdkBase.logDebug("评价工单失败");
                                                        String code = jsonObject.getString("code");
                                                        String info = jsonObject.getString("info");
                                                        if(code.equals("10000")) {
                                                            ServiceChatDialog.this.dismiss();

                                                            SdkImpl.getInstance().switchAccount(appContext);

                                                        } else {
                                                            TipDialog tipDialog = new TipDialog(appContext, info);
                                                            tipDialog.show();
                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(String error, IOException e) {
                                                TipDialog tipDialog = new TipDialog(appContext, error);
                                                tipDialog.show();
                                            }
                                        }, true);
                                    }
                                });
                                SdkBase.logDebug("确认工单成功");
                            } else {
                                SdkBase.logDebug("确认工单失败");
                                String code = jsonObject.getString("code");
                                String info = jsonObject.getString("info");
                                if(code.equals("10000")) {
                                    ServiceChatDialog.this.dismiss();

                                    SdkImpl.getInstance().switchAccount(appContext);

                                } else {
                                    TipDialog tipDialog = new TipDialog(appContext, info);
                                    tipDialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, IOException e) {
                        problemTipLayout.setVisibility(View.VISIBLE);
                        TipDialog tipDialog = new TipDialog(appContext, error);
                        tipDialog.show();
                    }
                }, true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set on the context before setContentView so that the inflated layout picks
        // it up.
        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", appContext.getPackageName(), appContext));
        setContentView(CommonUtils.getResourceId("dmz_dialog_online_customer_im", "layout", appContext.getPackageName(), appContext));
        initViews();
        setListeners();
    }

    @Override
    public void show() {
        // Every call to show reloads the thread, including a dialog shown again after being
        // dismissed.
        super.show();
        loadMessages("1","9999999");
    }

    /**
     * page and pageSize are passed through as strings. On success the response must hold
     * data.list. Each item must have id, type, reply_type, content, name, create_time and icon,
     * because getString throws JSONException when one is missing. That ends the loop in the catch
     * before the adapter is notified.
     */
    private void loadMessages(String page, String pageSize){
        api.getTicketReplies(chatId, "", page, pageSize, user, new ResponseCallback() {
            @Override
            public void onSuccess(String data) throws IOException {
                try {
                    // 构造 JSONObject
                    JSONObject jsonObject = new JSONObject(data);
                    // 解析数据
                    if(jsonObject.getBoolean("status")) {

                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        JSONArray jsonList = jsonData.getJSONArray("list");
                        // Clearing before the loop makes each load replace the thread instead of
                        // appending to it, so repeated reloads do not duplicate rows.
                        messages.clear();
                        for(int i=0;i<jsonList.length();i++) {
                            ChatMessage message = new ChatMessage();
                            message.setExtra(jsonList.getJSONObject(i).getString("id"));
                            message.setType(jsonList.getJSONObject(i).getString("type"));
                            // reply_type is stored as the image flag, matching the "1"/"2"
                            // replyType values this dialog sends.
                            message.setImageFlag(jsonList.getJSONObject(i).getString("reply_type"));
                            message.setText(jsonList.getJSONObject(i).getString("content"));
                            message.setSender(jsonList.getJSONObject(i).getString("name"));
                            message.setTimestamp(jsonList.getJSONObject(i).getString("create_time"));
                            message.setAvatarUrl(jsonList.getJSONObject(i).getString("icon"));
                            messages.add(message);
                        }
                        chatAdapter.notifyDataSetChanged();
                        System.out.println("定位最新--"+(chatAdapter.getItemCount()-1));
                        // Scrolls to the last index. With 5 replies getItemCount() is 5, so
                        // position 4, the newest reply, is brought into view.
                        chatList.scrollToPosition(chatAdapter.getItemCount()-1);

                        SdkBase.logDebug("获取客服工单回复列表成功");
                    } else {
                        SdkBase.logDebug("获取客服工单回复失败");
                        String code = jsonObject.getString("code");
                        String info = jsonObject.getString("info");
                        if(code.equals("10000")) {
                            ServiceChatDialog.this.dismiss();

                            SdkImpl.getInstance().switchAccount(appContext);

                        } else {
                            TipDialog tipDialog = new TipDialog(appContext, info);
                            tipDialog.show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error, IOException e) {
                // A network failure shows a fixed string resource, not the error text the callback
                // receives.
                TipDialog tipDialog = new TipDialog(appContext, CommonUtils.getResourceId("dmz_sdk_string_get_cs_list_fail", "string", appContext.getPackageName(), appContext));
                tipDialog.show();
            }
        }, true);
    }

    /**
     * Turns a picked image URI into a file system path. The caller uses the result only for the
     * upload's file name.
     */
    private String getFilePathFromUri(Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(appContext, uri)) {
            // 如果是document类型的uri, 则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // 使用':'分割
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                filePath = queryDataPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse(
                        "content://downloads/public_downloads"), Long.valueOf(docId));
                filePath = queryDataPath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 content 类型的 Uri
            filePath = queryDataPath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是 file 类型的 Uri,直接获取图片对应的路径
            filePath = uri.getPath();
        }

        // Stays null for document URIs from other authorities, for non-numeric download ids (e.g.
        // "msf:12") and for schemes other than content and file.
        return filePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries an Intent is processed, whatever the request or result code. A
        // cancelled pick usually returns no Intent and is skipped.
        if(data != null) {
            Uri uri = data.getData();
            BitmapUtils.compressUriToBytes(appContext, uri);
            String filePath = getFilePathFromUri(uri);
            // 使用获取到的图片路径创建 File 对象
            File file = new File(filePath != null ? filePath : uri.getPath());
            List<byte[]> fileList = new ArrayList<>();
            // The uploaded bytes come from compressing the URI's content, not from reading the
            // File. The file path therefore only has to yield a name.
            fileList.add(BitmapUtils.compressUriToBytes(appContext, uri));
            api.uploadImage(user, "image", file.getName(), fileList, new ResponseCallback() {
                @Override
                public void onSuccess(String data) throws IOException {
                    try {
                        // 构造 JSONObject
                        JSONObject jsonObject = new JSONObject(data);
                        // 解析数据
                        if(jsonObject.getBoolean("status")) {
                            SdkBase.logDebug("上传图片成功");
                            TipDialog tipDialog = new TipDialog(appContext, CommonUtils.getResourceId("dmz_sdk_string_upload_success", "string", appContext.getPackageName(), appContext));
                            tipDialog.show();

                            // A successful upload must return data.image_url. That URL, not the
                            // image bytes, is what gets posted to the ticket as the reply.
                            JSONObject jsonObjectNew = jsonObject.getJSONObject("data");
                            String imgUrl = jsonObjectNew.getString("image_url");
                            // Marks this reply as an image. replyType stays "2" until the submit
                            // button resets it for the next text reply.
                            replyType = "2";
                            api.replyTicket(user, replyType, imgUrl, chatId, new ResponseCallback() {
                                @Override
                                public void onSuccess(String data) throws IOException {
                                    try {
                                        // 构造 JSONObject
                                        JSONObject jsonObject = new JSONObject(data);
                                        // 解析数据
                                        if(jsonObject.getBoolean("status")) {
                                            SdkBase.logDebug("回复成功");
                                            // Reloads with the same page size as show(), so the
                                            // new image reply appears at the bottom of the rebuilt
                                            // thread.
                                            loadMessages("1","9999999");
                                        } else {
                                            SdkBase.logDebug("回复失败");
                                            String code = jsonObject.getString("code");
                                            String info = jsonObject.getString("info");
                                            if(code.equals("10000")) {

                                                ServiceChatDialog.this.dismiss();

                                                SdkImpl.getInstance().switchAccount(appContext);

                                            } else {
                                                TipDialog tipDialog = new TipDialog(appContext, info);
                                                tipDialog.show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(String error, IOException e) {
                                    SdkBase.logDebug("回复失败");
                                    TipDialog tipDialog = new TipDialog(appContext, error);
                                    tipDialog.show();
                                }
                            }, true);
                        } else {
                            SdkBase.logDebug("上传图片失败");
                            String code = jsonObject.getString("code");
                            String info = jsonObject.getString("info");
                            if(code.equals("10000")) {
                                ServiceChatDialog.this.dismiss();

                                SdkImpl.getInstance().switchAccount(appContext);

                            } else {
                                TipDialog tipDialog = new TipDialog(appContext, info);
                                tipDialog.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String error, IOException e) {
                    // Upload failure is printed to standard output rather than sent through
                    // SdkBase.logDebug, and the error text is shown to the user.
                    System.out.println("上传图片失败");
                    TipDialog tipDialog = new TipDialog(appContext, error);
                    tipDialog.show();
                }
            }, true);

        }
    }

}
