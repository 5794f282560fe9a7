package com.hihonor.community;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dorbebex.honorcoresdk.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt links reach the code through R and the numeric ids it holds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedLayoutIdsNameTheLoginLayoutsInTheResourceApk() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("activity_select_login_google",
                context.getResources().getResourceEntryName(LayoutIds.googleLayout));
        assertEquals("activity_select_login_honor",
                context.getResources().getResourceEntryName(LayoutIds.honorLayout));
        assertEquals("Community", context.getString(R.string.app_name));
    }
}
