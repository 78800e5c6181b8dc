/*
 * Builds a segmented title-bar control as a RelativeLayout holding two stacked horizontal rows: a
 * background row of plain Views, where only the default slot shows the resId drawable as a sliding
 * indicator, and a foreground row of transparent Buttons carrying the titles. create() reads the
 * size, gap, text size and color fields, so the fluent setters need to run before it. After
 * building the rows, create() reports the default index to the SegActionCallBack and highlights
 * that title. Later clicks go through TBActionBarClick and clickAction, which slide the indicator,
 * recolor the titles and notify the callback.
 */
package com.quaralia.yztb.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.frame.core.controls.SegActionCallBack;
import com.quaralia.frame.core.res.ResManager;
import com.quaralia.frame.core.utils.DensityUtil;

/**
 * 标题栏 分段按钮控件
 *
 */
public class TBActionBarSeg extends RelativeLayout implements View.OnClickListener{

    private LinearLayout linearLayout;

    private View vTrans;

    /**
     * Passed through DensityUtil.dip2px before use, both when building the rows and in
     * moveLength().
     */
    private int buttonWidthPX = 65;

    private int buttonHeightPX = 30;

    private int buttonGapPX = 10;

    private Context context;

    /**
     * Horizontal offset of the indicator from where create() placed it; it is the start of the
     * next slide.
     */
    private float fromX;

    private float toX;

    /**
     * Index of the highlighted title. clickAction uses it to work out how many slots to slide.
     */
    private int nowIndex;

    private int resId;

    private String[] titles;

    private int defaultIndex;

    private SegActionCallBack action;

    private float textSize = 14;

    private int textColor = Color.WHITE;

    private TBActionBarClick actionBarClick;

    public TBActionBarSeg(Context context,SegActionCallBack action,String[] titles,int resId,TBActionBarClick actionBarClick,int defautIndex){
        super(context);
        this.context = context;
        this.action = action;
        this.titles = titles;
        this.defaultIndex = defautIndex;
        this.resId = resId;
        this.actionBarClick = actionBarClick;
    }

    /**
     * defaultIndex must lie in 0..titles.length-1, because create() casts
     * linearLayout.getChildAt(nowIndex) to a Button and only that slot sets vTrans.
     */
    public TBActionBarSeg create(){
        int childCount = titles.length;
        int btnWidth = DensityUtil.dip2px(context,buttonWidthPX);
        int btnHeight = DensityUtil.dip2px(context,buttonHeightPX);
        int btnMargin = DensityUtil.dip2px(context, buttonGapPX);
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout llBG = new LinearLayout(context);
        llBG.setOrientation(LinearLayout.HORIZONTAL);
        llBG.setGravity(Gravity.CENTER);
        for (int i=0;i<childCount;i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth,btnHeight);
            View btn = new View(context);
            btn.setPadding(0, 0, 0, 0);
            // Only the default slot gets the drawable, so that single View becomes vTrans, the
            // indicator that clickAction later animates.
            if(i!=defaultIndex){
                params.setMargins(btnMargin, 0, 0, 0);
                btn.setBackgroundColor(Color.TRANSPARENT);
            }else{
                btn.setBackgroundResource(resId);
                vTrans = btn;
            }
            btn.setLayoutParams(params);
            llBG.addView(btn);
        }
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        llParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(llBG, llParams);
        for(int i=0;i<childCount;i++){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(btnWidth,btnHeight);
            Button btn = new Button(context);
            btn.setPadding(0, 0, 0, 0);
            if(i!=0){
                params.setMargins(btnMargin, 0, 0, 0);
            }
            btn.setBackgroundColor(Color.TRANSPARENT);
            btn.setOnClickListener(this);
            btn.setLayoutParams(params);
            btn.setTextColor(textColor);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            btn.setGravity(Gravity.CENTER);
            btn.setText(titles[i]);
            linearLayout.addView(btn);
        }
        // Added after llBG, so the title buttons draw above the indicator row and receive the
        // clicks.
        addView(linearLayout, llParams);
        nowIndex = defaultIndex;
        action.segAction(defaultIndex);
        setHighLightColor(linearLayout.getChildAt(nowIndex));
        return this;
    }

    private void setHighLightColor(View view){
        Button b = (Button) view;
        b.setTextColor(getResources().getColor(ResManager.getColorInt("nav_bar_text")));
    }

    @Override
    public void onClick(View v) {
        // When viewOnClick() returns false, the click is ignored and the selection stays
        // unchanged.
        if(actionBarClick.viewOnClick()){
            for(int i=0;i<linearLayout.getChildCount();i++){
                View child = linearLayout.getChildAt(i);
                if(v==child){
                    clickAction(i);
                }
            }
        }
    }

    public void clickAction(int i) {
        // The offset grows by whole slot steps. With the default sizes, m = dip2px(75). Going from
        // index 0 to 2 with fromX 0 gives toX = 2m, and going back to 1 then gives toX = 2m - m =
        // m.
        toX = fromX+(i-nowIndex)*moveLength();
        // Runs before fromX is updated, so the animation starts from the indicator's current
        // offset.
        trans(200,fromX,toX);
        fromX = toX;
        nowIndex =i;
        for(int j=0;j<linearLayout.getChildCount();j++){
            View child = linearLayout.getChildAt(j);
            if(i==j){
                setHighLightColor(child);
            }else{
                Button btn = (Button) child;
                // Unselected buttons go back to the textColor set through setTextColor, as in
                // create().
                btn.setTextColor(textColor);
            }
        }
        action.segAction(i);
    }

    /**
     * 获取底部按钮滑动长度
     */
    private float moveLength(){
        // One step is a button width plus one gap, matching the left margin placed between
        // adjacent slots.
        return DensityUtil.dip2px(context,buttonGapPX+buttonWidthPX);
    }

    public TBActionBarSeg setTextSize(float textSize){
        this.textSize = textSize;
        return this;
    }

    /**
     * clickAction reads this field again on each click, so a change made after create() affects
     * unselected titles from the next click on.
     */
    public TBActionBarSeg setTextColor(int textColor){
        this.textColor = textColor;
        return this;
    }

    public interface TBActionBarClick{
        boolean viewOnClick();
    }

    /**
     * 底部移动-平移
     */
    private void trans(long dura,float frX,float toX) {
        // Reads the fromX field instead of frX. Both hold the same value here, because clickAction
        // assigns fromX only after calling trans.
        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(dura);
        // Keeps the indicator at toX after the animation ends, so the next slide starting from
        // fromX does not jump back.
        animation.setFillAfter(true);
        vTrans.startAnimation(animation);
    }


    /**
     * The row layout is fixed once create() has run, but moveLength() reads the width and gap on
     * every click.
     */
    public TBActionBarSeg setButtonWidthPX(int buttonWidthPX) {
        this.buttonWidthPX = buttonWidthPX;
        return this;
    }

    public TBActionBarSeg setButtonHeightPX(int buttonHeightPX) {
        this.buttonHeightPX = buttonHeightPX;
        return this;
    }

    public TBActionBarSeg setButtonGapPX(int buttonGapPX) {
        this.buttonGapPX = buttonGapPX;
        return this;
    }
}
