/*
 * Captures screen metrics in init, then provides unit conversion, aspect-preserving layout sizes,
 * drawable loading and state-list building, plus typed access to one private preferences file.
 * init must run with a non-null Context before any drawable loader, because getDrawable(String),
 * the asset lookup and nine-patch creation all read mContext. Loading flows from
 * getDrawable(String) through the file and asset lookups into getDrawableByStream, then falls back
 * to app resources and a grey placeholder. The state-list builders combine those results into
 * StateListDrawable objects. The preference helpers take their own Context and do not depend on
 * init.
 */
package com.lanvelor.fn.common.realname.core.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanvelor.fn.common.realname.utils.LogUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Config
{
    
    /**
     * Set only by init with a non-null context, so it stays null until then and the drawable
     * loaders throw NullPointerException if called first.
     */
    private static Context mContext=null;
    /**
     * Pixel sizes from the display metrics at init time; they stay 0 before init and change only
     * when init runs again.
     */
    public static int screenWidth=0;
    public static int screenHeight=0;
    public static int densityDpi=DisplayMetrics.DENSITY_MEDIUM;//每英寸多少个像素
    public static float density=1;//等于dpi/160
    
    private static final String TAG = Config.class.getSimpleName();
    /**
     * A null context is ignored, leaving the earlier context and metrics, or the defaults, in
     * place.
     */
    public static void init(Context context){
        if(context!=null)
        {
            mContext=context;
            DisplayMetrics dm=context.getResources().getDisplayMetrics();
            screenWidth=dm.widthPixels;
            screenHeight=dm.heightPixels;
            densityDpi=dm.densityDpi;
            density=dm.density;
        }
    }
    /**
     * 是否是横屏
     * @return
     */
    public static boolean isHorizontal(){
        // Before init both sizes are 0, so this reports false.
        return (screenWidth>screenHeight);
    }
    /**
     * Scales by 160/densityDpi: 48 px at 320 dpi gives 48*160/320 = 24. With the pre-init default
     * of 160 the value is unchanged.
     */
    public static float pxToDpi(int px){
        return px*(1.0f*DisplayMetrics.DENSITY_MEDIUM/densityDpi);
    }
    
    public static int dpiToPx(float dpi){
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11 dp at
        // density 1.5 is 16.5+0.5 = 17.0, giving 17 px, while 10 dp gives 15.5, cut to 15.
        return (int) (dpi*density+0.5f);
    }
    /**
     * These two overloads match the ones above but read the density from the given context on each
     * call instead of the values cached by init.
     */
    public static float pxToDpi(Context con,int px){
        return px*(1.0f*DisplayMetrics.DENSITY_MEDIUM/con.getResources().getDisplayMetrics().densityDpi);
    }
    
    public static int dpiToPx(Context con,float dpi){
        return (int) (dpi*con.getResources().getDisplayMetrics().density+0.5f);
    }
    /**
     * be fit drawable width and haight on dpi.
     * @param w
     * @param h
     * @param dpi 
     * @return 
     */
    public static float getFitWidthDpi(int w,int h,float dpi){
        // Gives the height in dp that keeps the bitmap's aspect at a given width: a 200x100 bitmap
        // at 50 dp wide gives 100/200*50 = 25 dp. The 1.0f factor keeps the division in float.
        return h*1.0f/w*dpi;
    }
    
    /**
     * be fit drawable width and haight on dpi.
     * @param w
     * @param h
     * @param dpi 
     * @return 
     */
    public static float getFitHeightDpi(int w,int h,float dpi){
        // The reverse ratio gives the width for a given height: a 200x100 bitmap at 50 dp tall
        // gives 200/100*50 = 100 dp.
        return w*1.0f/h*dpi;
    }
    
    public static float getFitWidthDpi(Drawable dr,float dpi){
        // This overload and the next cast without a check, so any drawable that is not a
        // BitmapDrawable throws ClassCastException; the LayoutParams helpers below test the type
        // first.
        Bitmap b=((BitmapDrawable)dr).getBitmap();
        return getFitWidthDpi(b.getWidth(),b.getHeight(),dpi);
    }
    
    public static float getFitHeightDpi(Drawable dr,float dpi){
        Bitmap b=((BitmapDrawable)dr).getBitmap();
        return getFitHeightDpi(b.getWidth(),b.getHeight(),dpi);
    }
    
    /**
     * 根据高度获取LinearLayout.LayoutParams<br>有一个前提是Drawable必须是BitmapDrawable类型，<br>还要把宽度搭配着src必须都当成该值传进来
     * @param dr
     * @param dpi
     * @return
     */
    public static LinearLayout.LayoutParams getLinearLayoutParamsFitHeightDpi(Drawable dr, float dpi){
        int w=0;
        int h=0;
        // A StateListDrawable is swapped for the drawable of its current state so that its bitmap
        // can be measured.
        if(dr instanceof StateListDrawable){
            StateListDrawable sld = (StateListDrawable) dr;  
            dr=sld.getCurrent();
        }
	    // Any other drawable type leaves both sizes at 0, giving zero-size params. Otherwise the
	    // height is the given dp and the width follows the aspect: 200x100 at 50 dp is 100x50 dp,
	    // or 150x75 px at density 1.5.
	    if(dr instanceof BitmapDrawable){
	        Bitmap b=((BitmapDrawable)dr).getBitmap();
	        h=dpiToPx(dpi);
	        w=dpiToPx(getFitHeightDpi(b.getWidth(),b.getHeight(),dpi));
	    }
	    
        return new LinearLayout.LayoutParams(w,h);
    }
    
    /**
     * 根据宽度获取LinearLayout.LayoutParams<br>有一个前提是Drawable必须是BitmapDrawable类型
     * ，<br>还要把高度搭配着src必须都当成该值传进来
     * @param dr
     * @param dpi
     * @return
     */
    public static LinearLayout.LayoutParams getLinearLayoutParamsFitWidthDpi(Drawable dr, float dpi){
        int w=0;
        int h=0;
        if(dr instanceof StateListDrawable){
            StateListDrawable sld = (StateListDrawable) dr;  
            dr=sld.getCurrent();
        }
        // The width is fixed to the given dp and the height follows the aspect: a 200x100 bitmap
        // at 50 dp gives 50x25 dp.
        if(dr instanceof BitmapDrawable){
            Bitmap b=((BitmapDrawable)dr).getBitmap();
            w=dpiToPx(dpi);
            h=dpiToPx(getFitWidthDpi(b.getWidth(),b.getHeight(),dpi));
        }
        return new LinearLayout.LayoutParams(w,h);
    }
    
    
    /**
     * 根据高度获取FrameLayout.LayoutParams<br>有一个前提是Drawable必须是BitmapDrawable类型，
     * <br>还要把宽度搭配着src必须都当成该值传进来
     * @param dr
     * @param dpi
     * @return
     */
    public static FrameLayout.LayoutParams getFrameLayoutParamsFitHeightDpi(Drawable dr, float dpi){
        int w=0;
        int h=0;
        if(dr instanceof StateListDrawable){
            StateListDrawable sld = (StateListDrawable) dr;  
            dr=sld.getCurrent();
        }
        // Same sizing as the LinearLayout height variant, returned as FrameLayout params.
        if(dr instanceof BitmapDrawable){
            Bitmap b=((BitmapDrawable)dr).getBitmap();
            h=dpiToPx(dpi);
            w=dpiToPx(getFitHeightDpi(b.getWidth(),b.getHeight(),dpi));
        }
        return new FrameLayout.LayoutParams(w,h);
    }
    
    /**
     * 根据宽度获取FrameLayout.LayoutParams<br>有一个前提是Drawable必须是BitmapDrawable类型，<br>还要把高度搭配着src必须都当成该值传进来
     * @param dr
     * @param dpi
     * @return
     */
    public static FrameLayout.LayoutParams getFrameLayoutParamsFitWidthDpi(Drawable dr, float dpi){
        int w=0;
        int h=0;
        if(dr instanceof StateListDrawable){
            StateListDrawable sld = (StateListDrawable) dr;  
            dr=sld.getCurrent();
        }
        // Same sizing as the LinearLayout width variant, returned as FrameLayout params.
        if(dr instanceof BitmapDrawable){
            Bitmap b=((BitmapDrawable)dr).getBitmap();
            w=dpiToPx(dpi);
            h=dpiToPx(getFitWidthDpi(b.getWidth(),b.getHeight(),dpi));
        }
        return new FrameLayout.LayoutParams(w,h);
    }
    
    /**
     * 获取带按下状态的图片资源
     * @param fileName
     * @param fileNamePressed
     * @return
     */
    public static Drawable getDrawableWithPressed(String fileName,String fileNamePressed){
        // Both names go through the full lookup chain, so a missing image becomes the grey
        // placeholder rather than null.
        Drawable drawable=getDrawable(fileName);
        Drawable drawablePressed=getDrawable(fileNamePressed);
        return getDrawable(drawable, drawablePressed);
    }
    /**
     * 获取半透明的禁用状态图片资源
     * @param fileName
     * @return
     */
    public static Drawable getDrawableForbidden(String fileName){
        Drawable drawable=getDrawable(fileName);
        // 130 of 255 is about 51% opacity.
        // mutate keeps the alpha off other drawables that share a packaged resource's state.
        drawable.mutate().setAlpha(130);
        return drawable;
    }
    
    /**
     * 通过文件名称来获取Drawable，依次从本地文件、assets、应用资源中查找，都找不到时返回灰色
     * @param fileName 图片文件名
     * @return
     */
    public static Drawable getDrawable(String fileName){
        Drawable ret=null;
        // One subfolder name is shared by the private-files path and the first assets path.
        String name = "base";
        // First source is a file in the app's private files directory, for example
        // files/base/res/icon.png, so an image placed there is used ahead of the packaged assets.
        String path = "/data/data/"+mContext.getPackageName()
                +"/files/" + name + "/res/" + fileName;
        ret=getDrawableFromFile(path);
        if(ret==null){   
            // The second and third sources are assets under base/res/ and then fnres/realnameui/.
            // Each lookup returns null when the asset is missing or cannot be decoded.
            ret=getDrawableFromAssets(name+"/res/"+fileName);
        }
        if(ret==null){
        	LogUtil.i("====在fnasserts中获取的资源===");
        	ret=getDrawableFromAssets("fnres/realnameui/"+fileName);
        }
        
        if(ret==null){
            try {
                // Resource names carry no extension, so everything from the first dot is cut:
                // "btn.bg.png" becomes "btn".
                if (fileName.contains(".")) {
                    int endIndex = fileName.indexOf(".");
                    fileName = fileName.substring(0, endIndex);
                }
                
                // getIdentifier returns 0 for an unknown name, and getDrawable then throws; the
                // empty catch turns that into a fall-through to the placeholder.
                ret=mContext.getResources().getDrawable(mContext.getResources()
                        .getIdentifier(fileName, "drawable", mContext.getPackageName()));
            } catch (Exception e) {}
        }
        if(ret==null){   
            // An opaque light grey placeholder means callers always receive a non-null drawable.
            ret=new ColorDrawable(0xFFC0C0C0);
        }
        return ret;
    }
    
    /**
     * 从assets文件夹里面获取Drawable
     */
    public static Drawable getDrawableFromAssets(String fileName){
        Drawable drawable=null;
        InputStream stream;
        try {
            // open throws IOException for a missing asset, and that leaves the result null.
            stream = mContext.getResources().getAssets().open(fileName);
            drawable=getDrawableByStream(stream);
            stream.close();
        } catch (IOException e) {
        }
        return drawable;
    }
    /**
     * 从本地手机文件夹里面获取Drawable
     */
    public static Drawable getDrawableFromFile(String fileName) {
        Drawable drawable = null;
        try {
            // A missing file yields null.
            InputStream stream = new FileInputStream(fileName);
            drawable = getDrawableByStream(stream);
            stream.close();
        } catch (IOException e) {
        }
        return drawable;
    }
    /**
     * 通过输入流来获取图片资源
     * @param fis
     * @return null when the stream is not a decodable image, so the caller tries the next source
     */
    public static Drawable getDrawableByStream(InputStream fis) {
        Drawable ret=null;
        Rect outPaddingdata = new Rect();
        // outPaddingdata receives the nine-patch padding when the image has it, and it is passed
        // on to the NinePatchDrawable below.
        Bitmap bitmap = BitmapFactory.decodeStream(fis, outPaddingdata, null);
        if(bitmap==null){
            return null;
        }
        // A non-null chunk marks a compiled nine-patch image, which keeps its stretch regions; any
        // other image becomes a plain BitmapDrawable.
        final byte[] chunk = bitmap.getNinePatchChunk(); 
        if (chunk == null) {
            ret=new BitmapDrawable(bitmap);
        }else{
            ret = new NinePatchDrawable(mContext.getResources(), bitmap, chunk,
                    outPaddingdata, null);
        }
        return ret;
    }
    /**
     * 复制Drawable
     * @param dr
     * @return
     */
    public static Drawable copyDrawable(Drawable dr){
        // Only BitmapDrawable is handled; any other type, and null, gives null.
        if (dr instanceof BitmapDrawable) {
            Bitmap b=((BitmapDrawable)dr).getBitmap();
            BitmapDrawable ret=new BitmapDrawable(Bitmap.createBitmap(b));
            return ret;
        }
        return null;
    }
    
    /**
     * 获取Drawable对象
     * 
     * @param drawableNormal
     *            默认的状态
     * @param drawablePressed
     *            按下的状态
     * @return 生成的的Drawable 作用于View的touch事件时使用
     */
    public static Drawable getDrawable(Drawable drawableNormal, Drawable drawablePressed)
    {
        // StateListDrawable uses the first entry whose state set matches, so adding the pressed
        // entry first gives it priority.
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[] { android.R.attr.state_pressed }, drawablePressed);
        d.addState(new int[] { -android.R.attr.state_enabled }, drawableNormal);
        return d;
    }
    
    /**
     * 获取Drawable对象
     * 
     * @param drawableNormal
     *            默认的状态
     * @param drawableState
     *            指定状态下的图片
     * @param stateAttr
     *            指定的状态
     * @return 生成的的Drawable 作用于View的touch事件时使用
     */
    public static Drawable getDrawable(Drawable drawableNormal, Drawable drawableState,int stateAttr)
    {
        StateListDrawable d = new StateListDrawable();
        // stateAttr is the attribute to match, for example android.R.attr.state_selected. Its
        // entry is added first, so it wins over the second one.
        d.addState(new int[] { stateAttr }, drawableState);
        d.addState(new int[] { -android.R.attr.state_enabled }, drawableNormal);
        return d;
    }
    
    public static Drawable getDrawable(String fileNameNormal, String fileNamePressed)
    {
        Drawable drawableNormal = getDrawable(fileNameNormal);
        Drawable drawablePressed = getDrawable(fileNamePressed);
        return getDrawable(drawableNormal, drawablePressed);
    }

    public static Drawable getDrawable(String fileNameNormal, String fileNameState,int stateAttr){
        Drawable drawableNormal = getDrawable(fileNameNormal);
        Drawable drawablePressed = getDrawable(fileNameState);
        return getDrawable(drawableNormal, drawablePressed,stateAttr);
    }

    public static Drawable getDrawableForChecked(Drawable drawableNormal, Drawable drawablePressed)
    {
        StateListDrawable d = new StateListDrawable();
        // Same ordering as the pressed variant, with state_checked as the first-priority entry.
        d.addState(new int[] { android.R.attr.state_checked }, drawablePressed);
        d.addState(new int[] { -android.R.attr.state_enabled }, drawableNormal);
        return d;
    }
    public static Drawable getDrawable(Drawable drs[],int[] states){
        StateListDrawable d = new StateListDrawable();
        // states must have at least drs.length entries. Entry i registers drs[i] under the single
        // state states[i], and array order sets match priority.
        for(int i=0;i<drs.length;i++){
            d.addState(new int[] { states[i] }, drs[i]);
        }
        return d;
    }
    
    public static Drawable getDrawableForChecked(String fileNameNormal, String fileNameChecked)
    {
        Drawable drawableNormal = getDrawable(fileNameNormal);
        Drawable drawablePressed = getDrawable(fileNameChecked);
        return getDrawableForChecked(drawableNormal, drawablePressed);
    }
    
    public static Drawable getDrawable(Drawable drawableNormal, Drawable drawablePressed, Drawable drawableDisabled)
    {
        StateListDrawable d = new StateListDrawable();
        // The pressed-and-enabled entry comes first, so it outranks the two later entries.
        d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, drawablePressed);
        d.addState(new int[] { -1, android.R.attr.state_enabled }, drawableNormal);
        d.addState(new int[] { -1 }, drawableDisabled);
        return d;
    }

    /**
     * 获取Drawable，一般是图片
     * @param fileNameNormal
     * @param fileNamePressed
     * @param fileNameDisabled
     * @return
     */
    public static Drawable getDrawable(String fileNameNormal, String fileNamePressed, String fileNameDisabled)
    {
        StateListDrawable d = new StateListDrawable();
        // Each name goes through getDrawable(String), so missing images become the grey
        // placeholder. The entries keep the same priority order as the Drawable overload above.
        d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled },
                getDrawable(fileNamePressed));
        d.addState(new int[] { -1, android.R.attr.state_enabled },getDrawable(fileNameNormal));
        d.addState(new int[] { -1 }, getDrawable(fileNameDisabled));
        return d;
    }
    
    /**
     * 获取自定义ColorStateList<br>在触屏模式或者任何按钮状态改变的时候,ColorStateList做了一个简单的字体颜色的处理!
     * @param colorNormal  normal
     * @param colorPressd  press on
     * @return 用于新版本TextView.setTextColor
     */
    public static ColorStateList getColorStateList(int colorNormal, int colorPressd){  
        // ColorStateList uses the color of the first spec that the view's state matches, so the
        // pressed spec must stay ahead of the fallback. colors[i] pairs with states[i].
        int[][] states = new int[][] {  
                new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, // pressed  
                new int[] { -1 } // default  
        };  
        int[] colors = new int[] { colorPressd, colorNormal };  
        ColorStateList cl = new ColorStateList(states, colors);  
        return cl;  
    }
    
    /**
     * 获取自定义ColorStateList<br>ColorStateList选择器根据当前View的状态选择相应的颜色
     * @param colorNormal  normal
     * @param colorPressd  press on
     * @param colorDisabel  disable
     * @return 用于新版本TextView.setTextColor
     */
    public static ColorStateList getColorStateList(int colorNormal, int colorPressd, int colorDisabel){  
        int[][] states = new int[][] {  
                new int[] { android.R.attr.state_enabled, android.R.attr.state_pressed }, // pressed  
                new int[] { android.R.attr.state_enabled }, // enabled 
                new int[] { -1 } // default  
        };  
        // Colors are listed in the same order as the specs: pressed, enabled, then fallback.
        int[] colors = new int[] { colorPressd, colorNormal, colorDisabel };  
        ColorStateList cl = new ColorStateList(states, colors);  
        return cl;  
    }
    
    /**
     * 获取自定义ColorStateList<br>ColorStateList选择器根据当前View的状态选择相应的颜色
     * @param colorNormal normal
     * @param colorAttr Enable and Checked
     * @return 根据需要实现的特定需求
     */
    public static ColorStateList getColorStateListForCheck(int colorNormal, int colorAttr){  
        // Checked-and-enabled comes first, so it outranks the plain enabled spec.
        int[][] states = new int[][] {  
                new int[] { android.R.attr.state_enabled, android.R.attr.state_checked },
                new int[] { android.R.attr.state_enabled }, // enabled
        };  
        int[] colors = new int[] { colorAttr, colorNormal };  
        ColorStateList cl = new ColorStateList(states, colors);  
        return cl;  
    }

    /**
     * Name of the private preferences file that every save and get helper below reads and writes.
     */
    private static final String PREF_FILE_NAME = "ssjjsdkinfo";
    public static final String KEY_FLOAT_MENU_X = "key_float_menu_x";
    public static final String KEY_FLOAT_MENU_Y = "key_float_menu_y";
    public static final String KEY_FLOAT_MENU_IS_SHOW = "key_float_menu_is_show";

    /**
     * Takes its own Context, so it works without init. MODE_PRIVATE limits the file to this app.
     */
    public static SharedPreferences getSharedPreferences(Context context)  
    {  
        final SharedPreferences mSharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return mSharedPreferences;  
    }  
    
    public static void saveString(Context context, String key, String val)
    {
        // commit writes synchronously and blocks the caller until the write finishes; every save
        // helper here does the same.
        getSharedPreferences(context).edit().putString(key, val).commit();
    }
    
    public static String getString(Context context, String key, String defValue)
    {
        // defValue is returned when the key is absent. Reading a key stored with another type
        // throws ClassCastException, so each key must keep one type.
        return getSharedPreferences(context).getString(key, defValue);
    }
    
    public static void saveInt(Context context, String key, int val)
    {
        getSharedPreferences(context).edit().putInt(key, val).commit();
    }
    
    public static int getInt(Context context, String key, int defValue)
    {
        return getSharedPreferences(context).getInt(key, defValue);
    }
    
    public static void saveLong(Context context, String key, long val)
    {
        getSharedPreferences(context).edit().putLong(key, val).commit();
    }
    
    public static long getLong(Context context, String key, long defValue)
    {
        return getSharedPreferences(context).getLong(key, defValue);
    }
    
    public static void saveBool(Context context, String key, boolean val)
    {
        getSharedPreferences(context).edit().putBoolean(key, val).commit();
    }
    
    public static boolean getBool(Context context, String key, boolean defValue)
    {
        return getSharedPreferences(context).getBoolean(key, defValue);
    }
}
