/*
 * Builds a request signature: it sorts the parameters, joins the non-empty ones with the secret
 * key, and takes the uppercase MD5 of the result through MD5Util.
 */
package com.example.qinguanjia.base.net.sign;

import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 旺POS收银请求的签名
 */
public class Sign {

    /**
     * 参数按键名升序排列, 去掉空值和sign, 拼成 k1=v1&k2=v2 后加上 &key=密钥, 再做MD5并转成大写
     *
     * @param key    密钥
     * @param params 请求参数
     */
    public static String getSign(String key, Map<String, String> params) {
        // TreeMap orders keys by String natural order, which is case-sensitive, so "Z" sorts
        // before "a".
        Map<String, String> sorted = new TreeMap<>(params);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // Leaves out the signature field itself and any null or empty value, so adding an
            // empty parameter does not change the signature.
            if ("sign".equals(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Example: {b=2, a=1, c=""} with key K becomes "a=1&b=2&key=K" before hashing.
        sb.append("key=").append(key);
        // Uppercasing turns MD5Util's lowercase hex into the 32-character uppercase form.
        return MD5Util.EncodingMD5(sb.toString()).toUpperCase();
    }
}
