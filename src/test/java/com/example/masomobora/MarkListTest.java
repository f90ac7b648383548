/*
 * Checks the mark-list screens. The hub's text and image buttons must open each form's list, and
 * the Form 1 list must rank students by total marks. StandIns.start and reset run first, then five
 * Form 1 marks are posted over HTTP, then the lists are built. Each list is polled until its rows
 * arrive asynchronously. Form 2 has no posted marks and must show no rows and no toast.
 */
package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;
import com.example.masomobora.Mark_Lists.Form_2_MarkList.MarkList_Form_Two;
import com.example.masomobora.Mark_Lists.Form_3_MarkList.MarkList_Form_Three;
import com.example.masomobora.Mark_Lists.Form_4_MarkList.MarkList_Form_Four;
import com.example.masomobora.Mark_Lists.MarkList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standins.StandIns;

@RunWith(RobolectricTestRunner.class)
public class MarkListTest {

    @Test
    public void hubOpensEachFormsList() {
        Activity hub = Robolectric.buildActivity(MarkList.class).setup().get();
        // Each form has a text button followed by an image button, so button i maps to list i / 2.
        // Ids 4 and 5 both open Form Three.
        int[] buttons = {R.id.MarkList_Form_1_button, R.id.MarkList_Form_1_imagebutton, R.id.MarkList_Form_2_button,
                R.id.MarkList_Form_2_imagebutton, R.id.MarkList_Form_3_button, R.id.MarkList_Form_3_imagebutton,
                R.id.MarkList_Form_4_button, R.id.MarkList_Form_4_imagebutton};
        Class<?>[] lists = {MarkList_Form_One.class, MarkList_Form_Two.class, MarkList_Form_Three.class,
                MarkList_Form_Four.class};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            assertEquals(lists[i / 2].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void formListRanksItsStudentsByTotalMarksAndAnEmptyFormShowsNone() throws Exception {
        // Called before any mark is posted.
        StandIns.start();
        StandIns.reset();
        // One student's maths 60 and English 70 must sum to a total of 130.
        postForm1Mark("Amina Otieno", "0711000001", "maths_1_mark", "60");
        postForm1Mark("Amina Otieno", "0711000001", "english_1_mark", "70");
        postForm1Mark("Baraka Mwangi", "0711000002", "maths_1_mark", "95");
        // The third student's biology 80 plus history 75 gives 155 and ranks first. The single 95
        // ranks third, behind 130.
        postForm1Mark("Chebet Kiprono", "0711000003", "biology_1_mark", "80");
        postForm1Mark("Chebet Kiprono", "0711000003", "history_1_mark", "75");
        Activity hub = Robolectric.buildActivity(MarkList.class).setup().get();

        RecyclerView form1 = openList(hub, R.id.MarkList_Form_1_button);
        // Polls up to 200 times at 50 ms, about 10 s, idling the main looper each pass so posted
        // work runs. It stops once three rows are there.
        for (int i = 0; i < 200 && form1.getAdapter().getItemCount() < 3; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // A further 100 ms of looper time lets layout finish, so the view holders read below
        // exist.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String[][] rows = {{"1", "Chebet Kiprono", "155"}, {"2", "Amina Otieno", "130"}, {"3", "Baraka Mwangi", "95"}};
        assertEquals(rows.length, form1.getAdapter().getItemCount());
        for (int i = 0; i < rows.length; i++) {
            View row = form1.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tvPosition)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            assertEquals(rows[i][2], ((TextView) row.findViewById(R.id.tvTotalMarks)).getText().toString());
        }

        RecyclerView form2 = openList(hub, R.id.MarkList_Form_2_button);
        // Waits a fixed 40 × 50 ms = 2 s, because an empty list gives no row count to wait for.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(0, form2.getAdapter().getItemCount());
        // An empty form must show no rows and raise no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    private static RecyclerView openList(Activity hub, int button) {
        hub.findViewById(button).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        // Only Form 1 and Form 2 are opened here, so a class name ending in "One" picks
        // MarkList_Form_One and any other picks MarkList_Form_Two.
        Class<? extends Activity> list = intent.getComponent().getClassName().endsWith("One")
                ? MarkList_Form_One.class : MarkList_Form_Two.class;
        // The hub's intent is passed on, so the list activity receives whatever extras the hub
        // set.
        return Robolectric.buildActivity(list, intent).setup().get().findViewById(R.id.recyclerView);
    }

    /** Posts a mark as the Form 1 exam screens do. */
    private static void postForm1Mark(String name, String phone, String field, String mark) throws Exception {
        // Each post carries one student's name and phone plus a single field named for subject and
        // form, such as "maths_1_mark".
        Request request = new Request.Builder()
                .url("https://school-portal.example/education/api/form1marks.php")
                .post(new FormBody.Builder().add("student_name", name).add("phone_number", phone).add(field, mark).build())
                .build();
        // execute runs the post synchronously on the test thread, and try-with-resources closes
        // the response. A code other than 200 fails before any list is opened.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
        }
    }
}
