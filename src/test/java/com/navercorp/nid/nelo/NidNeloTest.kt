package com.navercorp.nid.nelo

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.StandIns
import com.navercorp.nid.nelo.base.LoginInfoService
import com.navercorp.nid.utils.NetworkUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/** A usage log reaches the log server with the message, the project and the user's ids. */
@RunWith(RobolectricTestRunner::class)
class NidNeloTest {
    private val server = StandIns.logServer

    @Before
    fun setUp() {
        // StandIns pointed the log URL at its log server before anything logged.
        server.posts.clear()
        // The steps of NaverLoginSdk.initialize that the log path reads (initialize itself needs
        // NidLoginManager, not yet in the build): the context, the network state and the
        // LoginInfoService handed to NidCoreFeatureModule.init.
        val context = RuntimeEnvironment.getApplication()
        NidAppContext.init(context)
        NetworkUtil.init(context)
        NidCoreFeatureModule.init(object : LoginInfoService {
            override fun id(): String = "user1"
            override fun idNo(): String = "12345"
        })
    }

    @Test
    fun logIsPostedToTheLogServer() {
        NidNelo.log("NaverLogin::called NidLoginActivity in Tutorial")

        val post = server.posts.poll(10, TimeUnit.SECONDS)!!
        assertEquals("INFO", post["logLevel"])
        assertTrue(post["body"].toString().endsWith("msg: NaverLogin::called NidLoginActivity in Tutorial"))
        assertEquals(NeloProject.NID_SDK_ANDROID_REAL.id, post["projectName"])
        assertEquals("12345", post["idNo"])
        assertEquals(RuntimeEnvironment.getApplication().packageName, post["ApplicationId"])
        assertNull(server.posts.poll(1, TimeUnit.SECONDS))
    }
}
