/*
 * Debug screen tying five switches to stored flags. Each switch is first set from its stored value
 * and then given this listener, and onCheckedChanged writes every new state back to DataUtil or
 * DoubleUtils, chosen by view id.
 */
package com.fenmeza.baddoublezxing.Activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.fenmeza.baddoublezxing.AD.DoubleUtils;
import com.fenmeza.baddoublezxing.R;
import com.fenmeza.baddoublezxing.Util.DataUtil;

/**
 * Debug builds only: shows the stored flags of DataUtil and DoubleUtils and switches them.
 */
public class qyqdoubleclickBaseSetActivity001 extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_set);
        initTitleBar();
        bind(R.id.id_first_data, DataUtil.getFirstData(this));
        bind(R.id.id_know_tip, DataUtil.getKnowTip(this));
        bind(R.id.id_has_per, DataUtil.getHasPer(this));
        bind(R.id.id_quick_tip, DataUtil.getQuickTip(this));
        bind(R.id.id_show_tip, DoubleUtils.getShowTip(this));
    }

    /**
     * Setting the state before attaching the listener keeps the initial value from being written
     * back.
     */
    private void bind(int id, boolean checked) {
        Switch flag = findViewById(id);
        flag.setChecked(checked);
        flag.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Ids not listed here are ignored.
        switch (button.getId()) {
            case R.id.id_first_data:
                DataUtil.setFirstData(this, checked);
                break;
            case R.id.id_know_tip:
                DataUtil.setKnowTip(this, checked);
                break;
            case R.id.id_has_per:
                DataUtil.setHasPer(this, checked);
                break;
            case R.id.id_quick_tip:
                DataUtil.setQuickTip(this, checked);
                break;
            case R.id.id_show_tip:
                DoubleUtils.setShowTip(this, checked);
                break;
        }
    }
}
