/*
 * Lets the user file a support ticket with a type, title, content and an optional picture. The
 * constructor stores the context in a static field and reads the saved login type preference.
 * show() builds the type popup, fills the type label, and reloads cached accounts. Picking a
 * picture starts the system image picker. onActivityResult compresses and uploads the chosen image
 * and keeps the returned URL in imageUrl. Submitting checks title and content, turns the shown
 * type name into a code and creates the ticket. When imageUrl is set, it then posts the image as a
 * reply to the new ticket. On success the form closes and CustomerServiceDialog opens.
 */
package app.support;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.safedk.android.utils.Logger;

import app.support2.AccountInfo;
import app.support2.FeedbackTypes;
import app.support2.SdkSettings;

import app.listener.LoginListener;

import app.sdk.ResponseCallback;
import app.sdk.SdkApiClient;
import app.sdk2.ApiEndpoints;
import app.sdk2.BitmapUtils;
import app.sdk2.CommonUtils;
import app.sdk3.SdkBase;
import app.sdk3.SdkImpl;
import app.tip.TipDialog;
import app.ui.popup.BaseDialog;
import app.ui.popup.FeedbackPopup;
import sdk.data.PrefsUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackDialog extends BaseDialog{

    /**
     * Static, so every constructor overwrites it; the static queryImagePath and all instance code
     * use the most recently constructed dialog's context.
     */
    private static Context appContext;
    /**
     * Starts as "0" and is replaced from preferences in initViews; it is sent with every submitted
     * ticket.
     */
    private String loginType ="0";
    private TextView titleView;
    private ImageView backView;
    private TextView typeView;
    private EditText titleInput;
    private EditText contentInput;
    private Button submitButton;
    private CheckBox listCheckBox;
    private LinearLayout typeLayout;
    private LinearLayout picLayout;
    /**
     * Public and static; each show() replaces it with the accounts loaded from PrefsUtil, and
     * nothing in this class reads it back.
     */
    public static List<AccountInfo> cachedItems;
    private FeedbackPopup typePopup;
    private List<String> typeNames;
    /**
     * Empty until an upload succeeds; a non-empty value makes submit add the image reply. A later
     * upload overwrites it, and it is never cleared.
     */
    private String imageUrl="";

    private LoginListener listener;
    private SdkSettings user;
    private SdkApiClient api;
    private SharedPreferences prefs;//账号类型记录

    public FeedbackDialog(Context context, LoginListener listener, SdkSettings user, SdkApiClient api) {
        super(context);
        appContext = context;
        this.listener = listener;
        this.user = user;
        this.api = api;
        // The "login_type" preference file is opened once per dialog in private mode; initViews
        // reads its "loginType" key.
        prefs = context.getSharedPreferences("login_type", Context.MODE_PRIVATE);
    }

    /*
    获取选择图片的路径
     */

    private static String queryImagePath(Uri externalContentUri, String selection) {

        // Returns the DATA column of the first matching row, or null when nothing matches or the
        // provider has no DATA column. The cursor is always closed when non-null.
        ContentResolver resolver = appContext.getContentResolver();
        // A null projection returns every column, which lets the DATA column check below find the
        // path column if the provider has one.
        Cursor cursor = resolver.query(externalContentUri, null, selection, null, null);
        String imagePath = null;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) != -1) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    private void initViews(){
        // Missing key falls back to "0"; read once, when onCreate first runs.
        loginType = prefs.getString("loginType", "0");

        titleView = findViewById(CommonUtils.getResourceId("tv_title", "id", appContext.getPackageName(), appContext));
        titleView.setText(CommonUtils.getResourceId("dmz_sdk_string_online_customer_service", "string", appContext.getPackageName(), appContext));

        typeView = findViewById(CommonUtils.getResourceId("tv_feedback", "id", appContext.getPackageName(), appContext));
        titleInput = findViewById(CommonUtils.getResourceId("et_title", "id", appContext.getPackageName(), appContext));
        contentInput = findViewById(CommonUtils.getResourceId("et_content", "id", appContext.getPackageName(), appContext));
        submitButton = findViewById(CommonUtils.getResourceId("btn_next", "id", appContext.getPackageName(), appContext));
        listCheckBox = findViewById(CommonUtils.getResourceId("cb_List", "id", appContext.getPackageName(), appContext));
        typeLayout = findViewById(CommonUtils.getResourceId("ll_feedback", "id", appContext.getPackageName(), appContext));
        picLayout = findViewById(CommonUtils.getResourceId("ll_select_pic", "id", appContext.getPackageName(), appContext));
        backView= findViewById(CommonUtils.getResourceId("iv_back", "id", appContext.getPackageName(), appContext));
    }

    private void setListeners(){
        //提交工单
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks reject only the empty string; a title of spaces passes. Title is
                // checked before content, so an empty title shows only the title tip.
                if(!titleInput.getText().toString().equals("")&& titleInput.getText().toString().length()!=0){
                    if(!contentInput.getText().toString().equals("")&&contentInput.getText().toString().length()!=0){

                        // The type code is the first of the digits 1 to 8 found in the shown type
                        // name, tested in the order 1 to 8. For example, "Account 5" gives "5",
                        // and a name holding both "2" and "5" gives "2". A name with none of them
                        // is sent unchanged.
                        String type_name=typeView.getText().toString();
                        String type="";
                        if(type_name.contains("1")){
                            type="1";
                        }else if(type_name.contains("2")){
                            type="2";
                        }else if(type_name.contains("3")){
                            type="3";
                        }else if(type_name.contains("4")){
                            type="4";
                        }else if(type_name.contains("5")){
                            type="5";
                        }else if(type_name.contains("6")){
                            type="6";
                        }else if(type_name.contains("7")){
                            type="7";
                        }else if(type_name.contains("8")){
                            type="8";
                        }else {
                            type=type_name;
                        }

                        // Title and content are sent exactly as typed, with the derived type code
                        // and the stored login type.
                        api.submitTicket(user, type, titleInput.getText().toString(), contentInput.getText().toString(), loginType, new ResponseCallback() {
                            @Override
                            public void onSuccess(String data) throws IOException {
                                try {
                                    JSONObject object = new JSONObject(data);
                                    boolean status = object.getBoolean("status");
                                    if (status) {
                                        SdkBase.logDebug("提交工单获取工单id成功");
                                        JSONObject json_data = object.getJSONObject("data");
                                        // The new ticket's id is the target of the image reply
                                        // that follows.
                                        String id=json_data.getString("id");
                                        // The first test compares references and the second
                                        // compares contents; together they pass only when imageUrl
                                        // holds text.
                                        if(imageUrl!=""&&!imageUrl.equals("")){

                                            // Posts the uploaded image URL as a reply to the new
                                            // ticket, passing "2" as the reply's second argument.
                                            api.replyTicket(user,"2",imageUrl,id,new ResponseCallback(){

                                                @Override
                                                public void onSuccess(String data) throws IOException {
                                                    try {

                                                        JSONObject object = new JSONObject(data);
                                                        boolean status = object.getBoolean("status");
                                                        if (status) {

                                                            // The form closes and the ticket list opens only
                                                            // after the image reply succeeds. A network failure
                                                            // on either request leaves the form open with the
                                                            // network error shown.
                                                            dismiss();
                                                            CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(appContext, listener, user, api);
                                                            if (!customerServiceDialog.isShowing()){
                                                                customerServiceDialog.show();
                                                                customerServiceDialog.setCanceledOnTouchOutside(false);
                                                            }

                                                            SdkBase.logDebug("提交工单成功");

                                                        } else {
                                                            SdkBase.logDebug("提交工单失败");
                                                            String code = object.getString("code");
                                                            String info = object.getString("info");

                                                            if(code.equals("10000")){
                                                                dismiss();
                                                                SdkImpl.getInstance().switchAccount(appContext);
                                                            }else {
                                                                TipDialog tip = new TipDialog(appContext, info);
                                                                tip.show();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        // A malformed reply is only printed; the form stays
                                                        // open and no tip is shown.
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String msg, IOException e) {
                                                    TipDialog tip = new TipDialog(appContext, msg);
                                                    tip.show();
                                                }
                                            },true);
                                        }else {
                                            // No image was uploaded, so the form closes and the
                                            // ticket list opens as soon as the ticket is created.
                                            dismiss();
                                            CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(appContext, listener, user, api);
                                            if (!customerServiceDialog.isShowing()){
                                                customerServiceDialog.show();
                                                customerServiceDialog.setCanceledOnTouchOutside(false);
                                            }
                                        }

                                    } else {
                                        SdkBase.logDebug("提交工单获取工单id失败");
                                        String code = object.getString("code");
                                        String info = object.getString("info");

                                        // As in the reply branch, code "10000" closes the form and
                                        // starts an account switch instead of showing the tip.
                                        if(code.equals("10000")){
                                            dismiss();
                                            SdkImpl.getInstance().switchAccount(appContext);
                                        }else {
                                            TipDialog tip = new TipDialog(appContext, info);
                                            tip.show();
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed ticket reply is only printed; no tip appears and
                                    // the inputs keep their text.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String msg, IOException e) {
                                TipDialog tip = new TipDialog(appContext, msg);
                                tip.show();
                            }
                        },true);

                    }else {
                        // Shown when the title is filled in but the content is empty.
                        TipDialog tip = new TipDialog(appContext, CommonUtils.getResourceId("dmz_sdk_string_content_not_null", "string", appContext.getPackageName(), appContext));
                        tip.show();
                    }
                }else {
                    TipDialog tip = new TipDialog(appContext, CommonUtils.getResourceId("dmz_sdk_string_title_not_null", "string", appContext.getPackageName(), appContext));
                    tip.show();
                }
            }
        });

        //展开popupwindow
        listCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the checked state opens the popup; the popup's dismiss handler unchecks the
                // box, so the next tap checks it again.
                if (b) {
                    //checkbox被选中
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so it does not cover the drop-down.
                    imm.hideSoftInputFromWindow(listCheckBox.getWindowToken(), 0);
                    // The popup takes the type row's width and sits under it, shifted up by 20
                    // pixels.
                    typePopup.setWidth(typeLayout.getWidth());
                    typePopup.showAsDropDown(typeLayout, 0, -20);

                    SdkBase.logDebug("我已选中");
                }
            }
        });

        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker result goes to the hosting Activity under request code 100002, and
                // appContext must be an Activity for the cast to work.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
                ((Activity) appContext).startActivityForResult(intent,100002);
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back closes the form, drops any typed text and uploaded image, and opens a
                // new ticket list.
                dismiss();

                CustomerServiceDialog customerServiceDialog = new CustomerServiceDialog(appContext, listener, user, api);
                if (!customerServiceDialog.isShowing()){
                    customerServiceDialog.show();
                    customerServiceDialog.setCanceledOnTouchOutside(false);
                }
            }
        });
    }

    /**
     * Turns a picker Uri into a file path: media documents and numeric download ids are looked up
     * in their providers, content Uris are queried directly, and file Uris give their path. Any
     * other Uri returns null.
     */
    private String resolveImagePath(Uri uri) {

        // 以下是处理照片的逻辑
        String imagePath = null;
        if (DocumentsContract.isDocumentUri(appContext, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Uri authority: com.android.providers.media.documents
                // 解析出数字格式的id
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = queryImagePath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        selection
                );
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority()) && docId.matches("\\d+")) {
                // Uri authority: com.android.providers.downloads.documents
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(docId)
                );
                // Only a numeric download id is looked up; a prefixed one (e.g. "msf:12" on newer
                // Android) leaves the path null.
                imagePath = queryImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = queryImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        return imagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        //选择照片后的回调
            if (data != null) {
                //取得选中的照片路径
                Uri uri = data.getData();
                BitmapUtils.compressUriToBytes(appContext,uri);
                String imagePath = resolveImagePath(uri);
                // When no path resolves, the Uri's own path gives the file name; the File is used
                // only for its name.
                File file = new File(imagePath != null ? imagePath : uri.getPath());
                List<byte[]> list = new ArrayList<>();//上传图片文件集合
                // The upload list holds one element, the compressed bytes read from the Uri.
                list.add(BitmapUtils.compressUriToBytes(appContext,uri));

                // The image goes up as a one-element list under field "image", using the resolved
                // file's name (the Uri's last segment when no path resolves). Only the byte array
                // from compressUriToBytes is sent.
                api.uploadImage(user, "image", file.getName(), list, new ResponseCallback() {
                    @Override
                    public void onSuccess(String data) throws IOException {
                        try {

                            JSONObject object = new JSONObject(data);
                            boolean status = object.getBoolean("status");

                            // "info" is read before status is checked, so a reply without it goes
                            // to the catch in both cases and shows nothing.
                            String info = object.getString("info");
                            if (status) {
                                SdkBase.logDebug("上传图片成功");
                                TipDialog tip = new TipDialog(appContext, info);
                                tip.show();

                                JSONObject json_data = object.getJSONObject("data");
                                // The tip appears before the URL is stored, so a reply without
                                // "data" or "image_url" still shows the tip but leaves imageUrl
                                // unchanged.
                                imageUrl = json_data.getString("image_url");

                            } else {
                                SdkBase.logDebug("上传图片失败");

                                String code = object.getString("code");
                                // Code "10000" closes the form and starts an account switch; any
                                // other code shows the server's info text.
                                if(code.equals("10000")){
                                    dismiss();
                                    SdkImpl.getInstance().switchAccount(appContext);
                                }else {
                                    TipDialog tip = new TipDialog(appContext, info);
                                    tip.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg, IOException e) {
                        // Prints to standard output as well as showing the network message in a
                        // tip.
                        System.out.println("上传图片失败");
                        TipDialog tip = new TipDialog(appContext, msg);
                        tip.show();
                    }
                }, true);
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getContext().setTheme(CommonUtils.getResourceId("dmz_sdk_style_dialog", "style", appContext.getPackageName(), appContext));
        setContentView(CommonUtils.getResourceId("dmz_dialog_online_customer_feedback", "layout", appContext.getPackageName(), appContext));

        initViews();
        setListeners();
    }

    @Override
    public void show() {
        super.show();

        // Reloaded on every show, replacing the static list for all instances.
        cachedItems = PrefsUtil.loadAccounts(appContext);

        // The type names and popup are rebuilt on every show, after super.show has run onCreate,
        // so listCheckBox and typeView already exist.
        typeNames= FeedbackTypes.loadTypes(appContext);
        typePopup = new FeedbackPopup(appContext, typeNames);

        typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The product properties' "isFullscreen" value, default "0", picks the mode. "0"
                // adds immersive system UI flags, and any other value sets only the fullscreen
                // window flag.
                if ("0".equals(CommonUtils.loadProperties(appContext, ApiEndpoints.productCode).getProperty("isFullscreen", "0"))){
                    //设置全屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    int currentVersion = 0;
                    try {
                        currentVersion = Integer.valueOf(Build.VERSION.SDK_INT);
                    } catch (NumberFormatException ex) {}
                    // SDK_INT is already an int, so the parse cannot fail. On API level 14 or
                    // higher the layout extends under the system bars and the navigation bar is
                    // hidden.
                    if (currentVersion >= 14) {
                        //设为沉浸式，这样虚拟按键就不会遮罩布局了
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE);
                    }
                } else {
                    //设置全屏
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }

                // Unchecking here re-arms the check box so the next tap opens the popup again.
                listCheckBox.setChecked(false);
            }
        });
        // Shows the first type name as the default, so the loaded type list needs at least one
        // entry.
        typeView.setText(typeNames.get(0));
        typePopup.setListener(new FeedbackPopup.FeedbackListener() {
            @Override
            public void onContentSubmitted(String name) {
                // The chosen name becomes the label text that submit later scans for a digit to
                // get the type code.
                typeView.setText(name);
            }
        });
    }
}
