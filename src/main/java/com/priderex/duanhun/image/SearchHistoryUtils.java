/*
 * Keeps up to eight recent search keywords in private SharedPreferences as one comma-separated
 * string, newest first, with a comma after each entry. addHistory rewrites the whole string,
 * getHistory splits it back into a list, and clearHistory removes the key. Each write uses
 * commit(), which writes synchronously.
 */
package com.priderex.duanhun.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.priderex.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryUtils {
    public static void clearHistory() {
        SharedPreferences sharedPreferences = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("linya_history");
        editor.commit();
    }
    public static List<String> getHistory(){
        SharedPreferences sharedPreferences = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        // String.split drops trailing empty strings, so the stored trailing comma adds no blank
        // entry; an unset key yields a single empty string, which is cleared below.
        String[] keywords =sharedPreferences.getString("linya_history", "").split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(keywords));
        if(list.size()==1&&list.get(0).equals("")){
            list.clear();
        }
        return list;
    }

    public static void addHistory(String keyword) {
        SharedPreferences sharedPreferences = BasicConfig.INSTANCE.getAppContext().getSharedPreferences("superservice_ly", Context.MODE_PRIVATE);
        // Commas are rejected because they would split one keyword into several entries.
        if (TextUtils.isEmpty(keyword) || keyword.contains(","))
            return;
        String history = sharedPreferences.getString("linya_history", "");
        String[] keywords = history.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(keywords));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (list.size() > 0) {
            int i = 0;
            while (i < list.size()) {
                // An existing copy is removed so the keyword moves to the front instead of
                // appearing twice: history a,b, plus b becomes b,a,.
                if (keyword.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
                i += 1;
            }
            list.add(0, keyword);
            // At most one entry can be over the limit here, so dropping the last one removes the
            // oldest keyword once the list passes eight.
            if (list.size() > 8) {
                list.remove(list.size() - 1);
            }
            i = 0;
            StringBuilder sb = new StringBuilder();
            while (i < list.size()) {
                sb.append(list.get(i) + ",");
                i += 1;
            }
            editor.putString("linya_history", sb.toString());
            editor.commit();
        } else {
            editor.putString("linya_history", keyword + ",");
            editor.commit();
        }
    }
}
