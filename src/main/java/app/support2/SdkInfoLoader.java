/*
 * Reads game and channel parameters from an XML file in the app's assets and reports them once
 * through the listener. The constructor runs loadConfig, which overwrites default values with the
 * text of any start tag whose name matches one of nine keys. It then puts all nine values into a
 * Bundle and calls onSelected. When loading fails, onError is reported first and onSelected still
 * follows with whatever values are set, defaults included.
 */
package app.support2;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import app.listener.AccountSelectListener;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *  用于读取DMZinfo.xml文件配置的参数
 */
public class SdkInfoLoader {

    public static String configFileName = "DMZinfo.xml";
    /**
     * Tag names are matched exactly and case-sensitively, at any nesting depth.
     */
    public static String keyGameId = "gameid";
    public static String keyChannel = "channel";
    public static String keyPlatform = "platform";
    public static String keyVersion = "version";
    public static String keyArea = "area";
    public static String keyAdId = "adid";
    public static String keyAdType = "adtype";
    public static String keyCpId = "cpid";
    public static String keyPkId = "pkid";

    /**
     * Defaults that remain when the file or a given tag is missing.
     */
    private String gameId = "10000";
    private String channel = "1";
    private String platform = "1";
    private String version = "1.0.0.0";
    private String area = "1";
    private String adId = "0";
    private String adType = "0";
    private String cpId = "1";
    private String pkId = "0";

    private Context context;
    private AccountSelectListener callback;

    /**
     * 构造函数
     * @param context   上下文参数，Application or Activity
     * @param callback  加载回调
     */
    public SdkInfoLoader(Context context, AccountSelectListener callback){
        this.context = context;
        this.callback = callback;
        loadConfig();
        Bundle bundle = new Bundle();
        // Bundle keys are literal strings with the same text as the key constants above.
        bundle.putString("gameid",this.gameId);
        bundle.putString("channel",this.channel);
        bundle.putString("platform",this.platform);
        bundle.putString("version",this.version);
        bundle.putString("area",this.area);
        bundle.putString("adid",this.adId);
        bundle.putString("adtype",this.adType);
        bundle.putString("cpid",this.cpId);
        bundle.putString("pkid",this.pkId);
        // The callback is used without a null check here, so a null callback throws
        // NullPointerException after loading.
        this.callback.onSelected(bundle);
    }

    /**
     * 加载Assets文件夹下的配置文件
     */
    private void loadConfig(){
        System.out.println("////////////////////////////////");
        AssetManager assetManager = this.context.getAssets();
        // With no asset manager, the error is reported and loading stops, leaving every default in
        // place.
        if(assetManager==null){
            if(this.callback!=null){
                this.callback.onError("Activity参数不能为空");
            }
            return;
        }
        // try-with-resources closes the stream on every exit. A missing file makes open throw, so
        // it is reported through the catch block with the configuration-error message.
        try (InputStream inputStream = assetManager.open(configFileName)) {
            if (inputStream == null) {
                Log.e("zs", configFileName + "文件不存在");
                if(this.callback!=null){
                    this.callback.onError(configFileName + "文件不存在");
                }
                return;
            }
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            // Walks every parse event until the end of the document. Only start tags are examined.
            for (int type = xmlPullParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = xmlPullParser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    // nextText moves to the matching end tag and returns the trimmed text. If a
                    // tag repeats, its last occurrence wins. Example: <channel> 3 </channel> sets
                    // channel to 3. An element with child elements makes nextText throw, which is
                    // caught below.
                    if (xmlPullParser.getName().equals(keyGameId))
                        gameId = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyChannel))
                        channel = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyPlatform))
                        platform = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyVersion))
                        version = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyArea))
                        area = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyAdId))
                        adId = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyAdType))
                        adType = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyCpId))
                        cpId = xmlPullParser.nextText().trim();
                    if (xmlPullParser.getName().equals(keyPkId))
                        pkId = xmlPullParser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // Every parse or I/O failure gives one error. Values read before the failure keep
            // their new contents.
            if(this.callback!=null){
                this.callback.onError(configFileName + "文件配置错误");
            }
        }
    }
}
