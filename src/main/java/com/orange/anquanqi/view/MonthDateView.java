/*
 * Draws a month summary for a period tracker: today's day number and weekday, three icon columns
 * listing the runs of days in each category, and a grid of days that carry an edit record.
 * showMonth or showCurrentMonth point currentDate at a month, then fillDays builds a 42-cell
 * DateCardBean array and looks up each day's edit flag in the database. updateRanges then sorts
 * each day of the month into types 1 to 4 against the given MenstruationBean list and groups
 * consecutive days into per-category ranges. It computes the content height, asks for a new layout
 * and redraws. The shared Calendar is moved by many helpers, so most methods reset it to
 * currentDate before reading it.
 */
package com.orange.anquanqi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.j256.ormlite.stmt.Where;
import com.orange.anquanqi.bean.DateCardBean;
import com.orange.anquanqi.bean.MenstruationBean;
import com.orange.anquanqi.bean.MenstruationMt;
import com.orange.anquanqi.util.DateFormatUtil;
import com.orange.base.db.ModelDbUtils;
import com.orange.base.utils.CommonData;
import com.orange.base.utils.DisplayUtil;
import com.orange.rl.R;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MonthDateView extends View {
	private Paint paint;
	private int safeColor;
	private int menstruationColor;
	private int ovulationColor;
	/**
	 * Both updateRanges and onDraw rebuild this from the same steps, and onMeasure uses it as the
	 * wrap-content height, so the two sums must change together.
	 */
	private float visibleHeight;//内容区域的总高度
	private Bitmap editIcon,anIcon,yunIcon,jingIcon;
	/**
	 * Each source rect covers the whole scaled bitmap, so drawBitmap stretches the full icon into
	 * the target RectF.
	 */
	private Rect editRect,jingRect,anRect,yunRect;

	private float smallTextSize;//缩小的字体大小
	private float largeTextSize;//放大后的字体大小
	private String weekName;
	private String day;
	private float maxLabelWidth=0;//展示标签最大的宽度
	private float labelHeight=0;//展示标签文字高度
	private float dayTextHeight=0;//展示日期高度

	/**
	 * A base spacing in pixels: twice it above the header's baseline, once above the icons, and
	 * once below the edit grid.
	 */
	private int topOffset=50;

	/**
	 * Day numbers of the shown month whose card has isEdit set, in ascending order; onDraw lays
	 * them out five per row.
	 */
	private List<Integer> editDays;
	/**
	 * Each map is one run of consecutive days in a category; keys read "month.day", values are day
	 * numbers, kept in insertion order so the first and last entries give the run's bounds.
	 */
	private List<LinkedHashMap<String, Integer>> safeRanges;
	private List<LinkedHashMap<String, Integer>> menstruationRanges;
	private List<LinkedHashMap<String, Integer>> ovulationRanges;

	/**
	 * Set to a sixth of the view width in onDraw; updateRanges estimates it from the screen width
	 * until the first draw.
	 */
	private int cellWidth =0;
	private Calendar calendar;
	private Date currentDate;

	/**
	 * Six weeks of seven cells: the tail of the previous month, the shown month, then the head of
	 * the next month.
	 */
	private int cellCount = 7 * 6;
	private int daysInMonth;

	private int[] dayNumbers = new int[cellCount];
	private DateCardBean[] dateCards = new DateCardBean[cellCount];
	/**
	 * Holds "year/month/day" of today once fillDays first meets today's date in a shown month;
	 * empty until then.
	 */
	private String todayKey = "";
	/**
	 * Index of the last leading cell, so the shown month's days sit at startIndex+1 through
	 * startIndex+daysInMonth.
	 */
	private int startIndex;

	public MonthDateView(Context context) {
		this(context, null, -1);
	}

	public MonthDateView(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, -1);
	}

	public MonthDateView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
		editDays = new ArrayList<Integer>();
		safeRanges = new ArrayList<LinkedHashMap<String, Integer>>();
		menstruationRanges = new ArrayList<LinkedHashMap<String, Integer>>();
		ovulationRanges = new ArrayList<LinkedHashMap<String, Integer>>();
		init();
	}

	/**
	 * Sets the calendar to today, loads and scales the four icons, and measures the text sizes
	 * that the height sums in onDraw and updateRanges depend on.
	 */
	private void init() {
		
		calendar = Calendar.getInstance();
		currentDate = new Date();
		day = formatNow("dd");
		calendar.setTime(currentDate);
		// day is taken once here, so the header keeps showing today's day number and showMonth
		// reuses it, within the month's length, as the day of month for every month it opens.
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		updateWeekName();


		Matrix matrix = new Matrix();
		// Every icon is shrunk to 66 percent of its resource size before use.
		matrix.postScale(0.66f, 0.66f);

		editIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_edit)).getBitmap();
		editIcon=Bitmap.createBitmap(editIcon, 0, 0, editIcon.getWidth(), editIcon.getHeight(),matrix, true);
		editRect = new Rect(0, 0, editIcon.getWidth(), editIcon.getHeight());

		jingIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_jing)).getBitmap();
		jingIcon=Bitmap.createBitmap(jingIcon, 0, 0, jingIcon.getWidth(), jingIcon.getHeight(),matrix, true);
		jingRect = new Rect(0, 0, jingIcon.getWidth(), jingIcon.getHeight());

		anIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_an)).getBitmap();
		anIcon=Bitmap.createBitmap(anIcon, 0, 0, anIcon.getWidth(), anIcon.getHeight(),matrix, true);
		anRect = new Rect(0, 0, anIcon.getWidth(), anIcon.getHeight());

		yunIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.icon_yun)).getBitmap();
		yunIcon=Bitmap.createBitmap(yunIcon, 0, 0, yunIcon.getWidth(), yunIcon.getHeight(),matrix, true);
		yunRect = new Rect(0, 0, yunIcon.getWidth(), yunIcon.getHeight());

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		safeColor = Color.parseColor("#6cd96c");
		menstruationColor =Color.parseColor("#fd6d9c");
		ovulationColor = Color.parseColor("#ce93ef");

		// The font is optional: when the file is absent the paint keeps its default typeface.
		File typefaceFile = new File(CommonData.FONT_PATH + "/方正粗宋简体.TTF");
		if(typefaceFile.exists()){
		    Typeface typeface = Typeface.createFromFile(typefaceFile);
		    paint.setTypeface(typeface);
		}
		smallTextSize=getResources().getDimension(R.dimen.text_size_small);
		largeTextSize=getResources().getDimension(R.dimen.text_size_48);
		paint.setTextSize(smallTextSize);
		// Widths are taken at the small size because the three headings are drawn at that size;
		// the widest one centres all three headings.
		float safeLabelWidth= paint.measureText("安全期");
		float menstruationLabelWidth= paint.measureText("月经期");
		float ovulationLabelWidth= paint.measureText("易孕期");

		maxLabelWidth=Math.max(safeLabelWidth,menstruationLabelWidth);
		maxLabelWidth=Math.max(maxLabelWidth,ovulationLabelWidth);

		labelHeight=measureTextHeight(paint,"安全期");
		paint.setTextSize(largeTextSize);
		// Measured at the large size on today's day string, since that number is what the header
		// draws.
		dayTextHeight=measureTextHeight(paint,day);

	}

	public void setOnItemClickListener(ItemClickListener listener){
	}

	/**
	 * True when the day's midnight time lies in the nine days before any period's beginTime, or
	 * after its endTime and before beginTime plus nine days. 60*60*1000*24*9 is 777,600,000 ms,
	 * which fits in an int.
	 */
	private boolean isNearPeriod(List<MenstruationBean> beanList, int i) {
		for (int j = 0; j < beanList.size(); j++) {
			if (getDayTimestamp(dateCards[i].date) < beanList.get(j).beginTime && getDayTimestamp(dateCards[i].date) >= beanList.get(j).beginTime - 60 * 60 * 1000 * 24 * 9) {
				return true;
			}
			if (getDayTimestamp(dateCards[i].date) > beanList.get(j).endTime && getDayTimestamp(dateCards[i].date) < beanList.get(j).beginTime + 60 * 60 * 1000 * 24 * 9) {
				return true;
			}
		}
		return false;
	}

	/**
	 * month is zero-based, so month 0 parses "year-1-1". The view keeps today's day-of-month
	 * number, capped to the month's length, so the header weekday is the weekday of that date in
	 * the chosen month.
	 */
	public void showMonth(List<MenstruationBean> beanList,int year,int month) {
		currentDate.setTime(DateFormatUtil.parseDateToMillis(year+"-"+(month+1)+"-"+1, "yyyy-MM-dd"));
		calendar.setTime(currentDate);
		// Example: today is the 31st and the chosen month is a 28-day February, so the day becomes
		// min(31, 28) = 28.
		calendar.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt(day), calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
		currentDate = calendar.getTime();
		updateWeekName();
		fillDays();
		updateRanges(beanList);
	}

	/**
	 * Walks the whole entry set to reach the tail; returns null for an empty map.
	 */
	public <K, V> Map.Entry<K, V> getLastEntry(LinkedHashMap<K, V> map) {

		Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();

		Map.Entry<K, V> tail = null;
		while (iterator.hasNext()) {
			tail = iterator.next();
		}

		return tail;
	}

	/**
	 * 获取显示区域头部高度以及周几等信息的view高度
	 */
	public float getVisiableHenght(){
		return  visibleHeight;
	}

	/**
	 * The calendar is reset first because getDayTimestamp and the other helpers leave it on other
	 * dates.
	 */
	public String getYear() {
		calendar.setTime(currentDate);
		return calendar.get(Calendar.YEAR)+"";
	}

	public String getYearAndmonth() {
		calendar.setTime(currentDate);
		return  calendar.get(Calendar.YEAR) + "年"+(calendar.get(Calendar.MONTH) + 1) + "月";
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setColor(Color.parseColor("#5d5d5d"));
		//绘制周几
		visibleHeight=0;
		cellWidth=getWidth()/6;
		String dayWeek =weekName;
		paint.setTextSize(smallTextSize);
		float dayWidth=paint.measureText(dayWeek);
		paint.setTextSize(largeTextSize);
		float dayNumberWidth=paint.measureText(day);
		// Centres the day number, a 10 px gap and the weekday as one block; e.g. width 1080,
		// number 80 wide and weekday 90 wide gives textX = (1080 - 180) / 2 = 450.
		float textX=(getWidth()-(dayWidth+dayNumberWidth+10))/2;

		canvas.save();
		canvas.drawText(day, textX, dayTextHeight+topOffset*2, paint);
		paint.setTextSize(smallTextSize);
		canvas.drawText(dayWeek,textX+dayNumberWidth+10, (dayTextHeight+measureTextHeight(paint,dayWeek))/2+topOffset*2, paint);

		visibleHeight+=dayTextHeight+topOffset*2;

		RectF iconRect=new RectF();
		// Each icon is drawn into a 48 by 56 px box centred on its column: menstruation at
		// width/6, safe at width/2, ovulation at 5*width/6.
		iconRect.left=getWidth()/6-24;
		iconRect.right=getWidth()/6+24;
		iconRect.top=visibleHeight+topOffset;
		iconRect.bottom=visibleHeight+topOffset+56;
		canvas.drawBitmap(jingIcon, jingRect, iconRect, null);


		iconRect.left=getWidth()/2-24;
		iconRect.right=getWidth()/2+24;
		iconRect.top=visibleHeight+topOffset;
		iconRect.bottom=visibleHeight+topOffset+56;
		canvas.drawBitmap(anIcon,anRect,iconRect, null);

		iconRect.left=getWidth()*5/6-24;
		iconRect.right=getWidth()*5/6+24;
		iconRect.top=visibleHeight+topOffset;
		iconRect.bottom=visibleHeight+topOffset+56;
		canvas.drawBitmap(yunIcon, yunRect, iconRect, null);


		visibleHeight+=topOffset+56;
		paint.setColor(menstruationColor);
		// The menstruation heading is drawn at the new baseline and visibleHeight is moved onto
		// it, so the other two headings drawn at visibleHeight share that baseline.
		canvas.drawText("月经期",(getWidth()/6)-maxLabelWidth/2,visibleHeight+labelHeight+10,paint);
		visibleHeight+=labelHeight+10;

		for(int i=0;i<menstruationRanges.size();i++){
			String menstruationLabelText=getFirstEntry(menstruationRanges.get(i)).getKey()+"~"+getLastEntry(menstruationRanges.get(i)).getKey();
			float menstruationLabelTextWidth=paint.measureText(menstruationLabelText);
		    // Range i sits i+1 label rows under the headings and is centred on its column, e.g.
		    // "3.5~3.9".
		    canvas.drawText(menstruationLabelText,(getWidth()/6)-menstruationLabelTextWidth/2,visibleHeight+(labelHeight+10)*(i+1),paint);
		}

		paint.setColor(safeColor);
		canvas.drawText("安全期",(getWidth()/2)-maxLabelWidth/2,visibleHeight,paint);
		for(int i=0;i<safeRanges.size();i++){
			String safeLabelText=getFirstEntry(safeRanges.get(i)).getKey()+"~"+getLastEntry(safeRanges.get(i)).getKey();
			float safeLabelTextWidth=paint.measureText(safeLabelText);
			canvas.drawText(safeLabelText,(getWidth()/2)-safeLabelTextWidth/2,visibleHeight+(labelHeight+10)*(i+1),paint);
		}

		paint.setColor(ovulationColor);
		canvas.drawText("易孕期",(getWidth()*5/6)-maxLabelWidth/2,visibleHeight,paint);
		for(int i=0;i<ovulationRanges.size();i++){
			String ovulationLabelText=getFirstEntry(ovulationRanges.get(i)).getKey()+"~"+getLastEntry(ovulationRanges.get(i)).getKey();
			float ovulationLabelTextWidth=paint.measureText(ovulationLabelText);
			canvas.drawText(ovulationLabelText,(getWidth()*5/6)-ovulationLabelTextWidth/2,visibleHeight+(labelHeight+10)*(i+1),paint);
		}

		// The tallest column sets the height; the extra row in maxLabelCount+1 leaves one empty
		// label row under it.
		int maxLabelCount=Math.max(menstruationRanges.size(),Math.max(safeRanges.size(),ovulationRanges.size()));
		visibleHeight+=(labelHeight+10)*(maxLabelCount+1);

		paint.setColor(menstruationColor);
		int rowCount=0;
		// Ceiling division by five: 7 edit days give 7/5+1 = 2 rows, 10 give exactly 2.
		if(editDays.size()%5==0){
			rowCount=editDays.size()/5;
		}else{
			rowCount=editDays.size()/5+1;
		}
	   
		for(int i=0;i<rowCount;i++){
			int columnMax=0;
			// Full rows hold five cells; the last partial row holds size%5, e.g. 2 for 7 days.
			if(editDays.size()>=(i+1)*5){
				columnMax=5;
			}else{
				columnMax=editDays.size()%5;
			}
			for(int j=0;j<columnMax;j++){
				String dayText=editDays.get(i*5+j)+"";
				RectF dayRect=new RectF();
				// Cell j spans half a column either side of line j+1, inset by 5 px; with
				// cellWidth 180, cell 0 runs from x 95 to 265 and is 144 px tall (180*4/5).
				dayRect.left=cellWidth*(j*2+1)/2+5;
				dayRect.right=cellWidth*(j*2+3)/2-5;
				dayRect.top=visibleHeight+5+cellWidth*4*i/5;
				dayRect.bottom=visibleHeight+cellWidth*4*(i+1)/5-5;
				paint.setColor(Color.parseColor("#ffefed"));
				canvas.drawRoundRect(dayRect, 10, 10, paint);
				paint.setColor(menstruationColor);
				// The paint is left at this large size after drawing; the next onDraw sets the
				// sizes again before it measures.
				paint.setTextSize(getResources().getDimension(R.dimen.text_size_large));
				float dayTextWidth=paint.measureText(dayText);
				// The baseline is the middle of the row band, cellWidth*2*(2i+1)/5, plus a quarter
				// of the text height.
				canvas.drawText(dayText, cellWidth*(j+1)-dayTextWidth/2, visibleHeight+cellWidth*2*(i*2+1)/5+measureTextHeight(paint,dayText)/4, paint);
				// The edit icon is a 22 by 24 px box near the cell's top-right corner, placed from
				// the column's right boundary.
				dayRect.left=cellWidth*(j*2+3)/2-37;
				dayRect.right=cellWidth*(j*2+3)/2-15;
				dayRect.top=15+visibleHeight+cellWidth*4*i/5;
				dayRect.bottom=39+visibleHeight+cellWidth*4*i/5;
				canvas.drawBitmap(editIcon, editRect,dayRect , null);
			}

		}
		// Matches the final term of the sum in updateRanges, including the integer truncation of
		// cellWidth*4/5.
		visibleHeight+=cellWidth*4/5*rowCount+topOffset;

		canvas.restore();

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// visibleHeight comes from the last updateRanges or onDraw, so a wrap-content height is 0
		// until a month has been shown.
		int defaultHeight=(int)visibleHeight;
		//得到widthMeasureSpec中宽度的模式
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		//得到widthMeasureSpec中宽度的尺寸
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		//得到heightMeasureSpec中高度的模式
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		//得到heightMeasureSpec中高度的尺寸
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		// A wrap-content width takes all the width offered. When both modes are exact, the size
		// from super.onMeasure is kept.
		if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, defaultHeight);
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, heightSpecSize);
		} else if (heightSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, defaultHeight);

		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Calls measure with a height only once updateRanges or onDraw has produced one.
		if( visibleHeight>0){
			measure(getWidth(),(int)visibleHeight);
		}else{
			measure(0,0);
		}

	}

	/**
	 * Reads the calendar's current DAY_OF_WEEK (1 is Sunday through 7 Saturday), so callers must
	 * set the calendar to the target date first.
	 */
	private void updateWeekName() {
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == 1) {
			weekName = "周日";
		} else if (dayOfWeek == 2) {
			weekName = "周一";

		} else if (dayOfWeek == 3) {
			weekName = "周二";

		} else if (dayOfWeek == 4) {
			weekName = "周三";

		} else if (dayOfWeek == 5) {
			weekName = "周四";

		} else if (dayOfWeek == 6) {
			weekName = "周五";

		} else if (dayOfWeek == 7) {
			weekName = "周六";

		}
	}

	/**
	 * Each range map is created holding one entry, so next() always finds an element here.
	 */
	public  <K, V> Map.Entry<K, V> getFirstEntry(LinkedHashMap<K, V> map) {

		return map.entrySet().iterator().next();
	}

	/**
	 * Shows the month containing the current time and returns its "year年month月" title.
	 */
	public String showCurrentMonth(List<MenstruationBean> beanList){
		currentDate = new Date();
		calendar.setTime(currentDate);
		// The offset is the difference between the formatter's current month and the calendar's,
		// counted in months; it is 0 when both read the same moment.
		calendar.add(Calendar.MONTH, getDateField("yyyy") * 12 + getDateField("MM") - (calendar.get(Calendar.MONTH) + 1) - calendar.get(Calendar.YEAR) * 12);
		currentDate = calendar.getTime();
		updateWeekName();
		fillDays();
		updateRanges(beanList);

		return getYearAndmonth();
	}


	/**
	 * Resets all ranges and edit days, classifies each day of the shown month, then recomputes the
	 * content height. It needs fillDays to have run first for dateCards, startIndex and
	 * daysInMonth.
	 */
	private void updateRanges(List<MenstruationBean> beanList) {
		if(editDays!=null && editDays.size()!=0){
			editDays.clear();

		}
		if(menstruationRanges!=null && menstruationRanges.size()!=0){
			menstruationRanges.clear();

		}
		if(safeRanges!=null && safeRanges.size()!=0){
			safeRanges.clear();

		}
		if(ovulationRanges!=null && ovulationRanges.size()!=0){
			ovulationRanges.clear();

		}
		// With an empty list no day is classified or passed to addToRange, so the ranges and
		// editDays stay empty.
		if (beanList.size() != 0) {
			// Example: a month starting at cell 3 with 30 days gives startIndex 2 and a loop over
			// cells 3 to 32.
			for (int i = startIndex + 1; i <= startIndex + this.daysInMonth; i++) {
				DateCardBean dateCardBean = dateCards[i];
				if (findPeriodIndex(beanList, i) != -1 ){
					int periodIndex = findPeriodIndex(beanList, i);
					// The whole matched period lies after today's midnight: type 2.
					if (beanList.get(periodIndex).beginTime > DateFormatUtil.parseDateToMillis(formatNow("yyyy-MM-dd"),"yyyy-MM-dd")) {
						dateCardBean.type = 2;
					} else if (beanList.get(periodIndex).endTime < DateFormatUtil.parseDateToMillis(formatNow("yyyy-MM-dd"),"yyyy-MM-dd")) {
						dateCardBean.type = 1;
						if (isPeriodStart(beanList, i)) {
							dateCardBean.isStart = 1;
						} else if (isPeriodEnd(beanList, i)) {
							dateCardBean.isStart = 2;
						} else {
							dateCardBean.isStart = 3;
						}
					} else {
						// The matched period spans today. Its begin day is type 1 only when isCon
						// is set; later days up to today are type 1, and days after today are type
						// 2.
						if (getDayTimestamp(dateCardBean.date) == beanList.get(periodIndex).beginTime) {
							if (!beanList.get(periodIndex).isCon) {
								dateCardBean.type = 2;
							} else {
								dateCardBean.type = 1;
								if (isPeriodStart(beanList, i)) {
									dateCardBean.isStart = 1;
								} else if (isPeriodEnd(beanList, i)) {
									dateCardBean.isStart = 2;
								} else {
									dateCardBean.isStart = 3;
								}
							}
						} else if (getDayTimestamp(dateCardBean.date) > beanList.get(periodIndex).beginTime && getDayTimestamp(dateCardBean.date) <= DateFormatUtil.parseDateToMillis(formatNow("yyyy-MM-dd"),"yyyy-MM-dd")) {
							dateCardBean.type = 1;
							if (isPeriodStart(beanList, i)) {
								dateCardBean.isStart = 1;
							} else if (isPeriodEnd(beanList, i)) {
								dateCardBean.isStart = 2;
							} else {
								dateCardBean.isStart = 3;
							}
						} else {
							dateCardBean.type = 2;
						}
					}
				} else {
					//安全期
					if (isNearPeriod(beanList, i)) {
						dateCardBean.type = 3;
					} else  {
						dateCardBean.type = 4;
					}
				}
				// Days arrive in ascending order, which the run-joining in addToRange depends on.
				addToRange(dateCardBean);

			}
		}
		//计算可见区域高度
		visibleHeight=0;
		// Before the first onDraw cellWidth is 0, so the width is estimated as the screen width
		// minus 60 dp, split into six.
		if(cellWidth==0) {
			cellWidth = (CommonData.screenWidth-DisplayUtil.dip2px(60))/6;
		}
		// Each term mirrors a step of onDraw: the header, the icon row, the heading row, the range
		// rows, then the edit rows plus topOffset.
		visibleHeight+=dayTextHeight+topOffset*2;
		visibleHeight+=topOffset+56;
		visibleHeight+=labelHeight+10;
		int maxLabelCount=Math.max(menstruationRanges.size(),Math.max(safeRanges.size(),ovulationRanges.size()));
		visibleHeight+=(labelHeight+10)*(maxLabelCount+1);
		int rowCount=0;
		if(editDays.size()%5==0){
			rowCount=editDays.size()/5;
		}else{
			rowCount=editDays.size()/5+1;
		}

		visibleHeight+=cellWidth*4/5*rowCount+topOffset;


		// requestLayout lets onMeasure pick up the new height; postInvalidate redraws with the new
		// ranges.
		requestLayout();
		postInvalidate();
	}
	/**
	 * "ch" selects the Chinese month names; any other value, including null, gives English. The
	 * zero-based MONTH indexes both arrays.
	 */
	public String getMonthName(String dialect) {
		calendar.setTime(currentDate);
		int month = calendar.get(Calendar.MONTH);
		if ("ch".equals(dialect)) {
			String[] monthArray = new String[]{"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
			return monthArray[month] + "月";
		}
		String[] monthArray = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
		return monthArray[month];
	}

	/**
	 * Fills dateCards and dayNumbers for the 42 cells of currentDate's month and sets daysInMonth
	 * and startIndex.
	 */
	private void fillDays() {
		calendar.setTime(currentDate);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		int firstDay = calendar.get(Calendar.DAY_OF_WEEK);
		// Sunday maps to 8, so day 1 lands at index 1 (Monday) through 7 (Sunday) and cell 0
		// always holds a previous-month day.
		if (firstDay == Calendar.SUNDAY) {
			firstDay = 8;
		}

		int firstDate = firstDay - 1;
		// The second constructor argument is true only when the cell is today's date; the sixth is
		// true when the cell matches todayKey.
		if (todayKey.equals(calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + 1) ) {
			if (getDateField("yyyy") == calendar.get(Calendar.YEAR) && getDateField("MM") == calendar.get(Calendar.MONTH) + 1 && getDateField("dd") == 1) {
				dateCards[firstDate] = new DateCardBean(1, true, 0, 0,true, true);
			} else {
				dateCards[firstDate] = new DateCardBean(1, false, 0, 0, true,true);
			}
		} else {
			if (getDateField("yyyy") == calendar.get(Calendar.YEAR) && getDateField("MM") == calendar.get(Calendar.MONTH) + 1 && getDateField("dd") == 1) {
				dateCards[firstDate] = new DateCardBean(1, true,  0, 0, true,false);
			} else {
				dateCards[firstDate] = new DateCardBean(1, false,  0, 0, true, false);
			}
		}
		dayNumbers[firstDate] = 1;
		int i;
		// Day 0 of the month rolls back to the previous month's last day; e.g. firstDate 3 after a
		// 30-day month fills cells 2, 1, 0 with 30, 29, 28.
		if (firstDate > 0) {
			calendar.set(Calendar.DAY_OF_MONTH, 0);
			i = calendar.get(Calendar.DAY_OF_MONTH);
			this.startIndex = firstDate - 1;
			for (int j = this.startIndex; j >= 0; j--) {
				dateCards[j] = new DateCardBean(i, false, 0, 0, false, false);
				dayNumbers[j] = i;
				i--;
			}
			calendar.set(Calendar.DAY_OF_MONTH, dayNumbers[0]);
		}
		calendar.setTime(currentDate);
		// Adding a month and then setting day 0 lands on the last day of the shown month, giving
		// its length.
		calendar.add(Calendar.MONTH, 1);
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		//得到某月有多少天
		int maxDays = calendar.get(Calendar.DAY_OF_MONTH);
		this.daysInMonth = maxDays;

		for (int i1 = 0; i1 < maxDays; i1++) {
			dayNumbers[firstDate + i1] = i1 + 1;
			calendar.setTime(currentDate);
			MenstruationMt menstruationMt = null;
			try {
				// Looks up the day's record by its midnight timestamp; on an SQLException or no
				// match the card keeps the isEdit value from its constructor.
				Where where = ModelDbUtils.queryBuilder(MenstruationMt.class).where();
				where.eq("date", getDayTimestamp(i1+1) );
				menstruationMt = (MenstruationMt) where.queryForFirst();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// The calendar was reset to currentDate just above, so year and month here are the
			// shown month's.
			if (todayKey.equals(new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/").append(calendar.get(Calendar.MONTH) + 1).append("/").append(i1+1).toString())) {
				if (getDateField("yyyy") == calendar.get(Calendar.YEAR) && getDateField("MM") == calendar.get(Calendar.MONTH) + 1 && getDateField("dd") == i1+1) {
					dateCards[firstDate + i1] = new DateCardBean(i1+1, true,  0, 0, true,true);
					if (null != menstruationMt) {
						dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
					}
				} else {
					dateCards[firstDate + i1] = new DateCardBean(i1+1, false,  0, 0, true,true);
					if (null != menstruationMt) {
						dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
					}
				}
			} else {
				// The first time today's date shows up, todayKey is set, so later builds of this
				// month take the branch above.
				if (todayKey.equals("")) {
					if (getDateField("yyyy") == calendar.get(Calendar.YEAR) && getDateField("MM") == calendar.get(Calendar.MONTH) + 1 && getDateField("dd") == i1+1) {
						dateCards[firstDate + i1] = new DateCardBean(i1+1, true, 0, 0, true,true);
						if (null != menstruationMt) {
                          dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
						}
						todayKey = new StringBuilder().append(calendar.get(Calendar.YEAR)).append("/").append(calendar.get(Calendar.MONTH) + 1).append("/").append(i1+1).toString();
					} else {
						dateCards[firstDate + i1] = new DateCardBean(i1+1, false,  0, 0, true,false);
						if (null != menstruationMt) {
                            dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
						}
					}
				} else if (getDateField("yyyy") == calendar.get(Calendar.YEAR) && getDateField("MM") == calendar.get(Calendar.MONTH) + 1 && getDateField("dd") == i1+1) {
					dateCards[firstDate + i1] = new DateCardBean(i1+1, true,  0, 0,true, false);
					if (null != menstruationMt) {
                        dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
					}
				} else {
					dateCards[firstDate + i1] = new DateCardBean(i1+1, false, 0, 0, true,false);
					if (null != menstruationMt) {
                        dateCards[firstDate + i1].isEdit=menstruationMt.isEdit();
					}
				}

			}
		}

		// Cells after the month count up from 1 as the next month's first days, up to cell 41.
		int firstIndex = firstDate + maxDays;
		i = firstIndex;
		while (i < cellCount) {
			dateCards[i] = new DateCardBean((i - firstIndex) + 1, false,  0, 0, false, false);
			dayNumbers[i] = (i - firstIndex) + 1;
			i++;
		}
	}

	/**
	 * Returns the index of the first period whose beginTime to endTime, inclusive, holds the
	 * cell's midnight time, or -1.
	 */
	private int findPeriodIndex(List<MenstruationBean> beanList, int i) {
		for (int j = 0; j < beanList.size(); j++) {
			if (getDayTimestamp(dateCards[i].date) >= beanList.get(j).beginTime && getDayTimestamp(dateCards[i].date) <= beanList.get(j).endTime) {
				return j;
			}
		}
		return -1;
	}



	/**
	 * Formats the current time with the pattern and parses it, e.g. "MM" in March gives 3; a
	 * pattern with non-digits would throw NumberFormatException.
	 */
	private int getDateField(String fieldType) {
		SimpleDateFormat sdf = new SimpleDateFormat(fieldType);
		Date date = new Date();
		return Integer.parseInt(sdf.format(date));
	}

    /**
     * True when the day is the begin day of any period in the list, not only the matched one.
     */
    private boolean isPeriodStart(List<MenstruationBean> beanList, int position) {
		for (int i = 0; i < beanList.size(); i++) {
			if (getDayTimestamp(dateCards[position].date) == beanList.get(i).beginTime) {
				return true;
			}
		}
		return false;
	}

	private String formatNow(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date();
		return sdf.format(date);
	}
	private void addToRange(DateCardBean dateCardBean) {
		// The month comes from the calendar, which getDayTimestamp has just reset to currentDate;
		// e.g. day 5 of March gives "3.5".
		String key = (calendar.get(Calendar.MONTH) + 1) + "." + dateCardBean.date;
		switch (dateCardBean.type) {
			case 1://月经期
			case 2:
				// A day joins the last run when it is exactly one day after that run's last day,
				// otherwise it opens a new run; e.g. days 5, 6, 7, 20 give "3.5~3.7" and
				// "3.20~3.20". Types 1 and 2 share the menstruation list.
				if (menstruationRanges.size() == 0) {
					LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
					map.put(key, dateCardBean.date);
					menstruationRanges.add(map);
				} else {
					LinkedHashMap<String, Integer> map = menstruationRanges.get(menstruationRanges.size() - 1);
					Map.Entry<String, Integer> entry = getLastEntry(map);
					if ( entry != null) {
						//是否和前一个区间连上了
						if (dateCardBean.date - entry.getValue() ==1) {
							map.put(key, dateCardBean.date);
						} else {
							LinkedHashMap<String, Integer> newRange = new LinkedHashMap<String, Integer>();
							newRange.put(key, dateCardBean.date);
							menstruationRanges.add(newRange);
						}

					}
				}
				break;
			case 3://安全期
				if (safeRanges.size() == 0) {
					LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
					map.put(key, dateCardBean.date);
					safeRanges.add(map);
				} else {
					LinkedHashMap<String, Integer> map = safeRanges.get(safeRanges.size() - 1);
					Map.Entry<String, Integer> entry = getLastEntry(map);
					if ( entry != null) {
						//是否和前一个区间连上了
						if (dateCardBean.date - entry.getValue() ==1) {
							map.put(key, dateCardBean.date);
						} else {
							LinkedHashMap<String, Integer> newRange = new LinkedHashMap<String, Integer>();
							newRange.put(key, dateCardBean.date);
							safeRanges.add(newRange);
						}

					}

				}
				break;
			case 4://易孕期
				if (ovulationRanges.size() == 0) {
					LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
					map.put(key, dateCardBean.date);
					ovulationRanges.add(map);
				} else {
					LinkedHashMap<String, Integer> map = ovulationRanges.get(ovulationRanges.size() - 1);
					Map.Entry<String, Integer> entry = getLastEntry(map);
					if (entry != null) {
						//是否和前一个区间连上了
						if (dateCardBean.date - entry.getValue() == 1) {
							map.put(key, dateCardBean.date);
						} else {
							LinkedHashMap<String, Integer> newRange = new LinkedHashMap<String, Integer>();
							newRange.put(key, dateCardBean.date);
							ovulationRanges.add(newRange);
						}

					}
				}
				break;
		}

		// Edit days are gathered here, so only days that were classified reach the edit grid.
		if(dateCardBean.isEdit){

			editDays.add(dateCardBean.date);
		}

	}

    /**
     * True when the day is the end day of any period in the list.
     */
    private boolean isPeriodEnd(List<MenstruationBean> beanList, int position) {
		for (int i = 0; i < beanList.size(); i++) {
			if (getDayTimestamp(dateCards[position].date) == beanList.get(i).endTime) {
				return true;
			}
		}
		return false;
	}

    /**
     * Builds midnight of that day in currentDate's month from a "yyyy-M-d" string; it also resets
     * the calendar to currentDate, which addToRange relies on.
     */
    private long getDayTimestamp(int day) {
         calendar.setTime(currentDate);
		 return   DateFormatUtil.parseDateToMillis(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+day, "yyyy-MM-dd");
	}

	/**
	 * 测量文字高度
	 */
	private float measureTextHeight(Paint targetPaint, String targetText) {
		// Uses the glyph bounds of the actual characters, so the height depends on the text
		// measured, not on the font's line height.
		Rect targetRect = new Rect();
		targetPaint.getTextBounds(targetText, 0, targetText.length(), targetRect);
		return targetRect.height();
    }

	public interface ItemClickListener {
	}
}
