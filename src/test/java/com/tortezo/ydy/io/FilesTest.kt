/*
 * Calls the io.* commands from a page and checks the files they leave, first inside the applet's
 * data, temp and cache dirs, then against paths into the applet's read-only source, another
 * applet's data, the app's other files, and paths climbing out with "..". Failures come back as
 * error answers, and missing paths as {}.
 */
package com.tortezo.ydy.io

import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Io.* commands read and write files in the applet's own dirs, and nowhere else. */
@RunWith(RobolectricTestRunner::class)
class FilesTest {
    @Test
    fun filesOfTheAppletSandbox() {
        val page = startPage()
        val id = page.scriptDelegate.appInfo.id
        // Relative paths resolve against this data dir.
        val dataDir = File(Applet.getAppDataDir(id))
        // a fresh applet's first writes into its data, temp and cache dirs
        assertEquals("{}", page.call("io.writeFile", """{"path":"note.txt","data":"n","charset":"utf-8"}"""))
        assertEquals("{}", page.call("io.cp", """{"from":"note.txt","to":"tortezo-temp://$id/n.txt"}"""))
        assertEquals("{}", page.call("io.mv", """{"from":"note.txt","to":"tortezo-cache://$id/n.txt"}"""))

        assertEquals("""{"data":true}""", page.call("io.mkdir", """{"path":"notes/old"}"""))
        assertEquals("{}", page.call("io.writeFile", """{"path":"notes/a.txt","data":"héllo","charset":"utf-8"}"""))
        // A leading slash is still relative to the data dir. Without a charset the data string is
        // not text: the stat below reports 3 bytes, and reading it back gives the same string with
        // a line break added.
        assertEquals("{}", page.call("io.writeFile", """{"path":"/notes/b.bin","data":"AAEC"}"""))
        assertEquals("héllo", dataDir.resolve("notes/a.txt").readText())
        assertEquals("""{"data":"héllo"}""", page.call("io.readFile", """{"path":"tortezo-file://$id/notes/a.txt","charset":"utf-8"}"""))
        assertEquals("""{"data":"AAEC\n"}""", page.call("io.readFile", """{"path":"file://${dataDir.absolutePath}/notes/b.bin"}"""))

        assertEquals("""{"data":true}""", page.call("io.mkdir", """{"path":"tortezo-temp://$id/t"}"""))
        assertEquals("{}", page.call("io.cp", """{"from":"notes/a.txt","to":"tortezo-temp://$id/t/a.txt"}"""))
        assertEquals("héllo", File(Applet.getAppTmpDir(id), "t/a.txt").readText())
        assertEquals("{}", page.call("io.mv", """{"from":"notes/b.bin","to":"notes/old/b.bin"}"""))
        val list = page.call("io.ls", """{"path":"notes"}""")
        // ls lists only the direct children, each with its name and whether it is a directory.
        assertTrue(list, list.contains("""{"name":"a.txt","isDirectory":false}""") && list.contains("""{"name":"old","isDirectory":true}"""))
        assertFalse(list.contains("b.bin"))
        // The times may be written with a decimal point and an exponent, so the pattern allows
        // digits, '.' and 'E'.
        assertTrue(page.call("io.stat", """{"path":"notes/old/b.bin"}""").matches(Regex("""\{"data":\{"createTime":[0-9.E]+,"modifyTime":[0-9.E]+,"name":"b.bin","type":"file","length":3}}""")))
        assertTrue(page.call("io.stat", """{"path":"notes/old"}""").contains(""""type":"directory""""))
        assertEquals("{}", page.call("io.stat", """{"path":"notes/none"}"""))

        // rm removes the non-empty dir along with all it holds.
        assertEquals("""{"data":true}""", page.call("io.rm", """{"path":"notes"}"""))
        assertFalse(dataDir.resolve("notes").exists())
        // ls on a dir that no longer exists answers {}.
        assertEquals("{}", page.call("io.ls", """{"path":"notes"}"""))
    }

    @Test
    fun pathsOutsideTheSandboxAreRefused() {
        val page = startPage()
        val id = page.scriptDelegate.appInfo.id
        page.call("io.writeFile", """{"path":"a.txt","data":"x","charset":"utf-8"}""")
        val noPrivileges = """{"error":"noPrivileges"}"""
        // the applet's own source is read-only, to every command that writes
        assertTrue(page.call("io.readFile", """{"path":"tortezo-app://$id/manifest.json","charset":"utf-8"}""").contains(id))
        assertEquals(noPrivileges, page.call("io.writeFile", """{"path":"tortezo-app://$id/manifest.json","data":"x","charset":"utf-8"}"""))
        assertEquals(noPrivileges, page.call("io.cp", """{"from":"a.txt","to":"tortezo-app://$id/a.txt"}"""))
        assertEquals(noPrivileges, page.call("io.mv", """{"from":"tortezo-app://$id/manifest.json","to":"m.json"}"""))
        // The refused move left the manifest in place.
        assertTrue(File(Applet.getAppSourceDir(id), "manifest.json").exists())
        // another applet's dirs, the app's other files, and climbing out
        val secret = File(Applet.getAppDataDir("ocean-platform"), "secret.txt").apply { parentFile!!.mkdirs(); writeText("s") }
        // The other applet's file is answered as not existing rather than as refused.
        assertEquals("""{"error":"fileNotExist"}""", page.call("io.readFile", """{"path":"tortezo-file://ocean-platform/secret.txt"}"""))
        assertEquals(noPrivileges, page.call("io.readFile", """{"path":"app-content://com.tortezo.ydy.fileProvider/files/${secret.relativeTo(app.filesDir)}"}"""))
        assertEquals(noPrivileges, page.call("io.readFile", """{"path":"file://${app.filesDir.absolutePath}/doc/sharedFile.json"}"""))
        // Climbing out of the temp dir with ".." is refused.
        assertEquals(noPrivileges, page.call("io.stat", """{"path":"tortezo-temp://$id/../../x"}"""))
        // Leading ".." segments in a relative path still give a file named a.txt, as written at
        // the start.
        assertTrue(page.call("io.stat", """{"path":"../../../a.txt"}""").contains(""""name":"a.txt""""))
        // They do not reach the other applet's data, which answers {}.
        assertEquals("{}", page.call("io.stat", """{"path":"../ocean-platform/secret.txt"}"""))
        // A scheme the commands do not know is an invalid parameter.
        assertEquals("""{"error":"invalidParameters"}""", page.call("io.ls", """{"path":"ftp://host/x"}"""))
    }
}
