/*
 * Draws a grid of seats as bitmaps, with one image for each status value, scaled by a zoom factor
 * and shifted by a pan offset. Callers supply the seat table, the row and column counts, a base
 * seat size and an optional line paint through setters. Callers set the pan and zoom directly on
 * public fields. On each onDraw the view rescales the four source images to the current seat size.
 * It then paints only the rows and columns estimated to be on screen, plus a vertical line at half
 * the grid width when a paint is set.
 */
package com.drarolix.areas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.drarolix.ui.R;

public class SeatTableView extends View {
	// 座位的模版..
	private SeatMo[][] seatTable;

	// 座位的排数
	private int rowSize;
	// 座位的列数
	private int columnSize;

	// 画线...
	private Paint linePaint;

	// 默认的宽度
	private int defWidth;
	// 默认的高度
	private int defHeight;

	/**
	 * Scaled seat size in pixels, recomputed from the base size and mScaleFactor on every draw;
	 * zero until the first draw runs.
	 */
	private int seatWidth;
	private int seatHeight;

	public SeatTableView(Context context) {
		this(context, null);
	}

	/**
	 * Source images decoded once at construction; onDraw scales copies of them for each frame.
	 */
	Bitmap seatzero;
	Bitmap seatone;
	Bitmap seattwo;
	Bitmap seatthree;

	/**
	 * Seat images are loaded in this constructor; the one-argument constructor delegates here.
	 */
	public SeatTableView(Context context, AttributeSet attr) {
		super(context, attr);
		try {
			seatzero = BitmapFactory.decodeResource(context.getResources(), R.drawable.seatzero);
			seatone = BitmapFactory.decodeResource(context.getResources(), R.drawable.seatone);
			seattwo = BitmapFactory.decodeResource(context.getResources(), R.drawable.seattwo);
			seatthree = BitmapFactory.decodeResource(context.getResources(), R.drawable.seatthree);
			this.setVerticalScrollBarEnabled(true);
			this.setHorizontalScrollBarEnabled(true);
		} catch (Exception e) {
			// Any exception here is only logged, so images not yet decoded stay unset and the
			// scaling in onDraw then fails inside its own catch.
			Log.e("seatview", "msg." + e.getMessage());
		}
	}

	/**
	 * Zoom and pan in pixels; negative offsets move the grid left and up, since every seat is
	 * drawn at its grid position plus these values.
	 */
	public float mScaleFactor = 1;
	public float mPosX = 0;
	public float mPosY = 0;

	/**
	 * Scaled copies of the source images, rebuilt at the current seat size on each draw.
	 */
	Bitmap seat_zero;
	Bitmap seat_one;
	Bitmap seat_two;
	Bitmap seat_three;
	int width;
	int height;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a base width of at least 10 is set; at scale 1 this keeps
		// seatWidth at 10 or more for the divisions below.
		if (defWidth >= 10) {
			try {
				// 绘制前，还是先计算好需要画的坐标..
				seatWidth = (int) (defWidth * mScaleFactor);
				seatHeight = (int) (defHeight * mScaleFactor);
				width = this.getMeasuredWidth();
				height = this.getMeasuredHeight();
				seat_zero = Bitmap.createScaledBitmap(seatzero, seatWidth, seatHeight, true);
				seat_one = Bitmap.createScaledBitmap(seatone, seatWidth, seatHeight, true);
				seat_two = Bitmap.createScaledBitmap(seattwo, seatWidth, seatHeight, true);
				seat_three = Bitmap.createScaledBitmap(seatthree, seatWidth, seatHeight, true);
				// 只绘制可见范围内的行
				int rowstart = (int) (mPosY + seatHeight);
				// Example: with seatHeight 40 and mPosY -200, the sum is -160, so drawing starts
				// at row 4; any offset of -seatHeight or more starts at row 0.
				rowstart = rowstart >= 0 ? 0 : (-rowstart) / seatHeight;
				// Visible row count plus two past the start, capped at the last row; height 400
				// and seatHeight 40 give rowstart + 12.
				int rowend = Math.min(rowSize - 1, rowstart + (height / seatHeight) + 2);
				for (int i = rowstart; i <= rowend; i++) {
					// Each row draws one row-high segment at half the grid width, so together the
					// segments form a vertical line through the drawn rows.
					if (linePaint != null)
						canvas.drawLine((columnSize * seatWidth / 2 + mPosX), (seatHeight * i + mPosY), (columnSize * seatWidth / 2 + mPosX),
								(seatHeight * i + seatHeight + mPosY), linePaint);
					// 只绘制可见范围内的列
					int colstart = (int) (mPosX + seatWidth + 0.5f);
					// Same rule as the rows but rounded by 0.5f: seatWidth 30 and mPosX -95 give
					// (int)-64.5 = -64, so drawing starts at column 2.
					colstart = colstart > 0 ? 0 : (-colstart) / seatWidth;
					int colend = Math.min(columnSize - 1, colstart + (width / seatWidth) + 2);
					for (int j = colstart; j <= colend; j++) {
						// 绘制图表。。
						if (seatTable[i][j] == null) {
							continue;
						}
						// Statuses -1 and 0 share the first image, and any status outside -1 to 3
						// draws nothing.
						switch (seatTable[i][j].status) {
						case -1:
						case 0:
							canvas.drawBitmap(seat_zero, (0 + j * seatWidth) + mPosX, (i * seatHeight) + mPosY, null);
							break;
						case 1:
							canvas.drawBitmap(seat_one, (0 + j * (seatWidth)) + mPosX, (i * (seatHeight)) + mPosY, null);
							break;
						case 2:
							canvas.drawBitmap(seat_two, (0 + j * (seatWidth)) + mPosX, (i * (seatHeight)) + mPosY, null);
							break;
						case 3:
							canvas.drawBitmap(seat_three, (0 + j * (seatWidth)) + mPosX, (i * (seatHeight)) + mPosY,
									null);
							break;
						}
					}
				}
			} catch (Exception e) {
				// seatTable must hold at least rowSize rows of columnSize entries; any exception
				// ends this frame's drawing and is only logged.
				Log.e("seatview", e.getMessage());
			}
		}
	}

	/**
	 * Stores the array reference only; the row and column counts are set separately and must match
	 * it.
	 */
	public void setSeatTable(SeatMo[][] seatTable) {
		this.seatTable = seatTable;
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public int getColumnSize() {
		return columnSize;
	}

	public void setColumnSize(int columnSize) {
		this.columnSize = columnSize;
	}

	public void setLinePaint(Paint linePaint) {
		this.linePaint = linePaint;
	}

	/**
	 * Base seat size before scaling; the width must be at least 10 for anything to draw.
	 */
	public void setDefWidth(int defWidth) {
		this.defWidth = defWidth;
	}

	/**
	 * Size computed by the last draw, or zero before any draw.
	 */
	public int getSeatWidth() {
		return seatWidth;
	}

	public void setDefHeight(int defHeight) {
		this.defHeight = defHeight;
	}

	public int getSeatHeight() {
		return seatHeight;
	}

}
