/*
 * Supplies banner pages to a RollPagerView, one inflated ImageView per banner with its picture
 * loaded as a rounded image. Tapping a page routes by the banner's skip type to a room screen, a
 * web page or an "unsupported" toast. The list can be null when the context-only constructor is
 * used, in which case getCount reports zero. setBanners swaps the list and notifies the pager.
 */
package com.priderex.duanhun.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minebex.xinyue.R;
import com.priderex.duanhun.avroom.activity.AVRoomActivity;
import com.priderex.duanhun.image.ImageLoader;
import com.priderex.duanhun.ui.webview.CommonWebViewActivity;
import com.priderex.xchat_android_core.home.bean.BannerInfo;
import com.priderex.xchat_android_library.utils.ToastUtils;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;

import java.util.List;

public class BannerPagerAdapter extends StaticPagerAdapter {
    private Context context;
    private List<BannerInfo> banners;
    private LayoutInflater inflater;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public BannerPagerAdapter(List<BannerInfo> banners, Context context) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Type 2 parses skipInfo as a uid with Long.parseLong, which throws NumberFormatException on
     * non-numeric text; type 3 treats it as a web address; any other type shows an upgrade toast.
     */
    private void handleSkip(int skipType, String skipInfo) {
        switch (skipType) {
            case 2:
                AVRoomActivity.launchWithUid(context, Long.parseLong(skipInfo));
                break;
            case 3:
                CommonWebViewActivity.start(context, skipInfo);
                break;
            default:
                ToastUtils.showToast("不支持跳转类型，请升级app");
                break;
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // Indexes banners directly, so position must be below getCount().
        BannerInfo bannerInfo = banners.get(position);
        // Inflated without attaching, because the returned view is what the pager adds to the
        // container.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.banner_page_item, container, false);
        ImageLoader.loadRoundedImage(context, bannerInfo.getBannerPic(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads bannerInfo captured for this page, so each page keeps its own
                // target.
                handleSkip(bannerInfo.getSkipType(), bannerInfo.getSkipUri());
            }
        });
        return imageView;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return banners == null ? 0 : banners.size();
    }
}
