package com.priderex.duanhun.viewmodel

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.ViewModelProvider
import android.support.v4.app.Fragment

/**
 * 获取基于 Application 的 ViewModel 工厂
 *
 */
fun Activity.activityViewModelFactory(): ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.applicationContext as Application)

/**
 * 获取基于 Application 的 ViewModel 工厂
 *
 */
fun Fragment.fragmentViewModelFactory(): ViewModelProvider.Factory = ViewModelProvider.AndroidViewModelFactory.getInstance(this.context!!.applicationContext as Application)
