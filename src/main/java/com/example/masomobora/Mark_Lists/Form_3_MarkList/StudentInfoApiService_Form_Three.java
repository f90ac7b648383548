/*
 * Retrofit GET of getform3marks.php, relative to the client's base URL, reusing the Form 1
 * StudentInfo record.
 */
package com.example.masomobora.Mark_Lists.Form_3_MarkList;

import com.example.masomobora.Mark_Lists.Form_1_MarkList.StudentInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StudentInfoApiService_Form_Three {
    @GET("getform3marks.php")
    Call<List<StudentInfo>> getStudentInfo();
}
