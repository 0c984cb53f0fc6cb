/*
 * Turns string bodies from the Android Networking library into typed results for five nullable
 * callbacks. onResponse sends SOAP XML to one handler per result tag, and parses any other body as
 * JSON directly. Most XML handlers read the result text with DOM, build a Status/Data/ErrMsg
 * envelope, serialize it with Gson and read it back as BaseResponse to choose success or failure.
 * The success branch then reads that same JSON again as the caller's class T. Every handler is
 * reached only from onResponse, so its exceptions end up in that method's catch.
 */
package com.data.cfdbl.network

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.data.cfdbl.dao.model.SapStock.SapStock
import com.data.cfdbl.network.maximoresponse.MaximoJsonBase
import com.data.cfdbl.network.maximoresponse.MaximoStrDataResponse
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.network.sapresponse.SapPdaDataResponse
import com.data.cfdbl.network.sapresponse.SapPdaJsonBase
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.InputSource

/**
 * data is the target class handed to Gson whenever a success payload is deserialized. T is erased
 * at runtime, so this Class object is what fixes the concrete type.
 */
open class HttpSapPdaCallback<T>(  var data: Class<T>) : StringRequestListener {
    /**
     * A null callback is skipped through ?.let, so a caller can leave any of these unset without
     * error.
     */
    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    /**
     * Receives the body deserialized as T, only after the success check on the same body has
     * passed.
     */
    var onResponseSuccess: ((T) -> Unit)? = null
    /**
     * Receives the envelope when its status says failure. For the stock and transfer handlers this
     * is the response object itself, passed as a BaseResponse.
     */
    var onResponseFail: ((BaseResponse) -> Unit)? = null
    /**
     * Receives transport errors, SOAP bodies with no known result tag, and any exception thrown
     * while a response is handled.
     */
    var onFailure: ((ANError) -> Unit)? = null

    /**
     * A var property already generates a JVM setter named setOnResponseSuccess(Function1). An
     * explicit fun with the same JVM signature would clash, so JvmName renames this fun in
     * bytecode. Kotlin callers still use it by its declared name.
     */
    @JvmName("onResponseSuccessSet")
    fun setOnResponseSuccess(f: (T) -> Unit) { onResponseSuccess = f }
    @JvmName("onResponseFailSet")
    fun setOnResponseFail(f: (BaseResponse) -> Unit) { onResponseFail = f }
    @JvmName("onFailureSet")
    fun setOnFailure(f: (ANError) -> Unit) { onFailure = f }

    // Returns the first text child of the first element named tag, or "" if there is none
    fun getNodeValue(tag: String, element: Element): String {
        // getElementsByTagName searches all descendants, not only direct children, so a nested
        // element with the same tag can be picked up. Only the first match in document order is
        // used.
        val nodes = element.getElementsByTagName(tag).item(0)
        if (nodes != null && nodes.hasChildNodes()) {
            var child = nodes.firstChild
            while (child != null) {
                if (child.nodeType == Node.TEXT_NODE) {
                    // Only the first text node is returned. With "<A><!--c-->12<B/>34</A>", the
                    // comment is skipped and "12" comes back, while "34" is ignored.
                    return child.nodeValue
                }
                child = child.nextSibling
            }
        }
        return ""
    }



    /**
     * onFinish runs after the try/catch, so it fires exactly once per body: after success, after a
     * failure callback, or after a caught exception. A null response skips all parsing and only
     * reaches onFinish.
     */
    override fun onResponse(response: String?) {
        try {
            response?.let {
                    // SOAP responses are dispatched by their result tag, anything else is treated as JSON
                    if (it.indexOf("xml version")>0) {
                        // The checks run top to bottom and the first matching substring wins. The
                        // match can come from anywhere in the body, not only from the element that
                        // holds the result.
                        if (it.indexOf("Get_MaximoLoginResult")>0)  webMaximoLogin(it)

                        else if (it.indexOf("Get_MaximoReadUserResult")>0) webMaximoReadUser(it)

                        else if (it.indexOf("Create_MaximoBackupMatterResult")>0) webMaximoBackupMatter(it)

                        else if (it.indexOf("Get_MaximoMatterQueryResult")>0) webMaximoMatterQuery(it)

                        else if (it.indexOf("Create_MaximoReturnMatterResponse")>0) webMaximoReturnMatter(it)

                        else if (it.indexOf("Get_WmsBalanceResult")>0) webSapGetWmsBalance(it)

                        else if (it.indexOf("Create_TransferResult")>0) webSapCreateTransfer(it)

                        else if (it.indexOf("Check_LoginResult")>0) sapPdaLogin(it)

                        else if (it.indexOf("PrintPersonLabelTJResult")>0) sapPdaPrint(it)

                        else onFailure?.let { it1 -> it1(ANError("Unexpected SOAP response")) }

                    }else {
                        // For a JSON body, the same string is parsed twice: first as BaseResponse
                        // for the status check, then as T for the payload.
                        val gson = Gson()
                        val baseResponse = gson.fromJson(it, BaseResponse::class.java)
                        if (baseResponse.isSuccess()) {
                            // The cast to T is unchecked, so no cast error occurs here even if
                            // Gson produced something unexpected. A mismatch surfaces later, where
                            // the caller uses the value.
                            val args = gson.fromJson(it, data) as T
                            onResponseSuccess?.let { it1 -> it1(args) }
                        } else {
                            onResponseFail?.let { it1 -> it1(baseResponse) }
                        }
                    }


            }
        } catch (ex: Exception) {
            // The catch also covers exceptions thrown inside a caller's onResponseSuccess or
            // onResponseFail. Such an exception is reported a second time through onFailure,
            // wrapped with its localized message.
            ex.printStackTrace()
            onFailure?.let { it(ANError(ex.localizedMessage)) }
        }
        onFinish?.let { it() }
    }

    /**
     * Transport-level errors never reach the parsing code. The error is printed, handed on, and
     * followed by the same single onFinish call as onResponse.
     */
    override fun onError(anError: ANError?) {
        anError?.printStackTrace()
        // The error is handed on as received, even when it is null
        @Suppress("UNCHECKED_CAST")
        val failure = onFailure as ((ANError?) -> Unit)?
        failure?.let { it(anError) }
        onFinish?.let { it() }
    }



    /**
     * Unlike the other Maximo handlers, this one does not build an envelope. The result element's
     * text is itself JSON. That JSON is read once as MaximoMatterQueryResponse to check its code,
     * and once as T for the payload.
     */
    fun webMaximoMatterQuery(strData: String?){
        val gson = Gson()
        var baseJson = MaximoStrDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()

        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        // The default DocumentBuilderFactory is not namespace-aware, so this lookup matches the
        // tag name exactly as written. A prefixed element such as
        // "ns:Get_MaximoMatterQueryResponse" would not match.
        val nodeList = xmlDoc.getElementsByTagName("Get_MaximoMatterQueryResponse")

        // Each matching element is passed in turn to setGetReturn. When there are no matches,
        // nothing is set and the value read afterwards is whatever MaximoStrDataResponse starts
        // with.
        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                baseJson.setGetReturn(getNodeValue("Get_MaximoMatterQueryResult", element) )
            }
        }

        val maximoResponse = gson.fromJson(baseJson?.getGetReturn(), MaximoMatterQueryResponse::class.java)
        val  baseResponse  = BaseResponse()
          // The string "0" means success here. Example: {"code":"0"} sets status 1 with an empty
          // message; {"code":"2","errMes":"x"} sets status 0 and the message "x".
          if (maximoResponse.code=="0"){
              baseResponse.setStatus(1)
              baseResponse.setErrMsg("")
          }else{
              baseResponse.setStatus(0)
              baseResponse.setErrMsg(maximoResponse.errMes)
          }


        if (baseResponse.isSuccess()) {
            // The payload comes from the raw result JSON, not from baseResponse. T must therefore
            // match the server's own JSON layout.
            val args = gson.fromJson(baseJson?.getGetReturn(), data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }



    /**
     * The result text is pipe-delimited and its first field is the return code. The envelope wraps
     * the whole MaximoStrDataResponse as Data.
     */
    fun webMaximoReturnMatter(strData: String?){
        val gson = Gson()
        var baseJson = MaximoJsonBase()
        var maximoUserInfo  = MaximoStrDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("Create_MaximoReturnMatterResponse")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                maximoUserInfo.setGetReturn(getNodeValue("Create_MaximoReturnMatterResult", element))
            }
        }


        // Kotlin's split with a String delimiter is literal, not a regex, so "|" splits on the
        // pipe character. "1|done" gives "1", and "" gives a list holding one empty string, so
        // SUBRC is "" and the call counts as a failure.
        var SUBRC = maximoUserInfo.getGetReturn().split("|")[0].toString();

        // Only an exact "1" counts as success. On failure, ErrMsg carries the full result text,
        // code included, for example "0|no stock".
        if (SUBRC=="1"){
            baseJson.setStatus("1")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg(maximoUserInfo.getGetReturn())
        }

        // This is set before toJson runs, so it is already in place when the envelope is
        // serialized.
        maximoUserInfo?.setGetStatus(SUBRC)
        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)



        // Serializing and reading back as BaseResponse is how this handler decides success. The
        // envelope's Status field must therefore map onto whatever BaseResponse.isSuccess checks.
        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }

    /**
     * The flow is the same as webMaximoReturnMatter, but reads the backup result element. Its
     * first pipe field must be "1" for success.
     */
    fun webMaximoBackupMatter(strData: String?){
        val gson = Gson()
        var baseJson = MaximoJsonBase()
        var maximoUserInfo  = MaximoStrDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("Create_MaximoBackupMatterResponse")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                maximoUserInfo.setGetReturn(getNodeValue("Create_MaximoBackupMatterResult", element))
            }
        }


        var SUBRC = maximoUserInfo.getGetReturn().split("|")[0].toString();

        if (SUBRC=="1"){
            baseJson.setStatus("1")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg(maximoUserInfo.getGetReturn())
        }

        maximoUserInfo?.setGetStatus(SUBRC)
        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)



        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }


    /**
     * Any result text other than "NODATA" counts as a found user. The comparison uses toUpperCase,
     * so "nodata" and "NoData" are also treated as not found.
     */
    fun webMaximoReadUser(strData: String?){
        val gson = Gson()
        var baseJson = SapPdaJsonBase()
        var maximoUserInfo  = SapPdaDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("Get_MaximoReadUserResponse")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                maximoUserInfo.setMessage(getNodeValue("Get_MaximoReadUserResult", element))
            }
        }



        // An element that is present but has no text yields "" from getNodeValue. "" differs from
        // "NODATA", so that case goes down the success path.
        if(maximoUserInfo.getMessage().toUpperCase()!="NODATA") {
            maximoUserInfo.setSUBRC("true")
        }else{
            maximoUserInfo.setSUBRC("false")
        }

        // On failure, ErrMsg is a fixed Chinese prompt asking the user to check the entered
        // information, not the server's text.
        if (maximoUserInfo.getSUBRC()=="true"){
            baseJson.setStatus("1")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg("请检查备料人信息是否正确")
        }

        val data1 = HashMap<String, String>()
        data1["Status"] = "1"
        data1["Data"]   = gson.toJson(maximoUserInfo)
        data1["ErrMsg"] = ""

        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)


        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }

    }



    /**
     * Login success is the first pipe field equal to "1". Example: "1|Zhang" becomes SUBRC "true"
     * and status "1"; "0|bad password" becomes status "0" with ErrMsg "0|bad password".
     */
    fun webMaximoLogin(strData: String?) {
        val gson = Gson()
        var baseJson = SapPdaJsonBase()
        var maximoUserInfo  = SapPdaDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("Get_MaximoLoginResponse")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                maximoUserInfo.setMessage(getNodeValue("Get_MaximoLoginResult", element))
            }
        }



        // If the message has no pipe at all, the whole text becomes SUBRC, so only a bare "1"
        // succeeds.
        var SUBRC = maximoUserInfo.getMessage().split("|")[0].toString();

        if (SUBRC=="1") {
            maximoUserInfo.setSUBRC("true")
        }else{
            maximoUserInfo.setSUBRC("false")
        }

        if (maximoUserInfo.getSUBRC()=="true"){
            baseJson.setStatus("1")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(maximoUserInfo)
            baseJson.setErrMsg(maximoUserInfo.getMessage())
        }

        val data1 = HashMap<String, String>()
        data1["Status"] = "1"
        data1["Data"]   = gson.toJson(maximoUserInfo)
        data1["ErrMsg"] = ""

        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)


        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }



    /**
     * Each WmsBalance element becomes one SapStock, and the list is wrapped in a SapStockResponse.
     * That response serves as both the success payload source and the failure object.
     */
    fun webSapGetWmsBalance(strData: String?){
        val gson = Gson()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        // Every WmsBalance element anywhere in the document is collected, in document order.
        val nodeList = xmlDoc.getElementsByTagName("WmsBalance")

        var itemList = SapStockResponse()
        val arrayList = mutableListOf<SapStock>()
        // Zero elements means failure with ErrMsg "nodata". At least one element means success,
        // even if every field inside is empty.
        if(nodeList.length > 0){
        for (i in 0 until nodeList.length) {
            val sapWms  = SapStock()
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                // Each field is looked up inside its own element. A missing tag leaves that field
                // as "" rather than null, because of getNodeValue.
                sapWms.LGNUM = getNodeValue("LGNUM",      element)
                sapWms.WERKS = getNodeValue("WERKS",      element)
                sapWms.MATNR = getNodeValue("ProductCode",        element)
                sapWms.LGORT = getNodeValue("LGORT",      element)
                sapWms.MAKTX = getNodeValue("ProductName",       element)
                sapWms.LGTYP = getNodeValue("BinType",    element)
                sapWms.LGPLA = getNodeValue("BinNum",     element)
                sapWms.MEINS = getNodeValue("UnitCode",     element)
                sapWms.VERME = getNodeValue("Quantity",     element)
                arrayList.add(sapWms)

            }
        }
            itemList.setStatus(1)
            itemList.setData(arrayList)
            itemList.setErrMsg("")
        }else{
            // The failure path calls setStatus and setErrMsg but never setData, so Data stays at
            // SapStockResponse's initial value.
            itemList.setStatus(0)
            itemList.setErrMsg("nodata")
        }

       val jsonObject = gson.toJson( itemList)

        Log.d("xmlToJsonSapStock",jsonObject)
        // The success decision comes from itemList itself, with no BaseResponse round trip.
        // itemList is still serialized and read back as T for the payload.
        if (itemList.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(itemList) }
        }

    }

    /**
     * The transfer result is judged by the presence of a transfer order number, not by the
     * server's SUBRC. The response object is passed straight to onResponseFail on failure.
     */
    fun webSapCreateTransfer(strData: String?){
        val gson = Gson()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        var moveAddResponse = SapMoveStockResponse()
        // The values are child elements of Create_TransferResult. TONUM is stored through
        // setTANUM.
        val nodeList = xmlDoc.getElementsByTagName("Create_TransferResult")
        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                // If several result elements exist, each one writes its values in turn into the
                // same moveAddResponse.
                moveAddResponse.setTANUM(getNodeValue("TONUM", element))
                val SUBRC = getNodeValue("SUBRC", element)
                moveAddResponse.setSUBRC(SUBRC.trim())
                moveAddResponse.setMessage(getNodeValue("Message", element))


            }
        }

        // A non-blank transfer order number means the transfer succeeded
        var msg = moveAddResponse.getTANUM().toString()
        // Whitespace-only numbers count as missing. "  " trims to "", so that case takes the
        // failure branch with the server's Message as ErrMsg.
        if (msg.trim().toString()!=""){
            // The server's SUBRC is overwritten with "0" whenever a number came back, whatever
            // code the server sent.
            moveAddResponse.setSUBRC("0")
            moveAddResponse.setStatus(1)

        }else{
            moveAddResponse.setStatus(0)
            moveAddResponse.setErrMsg(moveAddResponse.getMessage())
        }

        val jsonObject = gson.toJson( moveAddResponse)

        Log.d("xmlToJsonSapStock",jsonObject)
        if (moveAddResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(moveAddResponse) }
        }

    }

    /**
     * Success requires the SUBRC child of Check_LoginResult to be exactly "true". The comparison
     * is case-sensitive and untrimmed, so "True" or " true" fails, and so does a missing tag ("").
     */
    fun sapPdaLogin(strData: String?) {
        val gson = Gson()
        var baseJson = SapPdaJsonBase()
        var sapPdaDataResponse  = SapPdaDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("Check_LoginResult")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                sapPdaDataResponse.setSUBRC(getNodeValue("SUBRC", element))
                sapPdaDataResponse.setMessage(getNodeValue("Message", element))
            }
        }

        // On failure, the server's Message text becomes ErrMsg. The whole SapPdaDataResponse is
        // still carried as Data in both branches.
        if (sapPdaDataResponse.getSUBRC()=="true"){
            baseJson.setStatus("1")
            baseJson.setData(sapPdaDataResponse)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(sapPdaDataResponse)
            baseJson.setErrMsg(sapPdaDataResponse.getMessage())
        }

        val data1 = HashMap<String, String>()
        data1["Status"] = "1"
        data1["Data"]   = gson.toJson(sapPdaDataResponse)
        data1["ErrMsg"] = ""

        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)


        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }

    /**
     * Label printing uses the same SUBRC/Message contract as sapPdaLogin, read from
     * PrintPersonLabelTJResult.
     */
    fun sapPdaPrint(strData: String?) {
        val gson = Gson()
        var baseJson = SapPdaJsonBase()
        var sapPdaDataResponse  = SapPdaDataResponse()
        val dbFactory = DocumentBuilderFactory.newInstance()
        val dBuilder = dbFactory.newDocumentBuilder()
        val xml = strData?.toByteArray(Charsets.UTF_8)
        val input = ByteArrayInputStream(xml)
        val xmlDoc = dBuilder.parse(InputSource(input))
        val nodeList = xmlDoc.getElementsByTagName("PrintPersonLabelTJResult")

        for (i in 0 until nodeList.length) {
            val node = nodeList.item(0)
            if (node.nodeType == Node.ELEMENT_NODE) {
                val element = nodeList.item(i) as Element
                sapPdaDataResponse.setSUBRC(getNodeValue("SUBRC", element))
                sapPdaDataResponse.setMessage(getNodeValue("Message", element))
            }
        }

        // The check is the exact string "true" here too. Any other value, including an empty one,
        // is reported with the server's Message.
        if (sapPdaDataResponse.getSUBRC()=="true"){
            baseJson.setStatus("1")
            baseJson.setData(sapPdaDataResponse)
            baseJson.setErrMsg("")
        }else{
            baseJson.setStatus("0")
            baseJson.setData(sapPdaDataResponse)
            baseJson.setErrMsg(sapPdaDataResponse.getMessage())
        }

        val data1 = HashMap<String, String>()
        data1["Status"] = "1"
        data1["Data"]   = gson.toJson(sapPdaDataResponse)
        data1["ErrMsg"] = ""

        val jsonObject = gson.toJson( baseJson)
        Log.d("xmlToJson",jsonObject)


        val baseResponse = gson.fromJson(jsonObject, BaseResponse::class.java)
        if (baseResponse.isSuccess()) {
            val args = gson.fromJson(jsonObject, data) as T
            onResponseSuccess?.let { it1 -> it1(args) }
        } else {
            onResponseFail?.let { it1 -> it1(baseResponse) }
        }
    }

    /**
     * Returns strDate unchanged; no parsing or formatting takes place.
     */
    fun <T>getDate(strDate: String):String{
        return strDate
    }




}
