package com.navercorp.nid.security.data

/**
 * 원격 제어 앱 정보
 * Remote control app information
 *
 * @property[packageName] 패키지 이름 / Package name
 * @property[appName] 앱 이름 / App name
 */
data class RemoteApp(val packageName: String, val appName: String)
