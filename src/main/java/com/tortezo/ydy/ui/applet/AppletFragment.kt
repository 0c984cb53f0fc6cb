package com.tortezo.ydy.ui.applet

private const val keyAppInfo = "keyAppInfo"
private const val keyTitle = "keyTitle"
private const val keyStartPage = "keyStartPage"
private const val keyExtra = "keyExtra"

private const val idToolbar = 1

private const val idWebView = 2

private const val idProgressBar = 3

private const val idWaterMarker = 4

private const val ACCELERATE_THRESHOLD = 17

/**
 * ${'$'} puts a literal $ into the raw string as the regex end anchor. Only a focused input or
 * textarea is scrolled into view, after 16 ms.
 */
const val JS_SCROLL = """
(function(){
let a = document.activeElement;
if (/^(input|textarea)${'$'}/i.test(a.nodeName) ) {
	setTimeout(()=>{
		a.scrollIntoView({
			block: 'nearest',
			inline: 'nearest',
			behavior: 'auto'
		});
	},16);
}
})()
"""
