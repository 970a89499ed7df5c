/*
 * Shows received gifts in two ways. Every known gift becomes a GiftDisplayInfo loaded into a
 * GiftFrameController that drives two GiftFrameLayout slots. Gifts with an effect and a non-empty
 * vgg URL also go through a FIFO queue and play one at a time in an SVGAImageView. The playing
 * flag gates that queue: it is set when a parse starts and cleared on parse error or in
 * onFinished, and each of these pulls the next queued gift. Both handlers take GiftReceiveInfo, so
 * type decides which one acts.
 */
package com.priderex.duanhun.avroom.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.minebex.xinyue.R;
import com.priderex.duanhun.ui.gift.widget.DefaultGiftAnimation;
import com.priderex.duanhun.ui.gift.widget.GiftDisplayInfo;
import com.priderex.duanhun.ui.gift.widget.GiftFrameController;
import com.priderex.duanhun.ui.gift.widget.GiftFrameLayout;
import com.priderex.xchat_android_core.gift.GiftModel;
import com.priderex.xchat_android_core.gift.bean.GiftInfo;
import com.priderex.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.priderex.xchat_android_library.coremanager.CoreManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftView extends RelativeLayout implements SVGACallback {

	private GiftFrameController giftFrameManager;
	private GiftFrameLayout giftLayout1;
	private GiftFrameLayout giftLayout2;
	private GiftDisplayInfo currentGiftItem;
	private SVGAImageView svgaImageView;
	private View svgaBackground;
	private List<GiftInfo> pendingGifts;
	/**
	 * True from the start of a parse until onFinished or onError; while it is true, new effects
	 * only wait in pendingGifts.
	 */
	private boolean playing;
	private int type;

	public GiftView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	/**
	 * The URL is built before playing is set, so a malformed URL throws with the flag untouched.
	 * Parsing is asynchronous: success shows the drawable, starts it and fades the backdrop in
	 * over 800 ms, while failure drops straight to the next gift.
	 */
	private void playSvga(String vggUrl) throws MalformedURLException {
		URL url = new URL(vggUrl);
		playing = true;
		SVGAParser parser = new SVGAParser(getContext());
		parser.parse(url, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(SVGAVideoEntity videoItem) {
				SVGADrawable drawable = new SVGADrawable(videoItem);
				svgaImageView.setImageDrawable(drawable);
				svgaImageView.startAnimation();
				svgaBackground.setVisibility(VISIBLE);

				final ObjectAnimator animator = ObjectAnimator.ofFloat(svgaBackground, "alpha",
						0.0f, 2.f).setDuration(800);
				animator.setInterpolator(new AccelerateDecelerateInterpolator());
				animator.start();
			}

			@Override
			public void onError() {
				playing = false;
				playNextGift();
			}
		});
	}

	/**
	 * Always appends the gift. When idle, the queue head is played at once and removed.
	 */
	private void enqueueGift(GiftInfo giftInfo) {
		pendingGifts.add(giftInfo);
		// The head plays, not necessarily giftInfo, so an item already waiting goes first.
		if (!playing) {
			try {
				playSvga(pendingGifts.get(0).getVggUrl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			// Removal runs even when playSvga threw, so a bad URL is dropped rather than retried.
			pendingGifts.remove(0);
		}
	}

	/**
	 * Called after playing is cleared; an empty queue leaves the view idle until the next
	 * enqueueGift.
	 */
	private void playNextGift() {
		if (pendingGifts != null && pendingGifts.size() > 0) {
			try {
				playSvga(pendingGifts.get(0).getVggUrl());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			pendingGifts.remove(0);
		}
	}

	/**
	 * Must run after inflation, since every view is looked up by id. One loop and clear-after-stop
	 * make each effect play once and leave nothing on screen before the next one.
	 */
	private void initViews() {
		giftLayout1 = (GiftFrameLayout) findViewById(R.id.gift_layout_1);
		giftLayout2 = (GiftFrameLayout) findViewById(R.id.gift_layout_2);
		giftFrameManager = new GiftFrameController();
		pendingGifts = new ArrayList<>();
		SparseArray<GiftFrameLayout> giftFrameLayouts = new SparseArray<>();
		giftFrameLayouts.append(0, giftLayout1);
		giftFrameLayouts.append(1, giftLayout2);
		giftFrameManager.setGiftLayout(false, giftFrameLayouts).setCustomAnimation(new DefaultGiftAnimation());

		svgaImageView = (SVGAImageView) findViewById(R.id.svga_imageview);
		svgaImageView.setCallback(this);
		svgaImageView.setClearsAfterStop(true);
		svgaImageView.setLoops(1);
		svgaBackground = findViewById(R.id.svga_imageview_bg);
	}

	private void init() {
		// Registers with CoreManager before inflating; the layout is attached to this view, then
		// the children are wired.
		CoreManager.addClient(this);
		LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_view, this, true);
		initViews();
	}

	/**
	 * An unknown gift id shows nothing. The banner always shows count 1 with the message's gift
	 * number as sendGiftCount, and ids are turned into strings by appending to "".
	 */
	private void showGift(GiftReceiveInfo giftReceiveInfo) {
		final GiftInfo giftInfo = GiftModel.get().findGiftInfoById(
				giftReceiveInfo.getGiftId());
		if (giftInfo != null) {
			currentGiftItem = new GiftDisplayInfo();
			currentGiftItem.setGiftId(giftInfo.getGiftId() + "")
					.setGiftName("送出" + giftInfo.getGiftName())
					.setGiftCount(1)
					.setGiftPic(giftInfo.getGiftUrl())
					.setSendUserId(giftReceiveInfo.getUid() + "")
					.setSendUserName(giftReceiveInfo.getNick())
					.setSendUserPic(giftReceiveInfo.getAvatar())
					.setSendGiftTime(System.currentTimeMillis())
					.setComboMode(false)
					.setSendGiftCount(giftReceiveInfo.getGiftNum());

			//加入礼物控制队列等待播放
			giftFrameManager.loadGift(currentGiftItem);

			// SVGA开始展示动画
			if (giftInfo.isHasEffect()) {
				// The banner is loaded for every known gift; the SVGA effect is queued only in
				// this narrower case.
				if (!StringUtil.isEmpty(giftInfo.getVggUrl())) {
					enqueueGift(giftInfo);
				}
			}
		}
	}

	@Override
	public void onFinished() {
		svgaBackground.setVisibility(View.GONE);
		playing = false;
		playNextGift();
	}

	@Override
	public void onStep(int frame, double percentage) {
	}

	@Override
	public void onRepeat() {
	}

	/**
	 * Acts only when type is 0, the default.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecieveGiftMsg(GiftReceiveInfo receiveInfo) {
		if (type != 0) {
			return;
		}
		showGift(receiveInfo);
	}

	/**
	 * Acts only after setType(1).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRecievePersonalGift(GiftReceiveInfo giftReceiveInfo) {
		if (type != 1) {
			return;
		}
		showGift(giftReceiveInfo);
	}

	public void setType(int type) {
		this.type = type;
	}
}
