/*
 * Adds nothing to BaseResponse, so only Status and ErrMsg are read from the body.
 */
package com.data.cfdbl.network.response

class UserResponse : BaseResponse()
