/*
 * Retrofit declaration of the Form 3 marks upload. One form POST carries the student's name, phone
 * number and eleven subject marks, each under a key ending in _3_mark, and the reply is parsed
 * into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Form3MarksApiService {
    String BASE_URL = "https://school-portal.example/education/";

    @FormUrlEncoded
    @POST("api/form3marks.php")
    Call<ApiResponse> sendMarks(
            @Field("student_name") String student_Name,
            @Field("phone_number") int user_Phone_Number,

            @Field("maths_3_mark") int maths_3_mark,
            @Field("biology_3_mark") int biology_3_mark,
            @Field("english_3_mark") int english_3_mark,
            @Field("kiswahili_3_mark") int kiswahili_3_mark,
            @Field("history_3_mark") int history_3_mark,
            @Field("geography_3_mark") int geography_3_mark,
            @Field("chemistry_3_mark") int chemistry_3_mark,
            @Field("physics_3_mark") int physics_3_mark,
            @Field("cre_3_mark") int cre_3_mark,
            @Field("french_3_mark") int french_3_mark,
            @Field("computer_3_mark") int computer_3_mark
    );
}
