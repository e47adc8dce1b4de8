/*
 * Scales view measurements from a fixed design canvas to the current screen by ratio. The adapt*
 * methods read a view's pixel values, pass each through scaleInt or textSizeFor, and write the
 * results back. scaleInt picks the width or height scaler from baseMode, orientation and the axis
 * flag. scaleWidthFloat and scaleHeightFloat then apply design size, unit, dpi and the screen
 * metrics kept in ScreenAdapter fields. Values are scaled from whatever they currently hold, so
 * adapting a view twice scales it twice.
 */
package app.autosize;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class PercentAdapter extends ScreenAdapter {

    public PercentAdapter(Context context, String baseMode, int width, int height, int dpi, float scale, String unit) {
        super(context, baseMode, width, height, dpi, scale, unit);
    }

    /**
     * Constraint params run before the FloatingActionButton step; each helper checks the view type
     * itself, so any view may be passed.
     */
    @Override
    public void adaptConstraints(View view) {
        adaptConstraintParams(view);
        adaptFloatingButton(view);
    }

    /**
     * isLandscape() fills the isPortrait slot and width becomes the flag that applies the scale
     * field; in wh mode both orientations therefore end in scaleHeight.
     */
    @Override
    public float adaptDimension(float value, boolean width) {
        return this.scaleDimension(value, this.isLandscape(),width);
    }

    /**
     * Horizontal padding uses the width axis (true) and vertical padding the height axis (false);
     * the trailing false keeps the scale field out.
     */
    @Override
    public void adaptPadding(View view) {
        view.setPadding(
                scaleInt(view.getPaddingLeft(),true,false),
                scaleInt(view.getPaddingTop(),false,false),
                scaleInt(view.getPaddingRight(),true,false),
                scaleInt(view.getPaddingBottom(),false,false)
        );
    }
    /**
     * Minimum sizes are scaled on every view, then the type-specific limits; 0, -1 and 1 pass
     * through scaleInt unchanged.
     */
    @Override
    public void adaptSize(View view) {
        view.setMinimumWidth(scaleInt(view.getMinimumWidth(),true,false));
        view.setMinimumHeight(scaleInt(view.getMinimumHeight(),false,false));
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setMinWidth(scaleInt(textView.getMinWidth(),true,false));
            textView.setMinHeight(scaleInt(textView.getMinHeight(),false,false));
            // Integer.MAX_VALUE stands for no maximum; scaling it would turn the unbounded limit
            // into a finite width.
            if (textView.getMaxWidth() != Integer.MAX_VALUE && textView.getMaxWidth() > 0) {
                textView.setMaxWidth(scaleInt(textView.getMaxWidth(),true,false));
            }
        } else if(view instanceof ImageView){
            ImageView imageView = (ImageView) view;
            if (imageView.getMaxWidth() != Integer.MAX_VALUE && imageView.getMaxWidth() > 0) {
                imageView.setMaxWidth(scaleInt(imageView.getMaxWidth(),true,false));
            }
        } else if (view instanceof ConstraintLayout) {
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            constraintLayout.setMinWidth(scaleInt(constraintLayout.getMinWidth(),true,false));
            constraintLayout.setMinHeight(scaleInt(constraintLayout.getMinHeight(),false,false));
        }
    }
    /**
     * getTextSize returns pixels, so the result is set as COMPLEX_UNIT_PX; setting it as sp would
     * apply font scaling a second time.
     */
    @Override
    public void adaptTextSize(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSizeFor(textView));
        }
    }
    /**
     * Only MarginLayoutParams carry margins, so other params are skipped; setLayoutParams makes
     * the view request a layout with the new margins.
     */
    @Override
    public void adaptMargins(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.leftMargin = scaleInt(marginLayoutParams.leftMargin,true,false);
            marginLayoutParams.rightMargin = scaleInt(marginLayoutParams.rightMargin,true,false);
            marginLayoutParams.topMargin = scaleInt(marginLayoutParams.topMargin,false,false);
            marginLayoutParams.bottomMargin = scaleInt(marginLayoutParams.bottomMargin,false,false);
            view.setLayoutParams(marginLayoutParams);
        }
    }
    /**
     * Only explicit positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay;
     * layout params must not be null. Example in width mode with unit px: design width 1080,
     * screen width 1440 and width 300 give 300 * 1440 / 1080 = 400.
     */
    @Override
    public void adaptLayoutSize(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        if (width > 0 && height > 0) {
            if (width == height) { // 正方形
                layoutParams.width = scaleInt(width,true,false);
                layoutParams.height = scaleInt(height,false,false);
            } else {
                layoutParams.width = scaleInt(width,true,false);
                layoutParams.height = scaleInt(height,false,false);
            }
        } else if (width > 0) {
            layoutParams.width = scaleInt(width,true,false);
        } else if (height > 0) {
            layoutParams.height = scaleInt(height,false,false);
        }
    }

    /**
     * Integer form of adaptDimension with the same routing, truncated toward zero.
     */
    @Override
    public int adaptInt(int value, boolean width) {
        return this.scaleInt(value, this.isLandscape(),width);
    }

    /**
     * Height-axis scaler. With unit px it computes value * (flag ? scale : 1) * size /
     * designHeight, where size is screenWidth in landscape and screenHeight otherwise, so the
     * design is taken as portrait. Example: 100 with designHeight 1920, portrait screenHeight 2400
     * and flag false gives 125. Units other than px and dp give 0, and a disabled adapter returns
     * the input.
     */
    public final float scaleHeightFloat(float value,boolean scale) {
        if (this.disabled) {
            return value;
        }
        float baseValue;
        int i;
        if ("px".equals(this.unit)) {
            baseValue = value * (scale ? this.scale : 1.0f);
            float baseSize = this.isLandscape() ? this.screenWidth : this.screenHeight;
            i = this.designHeight;
            baseValue *= baseSize / i;
        } else {
            if (!"dp".equals(this.unit)) {
                return 0.0f;
            }
            // For dp, the input pixels become whole dp by dividing by density, then design pixels
            // at designDpi / 160. For example, 90 px at density 3 is 30 dp, and at designDpi 480
            // that is 90, before the screen ratio is applied.
            int pxValue = roundRatio(this.density, value);
            float dpiValue = (float) this.designDpi;

            baseValue = pxValue * (dpiValue / 160.0f) * (scale ? this.scale : 1.0f);
            float baseSize = this.isLandscape() ? this.screenWidth : this.screenHeight;
            i = this.designHeight;
            baseValue *= baseSize / i ;
        }
        return baseValue;
    }
    /**
     * Width-axis mirror of scaleHeightFloat: designWidth is matched against screenHeight in
     * landscape and against screenWidth otherwise.
     */
    public final float scaleWidthFloat(float value,boolean scale) {
        if (this.disabled) {
            return value;
        }
        float baseValue;
        int i;
        if ("px".equals(this.unit)) {
            baseValue = value * (scale ? this.scale : 1.0f);
            float baseSize = this.isLandscape() ? this.screenHeight : this.screenWidth;
            i = this.designWidth;
            baseValue *= baseSize / i;
        } else {
            if (!"dp".equals(this.unit)) {
                return 0.0f;
            }
            int pxValue = roundRatio(this.density, value);

            float dpiValue = (float) this.designDpi;
            baseValue = pxValue * (dpiValue / 160.0f) * (scale ? this.scale : 1.0f);
            float baseSize = this.isLandscape() ? this.screenHeight : this.screenWidth;
            i = this.designWidth;

            baseValue *= (baseSize / i) ;
        }
        return baseValue;
    }

    /**
     * Orientation 0, which remains when metrics were never loaded, and portrait both count as not
     * landscape.
     */
    public final boolean isLandscape(){
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Works on ConstraintLayout.LayoutParams only; Integer.MIN_VALUE marks an unset gone margin
     * and is skipped so the marker survives.
     */
    public final void adaptConstraintParams(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) layoutParams;
            int orientation = constraintParams.orientation;
            if (view instanceof Guideline) {
                // A value of -1 is kept as is; other values are scaled on the axis chosen by the
                // VERTICAL check.
                if (constraintParams.guideBegin != -1) { // 单位为像素
                    // A vertical guideline is positioned by a horizontal offset, so VERTICAL
                    // selects the width axis.
                    constraintParams.guideBegin = scaleInt(constraintParams.guideBegin,(orientation == ConstraintLayout.LayoutParams.VERTICAL),false);
                }
                if (constraintParams.guideEnd != -1) {
                    constraintParams.guideEnd = scaleInt(constraintParams.guideEnd,(orientation == ConstraintLayout.LayoutParams.VERTICAL),false);
                }
            }
            // These limits get no marker check; a zero limit comes back unchanged from scaleInt.
            constraintParams.matchConstraintMinWidth = scaleInt(constraintParams.matchConstraintMinWidth,true,false);
            constraintParams.matchConstraintMinHeight = scaleInt(constraintParams.matchConstraintMinHeight,false,false);
            constraintParams.matchConstraintMaxWidth = scaleInt(constraintParams.matchConstraintMaxWidth,true,false);
            constraintParams.matchConstraintMaxHeight = scaleInt(constraintParams.matchConstraintMaxHeight,false,false);
            if (constraintParams.goneLeftMargin != Integer.MIN_VALUE) {
                constraintParams.goneLeftMargin = scaleInt(constraintParams.goneLeftMargin,true,false);
            }
            if (constraintParams.goneRightMargin != Integer.MIN_VALUE) {
                constraintParams.goneRightMargin = scaleInt(constraintParams.goneRightMargin,true,false);
            }
            if (constraintParams.goneStartMargin != Integer.MIN_VALUE) {
                constraintParams.goneStartMargin = scaleInt(constraintParams.goneStartMargin,true,false);
            }
            if (constraintParams.goneEndMargin != Integer.MIN_VALUE) {
                constraintParams.goneEndMargin = scaleInt(constraintParams.goneEndMargin,true,false);
            }
            if (constraintParams.goneTopMargin != Integer.MIN_VALUE) {
                constraintParams.goneTopMargin = scaleInt(constraintParams.goneTopMargin,false,false);
            }
            if (constraintParams.goneBottomMargin != Integer.MIN_VALUE) {
                constraintParams.goneBottomMargin = scaleInt(constraintParams.goneBottomMargin,false,false);
            }
            // isLandscape() serves as the axis flag: the width axis in landscape, the height axis
            // otherwise.
            constraintParams.circleRadius = scaleInt(constraintParams.circleRadius,this.isLandscape(),false);

            view.setLayoutParams(constraintParams);
        }
        // Runs whether or not the params above matched; the barrier type picks the axis, and a
        // zero margin or any other type is left unchanged.
        if (view instanceof Barrier) {
            Barrier barrier = (Barrier) view;
            int type = barrier.getType();
            if (barrier.getMargin() != 0) {
                if (type == 2 || type == 3) { // 上、下
                    barrier.setMargin(scaleInt(barrier.getMargin(),false,false));
                } else if (type == 0 || type == 1 || type == 5 || type == 6) { // 左、右、起始、结束
                    barrier.setMargin(scaleInt(barrier.getMargin(),true,false));
                }
            }
        }
    }
    /**
     * Only a positive custom size is scaled; zero or less is left as is. The axis follows
     * isLandscape().
     */
    public final void adaptFloatingButton(View view) {
        if (view instanceof FloatingActionButton) {
            FloatingActionButton floatingButton = (FloatingActionButton) view;
            int customSize = floatingButton.getCustomSize();
            if (customSize > 0) {
                floatingButton.setCustomSize(scaleInt(customSize, isLandscape(),false));
            }
        }
    }

    /**
     * Returns y / x rounded half up for non-negative quotients, e.g. roundRatio(3, 100) = (int)
     * 33.83 = 33; the cast truncates toward zero, so a quotient of -2.6 becomes -2.
     */
    public final int roundRatio(float x, float y) {
        return (int) ((y / x) + 0.5f);
    }

    /**
     * Text passes true as the flag, so unlike layout values it is multiplied by the scale field.
     * auto and wh use the height scaler in landscape and the width scaler otherwise, and unknown
     * modes use width. The 0, -1 and 1 guards are bypassed here.
     */
    public final float textSizeFor( TextView textView) {
        if ("auto".equals(this.baseMode) || "wh".equals(this.baseMode)) {
            boolean isPortrait = this.isLandscape();
            return isPortrait ? this.scaleHeightFloat(textView.getTextSize(),true) : this.scaleWidthFloat(textView.getTextSize(),true);
        } else if ("width".equals(this.baseMode)) {
            return this.scaleWidthFloat(textView.getTextSize(),true);
        } else if ("height".equals(this.baseMode)) {
            return this.scaleHeightFloat(textView.getTextSize(),true);
        } else {
            return this.scaleWidthFloat(textView.getTextSize(),true);
        }
    }

    /**
     * In auto mode the scaler follows orientation; width and height modes are fixed; wh combines
     * isPortrait with orientation; unknown modes use width. In auto both paths divide screenWidth
     * by a design side, so a 1080x1920 design on a 1440-wide portrait or a 2560-wide landscape
     * screen gives 4/3 either way.
     */
    public final float scaleDimension(float value, boolean isPortrait, boolean width) {
        if ("auto".equals(this.baseMode)) {
            return this.isLandscape() ? this.scaleHeight(value,width) : this.scaleWidth(value,width);
        } else if ("width".equals(this.baseMode)) {
            return this.scaleWidth(value,width);
        } else if ("height".equals(this.baseMode)) {
            return this.scaleHeight(value,width);
        } else if ("wh".equals(this.baseMode)) {
            return (isPortrait ? (this.isLandscape() ? this.scaleHeight(value,width) : this.scaleWidth(value,width)) : (this.isLandscape() ? this.scaleWidth(value,width) : this.scaleHeight(value,width)));
        } else {
            return this.scaleWidth(value,width);
        }
    }

    /**
     * isPortrait carries the axis, true for width values. In wh mode a width value uses the width
     * scaler in portrait and the height scaler in landscape, which then divides screenWidth by
     * designHeight; a height value takes the opposite scaler.
     */
    public final int scaleInt(int value, boolean isPortrait, boolean width) {
        if ("auto".equals(this.baseMode)) {
            return this.isLandscape() ? this.scaleHeightInt(value,width) : this.scaleWidthInt(value,width);
        } else if ("width".equals(this.baseMode)) {
            return this.scaleWidthInt(value,width);
        } else if ("height".equals(this.baseMode)) {
            return this.scaleHeightInt(value,width);
        } else if ("wh".equals(this.baseMode)) {
            if (isPortrait) {
                return this.isLandscape() ? this.scaleHeightInt(value,width) : this.scaleWidthInt(value,width);
            } else {
                return this.isLandscape() ? this.scaleWidthInt(value,width) : this.scaleHeightInt(value,width);
            }
        } else {
            return this.scaleWidthInt(value,width);
        }
    }

    /**
     * 0, -1 (MATCH_PARENT) and 1 are returned untouched, so zero sizes, match-parent and one-pixel
     * values are never rescaled.
     */
    public final float scaleHeight(float value,boolean width) {
        if (value == 0.0f) {
            return 0.0f;
        } else if (value == -1.0f) {
            return -1.0f;
        } else if (value == 1.0f) {
            return 1.0f;
        }
        return this.scaleHeightFloat(value,width);
    }

    /**
     * Truncates the float result, so 124.8 becomes 124.
     */
    public final int scaleHeightInt(int value, boolean width) {
        if (value == 0) {
            return 0;
        } else if (value == -1) {
            return -1;
        } else if (value == 1) {
            return 1;
        }
        return (int) this.scaleHeightFloat(value,width);
    }

    public final float scaleWidth(float value, boolean width) {
        if (value == 0.0f) {
            return 0.0f;
        } else if (value == -1.0f) {
            return -1.0f;
        } else if (value == 1.0f) {
            return 1.0f;
        }
        return this.scaleWidthFloat(value,width);
    }

    /**
     * Width-axis form of scaleHeightInt, with the same guards and truncation.
     */
    public final int scaleWidthInt(int value, boolean width) {
        if (value == 0) {
            return 0;
        } else if (value == -1) {
            return -1;
        } else if (value == 1) {
            return 1;
        }
        return (int) this.scaleWidthFloat(value,width);
    }
}
