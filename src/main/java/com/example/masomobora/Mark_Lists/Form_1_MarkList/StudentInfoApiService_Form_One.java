/*
 * Retrofit GET of getform1marks.php, relative to the client's base URL.
 */
package com.example.masomobora.Mark_Lists.Form_1_MarkList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StudentInfoApiService_Form_One {
    @GET("getform1marks.php")
    Call<List<StudentInfo>> getStudentInfo();
}
