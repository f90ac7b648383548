/*
 * Retrofit declaration of the Form 1 marks upload. One form POST carries the student's name, phone
 * number and eleven subject marks, each under a key ending in _1_mark, and the reply is parsed
 * into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Form1MarksApiService {
    String BASE_URL = "https://school-portal.example/education/";

    @FormUrlEncoded
    @POST("api/form1marks.php")
    Call<ApiResponse> sendMarks(
            @Field("student_name") String student_Name,
            @Field("phone_number") int user_Phone_Number,

            @Field("maths_1_mark") int maths_1_mark,
            @Field("biology_1_mark") int biology_1_mark,
            @Field("english_1_mark") int english_1_mark,
            @Field("kiswahili_1_mark") int kiswahili_1_mark,
            @Field("history_1_mark") int history_1_mark,
            @Field("geography_1_mark") int geography_1_mark,
            @Field("chemistry_1_mark") int chemistry_1_mark,
            @Field("physics_1_mark") int physics_1_mark,
            @Field("cre_1_mark") int cre_1_mark,
            @Field("french_1_mark") int french_1_mark,
            @Field("computer_1_mark") int computer_1_mark
    );
}
