package com.navercorp.nid.security

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.Build
import androidx.annotation.Keep
import com.navercorp.nid.security.data.RemoteApp
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

/**
 * 단말의 원격 제어 상태를 탐지하고 관련된 동작을 실행합니다.
 * Detects the remote control status of the device and executes relevant actions.
 *
 * @property[context] 액티비티 컨텍스트 / The activity context
 */
@Keep
class NidRemoteDetector(private val context: Context) {
    private val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
        }

        override fun onDisplayChanged(displayId: Int) {
        }

        override fun onDisplayRemoved(displayId: Int) {
        }
    }

    init {
        // With a null handler, callbacks run on the looper of the thread that constructs this
        // object.
        displayManager.registerDisplayListener(displayListener, null)
    }

    private val blackList = listOf(
        RemoteApp("com.anydesk.anydeskandroid", "AnyDesk 원격제어 프로그램"),
        RemoteApp("com.teamviewer.quicksupport.market", "TeamViewer QuickSupport"),
        RemoteApp("com.teamviewer.teamviewer.market.mobile", "원격 제어용 TeamViewer"),
        RemoteApp("com.teamviewer.host.market", "TeamViewer Host"),
        RemoteApp("com.koushikdutta.inkwire", "Inkwire Screen Share + Assist"),
        RemoteApp("de.im.RemoDroid", "RemoDroid"),
        RemoteApp("com.sand.airdroid", "AirDroid: 원격 액세스 / 파일 전송"),
        RemoteApp("nfo.oneassist", "원격 지원 - oneAssistant"),
        RemoteApp("fr.damongeot.webremotedroid", "Web Remote Droid"),
        RemoteApp("com.apowersoft.mirror", "ApowerMirror-PC/TV/전화용 화면 미러링")
    )

    // 원격 제어에 사용되는 주소 목록 (/proc/net/tcp 의 16진수 IP 표기)
    // List of addresses used for remote control (hex IP notation of /proc/net/tcp)
    private val remoteViewAddressList = listOf(
        "13414A3D",
        "0F414A3D",
        "11414A3D",
        "17414A3D",
        "1B414A3D",
        "88E53F0E"
    )

    /**
     * 동작 시작
     * Start operation
     */
    fun start() {
    }

    /**
     * 동작 종료
     * Stop operation
     */
    fun finish() {
        displayManager.unregisterDisplayListener(displayListener)
    }

    /**
     * 설치된 원격 제어 애플리케이션 리스트 얻기
     * Get a list of installed remote control applications
     */
    fun getInstalledRemoteAppList(): List<String> {
        return mutableListOf<String>().apply {
            blackList.forEach { app ->
                val packageName = app.packageName
                // Only packages with a launch intent count as installed.
                if (this@NidRemoteDetector.context.packageManager.getLaunchIntentForPackage(
                        packageName
                    ) != null
                ) {
                    // Display names are collected in blackList order, not package names.
                    add(app.appName)
                }
            }
        }
    }

    /**
     * 원격 제어 애플리케이션 설치 여부
     * Check for remote control application installation
     */
    fun isInstalledRemoteApp(): Boolean {
        return getInstalledRemoteAppList().isNotEmpty()
    }

    /**
     * 1. DisplayInfo
     * (프레젠테이션 용으로 접속된 디스플레이 개수를 알 수 있으며 0이 아닌 값이면 프레젠테이션 용 디스플레이가 접속되어 있음)
     * Retrieve the number of displays connected for presentation purposes
     */
    private fun checkDisplayInfo(): Boolean {
        val displays =
            displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
        // True when at least one presentation-category display is attached.
        return displays.count() > 0
    }

    /**
     * 2. 원격 제어 포트/주소로 연결된 TCP 세션 확인
     * Check for established TCP connections to remote control ports or addresses
     */
    private fun checkRemoteDesktopProtocolPort(): Boolean {
        // BufferedReader.lines() needs API 24, so older versions always report no such connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val file = File("/proc/net/tcp")
            val fileReader = FileReader(file)
            val bufferedReader = BufferedReader(fileReader)

            // Each line is split on whitespace, and the leading spaces give an empty first field,
            // so index 3 is rem_address (hex IP:port) and index 4 is the state. The header line
            // has "st" at index 4 and is dropped by the "01" filter.
            val result = bufferedReader.lines()
                .map { it.split(Regex("\\s+")) }
                .filter { it[4] == "01" } // state; 01: ESTABLISHED, 0A: LISTEN
                .map { it[3] } // rem_address
                .filter { this.isTeamViewerPort(it) || this.isRemoteViewPort(it) }
                .count() > 0
            bufferedReader.close()

            return result
        }

        return false
    }

    /**
     * TeamViewer 의 원격제어에 사용되는 포트
     * (고정 포트 : 0x1732 = 5938)
     * Port used for TeamViewer remote control (fixed port: 0x1732 = 5938)
     */
    private fun isTeamViewerPort(remAddress: String): Boolean {
        // Ports appear as four uppercase hex digits after the colon, so 5938 is matched as
        // ":1732".
        return remAddress.endsWith(":1732")
    }

    /**
     * RemoteView 의 원격 제어에 사용되는 주소인지 확인
     * Check whether the remote address is one used for RemoteView remote control
     */
    private fun isRemoteViewPort(remAddress: String): Boolean {
        // The trailing colon makes each entry match the whole 8-digit IP field, on any port.
        return remoteViewAddressList.filter { remAddress.startsWith("$it:") }.count() > 0
    }
}
