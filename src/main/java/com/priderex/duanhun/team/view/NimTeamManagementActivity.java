/*
 * Management screen for a group chat that is either the user's own family group or another team.
 * init reads the team id and leaves at once when the user has no family group. It picks mode 1
 * when the id equals the family group's tid and mode 2 otherwise, which sets the title and later
 * decides which layouts stay visible. onResume takes TeamInfo from the TeamModel cache or loads it
 * through TeamRepository, and both paths end in updateViewsForRole, which reads the teamInfo
 * field. The reminder switch and the exit dialog send changes through the same repository: the
 * switch writes its result back to the cache, while quit and cancel-quit reload the team data.
 */
package com.priderex.duanhun.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.minebex.xinyue.R;
import com.priderex.duanhun.base.BaseBindingTakePhotoActivity;
import com.priderex.duanhun.common.widget.dialog.CommonDialog;
import com.priderex.duanhun.databinding.ActivityTeamManagementBinding;
import com.priderex.duanhun.family.view.activity.FamilyInfoActivity;
import com.priderex.duanhun.family.view.activity.FamilyLeaveListActivity;
import com.priderex.duanhun.team.repo.TeamRepository;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.family.bean.FamilyInfo;
import com.priderex.xchat_android_core.family.model.FamilyModel;
import com.priderex.xchat_android_core.team.bean.TeamInfo;
import com.priderex.xchat_android_core.team.model.TeamModel;
import com.priderex.xchat_android_library.annotation.TypeId;
import com.priderex.xchat_android_library.utils.StringUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 队伍管理页面
 */
@TypeId(R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<ActivityTeamManagementBinding> {
    /**
     * 管理状态：1-家族 2-非家族
     */
    private int manageMode = 1;
    /**
     * Set only from the start intent extra, and used as the key for both the TeamModel cache and
     * repository loads.
     */
    private String teamId;
    /**
     * Null until the cache or a load supplies it; each click case and the switch listener do
     * nothing while it is null.
     */
    private TeamInfo teamInfo;
    private TeamRepository teamRepo;

    /**
     * The extra key must match the one init reads back.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra("EXTRA_TEAM_ID", teamId);
        context.startActivity(intent);
    }

    /**
     * 初始化
     */
    @Override
    protected void init() {
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra("EXTRA_TEAM_ID");
        }
        // Every mode needs a family group. Without one the screen shows a toast and finishes
        // before the binding, repository or switch listener are set up, so the rest of init never
        // runs.
        FamilyInfo family = FamilyModel.Instance().getMyFamily();
        if (family == null || family.getFamilyGroup() == null) {
            ToastUtils.showToast("您还未加入任何家族");
            finish();
            return;
        }
        // 当前进入的页面对应我的家族，管理模式为1，否则为2
        if (family.getFamilyGroup().getTid() != null && StringUtils.isEqual(teamId, family.getFamilyGroup().getTid())) {
            manageMode = 1;
        } else {
            manageMode = 2;
        }
        // Example: a family group tid "123" with teamId "123" gives mode 1 and the family title;
        // teamId "456" gives mode 2 and the team title.
        if (manageMode == 1) {
            initTitleBar(getString(R.string.text_family_manage_title));
        } else {
            initTitleBar(getString(R.string.text_team_manage_title));
        }
        mBinding.setClick(this);
        teamRepo = new TeamRepository();
        // 提醒开关
        mBinding.promtSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateViewsForRole and the failure rollback both call setChecked in code. These
                // calls return here, because the new state already equals teamInfo.isPromt(), so
                // only a user toggle reaches the network.
                if (teamInfo == null || isChecked == teamInfo.isPromt()) {
                    return;
                }
                // The switch stays disabled until the request finishes, which blocks a second
                // toggle while one is in flight.
                mBinding.promtSwitch.setEnabled(false);

                // Captured before the request so that a failure can put the switch back where it
                // was.
                final boolean originPro = teamInfo.isPromt();
                teamRepo.setTeamPromt(teamInfo.getTid(),
                        String.valueOf(AuthModel.get().getCurrentUid()), isChecked)
                        .doOnSubscribe(disposable -> {
                            mCompositeDisposable.add(disposable);
                        }).compose(bindToLifecycle()).subscribe((s, th) -> {
                    mBinding.promtSwitch.setEnabled(true);
                    if (th != null) {
                        th.printStackTrace();
                        toast("操作失败");
                        mBinding.promtSwitch.setChecked(originPro);
                    } else {
                        // The local TeamInfo and the shared cache change only on success, so the
                        // next onResume shows the confirmed state.
                        teamInfo.setPromt(isChecked);
                        TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every action here needs loaded team data; while teamInfo is null a click does
            // nothing.
            case R.id.rl_team_member_count:
                if (teamInfo == null) {
                    return;
                }
                TeamMemberListActivity.start(this, teamInfo);
                break;
            case R.id.rl_group_info_update:
                if (teamInfo == null) {
                    return;
                }
                FamilyInfoActivity.start(this, teamInfo);
                break;
            case R.id.rl_leave_group_manage:
                if (teamInfo == null) {
                    return;
                }
                // The leave list is keyed by getId(), while the reminder request uses getTid().
                FamilyLeaveListActivity.start(this, teamInfo.getId());
                break;
            case R.id.btn_operation:
                if (teamInfo == null) {
                    return;
                }
                // 退出/解散家族 或 取消退出/解散
                showExitDialog();
                break;
            default:
                break;
        }

    }


    // 退出、解散、取消
    private void showExitDialog() {
        // applyQuit decides both the dialog text and which button does the work. With no pending
        // request, OK applies to quit and cancel does nothing further. With a pending request, the
        // cancel button is relabelled to cancel the exit and withdraws it, while OK does nothing
        // further.
        final boolean applyQuit = teamInfo.isApplyQuit();
        String content;
        String okBtnText = getString(R.string.ok);
        String cancelBtnText = getString(R.string.cancel);
        if (applyQuit) {
            // The pending quit time is formatted into the tip text.
            content = getString(R.string.family_exit_team_invited_tip, teamInfo.getQuitTime());
            cancelBtnText = getString(R.string.family_cancel_exit);
        } else {
            content = getString(R.string.family_exit_group_tip);
        }
        getDialogManager().showOkCancelDialog(getString(R.string.common_tip),
                content, okBtnText, cancelBtnText, new CommonDialog.ActionCallback() {
                    @Override
                    public void onOk() {
                        // 申请退出队伍
                        if (applyQuit) {
                            return;
                        }
                        // doOnSuccess runs loadData before the observer's success toast, so fresh
                        // team data, including the new apply-quit flag, is requested first.
                        teamRepo.applyQuitTeam(teamInfo.getId())
                                .doOnSuccess(s -> onApplyQuitDone(s))
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        addDisposable(disposable);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        toast("申请成功");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(NimTeamManagementActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {
                        // super.onCancel() runs in both cases; only a pending quit goes on to the
                        // cancel request.
                        super.onCancel();
                        if (!applyQuit) {
                            return;
                        }
                        // 撤销退出队伍
                        teamRepo.cancelQuitTeam(teamInfo.getId())
                                .doOnSuccess(s -> onCancelQuitDone(s))
                                .subscribe(new SingleObserver<String>() {
                                    @Override
                                    public void onSubscribe(Disposable disposable) {
                                        addDisposable(disposable);
                                    }

                                    @Override
                                    public void onSuccess(String s) {
                                        toast("撤销成功");
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Toast.makeText(NimTeamManagementActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    private void onApplyQuitDone(String s) throws Exception {
                        // 刷新队伍信息
                        loadData();
                    }

                    private void onCancelQuitDone(String s) throws Exception {
                        loadData();
                    }
                });
    }

    private void addDisposable(Disposable disposable) {
        mCompositeDisposable.add(disposable);
    }

    /**
     * 加载队伍数据
     */
    private void loadData() {
        // Each load is tracked in the shared composite, and the result or error is handed to
        // onTeamInfoLoaded.
        teamRepo.getTeamInfo(teamId)
                .doOnSubscribe(disposable -> addDisposable(disposable))
                .subscribe((teamInfo, throwable) -> onTeamInfoLoaded(teamInfo, throwable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cache is read again on every resume, so values stored there while the screen was
        // away, such as the reminder flag, appear on return.
        teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        if (teamInfo == null) {
            loadData();
        } else {
            mBinding.setTeamInfo(teamInfo);
            updateViewsForRole(teamInfo.getRole());
        }
    }

    /**
     * An error only shows its message, and a null result with no error leaves the screen and cache
     * unchanged. teamInfo is assigned before updateViewsForRole because that method reads the
     * field, not its argument.
     */
    private void onTeamInfoLoaded(TeamInfo info, Throwable throwable) throws Exception {
        if (throwable != null) {
            toast(throwable.getMessage());
            return;
        }
        if (info != null) {
            TeamModel.get().setTeamInfoCache(teamId, info);
            mBinding.setTeamInfo(info);
            teamInfo = info;
            updateViewsForRole(info.getRole());
        }
    }

    /**
     * Mode 1 hides both team-only sections whatever the role. Role 1 keeps creatorOnlyLayout, and
     * any other role hides it and teamCreatorOnlyLayout. Example: mode 2 with role 2 and 8 members
     * shows the team member-count text for 8 and hides both creator layouts.
     */
    private void updateViewsForRole(int role) {
        mBinding.promtSwitch.setChecked(teamInfo.isPromt());
        if (manageMode == 1) {
            mBinding.teamCreatorOnlyLayout.setVisibility(View.GONE);
            mBinding.teamOnlyLayout.setVisibility(View.GONE);
            mBinding.memberCountText.setText(getString(R.string.text_family_member_count, String.valueOf(teamInfo.getMemberCount())));
        } else {
            mBinding.memberCountText.setText(getString(R.string.text_team_member_count, String.valueOf(teamInfo.getMemberCount())));
        }
        if (role == 1) {
            return;
        }
        mBinding.creatorOnlyLayout.setVisibility(View.GONE);
        mBinding.teamCreatorOnlyLayout.setVisibility(View.GONE);
    }
}
