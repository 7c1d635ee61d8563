/*
 * Shared helpers for the SDK: they collect device parameters into a JSON string, encrypt text with
 * an embedded RSA public key, hash bytes to MD5 hex, look up resources, read assets properties,
 * URL-encode and report memory use. buildParams and roleInfoToJson both fill a HashMap and pass it
 * to mapToJson, which turns it into a JSONObject string, and rsaEncrypt builds its key through
 * buildPublicKey. Several helpers catch their own exceptions and return a fallback such as an
 * empty string, 0 or null instead of throwing.
 */
package app.sdk2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Debug;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共工具类
 */
public class CommonUtils {

    // 返回json格式的设备基础参数
    public static String buildParams(Context context,String ip,String sdkVersion) {
        // A DeviceInfo instance is needed because several of its getters are instance methods.
        // getScreenSize casts the context to Activity, so context must be an Activity here or a
        // ClassCastException ends the call.
        DeviceInfo deviceInfo = new DeviceInfo();
        HashMap<String, Object> params = new HashMap<>();
        params.put("os", deviceInfo.getOsName());
        params.put("ip", ip);
        params.put("appver", DeviceInfo.getAppVersion(context));
        params.put("idfa", deviceInfo.getUniqueId(context));
        params.put("screen", deviceInfo.getScreenSize(context));
        // osid is always the string "1", and ip and sdkver are passed through from the caller
        // unchanged.
        params.put("osid", "1");
        params.put("osver", DeviceInfo.getOsVersion());
        params.put("mno", deviceInfo.getOperatorName(context));
        params.put("devtype", deviceInfo.getDeviceType());
        params.put("dev", deviceInfo.getDeviceModel());
        params.put("sdkver", sdkVersion);
        params.put("did", DeviceInfo.getAndroidId(context));
        params.put("nm", deviceInfo.getNetworkName(context));
        params.put("cpu", DeviceInfo.getHardware());
        return mapToJson(params);
    }

    /**
     * RSA加密规则
     */
    public static String rsaEncrypt(String content){
        String publicKeyString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDNJGvaqUEXil5U2pnmu1N1LeWBe/33ZXj1E34gUIYaAgJy5Q2NkXXb/UaB+8h7cS3eC8SIhi8vYKeBOIZb1yhJxDDwbViTusuoGDdlNKkax0FXGY8odOLEb5L0irBZU62+C9/u9tv9fFSzM0oFabUz6NGBdbpc/qNvmn/0kMNZZQIDAQAB";
        try {
            // Any failure, including content longer than PKCS#1 v1.5 padding allows (key size in
            // bytes minus 11), is caught below and turns into a null result.
            PublicKey publicKey = buildPublicKey("RSA",publicKeyString);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");   // java默认"RSA"="RSA/ECB/PKCS1Padding"
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
            // Base64.DEFAULT inserts line breaks every 76 characters and ends with a newline, so
            // callers receive multi-line text.
            return new String(Base64.encode(encrypted, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     *  MD5加密算法
     */
    public static String md5Hex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(data);
            byte bytes[] = md5.digest();
            // Each byte is masked to 0..255 and written as two lowercase hex digits, with a "0"
            // added before a single digit (0x0A becomes "0a"), so a digest yields 32 characters.
            // If MD5 is unavailable the buffer stays empty and "" is returned.
            for (int i = 0; i < bytes.length; i++) {
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    stringBuffer.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    stringBuffer.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    // 获取资源文件名对应的id
    public static int getResourceId(String name, String type, String packageName, Context mContext) {
        int id =0;
        try{
            // getIdentifier itself returns 0 when nothing matches, so 0 means not found whether or
            // not the catch runs.
            id = mContext.getResources().getIdentifier(name, type, packageName);
        } catch (Exception e){
            e.printStackTrace();
            System.out.println(" TYPE:"+type+",RES:"+name+" NOT FOUND!");
        }
        return id;
    }

    // 获取内存使用情况（KB）
    public static int getMemoryUsage(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list;
        list = am.getRunningAppProcesses();
        if (list != null && !list.isEmpty()) {
            final int[] pids = new int[1];
            // Only the first entry from getRunningAppProcesses is measured, through a one-element
            // pid array.
            pids[0] = list.get(0).pid;
            int statspid = pids[0];
            int statsuid = list.get(0).uid;
            String statsprocessname = list.get(0).processName;
            Debug.MemoryInfo mi[] = am.getProcessMemoryInfo(pids);
            if (mi == null || mi.length == 0) {
                return 0;
            }
            // This returns the Dalvik private dirty size in kB of the first listed process, not
            // total PSS. It returns 0 when the list or the memory info is empty.
            return mi[0].dalvikPrivateDirty;
        } else {
            return 0;
        }
    }

    /**
     * 构建rsa公匙
     */
    private static PublicKey buildPublicKey(String alg, String publicKeyString) throws NoSuchAlgorithmException, Exception {
        // The string is Base64 of an X.509 SubjectPublicKeyInfo structure, which
        // X509EncodedKeySpec expects, and alg picks the KeyFactory ("RSA" here).
        byte[] publicKeyByte = Base64.decode(publicKeyString, Base64.DEFAULT);
        // 转换公钥
        KeySpec keySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFac = KeyFactory.getInstance(alg);
        return keyFac.generatePublic(keySpec);
    }

    // 角色信息转data对象
    public static String roleInfoToJson(HashMap<String, Object> roleInfo) {
        HashMap<String,Object> data = new HashMap<>();
        System.out.println("角色信息转data--系统大于24");
        // uid is copied with get, so a missing uid puts null in the map and org.json drops that
        // key, while the other fields default to "". getOrDefault needs Android API 24 or later.
        data.put("uid", roleInfo.get("uid"));
        data.put("server_id", roleInfo.getOrDefault("server_id", ""));
        data.put("server_name", roleInfo.getOrDefault("server_name", ""));
        data.put("role_id", roleInfo.getOrDefault("role_id",""));
        data.put("role_name", roleInfo.getOrDefault("role_name",""));
        data.put("role_level", roleInfo.getOrDefault("role_level",""));
        data.put("role_power", roleInfo.getOrDefault("role_power",""));
        data.put("vip_level", roleInfo.getOrDefault("vip_level",""));
        String jsonData = mapToJson(data);
        System.out.println("角色信息转json--"+jsonData);
        return jsonData;
    }

    // 获取包名的签名文件md5值
    public static String getSignatureMd5(Context context){
        String ret = "";
        try {
            // Only the first signature of the app's own package is hashed. The result is the
            // 32-character hex of its MD5, or "" if the package is not found.
            Signature sign = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            ret =  CommonUtils.md5Hex(sign.toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    // 将map转换为json字符串
    public static String mapToJson(HashMap<String, Object> map) {
        // Null or empty input returns "" rather than "{}". A key whose put fails is skipped and
        // the rest still go in.
        if (map == null || map.isEmpty()){
            return "";
        }
        String key;
        Iterator<String> it = map.keySet().iterator();
        JSONObject jsonObject = new JSONObject();

        while (it.hasNext()) {
            try {
                key = it.next();// 获得key
                jsonObject.put(key, map.get(key));// 向json中存入map的key和value
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString() ;
    }

    // 读取assets目录下的配置文件
    public static Properties loadProperties(Context context, String fileName) {
        Properties pro = null;
        System.out.println("file="+fileName);
        // This returns null, not an empty Properties, when the asset cannot be opened or read, so
        // callers must check for null. load reads the stream as ISO-8859-1.
        try (InputStream in = context.getResources().getAssets().open(fileName)) {
            pro=new Properties();
            pro.load(in);
        } catch (IOException e) {
            pro=null;
        }
        return pro;
    }

    public  static  String urlEncode(String str) {
        String param = "";
        try {
            // This uses form encoding, so a space becomes "+" and "a b&c" becomes "a+b%26c". The
            // "" fallback applies only if UTF-8 were unsupported.
            param = URLEncoder.encode(str, "UTF-8");
            System.out.println(param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

}
