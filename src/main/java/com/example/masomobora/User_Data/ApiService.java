/*
 * Retrofit declaration of the sign-up call. It sends the new user's details as one URL-encoded
 * form POST and parses the reply into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    String BASE_URL = "https://school-portal.example/education/";

    /**
     * The first name goes out under the key frstname, so the server has to read that exact key.
     * Every other value goes under its own parameter's key.
     */
    @FormUrlEncoded
    @POST("api/sign_in.php")
    Call<ApiResponse> signUpUser(
            @Field("frstname") String firstname,
            @Field("lastname") String lastname,
            @Field("password") String password,
            @Field("email") String email,
            @Field("student_class") String student_class,
            @Field("school_program") String school_program,
            @Field("user_phonenumber") String user_phonenumber
    );
}
