package com.dalbetor.zhongjidoctor

import org.junit.rules.ExternalResource
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * Test rule: runs the API server stand-in (stubs/server/ApiServer.java) as a subprocess on a free local
 * port, points the app at it through the system property api.base.url, and stops it and clears the
 * property after; [smsCode] reads the last SMS code the server printed for a phone.
 */
class ApiServer : ExternalResource() {

    private val codes = ConcurrentHashMap<String, String>()
    private var process: Process? = null

    override fun before() {
        val port = ServerSocket(0, 0, InetAddress.getLoopbackAddress()).use { it.localPort }
        val server = ProcessBuilder(
            System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java", "$port"
        ).redirectErrorStream(true).start()
        process = server
        val listening = CountDownLatch(1)
        thread(isDaemon = true) {
            server.inputStream.bufferedReader().forEachLine { line ->
                println("[ApiServer] $line")
                if (line.startsWith("SMS ")) line.split(" ").let { codes[it[1]] = it[2] }
                if (line.startsWith("ApiServer listening")) listening.countDown()
            }
            listening.countDown()
        }
        if (!listening.await(60, TimeUnit.SECONDS) || !server.isAlive) {
            server.destroy()
            error("ApiServer did not start")
        }
        System.setProperty("api.base.url", "http://127.0.0.1:$port/")
    }

    override fun after() {
        System.clearProperty("api.base.url")
        process?.destroy()
        process?.waitFor()
    }

    /** The last code the server printed for [phone]; waits a little for its line to be read. */
    fun smsCode(phone: String): String {
        val deadline = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < deadline) {
            codes[phone]?.let { return it }
            Thread.sleep(20)
        }
        error("no SMS code printed for $phone")
    }
}
