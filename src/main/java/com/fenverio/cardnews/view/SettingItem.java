package com.fenverio.cardnews.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fenverio.cardnews.R;

/**
 * One settings row: a title, a description and, when the layout asks for it, a switch.
 */
public class SettingItem extends LinearLayout {
    private TextView tvDes;
    private Switch aSwitch;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.setting_item, this);
        TextView tvTitle = (TextView) findViewById(R.id.setting_item_title);
        tvDes = (TextView) findViewById(R.id.setting_item_des);
        aSwitch = (Switch) findViewById(R.id.setting_item_switch);
        // Every row's switch has the same id: a restored state would land on each of them.
        aSwitch.setSaveEnabled(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        tvTitle.setText(a.getString(R.styleable.SettingItem_itemTitle));
        setDes(a.getString(R.styleable.SettingItem_itemDes));
        aSwitch.setVisibility(a.getBoolean(R.styleable.SettingItem_showSwitch, false) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setDes(String des) {
        tvDes.setText(des);
        tvDes.setVisibility(des == null ? GONE : VISIBLE);
    }

    public void setChecked(boolean checked) {
        aSwitch.setChecked(checked);
    }

    public boolean isChecked() {
        return aSwitch.isChecked();
    }

    public Switch getaSwitch() {
        return aSwitch;
    }
}
