/*
 * Reports device connectivity for diagnostics. It returns a connected flag, a label for the active
 * network type, and a best-effort local IPv4 address. All three read ConnectivityManager's
 * NetworkInfo API and return a fixed default when the context or the service is missing. The IP
 * lookup matches interface display names against two name lists, chosen by the active network's
 * type name, and otherwise falls back to the local host name.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import logging.LogUtils
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface

object NetworkUtils {

    fun isNetworkConnected(context: Context?): Boolean {
        // Passes true and false as the values to report for connected and not connected.
        return checkNetworkState(context, network_true = true, network_false = false)
    }

    fun getCurrentNetwork(context: Context?): String {
        var networkStatus = "No Connection"

        if (context == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                StringBuilder().append("NetworkUtil, getCurrentNetwork  context is null : ").append(
                    networkStatus
                ).toString()
            )
            return networkStatus
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                StringBuilder().append("NetworkUtil, getCurrentNetwork  connectivityManager is null : ")
                    .append(networkStatus)
                    .toString()
            )
            return networkStatus
        }

        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                StringBuilder().append("NetworkUtil, getCurrentNetwork  networlList is null : ")
                    .append(networkStatus)
                    .toString()
            )
            return networkStatus
        }

        // Any type not listed here keeps "No Connection" even though an active network exists.
        when (activeNetwork.type) {
            // Mobile network
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI, ConnectivityManager.TYPE_MOBILE_MMS, ConnectivityManager.TYPE_MOBILE_SUPL -> {
                networkStatus = "Cellular"
            }
            ConnectivityManager.TYPE_WIFI -> {
                networkStatus = "Wi-Fi"
            }
            // WIMAX Network
            ConnectivityManager.TYPE_WIMAX -> {
                networkStatus = "WIMAX"
            }
            // Ethernet Network
            ConnectivityManager.TYPE_ETHERNET -> {
                networkStatus = "Ethernet"
            }
            // Bluetooth
            ConnectivityManager.TYPE_BLUETOOTH -> {
                networkStatus = "Bluetooth"
            }
        }

        return networkStatus
    }


    /**
     * Returns the first non-loopback IPv4 address on an interface whose display name fits the
     * active network type. Otherwise it returns the local host name, and if that is missing or
     * empty, "localhost".
     */
    fun getCurrentNetworkIpAddress(context: Context?): String {
        val defaultIp = "localhost"

        if (context == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                StringBuilder().append("NetworkUtil, getCurrentNetworkIPAddress  context is null: ").append(defaultIp).toString()
            )
            return defaultIp
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                StringBuilder().append("NetworkUtil, getCurrentNetworkIPAddress  connectivityManager is null: ")
                    .append(defaultIp)
                    .toString()
            )
            return defaultIp
        }

        var ip: String
        try {
            val activeNetwork = connectivityManager.activeNetworkInfo
            val networkInterfaces = NetworkInterface.getNetworkInterfaces()
            while (networkInterfaces.hasMoreElements()) {
                val networkInterface = networkInterfaces.nextElement()
                val inetAddresses = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val inetAddress = inetAddresses.nextElement()
                    // IPv6 addresses are skipped, so only IPv4 results can come from the interface
                    // scan.
                    if (inetAddress is Inet6Address) {
                        continue
                    }
                    if (!inetAddress.isLoopbackAddress) {
                        // Wi-Fi case
                        if (activeNetwork != null && activeNetwork.typeName != null) {
                            if (activeNetwork.typeName.equals("WIFI", ignoreCase = true)) {
                                for (iFaceName in wifiInterfaceNames) {
                                    if (networkInterface.displayName.contains(iFaceName)) {
                                        return (inetAddress.hostAddress ?: defaultIp)
                                    }
                                }
                                // On Wi-Fi, an address on a non-matching interface moves on to the
                                // next address without trying the mobile list.
                                continue
                            }
                            // Mobile case
                            if (activeNetwork.typeName.equals("MOBILE", ignoreCase = true)) {
                                for (iFaceName in mobileInterfaceNames) {
                                    if (networkInterface.displayName.contains(iFaceName)) {
                                        return (inetAddress.hostAddress ?: defaultIp)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.logError(LoggerFactory.getLogger(), "NetworkUtil, [getCurrentNetworkIPAddress] Exception", e)
        }

        // This fallback yields a host name rather than an address. It runs both when the scan
        // finds no match and when the scan throws.
        ip = try {
            val inetAddress = InetAddress.getLocalHost()
            val hostName = inetAddress.hostName
            hostName ?: defaultIp
        } catch (e: Exception) {
            LogUtils.logError(LoggerFactory.getLogger(), "NetworkUtil, [getCurrentNetworkIPAddress] error occur when get HostName", e)
            defaultIp
        }

        if (ip.isEmpty()) {
            ip = defaultIp
        }

        return ip
    }


    /**
     * Matched by substring against interface display names while a MOBILE network is active. "eth"
     * appears in both lists, so an "eth" interface matches under either network type.
     */
    private val mobileInterfaceNames = arrayOf(
        "rmnet",
        "ppp",
        "pdp",
        "pnp",
        "rmnet_sdio",
        "uwbr",
        "wimax",
        "vsnet",
        "usb",
        "ccmni",
        "eth"
    )
    private val wifiInterfaceNames = arrayOf(
        "wlan",
        "eth",
        "tiwlan",
        "athwlan",
        "ra"
    )

    /**
     * Returns network_true if any of ten legacy network types reports connected, and network_false
     * if none does or the context or service is missing.
     */
    private fun checkNetworkState(
        context: Context?,
        network_true: Boolean, network_false: Boolean
    ): Boolean {
        var result = network_false
        if (context == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                "NetworkUtil,isNetworkConnected :  context is null "
            )
            return result
        }

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null) {
            LogUtils.logError(
                LoggerFactory.getLogger(),
                "NetworkUtil,isNetworkConnected :  connectivityManager is null "
            )
            return result
        }

        // getNetworkInfo may return null for a type the device does not support, which is why each
        // result is null-checked before isConnected is read.
        val network = connectivityManager.getNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE)
        val wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val mobile_mms = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS)
        val mobile_supl = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_SUPL)
        val dun = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_DUN)
        val mobile_hipri = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI)
        val wimax = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX)
        val bluetooth = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH)
        val dummy = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_DUMMY)
        val ethernet = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)

        if ((network != null && network.isConnected) ||
            (wifi != null && wifi.isConnected) ||
            (mobile_mms != null && mobile_mms.isConnected) ||
            (mobile_supl != null && mobile_supl.isConnected) ||
            (dun != null && dun.isConnected) ||
            (mobile_hipri != null && mobile_hipri.isConnected) ||
            (wimax != null && wimax.isConnected) ||
            (bluetooth != null && bluetooth.isConnected) ||
            (dummy != null && dummy.isConnected) ||
            (ethernet != null && ethernet.isConnected)
        ) {
            result = network_true
        }
        return result
    }
}
