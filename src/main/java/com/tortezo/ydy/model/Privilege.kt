package com.tortezo.ydy.model

/** What an applet's pages may call: RESTRICTED (websites), NORMAL or SUPER (the platform's own). */
enum class Privilege { NORMAL, RESTRICTED, SUPER }
