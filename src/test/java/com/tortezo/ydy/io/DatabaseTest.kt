/*
 * Creates a table in the applet's database through db.execute, then walks rows through insert,
 * query, update and delete, checking each answer and that SQL errors come back as the page's
 * error.
 */
package com.tortezo.ydy.io

import com.tortezo.ydy.model.Applet
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Db.* runs SQL on the applet's userdata.db, values bound as parameters. */
@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Test
    fun appletDatabase() {
        val page = startPage()
        assertEquals("{}", page.call("db.execute", """{"sql":"create table item(id integer primary key autoincrement, name text, qty integer, price real)","args":[]}"""))
        // The database file is created in the applet's database dir on first use.
        assertTrue(File(Applet.getAppDatabaseDir(page.scriptDelegate.appInfo.id), "userdata.db").isFile)

        val insert = """"sql":"insert into item(name, qty, price) values(?, ?, ?)""""
        // Insert answers the new row id: 1 here, 2 for the next row.
        assertEquals("""{"data":1}""", page.call("db.insert", """{$insert,"args":["bolt",3,1.5]}"""))
        // The quote and semicolons are bound as a plain value, so the table stays and the text is
        // stored as given.
        assertEquals("""{"data":2}""", page.call("db.insert", """{$insert,"args":["nut'); drop table item; --",5,null]}"""))

        assertEquals("""{"data":[{"name":"bolt","qty":3},{"name":"nut\u0027); drop table item; --","qty":5}]}""",
            page.call("db.queryList", """{"sql":"select name, qty from item where qty > ? order by id","args":[1]}"""))
        assertEquals("""{"data":{"id":1,"name":"bolt","qty":3,"price":1.5}}""",
            page.call("db.queryFirst", """{"sql":"select * from item where name = ?","args":["bolt"]}"""))
        // No matching row answers {}.
        assertEquals("{}", page.call("db.queryFirst", """{"sql":"select * from item where name = ?","args":["washer"]}"""))
        // The two rows' qty summed: 3 + 5.
        assertEquals("""{"data":8}""", page.call("db.queryValue", """{"sql":"select sum(qty) from item","args":[]}"""))
        // Both rows have qty of at least 3, so 2 rows change, to 2 and 4.
        assertEquals("""{"data":2}""", page.call("db.deleteOrUpdate", """{"sql":"update item set qty = qty - ? where qty >= ?","args":[1,3]}"""))
        // Only the nut row has a null price.
        assertEquals("""{"data":1}""", page.call("db.deleteOrUpdate", """{"sql":"delete from item where price is null","args":[]}"""))
        // One row is left, bolt, with qty 3 - 1.
        assertEquals("""{"data":2}""", page.call("db.queryValue", """{"sql":"select qty from item","args":[]}"""))
        // whole numbers stay whole: bound into a text column as "1001", read back as exact longs
        assertEquals("""{"data":3}""", page.call("db.insert", """{$insert,"args":[1001,1722470400123,null]}"""))
        assertEquals("""{"data":1722470400123}""", page.call("db.queryValue", """{"sql":"select qty from item where name = ?","args":["1001"]}"""))

        // bad SQL comes back as the page's error
        assertTrue(page.call("db.queryList", """{"sql":"select * from nosuch","args":[]}""").startsWith("""{"error":"no such table: nosuch"""))
        // Only the start of the error is fixed; its text is not checked.
        assertTrue(page.call("db.insert", """{"sql":"insert into item(nosuch) values(?)","args":[1]}""").startsWith("""{"error":"""))
    }
}
