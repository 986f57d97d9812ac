/*
 * A custom view that draws a gauge: a left and a right label around a central icon, a pointer and
 * two knobs turned by the current angle, and optionally two numeric bubbles. Callers pass values
 * to setValues, which turns them into an angle with GaugeMathKt.angleBetween. It then either
 * animates toward that angle with AngleAnimation or sets it directly, and both paths end in
 * setRadians, which stores the angle and schedules onDraw. A negative value puts the view into a
 * translucent invalid state until valid values arrive. The constructor fixes all sizes once, from
 * screen density and the decoded bitmaps.
 */
package app.gauge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import images.BitmapLoader;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import app.util.CacheHolder;

public final class GaugeView extends View {
    /**
     * onDraw uses this as an alpha mask: 1073741824 is 0x40000000, so alpha is 0x40 and RGB is
     * zero, and every tint drawn while the view is invalid is about a quarter opaque.
     */
    private final int invalidColor = 1073741824;
    private final int backgroundColor;
    private final int baselineY;
    private final int centerColor;
    private final String centerLabel;
    private final double degreesToRadians = 0.017453292519943295d;
    private final int iconHeight;
    private final float iconHalfWidth;
    private final float iconOffsetY;
    /**
     * setValues sets this when either value is negative; while it is set, onDraw hides the bubbles
     * and fades the labels and bitmaps.
     */
    private boolean isInvalid;
    private final float knobHalfWidth;
    private final Bitmap knobBitmap;
    private final Bitmap iconBitmap;
    private final int leftColor;
    private final String leftLabel;
    private int leftValue;
    private final Matrix matrix;
    private final Paint paint;
    private final float pointerHalfHeight;
    private final float pointerHalfWidth;
    private final Bitmap pointerBitmap;
    /**
     * Rounded from 48% of the pointer bitmap's width. The knobs orbit the pivot at this distance,
     * and the bubbles' padding and horizontal offset scale with it.
     */
    private final float radius;
    private final int rightColor;
    private final String rightLabel;
    private int rightValue;
    /**
     * Current pointer angle in radians. Because canvas y grows downward, positive values turn the
     * pointer and knobs clockwise on screen.
     */
    private double radians = 0.0d;
    private final String secondaryLabel;
    private final int spacing;
    private final String tertiaryLabel;
    private final Rect textBounds;
    private final TextPaint textPaint;

    public GaugeView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textBounds = new Rect();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.matrix = new Matrix();
        Resources resources = context.getResources();
        // Pixel sizes scale with density: at density 2, the bubble digits are 36 px, the labels 24
        // px, baselineY 64 and spacing 16.
        float density = resources.getDisplayMetrics().density;
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(18.0f * density);
        this.paint.setFilterBitmap(true);
        this.paint.setTextSize(12.0f * density);
        this.baselineY = MathKt.roundToInt(32.0f * density);
        this.spacing = MathKt.roundToInt(density * 8.0f);
        String rightText = context.getString(2131820776);
        Intrinsics.checkNotNullExpressionValue(rightText, "getString(...)");
        this.rightLabel = rightText;
        String centerText = context.getString(2131820672);
        Intrinsics.checkNotNullExpressionValue(centerText, "getString(...)");
        this.centerLabel = centerText;
        String leftText = context.getString(2131820738);
        Intrinsics.checkNotNullExpressionValue(leftText, "getString(...)");
        this.leftLabel = leftText;
        this.backgroundColor = ContextCompat.getColor(context, 2131099684);
        this.rightColor = ContextCompat.getColor(context, 2131100432);
        this.centerColor = ContextCompat.getColor(context, 2131100345);
        this.leftColor = ContextCompat.getColor(context, 2131100402);
        String secondaryText = context.getString(2131820737);
        Intrinsics.checkNotNullExpressionValue(secondaryText, "getString(...)");
        this.secondaryLabel = secondaryText;
        String tertiaryText = context.getString(2131820746);
        Intrinsics.checkNotNullExpressionValue(tertiaryText, "getString(...)");
        this.tertiaryLabel = tertiaryText;
        // This uses the same color resource as backgroundColor, so bubble digits take the
        // background color on top of the bubble fill.
        textPaint.setColor(ContextCompat.getColor(context, 2131099684));
        Intrinsics.checkNotNull(resources);
        // The bitmaps are decoded once here, and their sizes fix the metrics below, so replacing
        // an image moves the labels, the pivot and the knobs.
        Bitmap icon = BitmapLoader.decodeResource(resources, 2131230971);
        this.iconBitmap = icon;
        this.iconHeight = icon.getHeight();
        // roundToInt rounds halves up, so a 101-px-wide icon gives a half width of 51.
        this.iconHalfWidth = MathKt.roundToInt(icon.getWidth() * 0.5f);
        // The pointer and knob pivot sits 39% of the icon's height below its top edge, which is
        // drawn at baselineY.
        this.iconOffsetY = MathKt.roundToInt(icon.getHeight() * 0.39f);
        Bitmap pointer = BitmapLoader.decodeResource(resources, 2131230970);
        this.pointerBitmap = pointer;
        this.pointerHalfWidth = MathKt.roundToInt(pointer.getWidth() * 0.5f);
        this.pointerHalfHeight = MathKt.roundToInt(pointer.getHeight() * 0.5f);
        this.radius = MathKt.roundToInt(pointer.getWidth() * 0.48f);
        Bitmap knob = BitmapLoader.decodeResource(resources, 2131230972);
        this.knobBitmap = knob;
        this.knobHalfWidth = MathKt.roundToInt(knob.getWidth() * 0.5f);
    }

    /**
     * Fills a circle in the given color around the centre point and centres the label inside it.
     * The base radius is half the text's bounding-box diagonal, so the text fits, plus padding of
     * 0.2 times radius.
     */
    private final void drawValueBubble(Canvas canvas, String label, float centerX, float centerY, int color, double rotationOffset) {
        this.textPaint.getTextBounds(label, 0, label.length(), this.textBounds);
        // Example: radius 100 and text bounds of 30 by 40 give 25 + 15 + 5 = 45 at zero rotation,
        // and 47.5 at rotation 0.5.
        float innerPadding = 0.15f * radius;
        float outerPadding = 0.05f * radius;
        // The bubble grows or shrinks with the signed rotation.
        float bubbleRadius = (GaugeMathKt.diagonalOf(this.textBounds) * 0.5f) + (innerPadding + outerPadding) + (((float) rotationOffset) * outerPadding);
        this.paint.setColor(color);
        canvas.drawCircle(centerX, centerY, bubbleRadius, this.paint);
        // Text bounds are measured from the baseline origin, so subtracting their centre puts the
        // text's visual centre on the circle's centre.
        canvas.drawText(label, centerX - this.textBounds.centerX(), centerY - this.textBounds.centerY(), this.textPaint);
    }

    /**
     * Resolves a measure spec: EXACTLY takes the given size, and AT_MOST caps the preferred size
     * (preferred 200 under AT_MOST 150 gives 150). Any other mode returns the preferred size.
     */
    private final int measureDimension(int preferredSize, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            return size;
        }
        return mode == MeasureSpec.AT_MOST ? Math.min(preferredSize, size) : preferredSize;
    }

    /**
     * Stores both values for the bubbles, then derives the target angle from them.
     */
    public final void setValues(int leftValue, int rightValue) {
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        // A negative value marks the gauge invalid: the pointer resets to 0, bubbles are hidden
        // and labels use invalidColor.
        if (leftValue < 0 || rightValue < 0) {
            setRadians(0.0d);
            this.isInvalid = true;
            return;
        }
        // Both values are converted to float. The target lies in [-1, 1] and is 0 when the values
        // are equal.
        double angleBetween = GaugeMathKt.angleBetween(leftValue, rightValue);
        // The comparison is exact: an unchanged target starts no animation, but the invalid flag
        // is still cleared below.
        if (angleBetween != this.radians) {
            if (getVisibility() == VISIBLE) {
                // The animation starts from the current, possibly mid-animation, angle, so a new
                // value continues smoothly. A view that isn't visible jumps straight to the
                // target.
                setAnimation(new AngleAnimation(this, this.radians, angleBetween));
            } else {
                setRadians(angleBetween);
            }
        }
        this.isInvalid = false;
    }

    public final double getRadians() {
        return this.radians;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        canvas.drawColor(this.backgroundColor);
        // The centre is rounded to whole pixels so the bitmaps and bubbles land on pixel
        // boundaries.
        float centerX = (float) Math.rint(getWidth() / 2.0f);
        float centerY = (float) Math.rint(getHeight() / 2.0f);
        float top = this.baselineY;
        // Opaque alpha mask by default. When invalid, invalidColor is used in its place.
        int alpha = -16777216;
        if (this.isInvalid) {
            this.paint.setColor(this.invalidColor);
            alpha = this.invalidColor;
        } else {
            this.paint.setColor(Color.WHITE);
        }
        // Side labels sit at 1.5 times baselineY and the centre label at 0.75 times it: 96 and 48
        // px when baselineY is 64.
        float halfTop = 0.5f * top;
        // Keep each color's RGB and apply the current alpha.
        int leftTint = alpha | (this.leftColor & 16777215);
        int rightTint = alpha | (this.rightColor & 16777215);
        this.paint.setColor(leftTint);
        // The left label ends at the icon's left edge, and the right label starts at its right
        // edge.
        float leftLabelX = (centerX - this.iconHalfWidth) - this.paint.measureText(this.leftLabel);
        float labelY = top + halfTop;
        canvas.drawText(this.leftLabel, leftLabelX, labelY, this.paint);
        // The centre label keeps only the alpha byte of the current mask, so it fades with the
        // rest when the view is invalid.
        this.paint.setColor((alpha & -16777216) | (16777215 & this.centerColor));
        canvas.drawText(this.centerLabel, centerX, top - (halfTop * 0.5f), this.paint);
        this.paint.setColor(rightTint);
        canvas.drawText(this.rightLabel, centerX + this.iconHalfWidth, labelY, this.paint);
        // Bubbles appear only while the result cache reports enabled and the values are valid.
        // They sit 2.5 times radius either side of the centre, for example 250 px at radius 100.
        if (CacheHolder.getResultCache().isEnabled() && !this.isInvalid) {
            float offset = this.radius * 2.5f;
            float leftX = (float) Math.rint(centerX - offset);
            float rightX = (float) Math.rint(offset + centerX);
            float bubbleY = (float) Math.rint(centerY);
            // The opposite signs make one bubble grow while the other shrinks as the pointer
            // tilts.
            drawValueBubble(canvas, String.valueOf(this.leftValue), leftX, bubbleY, leftTint, -this.radians);
            drawValueBubble(canvas, String.valueOf(this.rightValue), rightX, bubbleY, rightTint, this.radians);
        }
        // The bitmaps are drawn with the paint last set to rightTint, so they share its alpha and
        // fade in the invalid state.
        this.matrix.setTranslate(centerX - this.iconHalfWidth, top);
        canvas.drawBitmap(this.iconBitmap, this.matrix, this.paint);
        float pivotY = top + this.iconOffsetY;
        // The knobs sit on a circle of the given radius around the pivot, one at the current angle
        // and one opposite it. At angle 0 they lie at centerX plus and minus radius, level with
        // the pivot.
        float knobX = (this.radius * ((float) Math.cos(this.radians))) + centerX;
        float knobY = (this.radius * ((float) Math.sin(this.radians))) + pivotY;
        float oppositeKnobX = (this.radius * ((float) Math.cos(this.radians + Math.PI))) + centerX;
        float oppositeKnobY = (this.radius * ((float) Math.sin(this.radians + Math.PI))) + pivotY;
        // The opposite knob is drawn first, so the knob at the current angle overlaps it.
        this.matrix.setTranslate(oppositeKnobX - this.knobHalfWidth, oppositeKnobY);
        canvas.drawBitmap(this.knobBitmap, this.matrix, this.paint);
        this.matrix.setTranslate(knobX - this.knobHalfWidth, knobY);
        canvas.drawBitmap(this.knobBitmap, this.matrix, this.paint);
        // The pointer is first centred on the pivot, then rotated about it. postRotate takes
        // degrees, so 0.5 rad becomes about 28.6 degrees.
        this.matrix.setTranslate(centerX - this.pointerHalfWidth, pivotY - this.pointerHalfHeight);
        this.matrix.postRotate((float) (this.radians / this.degreesToRadians), centerX, pivotY);
        canvas.drawBitmap(this.pointerBitmap, this.matrix, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred width is only the minimum width plus padding. The preferred height is
        // baselineY plus the icon plus the spacing: 64 + 120 + 16 = 200 px at density 2 with a
        // 120-px icon.
        setMeasuredDimension(measureDimension(getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), measureDimension(this.baselineY + this.iconHeight + this.spacing, heightMeasureSpec));
    }

    public final void setRadians(double radians) {
        // invalidate only schedules a redraw, so the field set after it is still the one onDraw
        // reads. AngleAnimation calls this on every frame.
        invalidate();
        this.radians = radians;
    }
}
