/*
 * Starts the ad SDK and keeps its server-driven switches in static state shared by every caller.
 * init reads the MLY_KEY meta-data and stores it, then calls SDKInit, which posts encrypted device
 * fields to the init endpoint. On status 201 it saves the returned token and openTime, and only
 * then do PlaceLists and swithLists fetch the per-place enable flags and the max/min switches with
 * that token. isShow, isMax and isMix read those lists and return false until the responses have
 * been parsed, so a query made right after init may see false.
 */
package com.weltavel.sdk.sdkinit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.weltavel.sdk.listener.HttpCallbackStringListener;
import com.weltavel.sdk.listener.MSDKCallback;
import com.weltavel.sdk.models.PlaceList;
import com.weltavel.sdk.models.SwithBean;
import com.weltavel.sdk.sdkutils.CsjSDK;
import com.weltavel.sdk.utils.AESUtils;
import com.weltavel.sdk.utils.Config;
import com.weltavel.sdk.utils.DeviceUtils;
import com.weltavel.sdk.utils.HttpUtils;
import com.weltavel.sdk.utils.LogUtils;
import com.weltavel.sdk.utils.PhoneUtils;
import com.weltavel.sdk.utils.SPUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK入口
 */
public class MlySDK {

  /**
   * Application context kept from init; PlaceLists and swithLists do nothing while it is null, so
   * they depend on init having run first.
   */
  private static Context mContext;
  private static MlySDK sInstance;
  private static List<String> list = new ArrayList<>();
  private static String yhIds="";
  private static String gdtAppId = "";
  /**
   * Enable flags in response order; isShow indexes this by position rather than by the place
   * value, and it stays null until the place-list response arrives.
   */
  private static ArrayList<PlaceList.ListDataBean> listDataBeans;
  /**
   * Max/min switches from the switch endpoint; isMax and isMix only ever read the first entry.
   */
  private static ArrayList<SwithBean.SwithDataBean> swithListDataBeans;

  private MlySDK(){}

  /**
   * 单例模式
   * @return
   */
  private static synchronized MlySDK defaultSDK(){
    if(sInstance == null){
      sInstance = new MlySDK();
    }
    return sInstance;
  }

  /**
   * 必须调用此方法
   */
  public static void init(Activity activity, String appId, boolean isDebug, final MSDKCallback callback){
    // Stores the application context, which lives as long as the process, rather than the Activity
    // itself.
    mContext = activity.getApplicationContext();
    Log.d("AccountInfo", "appInfo" + activity.getPackageName());
    Log.d("AccountInfo", "appInfo" + activity);
    ApplicationInfo appInfo = null;
    try {
      // GET_META_DATA is needed for metaData to be filled in; without it the MLY_KEY lookup below
      // would find no bundle.
      appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
      Log.d("AccountInfo", "appInfo" + appInfo);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();

    }
    // When the package lookup fails the method only logs, and the callback is never called on that
    // path.
    if(appInfo != null){
      // A missing meta-data bundle and a missing MLY_KEY entry both lead to the else branch, which
      // reports onFail.
      String  appKey = appInfo.metaData == null ? null : appInfo.metaData.getString("MLY_KEY");
      if(appKey != null){
        // The key is saved before the network call, so it is stored under mlyKey even if init
        // later fails.
        SPUtils.put(activity,"mlyKey",appKey);
        // SDKInit reports its outcome through the callback from doPost's listener; the CsjSDK
        // setup below starts right after it and is wrapped so its exceptions do not reach the
        // caller.
        SDKInit(activity,appKey,callback);
        try{
          //初始化其他SDK
          Log.d("AccountInfo", "mly初始化1");
          initOtherSdk(activity,appId,isDebug);
        }catch (Exception ex){
          ex.printStackTrace();
        }
      }else {
        LogUtils.e("appkey is null ");
        callback.onFail("appkey is null");
      }

    }else {
      LogUtils.e("appkey is null ");
    }
  }

  /**
   * SDK 初始化，调用接口，保存到sp里
   */
  private static void SDKInit(final Activity activity, String appKey, final MSDKCallback callback) {
    Log.d("AccountInfo", "mly初始化");
    String imsi = "";
    String imei = "";
    String mac = "";
    // Before Android M the request also carries IMSI and IMEI; from M onward only MAC, version and
    // manufacturer are sent.
    if (PhoneUtils.getSDKVersion(activity) < Build.VERSION_CODES.M) {
      imsi = PhoneUtils.getIMSI(activity);
      imei = PhoneUtils.getIMEI(activity);
      mac = PhoneUtils.getMac(activity);
      String ua = DeviceUtils.getManufacturer();
      // Each field is AES-encrypted with AESUtils and then URL-encoded; a field that cannot be
      // produced is still sent as an empty string.
      String mac_url = "", v_url = "", ua_url = "", imsi_url = "", imei_url = "";
      String macs = "";
      if (mac != null) {
        macs = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", mac);
      }


      // The SDK version string is encrypted here and sent under the v key.
      String version = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", "1.4.4");
      String imsis = "";
      if (imsi != null) {
        imsis = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", imsi);
      }
      String imeis = "";
      if (imei != null) {
        imeis = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", imei);
      }
      String uas = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", ua);
      try {
        if (imsis != null || imeis != null) {
          imsi_url = URLEncoder.encode(imsis, "UTF-8");
          imei_url = URLEncoder.encode(imeis, "UTF-8");
        }
        mac_url = macs != null ? URLEncoder.encode(macs,"UTF-8") : "";
        v_url = URLEncoder.encode(version, "UTF-8");
        if (uas != null) {
          ua_url = URLEncoder.encode(uas, "UTF-8");
        }
      } catch (UnsupportedEncodingException e) {

        e.printStackTrace();
      }
      try {
        Map<String, Object> map = new HashMap<>();
        map.put("appkey", appKey);
        // The s and e keys are added only when the raw IMSI or IMEI was non-null.
        if(imsi != null){
          map.put("s", imsi_url);
        }
        if(imei != null){
          map.put("e", imei_url);
        }
        map.put("mac", mac_url);
        map.put("v", v_url);
        map.put("ua", ua_url);
        // The reply must be JSON with a status_code; only "201" counts as success, and its data
        // field is itself a JSON string that is parsed a second time.
        HttpUtils.doPost(activity, "http://stat.adsdk.example/api/V3/init/player", new HttpCallbackStringListener() {
          @Override
          public void onFinish(String response) {
            try {
              LogUtils.e("==="+"2222222===" + response);
              System.out.print(response);
              JSONObject json = new JSONObject(response);
              String code = json.getString("status_code");
              if (code.equals("201")) {
                String data = json.getString("data");
                JSONObject info = new JSONObject(data);
                String token = info.getString("token");
                // openTime is written into the process-wide Config.time, so every later init
                // overwrites the interval.
                int time = info.getInt("openTime");
                Config.time = time;
                LogUtils.e("广告调用时间间隔" +Config.time);
                // The token must be saved before PlaceLists and swithLists run, because both read
                // it back from SharedPreferences rather than receiving it as a parameter.
                SPUtils.put(activity, "token", token);
                //请求SDK配置
                PlaceLists();
                swithLists();
                // In this branch success is reported after both config requests have been started;
                // the post-M branch reports it before starting them.
                callback.onSuccess(code,time);

              } else {
                //request error
                callback.onFail(code);
                System.out.print("mlysdk初始化失败"+code);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              // Missing keys or malformed JSON end here, and the caller gets the exception text as
              // the failure message.
              callback.onFail(e.toString());
            }
          }
          @Override
          public void onError(Exception e) {
            callback.onFail(e.toString());
          }
        }, map);
      } catch (Exception er) {
      }

    } else if(PhoneUtils.getSDKVersion(activity) >= Build.VERSION_CODES.M){
      // From M onward the MAC variables start as null rather than empty, so when getMac returns
      // null, mac_url stays null and is put into the map as a null value.
      mac = PhoneUtils.getMac(activity);
      String ua = DeviceUtils.getManufacturer();
      String mac_url = null, v_url = "", ua_url = "";
      String macs = null;
      if (mac != null) {
        macs = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", mac);
      }
      String version = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", "1.4.4");
      String uas = AESUtils.AES_Encrypt("AES_KEY_16_BYTES", ua);
      try {
        if (macs != null) {
          mac_url = URLEncoder.encode(macs,"UTF-8");
        }
        v_url = URLEncoder.encode(version, "UTF-8");
        if (uas != null) {
          ua_url = URLEncoder.encode(uas, "UTF-8");
        }

      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
      try {
        Map<String, Object> map = new HashMap<>();
        map.put("appkey", appKey);
        map.put("mac", mac_url);
        map.put("v", v_url);
        map.put("ua", ua_url);
        HttpUtils.doPost(activity, "http://stat.adsdk.example/api/V3/init/player", new HttpCallbackStringListener() {
          @Override
          public void onFinish(String response) {
            try {
              LogUtils.e("==="+"11111111" + response);
              JSONObject json = new JSONObject(response);
              String code = json.getString("status_code");
              if (code.equals("201")) {
                String data = json.getString("data");
                JSONObject info = new JSONObject(data);
                String token = info.getString("token");
                // The token is saved first because PlaceLists and swithLists below read it from
                // SharedPreferences.
                SPUtils.put(activity, "token", token);
                int time = info.getInt("openTime");
                Config.time = time;
                LogUtils.e("==="+"22222222" + Config.time);
                //请求SDK配置
                callback.onSuccess(code,time);
                PlaceLists();
                swithLists();
              } else {
                //request error
                callback.onFail(code);
              }
            } catch (JSONException e) {
              e.printStackTrace();
              callback.onFail(e.toString());
            }
          }
          @Override
          public void onError(Exception e) {
            callback.onFail(e.toString());
          }
        }, map);
      } catch (Exception er) {
      }
    }
  }

  public static void setDebug(boolean isDebug) {
    LogUtils.isDebug = isDebug;
  }

  public static void setYH(String yhId){
    yhIds=yhId;
  }

  public static void setGdt(String gdtstr){gdtAppId=gdtstr;}

  public static String getGdt(){
    return gdtAppId;
  }
  /**
   * 初始化穿山甲SDK
   */
  private static void initOtherSdk(Activity context, String appId, boolean isDebug){
    // PlaceLists sends CHANNEL_NAME as pfCode, so this value is the channel that the place-list
    // request reports.
    Config.CHANNEL_NAME = "csj";
    try {
      Log.d("AccountInfo", "穿山甲");

      // CsjSDK failures are caught and logged here and never reach init's caller.
      CsjSDK.init(context, appId, isDebug);
    }catch (Exception e){
      e.printStackTrace();
    }

  }



  /**
   * i is a position in listDataBeans, not a place number: with three entries, isShow(2) reads the
   * third entry's is_enable and isShow(3) returns false. Only the exact string "1" counts as
   * enabled.
   */
  public static boolean isShow(int i){
    if(listDataBeans != null){
      if(listDataBeans.size() > i){
        return listDataBeans.get(i).getIs_enable().equals("1") ? true : false;
      }else{
        return false;
      }
    }else {
      return false;
    }
  }

  public static boolean isMax(){
    // Empty or not-yet-loaded switches read as false; otherwise only a max value equal to "1" in
    // the first entry counts.
    if(swithListDataBeans != null && !swithListDataBeans.isEmpty()){
      return swithListDataBeans.get(0).getMax().equals("1") ? true : false;
    }else {
      return false;
    }
  }
  public static boolean isMix(){
    if(swithListDataBeans != null && !swithListDataBeans.isEmpty()){
      // Same rule as isMax, applied to the first entry's min value.
      return swithListDataBeans.get(0).getMin().equals("1") ? true : false;
    }else {
      return false  ;
    }
  }
  private static void swithLists(){
    String token = "";
    if(mContext != null){
      token = SPUtils.get(mContext, "token", "");
      try {

        Map<String, Object> map = new HashMap<>();

        // This overload of doPost also passes the saved token, and the parameter map is sent
        // empty.
        HttpUtils.doPost(mContext, "http://stat.adsdk.example/api/V3/switch", token,new HttpCallbackStringListener() {
          @Override
          public void onFinish(String response) {
            try {
              // The list is replaced before the status check, so a non-201 reply leaves it empty
              // and isMax and isMix return false. A JSON error partway through keeps the entries
              // parsed so far.
              swithListDataBeans = new ArrayList<>();
              JSONObject json = new JSONObject(response);
              String code = json.getString("status_code");
              if (code.equals("201")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                  JSONObject item = data.getJSONObject(i);
                  SwithBean.SwithDataBean swithDataBean = new SwithBean.SwithDataBean();
                  swithDataBean.setMax(item.getString("max"));
                  swithDataBean.setMin(item.getString("min"));
                  swithListDataBeans.add(swithDataBean);
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onError(Exception e) {

          }
        }, map);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }
  /**
   * 获取渠道SDK配置
   */
  private static void PlaceLists() {
    String token = "";
    if (mContext != null) {
      token = SPUtils.get(mContext, "token", "");
      try {
        final Map<String, Object> map = new HashMap<>();
        // The empty-string prefix makes the value a String even when CHANNEL_NAME is null.
        map.put("pfCode", "" + Config.CHANNEL_NAME);
        HttpUtils.doPost(mContext, "http://stat.adsdk.example/api/V3/place/list", token,new HttpCallbackStringListener() {
          @Override
          public void onFinish(String response) {
            LogUtils.e("==="+response);
            try {
              // As in swithLists, the list is reset first, so a non-201 status makes isShow return
              // false for every position.
              listDataBeans = new ArrayList<>();
              JSONObject json = new JSONObject(response);
              String code = json.getString("status_code");

              if (code.equals("201")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                  JSONObject item = data.getJSONObject(i);
                  PlaceList.ListDataBean listDataBean = new PlaceList.ListDataBean();
                  // place is stored, but isShow ignores it and relies on the response order
                  // instead.
                  listDataBean.setPlace(item.getInt("place"));
                  listDataBean.setIs_enable(item.getString("is_enable"));
                  listDataBeans.add(listDataBean);
                }
              }


            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          @Override
          public void onError(Exception e) {
          }
        }, map);
      }catch (Exception e){
        e.printStackTrace();
      }
    }
  }

  /**
   * Same effect as setDebug: both write the shared LogUtils.isDebug flag.
   */
  public static void isDebug(boolean isDebug) {
    LogUtils.isDebug = isDebug;
  }
}
