/*
 * Resolves Android resources by name in the app's own package and inflates layouts by name,
 * through one lazily created shared instance holding the application context, its Resources and a
 * LayoutInflater.
 */
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper
{

 private static volatile ResourceHelper instance;
 private Context context = null;
 private Resources resources;
 private LayoutInflater inflater;
 private int defaultValue = 0;

 private ResourceHelper(Context context)
 {
  
    if(context != null){
     this.context=context.getApplicationContext();
    }
    resources = this.context.getResources();
    inflater = LayoutInflater.from(this.context);
 }

 public static ResourceHelper getInstance(Context context)
 {
  if (instance == null)
  {  
   // A null context leaves this.context null, so getResources throws; the exception is logged,
   // instance stays null, null is returned, and the next call tries again.
   try{
    instance = new ResourceHelper(context);
   }catch(Exception e){
   e.printStackTrace();
   LogUtils.e("ExceptionShanYanTask", "LCMResource  Exception_e=", e);
   }
    
  }
  return instance;
 }

 public View inflateLayout(String mLayoutName)
 {
  View view = null;
    if (resources != null){
      // getIdentifier yields 0 when no layout has that name, which leaves view null.
      int resId = resources.getIdentifier(mLayoutName, "layout", context.getPackageName());

      if (inflater != null && resId !=0){
       view = inflater.inflate(resId, null);
      }

    }
  return view;
 }

 public int getId(String mString)
 {

    if (resources != null){
       // An unknown name also gives 0, the same as defaultValue.
       return resources.getIdentifier(mString, "id", context.getPackageName());
    }
    return defaultValue;
 }
 
 
 public int getAnimId(String mString)
 {
     try {
     if (resources != null){
      return resources.getIdentifier(mString, "anim", context.getPackageName());
     }else{
      return defaultValue;
     }
  } catch (Exception e) {
   e.printStackTrace();
   return defaultValue;
  }
  
 }
 

}
