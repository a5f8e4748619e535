// Stand-in for the TimePickerDialog library's com.jzxiang.pickerview.TimePickerDialog: a support DialogFragment
// holding an android.widget.DatePicker that opens on today; its OK button reports the picked day (at 00:00, in milliseconds) to the
// callback. Type.YEAR_MONTH_DAY is the only type the app asks for.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private String mTitle;
    private DatePicker mDatePicker;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDatePicker = new DatePicker(getActivity());
        Calendar now = Calendar.getInstance();
        mDatePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(mDatePicker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar c = Calendar.getInstance();
                        c.clear();
                        c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        mCallBack.onDateSet(TimePickerDialog.this, c.getTimeInMillis());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public static class Builder {

        private OnDateSetListener callBack;
        private String title;

        /**
         * The type is ignored. This stub always shows a year-month-day DatePicker, while the
         * library's picker shows the fields the type names.
         */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            callBack = listener;
            return this;
        }

        public Builder setTitleStringId(String title) {
            this.title = title;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.mCallBack = callBack;
            dialog.mTitle = title;
            return dialog;
        }
    }
}
