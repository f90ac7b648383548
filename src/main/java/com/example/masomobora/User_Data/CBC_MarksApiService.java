/*
 * Retrofit declaration of one form POST that uploads a student's marks for every CBC subject in a
 * single request. The request also carries the student's name, phone number, class and exam class,
 * and the reply is parsed into ApiResponse.
 */
package com.example.masomobora.User_Data;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CBC_MarksApiService {

    /**
     * The endpoint path below is relative, so when this constant is the Retrofit base,
     * api/all_cbc_marks.php is appended after its trailing slash under education.
     */
    String BASE_URL = "https://school-portal.example/education/";

    @FormUrlEncoded
    @POST("api/all_cbc_marks.php")
    Call<ApiResponse> sendMarks(
            @Field("student_name") String studentName,
            @Field("phone_number") int phoneNumber,
            @Field("student_class") String student_Class,
            @Field("exam_class") String exam_Class,

            @Field("agri_nutrition_marks") int agriNutritionMarks,
            @Field("business_studies_marks") int businessStudiesMarks,
            @Field("cre_marks") int creMarks,
            @Field("creative_arts_marks") int creativeArtsMarks,
            @Field("english_marks") int englishMarks,
            @Field("environment_marks") int environmentMarks,
            @Field("hygiene_nutrition_marks") int hygieneNutritionMarks,
            @Field("integrated_science_marks") int integratedScienceMarks,
            @Field("islam_marks") int islamMarks,
            @Field("kiswahili_marks") int kiswahiliMarks,
            @Field("mathematics_marks") int mathematicsMarks,
            @Field("movement_marks") int movementMarks,
            @Field("music_marks") int musicMarks,
            @Field("physical_education_marks") int physicalEducationMarks,
            @Field("pre_technical_marks") int preTechnicalMarks,
            @Field("social_studies_marks") int socialStudiesMarks
    );
}
