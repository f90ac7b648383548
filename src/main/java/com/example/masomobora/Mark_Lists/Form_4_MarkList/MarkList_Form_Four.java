/*
 * Shows the Form 4 ranked list by overriding the two hooks that MarkList_Form_One.onCreate calls.
 */
package com.example.masomobora.Mark_Lists.Form_4_MarkList;

import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;
import com.example.masomobora.Mark_Lists.Form_1_MarkList.StudentInfo;
import com.example.masomobora.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Form 4 mark list: the Form 1 list over this form's layout and service.
 */
public class MarkList_Form_Four extends MarkList_Form_One {

    @Override
    protected int layoutId() {
        return R.layout.form_4_marklist;
    }

    @Override
    protected Call<List<StudentInfo>> studentInfoCall(Retrofit retrofit) {
        return retrofit.create(StudentInfoApiService_Form_Four.class).getStudentInfo();
    }
}
