/*
 * Maps noble levels and chat room user data to display resources and permission checks, and loads
 * those resources into views. Level lookups ask NobleDataManager for a NobleConfig, which holds
 * resource lists, or a NobleRight, which holds permission flags. Message and member lookups first
 * pick an account, then read that account's map from the extensions, and then gate accessory
 * values through hasRightToDo. Resource strings are classified by getResourceType, and the loaders
 * turn local names into png paths under the manager's resource path before handing them to Glide,
 * the SVGA parser or direct bitmap decoding. Head wear frame animations are matched to their views
 * through a view tag, so late loads do not overwrite newer ones.
 */
package com.priderex.xchat_android_core.noble;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.im.custom.bean.GiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MagicAttachment;
import com.priderex.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.priderex.xchat_android_core.im.custom.bean.RoomTipAttachment;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_core.utils.ImageSplitter;
import com.priderex.xchat_android_library.utils.EmptyUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every member is static and the class keeps no mutable state. Noble configs, rights and the
 * resource directory are read from NobleDataManager.get() on each call, so results follow whatever
 * that manager holds at the time.
 */
public class NobleUtil {
	private static final String TAG = "NobleUtil";

	/**
	 * 图片瘦身处理参数
	 */
	public static final String PIC_PROCESSING = "?imageslim";

	/**
	 * 支持图片处理参数的图片域名
	 */
	public static final String ACCESS_URL = "image.cdn.example";

	/**
	 * 获取显示用的勋章资源
	 *
	 * @return 勋章的图片url
	 */
	public static String getBadgeByLevel(int level) {
		// A level with no config yields an empty string rather than null, so callers can pass the
		// result straight to a TextUtils check or an image loader.
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		if (nobleConfig == null) {
			return "";
		}
		final List<String> badges = nobleConfig.getBadge();
		// For levels 1 to 7 the second badge entry is chosen. For example, badges [a, b] give b at
		// level 3 and a at level 9.
		return getBiggerBadge(badges, level);
	}

	/**
	 * 获取显示用的小勋章资源
	 *
	 * @return 勋章的图片url
	 */
	public static String getSmallBadgeByLevel(int level) {
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		if (nobleConfig == null) {
			return "";
		}
		final List<String> badges = nobleConfig.getBadge();
		return getSmallBadge(badges, level);
	}

	/**
	 * Every branch reads index 0, so the first badge entry is returned for any level. An empty or
	 * null list gives an empty string.
	 */
	private static String getSmallBadge(List<String> badges, int level) {
		if (ListUtils.isEmpty(badges)) {
			return "";
		}
		if (level == 1) {
			return badges.get(0);
		} else if (level == 2) {
			return badges.get(0);
		} else if (level == 3) {
			return badges.get(0);
		} else if (level == 4) {
			return badges.get(0);
		} else if (level == 5) {
			return badges.get(0);
		} else if (level == 6) {
			return badges.get(0);
		} else if (level == 7) {
			return badges.get(0);
		} else {
			return badges.get(0);
		}
	}
	/**
	 * Uses index 1 for levels 1 through 7 and index 0 for any other level, including 0 and
	 * negatives. A badge list for levels 1 to 7 therefore needs at least two entries.
	 */
	private static String getBiggerBadge(List<String> badges, int level) {
		if (ListUtils.isEmpty(badges)) {
			return "";
		}
		if (level == 1) {
			return badges.get(1);
		} else if (level == 2) {
			return badges.get(1);
		} else if (level == 3) {
			return badges.get(1);
		} else if (level == 4) {
			return badges.get(1);
		} else if (level == 5) {
			return badges.get(1);
		} else if (level == 6) {
			return badges.get(1);
		} else if (level == 7) {
			return badges.get(1);
		} else {
			return badges.get(0);
		}
	}

	/**
	 * 获取显示用的横幅资源
	 *
	 * @return 横幅资源的图片url
	 */
	public static String getBannerByLevel(int level) {
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		// The config and the banner list are checked together; if either is missing, the result is
		// an empty string.
		if ((nobleConfig == null) || ListUtils.isEmpty(nobleConfig.getBanner())) {
			return "";
		}

		return nobleConfig.getBanner().get(0);
	}

	/**
	 * 开场动效的显示逻辑
	 * @return 如果是svga则返回true，如果不是则返回false
	 */
	public static boolean needShowSvgaOpenEffect(int level) {
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		if (nobleConfig == null) {
			return false;
		}
		List<String> effectList = nobleConfig.getOpenEffect();
		if (ListUtils.isEmpty(effectList)) {
			return false;
		}
		final String effectName = effectList.get(0);
		// Only the first open effect entry is inspected, and the suffix test ignores case. So
		// Enter.SVGA counts as svga, while a png name does not.
		return effectName.toLowerCase().endsWith(".svga");
	}

	/**
	 * 获取开场动效资源字符串
	 *
	 * @return 开场动画的图片url
	 */
	public static String getOpenEffectByLevel(int level) {
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		if (nobleConfig == null) {
			// Unlike the badge and banner getters, a missing config or an empty list returns null
			// here. Callers must null-check before using the string.
			return null;
		}

		List<String> effectList = nobleConfig.getOpenEffect();
		if (ListUtils.isEmpty(effectList)) {
			return null;
		}

		return effectList.get(0);
	}

	/**
	 * 获取推荐标签的url
	 */
	public static String getEmperorRecommendTag(int level) {
		NobleConfig nobleConfig = NobleDataManager.get().getNobleConfig(level);
		if (nobleConfig == null) {
			return "";
		}

		List<String> tagList = nobleConfig.getRecommend();
		if (ListUtils.isEmpty(tagList)) {
			return "";
		}

		return tagList.get(0);
	}

	/**
	 * 根据给定的贵族等级，判断能否被踢下麦
	 */
	public static boolean canKickMicroOrNot(String level) {
		// An empty level string means no noble level, and such users can be kicked. A non-numeric
		// string makes Integer.valueOf throw NumberFormatException.
		if (TextUtils.isEmpty(level)) {
			return true;
		}

		return canKickMicroOrNot(Integer.valueOf(level));
	}
	/**
	 * A user is kickable unless a NobleRight exists for the level with its prevent flag set. Level
	 * 0 is not special-cased; it depends only on whether the manager has a right for it.
	 */
	public static boolean canKickMicroOrNot(int level) {
		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
		if (nobleRight == null) {
			return true;
		}
		return !nobleRight.isPrevent();
	}
	/**
	 * 根据给定的贵族等级，判断能否显示入场动画，这里指的是文字公屏的提示
	 */
	public static boolean canShowEnterRoomWelcome(String level) {
		// An empty level means no welcome, which is the reverse of the default in
		// canKickMicroOrNot.
		if (TextUtils.isEmpty(level)) {
			return false;
		}

		return canShowEnterRoomWelcome(Integer.valueOf(level));
	}

	/**
	 * 根据给定的贵族等级，判断能否显示入场动画，这里指的是文字公屏的提示
	 */
	public static boolean canShowEnterRoomWelcome(int level) {
		// Levels of zero or below never get the welcome, and the manager is not consulted for
		// them.
		if (level <= 0) {
			return false;
		}

		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
		if (nobleRight == null) {
			return false;
		}
		return nobleRight.isEnterNotice();
	}

	/**
	 * 根据成员的账号判断能否显示麦位光圈
	 */
	public static boolean canShowHaloOrNot(ChatRoomMember member) {
		// A null member or an empty account is rejected first, because the member's extension map
		// is keyed by account.
		if (member == null) {
			return false;
		}
		String account = member.getAccount();
		if (TextUtils.isEmpty(account)) {
			return false;
		}
		// The level is read from the member's extension for this account.
		return canShowHaloOrNot(getLevel(member));
	}

	/**
	 * 根据给定的贵族等级，判断能否显示麦位光圈
	 */
	public static boolean canShowHaloOrNot(int level) {
		// Applies the same gate as canShowEnterRoomWelcome but reads the mic halo flag.
		if (level <= 0) {
			return false;
		}

		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
		if (nobleRight == null) {
			return false;
		}
		return nobleRight.isMicHalo();
	}

	/**
	 * 获取贵族名称
	 */
	public static String getNobleName(String level) {
		if (TextUtils.isEmpty(level)) {
			return "";
		}

		// The string is parsed before the lookup, so a non-numeric level throws
		// NumberFormatException instead of returning an empty name.
		NobleRight nobleRight = NobleDataManager.get().getNobleRight(Integer.valueOf(level));
		if (nobleRight == null) {
			return "";
		}
		return nobleRight.getName();
	}

	/**
	 * 获取贵族名称
	 */
	public static String getNobleName(int level) {
		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
		if (nobleRight == null) {
			return "";
		}
		return nobleRight.getName();
	}

	/**
	 * 把整张头饰图切分成帧并循环播放
	 * @param headWear 资源的url，如果是本地的可以在外部使用：{@link #getLocalResourcePath(String headWear)}先转换成绝对路径
	 * @param headWearIv 应用这些操作的ImageView
	 */
	public static void loadHeadWear(String headWear, ImageView headWearIv) {
		// If the view belongs to an Activity that is finishing, nothing is loaded. Views with any
		// other context always proceed.
		if (headWearIv.getContext() instanceof Activity) {
			final Activity context = (Activity) headWearIv.getContext();
			if (context.isFinishing()) {
				return;
			}
		}
		// The request is bound to the application context and started with submit(), so no view
		// target is involved. The frames reach the view only through the listener below.
		Glide.with(BasicConfig.INSTANCE.getAppContext())
				.asBitmap()
				.load(headWear)
				.listener(new RequestListener<Bitmap>() {
					@Override
					public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
						// ImageSplitter cuts the single sheet into frame drawables, and each
						// becomes a 200 ms frame. For example, 10 frames loop every 2 seconds.
						List<Drawable> drawables = ImageSplitter.split(resource);
						// 创建一个帧动画资源
						AnimationDrawable animationDrawable = new AnimationDrawable();
						//遍历drawables集合
						for (int i = 0; i < drawables.size(); i++) {
							Drawable drawable = drawables.get(i);
							//加入动画帧集合中
							animationDrawable.addFrame(drawable, 200);
						}
						headWearIv.setImageDrawable(animationDrawable);
						//设置动画循环播放
						animationDrawable.setOneShot(false);
						//启动动画
						animationDrawable.start();
						// Returning false leaves Glide's normal delivery in place; the listener
						// only adds the frame animation.
						return false;
					}

					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
						// Failures are ignored, and the view keeps whatever it showed before.
						return false;
					}
				}).submit();
	}

	public static void loadSvgaHeadWear(String headWearUrl, SVGAImageView headWearIv) {
		// An empty url returns at once without touching the view.
		if (EmptyUtils.isEmpty(headWearUrl)) {
			return;
		}
		try {

			Log.d(TAG, "loadSvgaHeadWear hash: " + headWearIv.hashCode());
			// A malformed url throws here, before any parsing starts, and is only logged in the
			// catch below.
			final URL url = new URL(headWearUrl);
			SVGAParser parser = new SVGAParser(headWearIv.getContext());
			// Decoding completes through these callbacks, and the view is changed only inside
			// them.
			parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
				@Override
				public void onComplete(SVGAVideoEntity svgaVideoEntity) {
					SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
					headWearIv.setImageDrawable(svgaDrawable);
					headWearIv.startAnimation();
					// Visibility is set only on success, so a view hidden by the caller stays
					// hidden when decoding fails.
					headWearIv.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError() {
					// Errors are only logged; the view keeps its previous drawable and visibility.
					Log.e(TAG, "loadSvgaHeadWear onError: ");
				}
			});
		} catch (MalformedURLException e) {
			Log.e(TAG, "loadSvgaHeadWear fail: " + e.getMessage());
		}
	}

	/**
	 * Plays the animation only if the view's tag under key id still equals urlTag. If the view was
	 * reused for another url in the meantime, the older result is dropped. The tag must be a
	 * String set beforehand by loadHeadWear.
	 */
	private static void startAnimation(AnimationDrawable animationDrawable, ImageView ivHead, int id, String urlTag) {
		String urlImageView = (String) ivHead.getTag(id);
		if (urlImageView.equals(urlTag)) {
			ivHead.setImageDrawable(animationDrawable);
			//设置动画循环播放
			animationDrawable.setOneShot(false);
			//启动动画
			animationDrawable.start();
		}
	}
	/**
	 * 加载头饰帧动画，只有View的tag仍是本次的url时才会播放
	 * @param headWear 资源的url，如果是本地的可以在外部使用：{@link #getLocalResourcePath(String resource)}先转换成绝对路径
	 * @param duration 每一帧用时，如果填0则默认200毫秒。加载时跳过内存缓存
	 */
	public static void loadHeadWear(final int id, final String headWear, final int duration, final ImageView ivHead
			, final String suffix) {
		// Urls containing ACCESS_URL get image-processing parameters. PIC_PROCESSING is added only
		// when there is no query yet, and the imageView2 segment always follows. For example,
		// <url>/a.png becomes <url>/a.png?imageslim|imageView2/3/w/144/q/10, and <url>/a.png?v=1
		// becomes <url>/a.png?v=1|imageView2/3/w/144/q/10.
		StringBuilder builder = new StringBuilder(headWear);
		//这里拼接图片处理参数
		if(headWear.contains(ACCESS_URL)){
			if (!headWear.contains("?")){
				builder.append(PIC_PROCESSING);
			}
			builder.append("|imageView2/3/w/144/q/10");
		}
		// The cache key is the processed url plus the suffix, so the same sheet can be cached
		// under separate keys. The tag set below stores the url without the suffix.
		AnimationDrawable animationDrawable = NobleLruCacheSingle.getInstance().get(builder.toString() + suffix);
		// The tag is set before the load starts, so a later call on the same view replaces it and
		// makes startAnimation ignore this load's result.
		ivHead.setTag(id, builder.toString());
		if (animationDrawable == null) {
			// The memory cache is skipped and no transform is applied, so the whole sheet bitmap
			// arrives for splitting. Because of submit(), the result arrives only through the
			// listener.
			GlideApp.with(ivHead)
					.asBitmap()
					.dontAnimate()
					.dontTransform()
					.load(builder.toString())
					.skipMemoryCache(true)
					.listener(new RequestListener<Bitmap>() {
							  @Override
							  public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
								  Log.d("=====1", "分割");
								  int vheight = ivHead.getHeight();
								  int imgheight = resource.getHeight();
								  int imgwidth = resource.getWidth();
								  // Logs the size in megabytes as bytes divided by 1024 twice; for
								  // example, 4194304 bytes logs 4.0.
								  Log.i("=====1", "原图图片的大小"+resource.getByteCount()/1024f/1024f+"m，宽度：" +
										  ""+imgwidth+",高度："+
										  imgheight);
								  List<Drawable> drawables = ImageSplitter.split(resource);
								  // 创建一个帧动画资源
								  AnimationDrawable animationDrawable = new AnimationDrawable();
								  //遍历drawables集合
								  for (int i = 0; i < drawables.size(); i++) {
									  Drawable drawable = drawables.get(i);
									  //加入动画帧集合中
									  int durationTem = duration == 0 ? 200 : duration;
									  // A duration of 0 falls back to 200 ms per frame; any other
									  // value is used as given.
									  animationDrawable.addFrame(drawable, durationTem);
								  }
								  // The new animation goes through the same tag comparison as a
								  // cache hit.
								  startAnimation(animationDrawable, ivHead, id, builder.toString());
								  return false;
							  }

							  @Override
							  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
								  return false;
							  }
						  }

					)
					.submit();
		} else {
			// On a cache hit the cached AnimationDrawable is shown directly, still only if the tag
			// matches.
			startAnimation(animationDrawable, ivHead, id, builder.toString());
			Log.d("=====1", "lru");
		}
	}

	public static void loadHeadWear(int id, String headWear, int duration, final ImageView ivHead) {
		// An empty suffix makes the cache key equal to the processed url.
		loadHeadWear(id, headWear, duration, ivHead, "");
	}
	/**
	 * 把本地资源名转换为绝对路径
	 *
	 * @param headWear
	 * @return 本地资源名返回拼接好的png路径，其他情况返回空字符
	 *
	 */
	public static String getLocalResourcePath(String headWear) {
		// Only plain local names, which are type 1, become paths; for example, headwear_4 becomes
		// <resource path>/headwear_4.png. Urls, colors, svga names and bubble names all give an
		// empty string, as does an empty resource directory.
		final String nobleResPath = NobleDataManager.get().getResourcePath();
		if(TextUtils.isEmpty(nobleResPath) || TextUtils.isEmpty(headWear)){
			return "";
		}
		int resourceType = getResourceType(headWear);
		if (resourceType == 1) {
			headWear = nobleResPath + File.separator + headWear + ".png";
			return headWear;
		} else {
			return "";
		}
	}

	/**
	 * 把资源加载到ImageView中，色值资源不处理
	 *
	 * @param headWear
	 * @param headWearIV
	 * @param placeHolderDrawable
	 */
	public static void loadResource(String headWear, ImageView headWearIV, int placeHolderDrawable) {
		final String nobleResPath = NobleDataManager.get().getResourcePath();
		if (TextUtils.isEmpty(nobleResPath) || TextUtils.isEmpty(headWear)) {
			return;
		}
		// Type 1 names are mapped to a local png and type 2 urls are loaded as given. Type 3
		// colors leave the view untouched, and svga and bubble names are replaced by an empty
		// string before loading.
		int resourceType = getResourceType(headWear);
		if (resourceType == 1) {
			headWear = nobleResPath + java.io.File.separator + headWear + ".png";
		} else if (resourceType == 3) {
			return;
		} else if (resourceType != 2) {
			headWear = "";
		}
		// The scale type is set on the view itself, so it also stays in effect for later images
		// set on that view.
		headWearIV.setScaleType(ImageView.ScaleType.FIT_XY);

		// DiskCacheStrategy.DATA caches the source data, and dontTransform leaves the scaling to
		// the view's FIT_XY.
		GlideApp.with(headWearIV.getContext())
				.load(headWear)
				.diskCacheStrategy(DiskCacheStrategy.DATA)
				.placeholder(placeHolderDrawable)
				.dontTransform()
				.into(headWearIV);
	}

	/**
	 * 不带占位图加载资源
	 *
	 * @param headWear
	 * @param headWearIV
	 */
	public static void loadResource(String headWear, ImageView headWearIV) {
		loadResource(headWear, headWearIV, 0);
	}

	/**
	 * Sets the resource as the background of any view, not just an ImageView. Bubble names are
	 * decoded directly so that a nine-patch chunk can become a stretchable background.
	 */
	public static void loadResource(Context context, String resName, View headWearView) {
		String path = resName;
		final String nobleResPath = NobleDataManager.get().getResourcePath();
		if (TextUtils.isEmpty(nobleResPath) || TextUtils.isEmpty(resName)) {
			return;
		}
		int resourceType = getResourceType(path);
		if (resourceType == 1) {
			path = nobleResPath + File.separator + resName + ".png";
		} else if (resourceType == 3) {
			return;
		} else if (resourceType == 5) {
			// The _android variant is preferred. For example, bubble_1.9 first tries
			// bubble_1.9_android.png and then bubble_1.9.png; if neither file exists, the method
			// returns without changes.
			String bubbleRight = nobleResPath + File.separator + resName + "_android" + ".png";
			File bubbleRightFile = new File(bubbleRight);
			if (bubbleRightFile.exists()) {
				path = bubbleRight;
			} else {
				String bubble = nobleResPath + File.separator + resName + ".png";
				File bubbleFile = new File(bubble);
				if (bubbleFile.exists()) {
					path = bubble;
				} else {
					return;
				}
			}
		} else if (resourceType != 2) {
			path = "";
		}
		if (resourceType == 5) {
			Bitmap bit = null;
			// A read failure is printed and leaves bit null, which ends the method below without
			// changing the background.
			try (FileInputStream in = new FileInputStream(path)) {
				bit = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (bit == null) {
				return;
			}

			byte[] chunk = bit.getNinePatchChunk();
			// A bitmap carrying a nine-patch chunk becomes a NinePatchDrawable; otherwise it is
			// set as a plain BitmapDrawable.
			if (NinePatch.isNinePatchChunk(chunk) && chunk != null) {
				// The side padding is 8 dp rounded to pixels; for example, density 2.0 gives 16 px
				// (16.5 truncated). The top and bottom padding is a third of the bitmap height,
				// such as 30 px for a 90 px bubble.
				int margin = (int) (8f * context.getResources().getDisplayMetrics().density + 0.5f);
				Rect padding = new Rect(margin, bit.getHeight() / 3, margin, bit.getHeight() / 3);
				headWearView.setBackground(new NinePatchDrawable(context.getResources(), bit, chunk, padding, null));
			} else {
				headWearView.setBackground(new BitmapDrawable(context.getResources(), bit));
			}
		} else {
			// Other resources go through Glide. The ViewTarget sets the loaded drawable as the
			// view's background instead of as an image source.
			GlideApp.with(headWearView.getContext())
					.load(path)
					.diskCacheStrategy(DiskCacheStrategy.DATA)
					.dontTransform()
					.into(new ViewTarget<View, Drawable>(headWearView) {
						@Override
						public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
							headWearView.setBackground(resource);
						}
					});
		}
	}

	/**
	 * 按资源名读取本地图片并生成Drawable
	 */
	public static Drawable getDrawable(Context context, String accessory) {
		// Reads and decodes the file synchronously on the calling thread.
		Drawable drawable = null;
		Bitmap bit = null;
		final String nobleResPath = NobleDataManager.get().getResourcePath();
		if(TextUtils.isEmpty(nobleResPath) || TextUtils.isEmpty(accessory)){
			return null;
		}

		int resourceType = getResourceType(accessory);
		if (resourceType == 1) {
			accessory = nobleResPath + File.separator + accessory + ".png";
		} else if (resourceType != 2) {
			// Any type other than a local name or a url is cleared to an empty path, so opening it
			// below fails.
			accessory = "";
		}

		// The path is opened as a local file even for type 2. Any IOException is printed and
		// leaves bit null.
		try (FileInputStream in = new FileInputStream(accessory)) {
			bit = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A BitmapDrawable is built even when bit is null, so after the early checks a non-null
		// Drawable is returned.
		drawable = new BitmapDrawable(context.getResources(), bit);

		return drawable;
	}

	/**
	 * Resolves the account from the message first. A NullPointerException from getAccount, such as
	 * one caused by a custom message whose receiver info is null, is swallowed and yields an empty
	 * string.
	 */
	public static String getResource(String accessoryType, ChatRoomMessage message) {
		if (message == null) {
			return "";
		}
		String account="";
		try {
			account = getAccount(message);
		} catch (NullPointerException e) {
		}
		if (TextUtils.isEmpty(account)) {
			return "";
		}

		return getResource(accessoryType, message, account);
	}

	public static String getCarName(String carName, ChatRoomMessage message){
		// getAccount is called here without a catch, so its NullPointerException reaches the
		// caller. The value is returned via toString, with no noble-right check.
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map != null && map.get(carName) != null) {
			return map.get(carName).toString();
		}
		return "";
	}

	/**
	 * Member variant of the accessory lookup: the right check comes first, and then the raw value
	 * is read from the member's map for its own account.
	 */
	public static String getResource(String accessoryType, ChatRoomMember member) {
		if (!hasRightToDo(accessoryType, member)) {
			return "";
		} else if (member != null && !TextUtils.isEmpty(member.getAccount()) && member.getExtension() != null) {
			Map<String, Object> map = (Map<String, Object>) member.getExtension().get(member.getAccount());
			if (map != null) {
				// Numeric values are turned into text. Anything else is cast to String, and a
				// missing key returns null rather than an empty string.
				if (map.get(accessoryType) instanceof Integer || map.get(accessoryType) instanceof Long || map.get(accessoryType) instanceof Float || map.get(accessoryType) instanceof Double) {
					return String.valueOf(map.get(accessoryType));
				} else {
					return (String) map.get(accessoryType);
				}
			}
		}
		return "";
	}

	/**
	 * Message variant: finds the account's map, reads its level, and requires a positive level and
	 * the matching noble right before returning the value as text.
	 */
	public static String getResource(String accessoryType, ChatRoomMessage message, String account) {
		if (message == null || TextUtils.isEmpty(account) || TextUtils.isEmpty(accessoryType)) {
			return "";
		}
		Map<String, Object> map = getExtension(message, account);
		if (map == null) {
			return "";
		}
		// The level may be stored as a String or an Integer; any other type counts as missing. A
		// non-numeric string makes Integer.valueOf throw below.
		String level = getLevel(map.get("level"));
		if (TextUtils.isEmpty(level)) {
			return "";
		}
		int levelInt = Integer.valueOf(level);
		if (levelInt <= 0) {
			return "";
		}
		// For a positive level with a known right, zonebg, cardbg and any key outside the switch
		// in hasRightToDo always pass.
		if (!hasRightToDo(accessoryType, levelInt)) {
			return "";
		}
		Object objAccessory = map.get(accessoryType);
		if (objAccessory == null) {
			return "";
		}
		// Numbers become their text form and Booleans become 1 or 0, so true gives 1. Anything
		// else is cast to String.
		if (map.get(accessoryType) instanceof Integer || map.get(accessoryType) instanceof Long ||
				map.get(accessoryType) instanceof Float || map.get(accessoryType) instanceof Double) {
			return String.valueOf(objAccessory);
		} else if(objAccessory instanceof Boolean){
			return (Boolean)objAccessory ? "1" : "0";
		}	else {
			return (String) objAccessory;
		}
	}

	/**
	 * Reads any key from the message account's map as text, with no noble-right check. getAccount
	 * is not guarded here.
	 */
	public static String getLevel(String levelKey, ChatRoomMessage message) {
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map == null) {
			return "";
		}
		if (map.get(levelKey) == null) {
			return "";
		} else {
			return map.get(levelKey).toString();
		}
	}

	/**
	 * Same as above, with the account supplied by the caller. message must not be null, because
	 * getExtension dereferences it.
	 */
	public static String getLevel(String levelKey, ChatRoomMessage message, String account) {
		Map<String, Object> map = getExtension(message, account);
		if (map != null && map.get(levelKey) != null) {
			return map.get(levelKey).toString();
		}
		return "";
	}

	public static String getLevel(String levelKey, ChatRoomMember member) {
		Map<String, Object> map = getExtension(member);
		if (map == null) {
			return "";
		}
		if (map.get(levelKey) == null) {
			return "";
		} else {
			return map.get(levelKey).toString();
		}
	}

	public static String getNameplate(String plates, ChatRoomMessage message){
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map != null && map.get(plates) != null)
		{
			return map.get(plates).toString();
		}
		else return "";
	}

	/**
	 * A user is official when the IS_DEF_USER value equals 2. The value must be stored as an
	 * Integer, or the cast throws ClassCastException.
	 */
	public static boolean getIsOfficial(ChatRoomMessage message){
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map == null)
		{
			return false;
		}
		if (map.get(UserInfo.IS_DEF_USER) == null)
		{
			return false;
		}
		return ((Integer) map.get(UserInfo.IS_DEF_USER)) == 2;
	}

	public static int getRandomColor(){
		// Outside debuggable builds the result is 0, which is a fully transparent color. Otherwise
		// one of four fixed colors is chosen uniformly and parsed by getColor.
		if (!BasicConfig.INSTANCE.isDebuggable()) {
			return 0;
		}
		String [] colorStr = new String[]{"#767BFC", "#9E64F9", "#E43B57", "#FF9622"};
		String colorString= colorStr[new Random().nextInt(4)];
		return getColor(colorString);
	}

	/**
	 * Same extraction as the member variant of getResource, but without the noble-right check, so
	 * the value is returned for any level.
	 */
	public static String getHeadResource(String accessoryType, ChatRoomMember member) {
		if (member != null && !TextUtils.isEmpty(member.getAccount()) && member.getExtension() != null) {
			Map<String, Object> map = (Map<String, Object>) member.getExtension().get(member.getAccount());
			if (map != null) {
				if (map.get(accessoryType) instanceof Integer || map.get(accessoryType) instanceof Long || map.get(accessoryType) instanceof Float || map.get(accessoryType) instanceof Double) {
					return String.valueOf(map.get(accessoryType));
				} else {
					return (String) map.get(accessoryType);
				}
			}
		}
		return "";
	}

	/**
	 * The flag must be stored as a Boolean; a missing map or key gives false.
	 */
	public static boolean getIsNewUser(String type, ChatRoomMessage message) {
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map != null && map.get(type) != null) {
			return ((Boolean) map.get(type));
		}
		return false;
	}

	public static boolean getIsNewUser(String type, ChatRoomMessage message, String account) {
		Map<String, Object> map = getExtension(message, account);
		if (map != null && map.get(type) != null) {
			return ((Boolean) map.get(type));
		}
		return false;
	}

	/**
	 * Like getIsOfficial, but for any key: true only when the Integer value is 2.
	 */
	public static boolean getIsDefUser(String type, ChatRoomMessage message){
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map != null && map.get(type) != null) {
			return ((Integer) map.get(type)) == 2;
		}
		return false;
	}

	/**
	 * Gender must be stored as an Integer, which is unboxed; if it is absent, the result is 0.
	 */
	public static int getGender(ChatRoomMessage message){
		Map<String, Object> map = getExtension(message,getAccount(message));
		if (map != null && map.get(UserInfo.GENDER) != null){
			return (int) map.get(UserInfo.GENDER);
		}
		return 0;
	}

	/**
	 * Returns null, not an empty list, when no tag list is stored. The element type is not checked
	 * by the cast.
	 */
	public static List<String> getUserTagList(ChatRoomMessage message) {
		Map<String, Object> map = getExtension(message, getAccount(message));
		if (map != null && map.get(UserInfo.USER_TAG_LIST) != null) {
			return (List<String>) map.get(UserInfo.USER_TAG_LIST);
		}
		return null;
	}

	/**
	 * Any cached user with a non-null noble info counts as noble, whatever its level.
	 */
	public static boolean isNoble(long uid){
		UserInfo user = UserModel.get().getCacheUserInfoByUid(uid,true);
		return user != null && user.getNobleInfo() != null;
	}

	private static boolean hasRightToDo(String rightType, ChatRoomMember member) {
		if (TextUtils.isEmpty(rightType) || member == null) {
			return false;
		}
		// getLevel returns 0 for missing or unrecognised values, and level 0 denies every right.
		int level = getLevel(member);
		if (level == 0) {
			return false;
		}
		return hasRightToDo(rightType, level);
	}

	private static boolean hasRightToDo(String rightType, int level) {
		if (level <= 0 || TextUtils.isEmpty(rightType)) {
			return false;
		}
		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);

		if (nobleRight == null) {
			return false;
		}

		// Maps an accessory key to the flag that governs it. badge passes if any of the three
		// medal flags is set, zonebg and cardbg always pass, and any other key falls through to
		// true.
		switch (rightType) {
			case "halo":
				return nobleRight.isMicHalo();
			case "badge":
				return nobleRight.isUserMedal() || nobleRight.isRoomMedal() || nobleRight.isScreenMedal();
			case "zonebg":
				return true;
			case "cardbg":
				return true;
			case "headwear":
				return nobleRight.isMicDecorate();
			case "banner":
				return nobleRight.isEnterNotice();
			case "open_effect":
				return nobleRight.isOpenEffect();
			case "bubble":
				return nobleRight.isChatBubble();
			default:
				return true;
		}
	}

	/**
	 * 获取用户等级
	 */
	private static int getLevel(ChatRoomMember member) {
		// A String level is parsed and an Integer is used as it is; any other type, or no value,
		// gives 0.
		Map<String, Object> map = getExtension(member);
		if (map == null) {
			return 0;
		}
		Object levelObj = map.get("level");
		if (levelObj == null) {
			return 0;
		} else if (levelObj instanceof String) {
			// A non-numeric level string throws NumberFormatException here.
			return Integer.valueOf((String) levelObj);
		} else if (levelObj instanceof Integer) {
			return (int) levelObj;
		} else {
			return 0;
		}
	}

	private static Map<String, Object> getExtension(ChatRoomMember member) {
		if (member == null || TextUtils.isEmpty(member.getAccount()) || member.getExtension() == null) {
			return null;
		}
		// The extension holds one entry per account, and only the member's own account entry is
		// used. A value that is not a Map makes the cast throw.
		Object extObj = member.getExtension().get(member.getAccount());
		return (Map<String, Object>) extObj;
	}

	/**
	 * Text counterpart of the member level reader. It returns null, not an empty string, for
	 * absent values or unsupported types such as Long.
	 */
	private static String getLevel(Object levelObj) {
		if (levelObj == null) {
			return null;
		} else if (levelObj instanceof String) {
			return (String) levelObj;
		} else if (levelObj instanceof Integer) {
			return String.valueOf(levelObj);
		} else {
			return null;
		}
	}

	public static Map<String, Object> getExtension(ChatRoomMessage message) {
		// Public entry point that derives the account from the message; getAccount may throw
		// NullPointerException here.
		return getExtension(message, getAccount(message));
	}

	/**
	 * Looks up the account's map in three places in priority order: the local extension, the
	 * remote extension, then the sender extension of the chat room message extension. The first
	 * non-null entry wins.
	 */
	private static Map<String, Object> getExtension(ChatRoomMessage message, String account) {
		Object extObj = null;
		if (message.getLocalExtension() != null && message.getLocalExtension().get(account) != null) {
			extObj = message.getLocalExtension().get(account);
		}
		if (extObj == null && message.getRemoteExtension() != null && message.getRemoteExtension().get(account) != null) {
			extObj = message.getRemoteExtension().get(account);
		}
		if (extObj == null
				&& message.getChatRoomMessageExtension() != null
				&& message.getChatRoomMessageExtension().getSenderExtension() != null
				&& message.getChatRoomMessageExtension().getSenderExtension().get(account) != null
				) {
			extObj = message.getChatRoomMessageExtension().getSenderExtension().get(account);
		}
		return (Map<String, Object>) extObj;
	}

	/**
	 * 判断资源字符串的类型
	 * @return -1 空，4 svga，2 网络url，3 色值，5 气泡，1 其他（本地资源名）
	 */
	public static int getResourceType(String sourceType) {
		// Checks run in order and the first match decides. A url ending in .svga is type 4, not 2,
		// and a leading # is type 3 whatever follows. A name starting with bubble is type 5, and
		// everything else, such as headwear_4, is type 1.
		int resourceType;
		if (TextUtils.isEmpty(sourceType)) {
			return -1;
		} else if (sourceType.toLowerCase().endsWith(".svga")) {
			resourceType = 4;
		} else if (sourceType.toLowerCase().startsWith("http")) {
			resourceType = 2;
		} else if (sourceType.startsWith("#")) {
			resourceType = 3;
		} else if (sourceType.toLowerCase().startsWith("bubble")) {
			resourceType = 5;
		} else {
			resourceType = 1;
		}
		return resourceType;
	}

	public static int getNobleExpire(long expire) {
		long current = System.currentTimeMillis();
		if (current > expire) {
			return 0;
		} else {
			// The remaining time is rounded up to whole days. For example, 36 hours left gives
			// ceil(1.5) = 2 and 1 ms left gives 1, while a past expiry gives 0. expire is compared
			// with System.currentTimeMillis, so it is in epoch milliseconds.
			return (int) Math.ceil((expire - current) / (1000 * 60 * 60 * 24f));
		}
	}

	public static int getNobleRightItemCounts(int level) {
		NobleRight nobleRight = NobleDataManager.get().getNobleRight(level);
		if (nobleRight == null) {
			return 0;
		}
		int counts = 0;
		// Counts the NobleRight fields whose value is a positive Byte; for example, flags 1, 0 and
		// 1 give 2. Any exception, including one from a null field value, makes the whole result
		// 0.
		Field[] fields = NobleRight.class.getDeclaredFields();
		try {
			for (Field field : fields) {
				// setAccessible lets non-public fields be read directly.
				field.setAccessible(true);
				Object fieldUse = field.get(nobleRight);
				if (fieldUse.getClass().equals(byte.class) || fieldUse.getClass().equals(Byte.class)) {
					counts += (byte) fieldUse > 0 ? 1 : 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return counts;
	}

	/**
	 * 调试用的模拟贵族信息，非调试包返回null
	 * @return 模拟数据
	 */
	public static NobleInfo getMockNobleInfo() {
		// Non-debuggable builds get null. The fixed values below are the result when the random
		// level has no config.
		if (!BasicConfig.INSTANCE.isDebuggable()) {
			return null;
		}
		NobleInfo nobleInfo = new NobleInfo();
		nobleInfo.setLevel(7);
		nobleInfo.setBadge("badge_13");
		nobleInfo.setCardBg("https://img.media.example/cardbg_7.png");
		nobleInfo.setZoneBg("https://img.media.example/zonebg_7.png");
		nobleInfo.setOpenEffect("banner_7");
		nobleInfo.setBanner("banner_7");
		nobleInfo.setHeadWear("headwear_4");
		nobleInfo.setHalo("#FF9622");
		nobleInfo.setBubble("bubble_4.9_android");

		int nobleCounts = NobleDataManager.get().getNobleCounts();
		// nextInt(nobleCounts + 1) picks a level from 0 to nobleCounts inclusive, such as 0 to 7
		// when there are seven nobles.
		int level = new Random().nextInt(nobleCounts + 1);
		NobleConfig config = NobleDataManager.get().getNobleConfig(level);
		if (config == null) {
			return nobleInfo;
		}
		nobleInfo.setLevel(level);
		nobleInfo.setBadge(getBiggerBadge(config.getBadge(), level));
		nobleInfo.setCardBg(getRandomNobleResource(config.getCardBg()));
		nobleInfo.setZoneBg(getRandomNobleResource(config.getZoneBg()));
		// The open effect is drawn from the banner list, like the banner, and each pick is
		// independent.
		nobleInfo.setOpenEffect(getRandomNobleResource(config.getBanner()));
		nobleInfo.setBanner(getRandomNobleResource(config.getBanner()));
		nobleInfo.setHeadWear(getRandomNobleResource(config.getHeadWear()));
		nobleInfo.setHalo(getRandomNobleResource(config.getHalo()));
		nobleInfo.setBubble(getRandomNobleResource(config.getBubble()));
		return nobleInfo;
	}

	/**
	 * 获取随机气泡图
	 */
	public static String getRandomBubble() {
		// Every name starts with bubble, so getResourceType classifies each one as type 5.
		String[] bubbles = new String[]{"bubble_1.9", "bubble_2.9", "bubble_3.9", "bubble_4.9"};
		return bubbles[new Random().nextInt(4)];
	}

	/**
	 * Makes a uniform random pick; an empty or null list gives an empty string.
	 */
	private static String getRandomNobleResource(List<String> recources) {
		if (ListUtils.isEmpty(recources)) {
			return "";
		}
		return recources.get(new Random().nextInt(recources.size()));
	}

	public static int getColor(String color) {
		if (TextUtils.isEmpty(color)) {
			// Empty input and any non-color string give opaque white.
			return Color.argb(255, 255, 255, 255);
		}

		int type = getResourceType(color);
		if (type != 3) {
			return Color.argb(255, 255, 255, 255);
		}
		Integer r = 255;
		Integer g = 255;
		Integer b = 255;
		try {
			// Parses two hex digits per channel, so #102030 gives r 16, g 32 and b 48, with alpha
			// always 255. A longer value such as #FF102030 is read as its first three pairs. If
			// parsing fails partway, parsed channels keep their values and the rest stay 255.
			r = Integer.valueOf(color.substring(1, 3), 16);
			g = Integer.valueOf(color.substring(3, 5), 16);
			b = Integer.valueOf(color.substring(5, 7), 16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Color.argb(255, r, g, b);
	}

	/**
	 * 调试用：为用户生成指定等级的模拟贵族信息，非调试包原样返回
	 * @return 带模拟贵族信息的用户副本
	 */
	private static UserInfo setMockNobleInfo(UserInfo userInfo, int level) {
		// Returns the input user unchanged outside debuggable builds or when the level has no
		// config. Otherwise setNobleInfo is called only on a copy made with the UserInfo copy
		// constructor.
		if (!BasicConfig.INSTANCE.isDebuggable()) {
			return userInfo;
		}
		NobleConfig config = NobleDataManager.get().getNobleConfig(level);
		if (config == null) {
			return userInfo;
		}
		UserInfo newUser = new UserInfo(userInfo);
		NobleInfo nobleInfo = new NobleInfo();
		nobleInfo.setLevel(level);
		nobleInfo.setBadge(getBiggerBadge(config.getBadge(), level));
		nobleInfo.setCardBg(getRandomNobleResource(config.getCardBg()));
		nobleInfo.setZoneBg(getRandomNobleResource(config.getZoneBg()));
		nobleInfo.setOpenEffect(getRandomNobleResource(config.getBanner()));
		nobleInfo.setBanner(getRandomNobleResource(config.getBanner()));
		nobleInfo.setHeadWear(getRandomNobleResource(config.getHeadWear()));
		nobleInfo.setHalo(getRandomNobleResource(config.getHalo()));
		nobleInfo.setBubble(getRandomNobleResource(config.getBubble()));
		newUser.setNobleInfo(nobleInfo);
		return newUser;
	}

	public static UserInfo setRandomMockNobleInfo(UserInfo userInfo) {
		if (!BasicConfig.INSTANCE.isDebuggable()) {
			return userInfo;
		}
		int nobleCounts = NobleDataManager.get().getNobleCounts();
		// The level is drawn from 0 to the noble count inclusive. A level without config returns
		// the user unchanged.
		int level = new Random().nextInt(nobleCounts + 1);
		return setMockNobleInfo(userInfo, level);
	}

	public static UserInfo setCompletedNobleInfo(UserInfo userInfo) {
		// Fills a missing banner or open effect from the first entries of the level's config,
		// editing this NobleInfo object in place. userInfo must not be null.
		NobleInfo nobleInfo = userInfo.getNobleUsers();
		if (nobleInfo == null) {
			return userInfo;
		}
		NobleConfig config = NobleDataManager.get().getNobleConfig(nobleInfo.getLevel());
		if (config == null) {
			return userInfo;
		}
		if (TextUtils.isEmpty(nobleInfo.getBanner())) {
			List<String> banner = config.getBanner();
			if (!ListUtils.isEmpty(banner)) {
				nobleInfo.setBanner(banner.get(0));
			}
		}
		if (TextUtils.isEmpty(nobleInfo.getOpenEffect())) {
			List<String> openEffect = config.getOpenEffect();
			if (!ListUtils.isEmpty(openEffect)) {
				nobleInfo.setOpenEffect(openEffect.get(0));
			}
		}
		userInfo.setNobleInfo(nobleInfo);
		return userInfo;
	}

	/**
	 * Chooses whose map describes a message. Tip, text and notification messages use the sender,
	 * custom messages use a uid from the attachment, and any other type gives an empty string.
	 */
	private static String getAccount(ChatRoomMessage message) throws NullPointerException {
		String account = "";
		if (message.getMsgType() == MsgTypeEnum.tip) {
			account = message.getFromAccount();
		} else if (message.getMsgType() == MsgTypeEnum.text) {
			account = message.getFromAccount();
		} else if (message.getMsgType() == MsgTypeEnum.notification) {
			account  = message.getFromAccount();
		} else if (message.getMsgType() == MsgTypeEnum.custom) {
			CustomAttachment attachment = (CustomAttachment) message.getAttachment();
			// First type 3 or second type 281 is read as a gift and uses the receiver's uid, as do
			// types 12 and 16. Types 2 and 9 use the attachment's own uid. Each branch casts to a
			// specific attachment class, so a mismatched class throws ClassCastException.
			if (attachment.getFirst() == 3 || attachment.getSecond() == 281) {
				//礼物消息则使用接受者的uid去拿
				account = "" + ((GiftAttachment) attachment).getGiftReceiveInfo().getUid();
			} else if (attachment.getFirst() == 12) {
				//如果是全麦礼物消息则使用接受者的uid去拿
				account = "" + ((MultiGiftAttachment) attachment).getMultiGiftReceiveInfo().getUid();
			} else if (attachment.getFirst() == 2) {
				account = "" + ((RoomTipAttachment) attachment).getUid();
			} else if (attachment.getFirst() == 9) {
				account = "" + ((FaceAttachment) attachment).getUid();
			} else if (attachment.getFirst() == 16) {
				//魔法消息接受者的uid去拿
				if (attachment.getSecond() == 161) {
					// Second type 161 is cast to MagicAttachment. Any other second type under
					// first type 16 is cast to MagicAllMicAttachment.
					account = "" + ((MagicAttachment) attachment).getMagicReceivedInfo().getUid();
				}else {
					account = "" + ((MagicAllMicAttachment) attachment).getMultiMagicReceivedInfo().getUid();
				}
			}
		}
		return account;
	}



}
