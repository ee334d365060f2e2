/*
 * Keeps the activity's isMale flag in step with a radio group. It is true only when radioMale is
 * the checked button, and false for any other choice or none.
 */
package com.talrinex.jiyouce.account.login;

import android.widget.RadioGroup;

import com.talrinex.jiyouce.R;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final QuickLoginActivity activity;

    GenderCheckListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getCheckedRadioButtonId() == R.id.radioMale) {
            activity.isMale = true;
        } else {
            activity.isMale = false;
        }
    }
}
