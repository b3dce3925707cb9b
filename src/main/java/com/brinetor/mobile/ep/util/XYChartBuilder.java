package com.brinetor.mobile.ep.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 速率折线图：在给定的LinearLayout中画出下载、上传(或单条)速率曲线。
 * 横轴为样本序号(xMax 个)，纵轴为速率(0..yMax，超出时按最大值放大)。
 */
public class XYChartBuilder {

    private final int[] colors;
    private final double xMax;
    private final double yMax;
    private final ChartView chartView;
    private final List<double[]> series = new ArrayList<double[]>();

    /**
     * @param colors 曲线颜色，依次为下载、上传
     */
    public XYChartBuilder(Context context, LinearLayout layout, int[] colors, double xMax, double yMax) {
        this.colors = colors;
        this.xMax = xMax;
        this.yMax = yMax;
        chartView = new ChartView(context);
        layout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置上传、下载速率样本并重画；为null的一组不画
     */
    public void createPoint(double[] up, double[] down) {
        series.clear();
        if (down != null) {
            series.add(down);
        }
        if (up != null) {
            series.add(up);
        }
        chartView.invalidate();
    }

    private class ChartView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ChartView(Context context) {
            super(context);
            paint.setStrokeWidth(3);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            double top = yMax;
            for (double[] s : series) {
                for (double v : s) {
                    top = Math.max(top, v);
                }
            }
            paint.setColor(Color.GRAY);
            canvas.drawLine(0, h - 1, w, h - 1, paint);
            canvas.drawLine(0, 0, 0, h, paint);
            for (int i = 0; i < series.size(); i++) {
                double[] s = series.get(i);
                paint.setColor(colors[Math.min(i, colors.length - 1)]);
                for (int j = 1; j < s.length && j < xMax; j++) {
                    float x0 = (float) (w * (j - 1) / (xMax - 1));
                    float x1 = (float) (w * j / (xMax - 1));
                    float y0 = (float) (h - h * s[j - 1] / top);
                    float y1 = (float) (h - h * s[j] / top);
                    canvas.drawLine(x0, y0, x1, y1, paint);
                }
            }
        }
    }
}
