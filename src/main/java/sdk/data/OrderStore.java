/*
 * Keeps purchase orders in the private preferences file gporder_data as a string set under
 * userSet, each member a JSON object with seven string fields. saveOrder replaces any stored entry
 * with the same orderId before adding the new one. removeOrder deletes entries by orderId, and
 * loadOrders parses every entry back into a map. All three methods work on a copy of the stored
 * set, since the set returned by getStringSet must not be modified.
 */
package sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单抽象表
 */

public class OrderStore {


    /**
     * Returns null, not an empty list, when nothing is stored, so callers must check for null. An
     * entry that fails to parse or lacks any of the seven keys is skipped, so the list can be
     * shorter than the stored set, and its order follows set iteration, not save order.
     */
    public static List<HashMap<String,String>> loadOrders(Context context) {

        SharedPreferences sp = context.getSharedPreferences("gporder_data", Context.MODE_PRIVATE);
        Set<String> data = new HashSet<String>((HashSet<String>) sp.getStringSet("userSet", new HashSet<String>()));

        if(data.size() < 1){
            System.out.println("没有订单数据--返回--null");
            return null;
        }

        Iterator<String> it = data.iterator();
        List<HashMap<String, String>> orderList = new ArrayList<HashMap<String, String>>();
        while(it.hasNext()) {
            String str = it.next();
            JSONObject json = null;
            try {
                json = new JSONObject(str);
                HashMap<String, String> map = new HashMap<>();
                map.put("orderId", json.getString("orderId"));
                map.put("productId",json.getString("productId"));
                map.put("purchaseToken",json.getString("purchaseToken"));
                map.put("status",json.getString("status"));
                map.put("revenvueMoney",json.getString("revenvueMoney"));
                map.put("serverId",json.getString("serverId"));
                map.put("checkNum",json.getString("checkNum"));
                orderList.add(map);
                System.out.println("获取一条订单---orderId="+json.getString("orderId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return orderList;
    }


    /**
     * Parameters come as status, serverId then revenvueMoney, unlike the stored key order; orderId
     * must be non-null whenever entries already exist, since each is compared with orderId.equals.
     */
    public static void saveOrder(Context context,String orderId,String productId,String purchaseToken,
                                 String status,String serverId,String revenvueMoney,String checkNum) {
        SharedPreferences sp = context.getSharedPreferences("gporder_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        //判断是否有list
        Set<String> data = null;
        Set<String> existData = null;
        // This read only tests for null or empty; the copy below is what gets changed and stored.
        Set<String> existSetData = (HashSet<String>)sp.getStringSet("userSet", null);
        if(existSetData == null || existSetData.size() < 1){
            data = new HashSet<>();
            System.out.println("没有列表创建存储列表");
        }else{
            System.out.println("已有存储列表");
            existData = new HashSet<String>(sp.getStringSet("userSet", new HashSet<String>()));
            Iterator<String> it = existData.iterator();
            while(it.hasNext()) {
                String str = it.next();
                JSONObject json = null;
                try {
                    json = new JSONObject(str);

                    // Every stored entry with this orderId is dropped, so after the add there is
                    // one entry for it; entries that fail to parse are kept as they are.
                    if(orderId.equals(json.getString("orderId"))){
                        it.remove();
                        System.out.println("移除相同订单数据---"+orderId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            data = existData;
        }

        //添加订单信息
        JSONObject json = new JSONObject();
        try {
            json.put("orderId",orderId);
            json.put("productId",productId);
            json.put("purchaseToken",purchaseToken);
            json.put("status",status);
            json.put("revenvueMoney",revenvueMoney);
            json.put("serverId",serverId);
            json.put("checkNum",checkNum);
            data.add(json.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // commit writes the set to storage before returning.
        editor.putStringSet("userSet", data);
        editor.commit();
        System.out.println("移除后重新添加订单数据---"+orderId);
    }


    /**
     * Removes every stored entry whose orderId equals the argument and writes the rest back; an
     * orderId that matches nothing rewrites the same set, and unparseable entries stay.
     */
    public static void removeOrder(Context context,String orderId) {
        System.out.println("待移除补单成功的订单号---orderId="+orderId);
        SharedPreferences sp = context.getSharedPreferences("gporder_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();


        Set<String> data = new HashSet<String>((HashSet<String>) sp.getStringSet("userSet", new HashSet<String>()));
        if(data.size() < 1){
            System.out.println("删除没有订单数据了");
        }else{
            Iterator<String> it = data.iterator();
            while(it.hasNext()) {
                String str = it.next();
                JSONObject json = null;
                try {
                    json = new JSONObject(str);
                    if(orderId.equals(json.getString("orderId"))){
                        it.remove();
                        System.out.println("付款已消耗的订单补单，删除存储的---orderId="+json.getString("orderId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }



        // Both branches write the set, so an empty result stores an empty set rather than removing
        // the key, and loadOrders then returns null.
        if(data.size() < 1){
            System.out.println("删除后没有订单数据了");
            editor.putStringSet("userSet", new HashSet<String>());
            editor.commit();
        }else{
            System.out.println("删除后还有订单数据了");
            editor.putStringSet("userSet", data);
            editor.commit();
        }


    }
}
