/*
 * Prepares request parameters. formatUrlMap turns a map into a key-sorted key=value&... string,
 * and paramsToSign appends the shared key to that string and hashes it into an uppercase
 * signature. encryptParams serialises the map to JSON and encrypts it with the same key.
 * cutUrlParamStr and urlEncodeToMap go the other way, taking a URL's query part and splitting it
 * back into a map.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_library.utils.StringUtils2;
import com.priderex.xchat_android_library.utils.crypto.DesCipher;
import com.priderex.xchat_android_library.utils.crypto.Md5Util;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对接口参数进行加密与签名
 */

public class APIEncryptUtil {
    // 接口短信参数加密与签名的key
    private static final String DES_ENCRYPT_KEY_SMS_PARAMS = "YOUR_API_ENCRYPT_KEY";

    /**
     * Returns everything after the first '?'. With no '?', indexOf gives -1, so the whole string
     * comes back: "a?b=1" gives "b=1", and "b=1" stays "b=1".
     */
    public static String cutUrlParamStr(String url) {
        return url.substring(url.indexOf("?") + 1, url.length());
    }


    // 短信参数加密结果
    public static String encryptParams(Map<String, String> map) throws Exception {
        // The whole map becomes one JSON object, which is then encrypted as a single string with
        // the shared key.
        String json = new Gson().toJson(map);
        String encrypt = DesCipher.encryptWithKey(json, DES_ENCRYPT_KEY_SMS_PARAMS);

        return encrypt;
    }

    /**
     * 拼接map，出错时返回null
     *
     * @param isBase64 是否对值进行URL编码
     * @param toLower  是否转小写
     */
    public static String formatUrlMap(Map<String, String> mapParam, boolean isBase64, boolean toLower) {

        try{

            // Entries are copied into a list so they can be sorted; the map itself is not
            // reordered.
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(mapParam.entrySet());

            // 对所有传入参数按照字段名的 ascii 码从小到大排序（字典序）[升序]
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                public int compare(Map.Entry<String, String> o1,
                                   Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code unit, so uppercase keys sort before
                    // lowercase ones ("Z" before "a"), and keys are compared before any
                    // lower-casing.
                    return (o1.getKey().toString().compareTo(o2.getKey()));
                }
            });


            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Entries with a blank key are dropped entirely; values are not checked here.
                if (StringUtils2.isNotBlank(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (isBase64) {
                        // Only values are encoded, never keys, using UTF-8 form encoding, in which
                        // a space becomes '+'.
                        val = URLEncoder.encode(val, "utf-8");
                    }

                    if(toLower){
                        // Lower-casing happens after sorting, so the output order still follows
                        // the keys' original case.
                        buf.append(key.toLowerCase() + "=" + val);
                    }else{
                        buf.append(key + "=" + val);
                    }

                    buf.append("&");
                }

            }
            String buff = buf.toString();
            if (!buff.isEmpty()) {
                // Drops the one trailing '&' left by the loop, so {b=2, a=1} yields "a=1&b=2". An
                // empty map, or one with only blank keys, gives an empty string.
                buff = buff.substring(0, buff.length() - 1);
            }

            return buff;

        }catch(Exception e){

        }

        // Reached only when something inside the try threw, such as an encoding failure; callers
        // get null instead of an exception.
        return null;

    }


    /**
     * sign MD5加密
     */
    public static String paramsToSign(Map<String, String> mapParam) throws Exception{
        // The signed text is unencoded and keeps the keys' case; {b=2, a=1} hashes "a=1&b=2&key="
        // followed by the shared key.
        String signStr = formatUrlMap(mapParam, false, false);
        signStr +="&key="+ DES_ENCRYPT_KEY_SMS_PARAMS;
        String sign = Md5Util.md5OfString(signStr).toUpperCase();

        return sign;
    }

    /**
     * 把URLEncode转成Map
     */
    public static Map<String, String> urlEncodeToMap(String urlSrc){
        Map<String, String> map = new HashMap<String, String>();
        // Null or empty input gives an empty HashMap rather than null.
        if(urlSrc ==null || urlSrc.length()==0){
            return  map;
        }
        String[] pairs = urlSrc.split("&");
        for(int i=0;i<pairs.length;i++){
            String key_value = pairs[i];
            // Each pair is cut at its first '=', so any later '=' stays in the value. Values stay
            // URL-encoded, and a repeated key keeps its last value.
            String key = key_value.substring(0, key_value.indexOf("="));
            String value = key_value.substring(key_value.indexOf("=")+1,key_value.length());
            map.put(key, value);
        }
        return map;
    }


}
