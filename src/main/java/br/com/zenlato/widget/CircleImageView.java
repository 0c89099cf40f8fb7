/*
 * Renders a drawable as a circular image with an optional stroke, all through the view's
 * background. Each measure pass with a positive width and height sets imageSize to the smaller
 * side and calls applyLayers. That method loads a layer list, swaps its bitmap layers for the
 * image scaled and masked by makeCircular, applies the stroke fields to its gradient layers and
 * installs the result as the background. The constructors and setters only fill fields, so their
 * values take effect at the next onMeasure; until then setImage shows the raw image as the
 * background.
 */
package br.com.zenlato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A simple <b>circular</b> android ImageView.
 */
public class CircleImageView extends ImageView {

	/**
	 * Source image; while it is null, the layer list's bitmap layers are used unchanged.
	 */
	private Drawable image;
	/**
	 * Side in pixels of the square bitmap cut into a circle; zero until onMeasure sees both a
	 * positive width and a positive height.
	 */
	private int imageSize;
	/**
	 * Stroke values are passed as they are to GradientDrawable.setStroke; a dash width of zero
	 * draws a solid line.
	 */
	private int strokeColor;
	private float strokeDashWidth;
	private float strokeDashGap;
	private int strokeWidth;
	
	/**
	 * Leaves every field at its Java default: no image, a stroke width of zero and a color of 0,
	 * which is fully transparent.
	 */
	public CircleImageView(Context context) {
		super(context);
		
	}
	
	/**
	 * Builds a fresh LayerDrawable and fresh bitmaps on each call, and onMeasure calls it on every
	 * measure pass with a nonzero size.
	 */
	private void applyLayers() {
	
		LayerDrawable circleImageView = (LayerDrawable)getContext().getResources().getDrawable(DrawableResources.circle_image_view_layer_list);

		// Same length as the source list, so each layer keeps its index and with it its drawing
		// order.
		Drawable[] drawableArray = new Drawable[circleImageView.getNumberOfLayers()];

		Drawable layer;
		
		//each circle image view layer is set within a layer list
		for(int i = 0; i < circleImageView.getNumberOfLayers(); i++) {

			layer = circleImageView.getDrawable(i);
			
			if (layer instanceof BitmapDrawable && image != null) {
				
				//the base bitmap drawable is set with the image of interest, drawn into a bitmap if it is no bitmap drawable
				Bitmap bitmap = image instanceof BitmapDrawable ? ((BitmapDrawable)image).getBitmap() : Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
				// Drawables that hold no bitmap, such as shapes, are rendered at imageSize by
				// imageSize onto a blank bitmap; this needs imageSize above zero, which onMeasure
				// ensures before it calls.
				if (!(image instanceof BitmapDrawable)) {
					image.setBounds(0, 0, imageSize, imageSize);
					image.draw(new Canvas(bitmap));
				}
				
				// A BitmapDrawable without a bitmap leaves the original layer in place. The
				// scaling ignores aspect ratio: in a 300 by 200 view imageSize is 200, so a 1024
				// by 768 photo is stretched to 200 by 200.
				if(bitmap != null) {

					//image may have to be scaled down
					bitmap = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);

					//cutting it into a circle...
					bitmap = makeCircular(bitmap);
					
					//and turning it into a drawable layer
					layer = new BitmapDrawable(getContext().getResources(), bitmap);
				}
				
			} else if(layer instanceof GradientDrawable ) {

				//shape drawn in the stroke
				((GradientDrawable) layer).setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
			}
			
			// Layers of any other type are kept unchanged, and so is the bitmap layer when image
			// is null.
			drawableArray[i] = layer;
		}

		LayerDrawable layerList = new LayerDrawable(drawableArray);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setBackground(layerList);
        } else {
            super.setBackgroundDrawable(layerList);
        }

		invalidate();
	}
	
	public Drawable getImage() {
		return image;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a minimum of 0, an UNSPECIFIED spec yields 0, so the layers are built only when the
		// parent bounds both dimensions.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);

		if (width > 0 && height > 0) {
			imageSize = Math.min(width, height);
			applyLayers();
			
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setImage(Drawable image) {
		
		// A null argument is ignored and the previous image stays.
		if(image != null) {
			
			this.image = image;

			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	             super.setBackground(image);
	         } else {
	             super.setBackgroundDrawable(image);
	         }
			invalidate();			
		}
	}
	
	/**
	 * None of the setters redraws; a new value appears only after the next onMeasure rebuilds the
	 * layers.
	 */
	public void setStrokeColor(int color) {
		this.strokeColor = color;
	}
	
	public void setStrokeDashGap(float size) {
		strokeDashGap = size;
	}
	
	
	public void setStrokeDashWidth(float size) {
		strokeDashWidth = size;
	}
	
	public void setStrokeWidth(int size) {
		strokeWidth = size;
	}
	
	/**
	 * Missing attributes fall back to a transparent stroke, no image and zero sizes; the stroke
	 * width is read as a plain integer, while the dash width and gap are dimensions converted to
	 * pixels.
	 */
	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableResources.CircleImageView, 0, 0);
		try {
			strokeColor = array.getColor(StyleableResources.CircleImageView_strokeColor, getContext().getResources().getColor(android.R.color.transparent));
			image = array.getDrawable(StyleableResources.CircleImageView_image);
			strokeWidth = array.getInt(StyleableResources.CircleImageView_strokeWidth, 0);
			strokeDashWidth = array.getDimension(StyleableResources.CircleImageView_strokeDashWidth, 0f);
			strokeDashGap = array.getDimension(StyleableResources.CircleImageView_strokeDashGap, 0f);
			
		} finally {
			// Recycled in finally, so the TypedArray is released even when a getter throws.
			array.recycle();
		}
	}
	

	/**
	 * Reads no attributes, so XML stroke and image settings are ignored on this path.
	 */
	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Draws a white anti-aliased oval that fills the bitmap, then draws the bitmap with SRC_IN, so
	 * only pixels inside the oval survive and the corners stay transparent. A square input gives a
	 * circle and a non-square input gives an ellipse.
	 */
	private Bitmap makeCircular(Bitmap bitmap)  { 
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), 
				bitmap.getHeight(), Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(output); 

		final Paint paint = new Paint(); 
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), 
				bitmap.getHeight()); 
		final RectF rectF = new RectF(rect); 
		paint.setAntiAlias(true); 
		canvas.drawARGB(0, 0, 0, 0); 
		paint.setColor(Color.WHITE); 
		canvas.drawOval(rectF, paint); 

		//keep only the part of the bitmap that lies inside the oval
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
		canvas.drawBitmap(bitmap, rect, rect, paint); 

		return output; 
	}
}
