package com.example.masomobora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.example.masomobora.Mark_Lists.Form_1_MarkList.MarkList_Form_One;
import com.example.masomobora.Mark_Lists.Form_2_MarkList.MarkList_Form_Two;
import com.example.masomobora.Mark_Lists.Form_3_MarkList.MarkList_Form_Three;
import com.example.masomobora.Mark_Lists.Form_4_MarkList.MarkList_Form_Four;
import com.example.masomobora.Mark_Lists.MarkList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkListTest {

    @Test
    public void hubOpensEachFormsList() {
        Activity hub = Robolectric.buildActivity(MarkList.class).setup().get();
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
}
