/*
 * Each command that opens a dialog is sent with ask. The newest alert dialog is then found through
 * Robolectric's shadow and clicked, and the answer for that key is checked. The toast and loading
 * commands are sent with call.
 */
package com.tortezo.ydy.bridge

import android.app.AlertDialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Native dialogs answer the page with the user's choice. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    /**
     * Always the most recently shown alert dialog, so each step acts on the one its command has
     * just opened.
     */
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun dialogsAnswerWithTheUsersChoice() {
        val page = Page.launch().first()
        assertEquals("{}", page.call("utils.toast", """{"message":"saved"}"""))
        assertEquals("saved", ShadowToast.getTextOfLatestToast())

        var key = page.ask("utils.alert", """{"message":"m","title":"t"}""")
        // No answer comes within the short wait while the alert is open; it arrives only after the
        // button is pressed.
        assertNull(page.answer(key, 300))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("{}", page.answer(key))

        key = page.ask("utils.confirm", """{"message":"sure?"}""")
        Page.waitFor { dialog().isShowing }
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertEquals("""{"data":false}""", page.answer(key))

        key = page.ask("utils.prompt", """{"message":"name?"}""")
        Page.waitFor { dialog().isShowing }
        Page.views<EditText>(dialog().window!!.decorView).single().setText("Bob")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals("""{"data":"Bob"}""", page.answer(key))

        key = page.ask("utils.chooseAction", """{"title":"do","actions":[{"text":"copy"},{"text":"more","subItems":[{"text":"delete","tag":"d"}]}]}""")
        Page.waitFor { dialog().isShowing }
        val list = Page.views<RecyclerView>(dialog().window!!.decorView).single()
        // Creates and binds a view holder for the position and clicks its item view, which reaches
        // the adapter's click handling without a laid-out list.
        fun click(position: Int) = list.adapter!!.let { a ->
            a.createViewHolder(list, a.getItemViewType(position)).also { a.bindViewHolder(it, position) }.itemView.performClick()
        }
        // Position 1 is the entry with subItems. Clicking it leaves two rows, and the second click
        // at position 1 picks delete, which is answered with its tag and checked set to true.
        click(1)
        assertEquals(2, list.adapter!!.itemCount)
        click(1)
        assertEquals("""{"data":{"text":"delete","checked":true,"tag":"d"}}""", page.answer(key))

        page.call("utils.startLoading")
        page.call("utils.startLoading")
        val loading = ShadowDialog.getLatestDialog()
        page.call("utils.stopLoading")
        // Loading is counted: two starts need two stops before the dialog hides.
        assertTrue(loading.isShowing)
        page.call("utils.stopLoading")
        assertFalse(loading.isShowing)
    }
}
