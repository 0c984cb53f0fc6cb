package com.tortezo.ydy.utils
