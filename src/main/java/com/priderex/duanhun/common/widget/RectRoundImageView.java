/*
 * Draws an image clipped either to a circle (type 0) or to a rounded rectangle (type 1), and does
 * not call the superclass's onDraw. The constructor reads the radius, an optional raw image
 * resource and the type from styled attributes. onMeasure then replaces the source bitmap with a
 * raster of the current drawable, when there is one, and stores the measured size in fields.
 * onDraw reads those fields, so it relies on onMeasure having run first, and it builds a new
 * masked bitmap on every draw.
 */
package com.priderex.duanhun.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.priderex.duanhun.StyleableAttrs;
import com.priderex.xchat_android_library.utils.IoUtils;

import java.io.InputStream;

/**  头像显示 ,分别实现了圆形头像和圆角矩形
 * 1)字段意义
 * radius  圆角大小
 * measuredWidth  绘制图片的宽
 * measuredHeight  绘制图片的高
 * type  绘制图片的类型
 * type = 0 表示绘制圆形的图片
 * type = 1 表示绘制圆角矩形的图片
 *
 * 2）图片来源
 * 1)xml布局文件中声明View就是常规字段，指明src属性
 * 2)xml中的自定义图片资源属性
 *
 * 函数调用逻辑：
 * 1)绘制范围  onMeasure()
 * 2)绘制图片类型 onDraw()
 * 3)绘制       onDraw()
 */
public class RectRoundImageView extends ImageView {

    /**
     * The value 8 is kept only when the radius attribute is not set.
     */
    private int radius = 8;
    /**
     * Both sizes are written only by onMeasure and read by onDraw, so they stay 0 until the first
     * measure pass.
     */
    private int measuredWidth;  //绘制图片的宽
    private int measuredHeight; //绘制图片的高
    private int type;  //绘制图片的类型 , type = 0 表示绘制圆形的图片; type = 1 表示绘制圆角矩形的图片

    /**
     * The source image is decoded from the image attribute in the constructor and replaced by the
     * drawable's raster in onMeasure. In circle mode, each draw replaces it again with a scaled
     * copy.
     */
    private Bitmap bitmap; //绘制图片的源
    public RectRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //输入位图，输出位图(适用于矩形)
    private Bitmap toCircleBitmap(Bitmap bitmap, int length) {
        // Draws an opaque disk of diameter length, then draws the source with SRC_IN, so only
        // source pixels that land on the disk remain. For example, length 80 gives a circle of
        // radius 40 centred at (40,40). The source is drawn unscaled at the origin, so callers
        // scale it to length×length first.
        Paint paint = new Paint();
        paint.setAntiAlias(true);  //抗锯齿

        //生成位图
        Bitmap circleBitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);   //存图像 和 Android 图形/效果类共同作用的位图
        Canvas canvas = new Canvas(circleBitmap); //画布
        canvas.drawCircle(length / 2, length / 2, length / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); //Mode.SRC_IN 表示取dst和src相交的影像
        canvas.drawBitmap(bitmap,0,0,paint);
        return  circleBitmap;
    }

    /**
     * Rasterizes the drawable at its intrinsic size, using RGB_565 for opaque drawables and
     * ARGB_8888 otherwise. Bitmap.createBitmap throws for non-positive sizes, so the drawable
     * needs a positive intrinsic width and height.
     */
    public static Bitmap drawableToBitmap(Drawable drawable){
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(w,h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0,0,w,h);
        drawable.draw(canvas);
        return  bitmap;
    }

    //输入位图，输出位图(适用于矩形图像)
    Bitmap buildRoundRectBitmap(int w, int h, Bitmap b, float round) {
        // The rounded rectangle is drawn first only as coverage, so its red colour never shows.
        // The drawable is then stretched to w×h inside a layer, ignoring its aspect ratio.
        Drawable drawable = new BitmapDrawable(b);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);   //画布
        final RectF rectF = new RectF(0, 0, w, h);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.RED);
        canvas.drawRoundRect(rectF, round, round, paint); //画圆角矩形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  // 取两层绘图相交的部分
        drawable.setBounds(0, 0, w, h);
        // The layer paint's SRC_IN is applied when restore() merges the layer onto the rounded
        // shape. That merge keeps only the image pixels inside the corners.
        canvas.saveLayer(rectF, paint, 0x1F);
        drawable.draw(canvas);

        canvas.restore();
        return bmp;
    }

    public int getType(){
        return type;
    }
    public int getmRadius(){
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Type values other than 0 and 1 draw nothing.
        switch (type) {
            case 0: { //画圆
                // This is the side of the square, not a radius. For a 120×80 view it is 80, which
                // gives a circle of radius 40 at the top-left corner.
                int commonRadius = Math.min(measuredWidth, measuredHeight);
                //如果图片不为空,直接画圆
                // 在画圆之前，如果设置了正方形大小,需要手动进行先图片缩放
                if (bitmap != null) {  //如果原始图片不为空
                    // Scaling is unfiltered, and the field is overwritten with the copy, so later
                    // draws start from the scaled copy rather than the decoded original.
                    bitmap = Bitmap.createScaledBitmap(bitmap, commonRadius, commonRadius, false); //创建缩放后的位图对象
                    canvas.drawBitmap(toCircleBitmap(bitmap, commonRadius), 0, 0, null);
                }
                break;
            }
            case 1: {  //画矩形
                canvas.drawBitmap(buildRoundRectBitmap(measuredWidth, measuredHeight, bitmap, radius ), 0, 0, null);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A set drawable (for example from src) overrides any bitmap decoded from the image
        // attribute, and this happens on every measure pass.
        if (getDrawable() != null) {
            bitmap = drawableToBitmap(getDrawable());
        }

        //宽度处理
        int specMode = MeasureSpec.getMode(widthMeasureSpec);  //返回32位测量规格的测量模式位
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            measuredWidth = specSize;
        } else {
            // This is reached for any mode but EXACTLY. Without a bitmap only the padding counts.
            int desireByImg = getPaddingLeft() + getPaddingRight() + (bitmap != null ? bitmap.getWidth() : 0);
            // Example: with padding 10+10 and a 200 px wide bitmap the desired width is 220.
            // AT_MOST 150 gives 150, AT_MOST 300 gives 220, and UNSPECIFIED gives 220.
            if (specMode == MeasureSpec.AT_MOST) // wrap_content
            {
                measuredWidth = Math.min(desireByImg, specSize);
            } else {
                measuredWidth = desireByImg;
            }
        }
        //高度处理
        specMode = MeasureSpec.getMode(heightMeasureSpec);
        specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY)// match_parent , accurate
        {
            measuredHeight = specSize;
        } else {
            int desire = getPaddingTop() + getPaddingBottom() + (bitmap != null ? bitmap.getHeight() : 0);
            if (specMode == MeasureSpec.AT_MOST) // wrap_content
            {
                measuredHeight = Math.min(desire, specSize);
            } else {
                measuredHeight = desire;
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight); //重写onMeasure()必调用，本质上给View成员赋值，实现测量
    }


    /**
     * Only stores the value; nothing is invalidated or remeasured here, so the new shape shows at
     * the next draw.
     */
    public void setType(int type){
        this.type = type;
    }

    public void setmRadius(int radius){
        this.radius = radius;
    }

    /**
     *
     * @param context
     * @param attrs   获取自定义属性
     * @param defStyleAttr attr:当前主题的某个属性 attr为0则不取
     */
    public RectRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //自定义属性集合
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.RECT_ROUND_IMAGE_VIEW_ATTRS, defStyleAttr, 0);
        int cnt = typedArray.getIndexCount();
        for (int i = 0; i < cnt; i++) {
            // getIndex returns the position in RECT_ROUND_IMAGE_VIEW_ATTRS, and only attributes
            // that have a value are visited. Absent ones keep their field initialisers.
            int attr = typedArray.getIndex(i);   //依次取自定义属性
            switch (attr) {
                case 0: //圆角大小
                    //最后一个参数为默认值：px单位 10dp -> x px, 屏幕密度为3：x = 10*3 = 30
                    radius = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10f, getResources().getDisplayMetrics())); //float类型跟随资源单位

                    break;
                case 1: //图片资源
                    //获取资源图片
                    InputStream is = this.getResources().openRawResource(typedArray.getResourceId(attr, 0));   //获取图片资源流 openRawResource(id）
                    //创建bitmap：加载输入流
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inTempStorage = new byte[100 *1024];  //设置临时存储空间
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;  //每个像素占两个字节
                    opts.inPurgeable = true;
                    // Decodes at a quarter of each dimension, so a 400×400 image becomes 100×100.
                    // RGB_565 drops any alpha channel.
                    opts.inSampleSize = 4; //设置图片压缩比例
                    bitmap = BitmapFactory.decodeStream(is, null, opts);   //从输入流中创建位图
                    IoUtils.closeQuietly(is);
                    break;
                case 2: //绘制类型
                    type = typedArray.getInt(attr, 0);
                    break;
            }
        }

        setScaleType(ScaleType.CENTER_CROP); //调用继承的方法
        typedArray.recycle(); //TypedArray会占用内存，用完一定要recycle释放
    }
}
