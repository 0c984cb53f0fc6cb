/*
 * Drives the sharedStorage commands through a page and checks both the answers and the backing
 * sharedFile.json under IO.appDocPath. An object and a string are set, the object is read and
 * tested, and then it is removed. The test then shows that get on a missing key answers an empty
 * object and that set with a null value deletes the key.
 */
package com.tortezo.ydy.io

import com.tortezo.ydy.utils.IO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SharedStorage.* keeps one map for all applets in sharedFile.json. */
@RunWith(RobolectricTestRunner::class)
class SharedStorageTest {
    @Test
    fun valuesKeptInTheSharedFile() {
        val page = startPage()
        assertEquals("{}", page.call("sharedStorage.set", """{"key":"theme","value":{"color":"red","size":2}}"""))
        assertEquals("{}", page.call("sharedStorage.set", """{"key":"user","value":"bob"}"""))
        // The file is read right after the set answers, so the value must already be written to
        // disk by then.
        assertTrue(IO.appDocPath.resolve("sharedFile.json").readText().contains("\"color\":\"red\""))
        assertEquals("""{"data":{"color":"red","size":2}}""", page.call("sharedStorage.get", """{"key":"theme"}"""))
        assertEquals("""{"data":true}""", page.call("sharedStorage.has", """{"key":"theme"}"""))

        assertEquals("{}", page.call("sharedStorage.remove", """{"key":"theme"}"""))
        assertEquals("""{"data":false}""", page.call("sharedStorage.has", """{"key":"theme"}"""))
        // a missing key gives no value, and setting null removes a key
        assertEquals("{}", page.call("sharedStorage.get", """{"key":"theme"}"""))
        // The answer is not checked here; the has check that follows shows the key is gone.
        page.call("sharedStorage.set", """{"key":"user","value":null}""")
        assertEquals("""{"data":false}""", page.call("sharedStorage.has", """{"key":"user"}"""))
    }
}
