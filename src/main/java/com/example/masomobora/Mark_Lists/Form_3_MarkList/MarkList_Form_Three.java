/*
 * Shows the Form 3 ranked list by overriding the two hooks that MarkList_Form_One.onCreate calls.
 */
package com.example.masomobora.Mark_Lists.Form_3_MarkList;

import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;
import com.example.masomobora.Mark_Lists.Form_1_MarkList.StudentInfo;
import com.example.masomobora.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * Form 3 mark list: the Form 1 list over this form's layout and service.
 */
public class MarkList_Form_Three extends MarkList_Form_One {

    @Override
    protected int layoutId() {
        return R.layout.form_3_marklist;
    }

    @Override
    protected Call<List<StudentInfo>> studentInfoCall(Retrofit retrofit) {
        return retrofit.create(StudentInfoApiService_Form_Three.class).getStudentInfo();
    }
}
