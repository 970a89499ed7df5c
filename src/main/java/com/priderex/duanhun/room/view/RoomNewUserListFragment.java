/*
 * MVP fragment with no members of its own, whose RoomNewUserListPresenter is attached through the
 * @PresenterBinding annotation.
 */
package com.priderex.duanhun.room.view;

import com.priderex.duanhun.base.BaseMvpFragment;
import com.priderex.duanhun.room.presenter.RoomNewUserListPresenter;
import com.priderex.xchat_android_library.base.BaseView;
import com.priderex.xchat_android_library.base.factory.PresenterBinding;

@PresenterBinding(RoomNewUserListPresenter.class)
public class RoomNewUserListFragment extends BaseMvpFragment implements BaseView {
}
