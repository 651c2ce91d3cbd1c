package app.ui

import android.app.Activity
import android.content.Intent
import app.model2.CallMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Calling back the number a caller left opens the dialler on it; a message without a number opens nothing. */
@RunWith(RobolectricTestRunner::class)
class DialNumberTest {

    @Test
    fun callBackDialsTheLeftNumberAndNothingWithoutOne() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        ContextActionLambda(CallMessage("Bea", "the lease", "+1 555 0100", null, false, null), activity, 0).invoke()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:%2B1%20555%200100", dial.dataString)

        ContextActionLambda(CallMessage("Bea", "the lease", null, null, false, null), activity, 1).invoke()
        assertNull(shadowOf(activity).nextStartedActivity)
        controller.pause().stop().destroy()
    }
}
