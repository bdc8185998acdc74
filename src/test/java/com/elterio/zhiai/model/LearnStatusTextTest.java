/*
 * Checks that both classroom result models turn status numbers 0 to 4 into the same label, with 4
 * giving an empty string, and that LearnUserStateResult also returns the number itself.
 */
package com.elterio.zhiai.model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LearnStatusTextTest {

    @Test
    public void classroomStatusTexts() {
        String[] texts = {"未开始", "直播中", "已结束", "学生发言", ""};
        for (int ktZt = 0; ktZt < texts.length; ktZt++) {
            LearnMangerResult room = new LearnMangerResult();
            room.setKtZt(ktZt);
            LearnUserStateResult state = new LearnUserStateResult();
            state.setKtZt(ktZt);
            assertEquals(texts[ktZt], room.getKtZt());
            assertEquals(texts[ktZt], state.getKtZt());
            assertEquals(ktZt, state.getKtZtInt());
        }
    }
}
