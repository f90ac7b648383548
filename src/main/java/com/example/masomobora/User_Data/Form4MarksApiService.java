/*
 * Retrofit declaration of the Form 4 marks upload. One form POST carries the student's name, phone
 * number and eleven subject marks, each under a key ending in _4_mark, and the reply is parsed
 * into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Form4MarksApiService {
    String BASE_URL = "https://school-portal.example/education/";

    @FormUrlEncoded
    @POST("api/form4marks.php")
    Call<ApiResponse> sendMarks(
            @Field("student_name") String student_Name,
            @Field("phone_number") int user_Phone_Number,

            @Field("maths_4_mark") int maths_4_mark,
            @Field("biology_4_mark") int biology_4_mark,
            @Field("english_4_mark") int english_4_mark,
            @Field("kiswahili_4_mark") int kiswahili_4_mark,
            @Field("history_4_mark") int history_4_mark,
            @Field("geography_4_mark") int geography_4_mark,
            @Field("chemistry_4_mark") int chemistry_4_mark,
            @Field("physics_4_mark") int physics_4_mark,
            @Field("cre_4_mark") int cre_4_mark,
            @Field("french_4_mark") int french_4_mark,
            @Field("computer_4_mark") int computer_4_mark
    );
}
