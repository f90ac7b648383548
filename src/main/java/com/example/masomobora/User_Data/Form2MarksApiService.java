/*
 * Retrofit declaration of the Form 2 marks upload. One form POST carries the student's name, phone
 * number and eleven subject marks, each under a key ending in _2_mark, and the reply is parsed
 * into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Form2MarksApiService {
    String BASE_URL = "https://school-portal.example/education/";

    @FormUrlEncoded
    @POST("api/form2marks.php")
    Call<ApiResponse> sendMarks(
            @Field("student_name") String student_Name,
            @Field("phone_number") int user_Phone_Number,

            @Field("maths_2_mark") int maths_2_mark,
            @Field("biology_2_mark") int biology_2_mark,
            @Field("english_2_mark") int english_2_mark,
            @Field("kiswahili_2_mark") int kiswahili_2_mark,
            @Field("history_2_mark") int history_2_mark,
            @Field("geography_2_mark") int geography_2_mark,
            @Field("chemistry_2_mark") int chemistry_2_mark,
            @Field("physics_2_mark") int physics_2_mark,
            @Field("cre_2_mark") int cre_2_mark,
            @Field("french_2_mark") int french_2_mark,
            @Field("computer_2_mark") int computer_2_mark
    );
}
