/*
 * Empty subclass of BasePresenter; it inherits every behavior and adds no members of its own.
 */
package com.priderex.duanhun.other.present;

import com.priderex.xchat_android_library.base.BasePresenter;

public class SplashPresenter extends BasePresenter {


}
