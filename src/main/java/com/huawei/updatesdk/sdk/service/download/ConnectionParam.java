/*
 * Keeps a process-wide list of server base addresses, maps each one to a shared table of timeout
 * values, and stores the list in private SharedPreferences. addIp and load strip one trailing
 * slash or backslash before an address is added. getIps fills an empty list from preferences on
 * demand, using the context held by NetworkContext. save writes the list joined with commas,
 * together with the two domain strings, and load reads the same keys back.
 */
package com.huawei.updatesdk.sdk.service.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.context.NetworkContext;

import common.framework.sdk.base.util.log.core.impl.Logger2;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionParam
{
  private static ConnectionParam instance = new ConnectionParam();
  /**
   * Every address shares this one object, because addIpEntry puts the same SparseIntArray into
   * ipTimeouts for each address; a change made through one entry shows for all of them. Key 1 maps
   * to 3000 and key 2 to 6000.
   */
  private static SparseIntArray timeouts = new SparseIntArray();
  public List<String> ips = new ArrayList<String>();
  private String httpDomain = null;
  private String httpsDomain = null;
  private String backupDomain = null;
  private String backupIp = null;
  public Map<String, SparseIntArray> ipTimeouts = new HashMap<String, SparseIntArray>();
  
  static
  {
    timeouts.put(1, 3 * 1000);
    timeouts.put(2, 6 * 1000);
  }
  
  public static ConnectionParam getInstance()
  {
    return instance;
  }
  
  public static String replaceHost(String orgUrl, String newHost)
  {
    if(null == orgUrl)
    {
        return null;
    }
    try
    {
      URL oldURL = new URL(orgUrl);
      return newHost + oldURL.getFile();
    }
    catch(MalformedURLException e)
    {
        Logger2.w("ConnectionParam", "updataIP exception:"+e.getMessage());
    }
    
    return orgUrl;
  }
  
  private void addIpEntry(String ip)
  {
    ips.add(ip);
    ipTimeouts.put(ip, timeouts);
  }

  /**
   * Returns the live list, not a copy. The load from preferences runs only while the list is
   * empty.
   */
  public synchronized List<String> getIps()
  {
    if(ips.size() <= 0)
    {
      load(NetworkContext.getInstance().getContext());
    }
    return ips;
  }
  
  public synchronized void addIp(int type, String domainName)
  {
    if(type == 1)
    {
      String ip = domainName.endsWith("\\") || domainName.endsWith("/")
          ? domainName.substring(0, domainName.length() - 1) : domainName;
      addIpEntry(ip);
    }
    else if(type == 2)
    {
      String ip = domainName.endsWith("\\") || domainName.endsWith("/")
          ? domainName.substring(0, domainName.length() - 1) : domainName;
      addIpEntry(ip);
    }
  }
  
  public void save(Context context)
  {
    // commit writes synchronously. A null domain is saved as "", so after load it comes back as ""
    // rather than null.
    SharedPreferences sp = context.getSharedPreferences("ConnectionParam",
        Context.MODE_PRIVATE);
    synchronized(this)
    {
      sp.edit().putString("appstore.client.connectionparam.ip", TextUtils.join(",", ips))
         .putString("appstore.client.connectionparam.domainname_http", httpDomain!=null?httpDomain:"")
         .putString("appstore.client.connectionparam.domainname_https", httpsDomain!=null?httpsDomain:"")
         .commit();
    }
  }

  public synchronized void clear()
  {
    ips.clear();
    ipTimeouts.clear();
  }
  
  public void load(Context context)
  {
    SharedPreferences sp = context.getSharedPreferences("ConnectionParam",
        Context.MODE_PRIVATE);
    String ip = sp.getString("appstore.client.connectionparam.ip", null);
    if(ip != null)
    {
      String[] oldips = TextUtils.split(ip, ",");
      // An absent key leaves the current entries untouched, and so does a stored list that splits
      // into nothing. The domains below are overwritten in every case, and become null when their
      // keys are missing.
      if(oldips.length > 0)
      {
        clear();
        for(String oldip : oldips)
        {
          oldip = oldip.endsWith("\\") || oldip.endsWith("/")
              ? oldip.substring(0, oldip.length() - 1) : oldip;
          addIpEntry(oldip);
        }
      }
    }
    httpDomain = sp.getString("appstore.client.connectionparam.domainname_http", null);
    httpsDomain = sp.getString("appstore.client.connectionparam.domainname_https", null);
  }

  /**
   * Gives the first address, in insertion order, that starts with "https", or null when none does.
   */
  public synchronized String getHttpsUrl()
  {
    for(String ip : ips)
    {
      if(ip.startsWith("https"))
      {
        return ip;
      }
    }
    return null;
  }
}
