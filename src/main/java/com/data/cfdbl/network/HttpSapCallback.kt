/*
 * Takes string responses from the Android Networking library and routes them by content. A SOAP
 * envelope is parsed as XML by sapStock or sapMoveStock, which build a SapStockResponse or
 * SapMoveStockResponse and pass it through Gson into data. Any other body is read as JSON, the
 * same way HttpResponseCallback does it. Each path ends in onResponseSuccess or onResponseFail by
 * isSuccess, parsing exceptions become an ANError for onFailure, and onFinish runs after every
 * response or error.
 */
package com.data.cfdbl.network

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.data.cfdbl.dao.model.SapStock.SapStock
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.IOException
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import org.xml.sax.SAXException

open class HttpSapCallback<T>(var data: Class<T>): StringRequestListener {
    var onFailure: ((error: ANError) -> Unit)? = null

    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onResponseSuccess: ((T) -> Unit)? = null
    var onResponseFail: ((BaseResponse) -> Unit)? = null

    /**
     * These names keep the setters apart from the setters Kotlin generates for the properties
     * above, which would have the same JVM signature after erasure.
     */
    @JvmName("onResponseSuccessSet")
    fun setOnResponseSuccess(f: (T) -> Unit) { onResponseSuccess = f }
    @JvmName("onResponseFailSet")
    fun setOnResponseFail(f: (BaseResponse) -> Unit) { onResponseFail = f }
    @JvmName("onFailureSet")
    fun setOnFailure(f: (ANError) -> Unit) { onFailure = f }

    override fun onResponse(response: String?) {
        try {
            // A null body calls no handler except onFinish.
            if(response!=null){
                // A real envelope starts with "<", so the marker is found at index 1 or later; a
                // match at index 0 would not count.
                if(response.indexOf("SOAP:Envelope xmlns:SOAP=")>0){ //这里是XML内容必需转为json再发送

                    if(response.indexOf("nm:MT_SAP_Stock_RF_Response_2")>0){ //这里是XML内容必需转为json再发送
                        sapStock(response)
                    }
                    else if(response.indexOf("nm:MT_RF_CreateMultiple_SAP_Response_2")>0){ //这里是XML内容必需转为json再发送
                        sapMoveStock(response)
                    }
                    else{
                        // A SOAP body of neither known kind goes to onFailure without being
                        // parsed.
                        onFailure?.invoke(ANError("Unexpected SOAP response"))
                    }

                }else{

                    val gson = Gson()
                    val baseResponse = gson.fromJson(response, BaseResponse::class.java)
                    if (baseResponse.isSuccess()) {
                        val answer = gson.fromJson(response, data) as T
                        onResponseSuccess?.invoke(answer)
                    } else {
                        onResponseFail?.invoke(baseResponse)
                    }
                }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()

            // Parser and Gson exceptions, including the XML ones declared by sapStock and
            // sapMoveStock, are wrapped here so callers see one error type.
            onFailure?.invoke(ANError(e.localizedMessage))
        }
        onFinish?.invoke()
    }

    /**
     * No parsing happens here: the library's error goes straight to onFailure, then onFinish.
     */
    override fun onError(anError: ANError?) {
        anError?.printStackTrace()

        // The error is handed on as received, even when it is null
        @Suppress("UNCHECKED_CAST")
        (onFailure as ((ANError?) -> Unit)?)?.invoke(anError)

        onFinish?.invoke()
    }

    //Read xml data by Tag
    fun getNodeValue(tag:String, element: Element):String{
        val nodes= element.getElementsByTagName(tag).item(0)
        if(nodes!=null){
            if(nodes.hasChildNodes()) {
                var node = nodes.firstChild
                while (node != null) {
                    if (node.nodeType == Node.TEXT_NODE) {
                        return node.nodeValue
                    }
                    node = node.nextSibling
                }
            }
        }
        return ""
    }

    /**
     * Every element named Item becomes a SapStock filled from its child tags. The list is wrapped
     * with status 1, or the result gets status 0 and errMsg "nodata" when no Item exists.
     */
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun sapStock(response:String?){

        val gson = Gson()
        val dbf: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        val db: DocumentBuilder = dbf.newDocumentBuilder()
        // Kotlin's toByteArray encodes the string as UTF-8.
        val xml: ByteArray? = response?.toByteArray()
        val iss: InputSource = InputSource( ByteArrayInputStream( xml ) )
        val doc: Document = db.parse(iss)
        // getElementsByTagName walks the whole document, so Item elements at any depth are
        // collected in document order.
        val node: NodeList = doc.getElementsByTagName ("Item")

        var _responseStck= SapStockResponse()
        var _sapStockList = ArrayList<SapStock>()

        if(node.length>0){
            for (i in 0..node.length-1) {
                var node1:Node= node.item(0)
                if (node1.nodeType === Node.ELEMENT_NODE) {
                    val element: Element = node.item(i) as Element
                    var _SapStock:SapStock = SapStock()
                    _SapStock.LGNUM=getNodeValue("LGNUM",element)
                    _SapStock.WERKS=getNodeValue("WERKS",element)
                    _SapStock.MATNR=getNodeValue("MATNR",element)
                    _SapStock.LGORT=getNodeValue("LGORT",element)
                    _SapStock.MAKTX=getNodeValue("MAKTX",element)
                    _SapStock.LGTYP=getNodeValue("LGTYP",element)
                    _SapStock.LGPLA=getNodeValue("LGPLA",element)
                    _SapStock.MEINS=getNodeValue("MEINS",element)
                    _SapStock.LQANUM=getNodeValue("LQANUM",element)
                    _SapStock.VERME=getNodeValue("VERME",element)
                    _SapStock.CHARGE=getNodeValue("CHARGE",element)
                    _SapStock.TXT01=getNodeValue("TXT01",element)
                    _SapStock.TXT02=getNodeValue("TXT02",element)
                    _sapStockList.add(_SapStock)
                }
            }
            _responseStck.status=1
            _responseStck.data = _sapStockList
            _responseStck.errMsg=""
        }
        else{
            _responseStck.status=0
            _responseStck.errMsg="nodata"
        }
        // The result is written out and read back as data, so Gson fills only those fields of data
        // whose names match the ones SapStockResponse writes.
        val _json = gson.toJson(_responseStck)
        Log.d("xmlToJsonSapStock",_json)
        if (_responseStck.isSuccess()) {
            val answer = gson.fromJson(_json, data) as T
            onResponseSuccess?.invoke(answer)
        } else {
            onResponseFail?.invoke(_responseStck)
        }
    }

    /**
     * Copies fields from the ITEMS elements onto one SapMoveStockResponse, and SUBRC then decides
     * the status.
     */
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    fun sapMoveStock(response:String?){
        val gson = Gson()
        val dbf: DocumentBuilderFactory = DocumentBuilderFactory.newInstance()
        val db: DocumentBuilder = dbf.newDocumentBuilder()
        val xml: ByteArray? = response?.toByteArray()
        val iss: InputSource = InputSource( ByteArrayInputStream( xml ) )
        val doc: Document = db.parse(iss)
        var _responseStck= SapMoveStockResponse()

        val node: NodeList = doc.getElementsByTagName ("ITEMS")
        for (i in 0..(node.length-1)) { //后面的记录会覆盖前面的值
            var node1:Node= node.item(0)
            if (node1.nodeType=== Node.ELEMENT_NODE) {
                val element: Element = node.item(i) as Element
                _responseStck.TANUM = getNodeValue("TANUM",element)
                _responseStck.SUBRC = getNodeValue("SUBRC",element).trim()
                _responseStck.message = getNodeValue("Message",element)
            }
        }

        // Only a return code of exactly "0" counts as success; an ITEMS element without SUBRC text
        // gives "", which fails this test.
        if(_responseStck.SUBRC.toString().trim()=="0"){
            _responseStck.status = 1
        }
        else{
            _responseStck.status = 0
            // The message from the last ITEMS element processed becomes the error text the caller
            // sees.
            _responseStck.errMsg=_responseStck.message
        }

        val _json = gson.toJson(_responseStck)
        Log.d("xmlToJsonSapStock",_json)
        if (_responseStck.isSuccess()) {
            val answer = gson.fromJson(_json, data) as T
            onResponseSuccess?.invoke(answer)
        } else {
            onResponseFail?.invoke(_responseStck)
        }

    }

    /**
     * Returns strDate as given, with no parsing or formatting.
     */
    fun <T> getDate(strDate:String):String{
        return strDate
    }
}
