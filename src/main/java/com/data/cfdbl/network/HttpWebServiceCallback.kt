/*
 * Turns the string body of a network request into an object of the class given at construction,
 * and reports the outcome through optional lambda fields. A body containing "xml version" after
 * its first character is parsed as XML. The SUBRC and Message values under Check_LoginResult are
 * wrapped into a Status/Data/ErrMsg envelope, serialized to JSON and then handled like a JSON
 * body. Any other body is read directly as that JSON envelope. BaseResponse.isSuccess chooses
 * between onResponseSuccess and onResponseFail, parse exceptions and network errors go to
 * onFailure, and onFinish runs after each response or error.
 */
package com.data.cfdbl.network

import android.util.Log
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.StringRequestListener
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.sapresponse.SapPdaDataResponse
import com.data.cfdbl.network.sapresponse.SapPdaJsonBase
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.InputStream
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource

class HttpWebServiceCallback<T>(data: Class<T>) : StringRequestListener {
    var onStart: (() -> Unit)? = null
    var onFinish: (() -> Unit)? = null
    var onResponseSuccess: ((T) -> Unit)? = null
    var onResponseFail: ((BaseResponse) -> Unit)? = null
    var onFailure: ((ANError?) -> Unit)? = null
    var data: Class<T> = data


    fun <T> getDate(strDate: String): String {
        return strDate;
    }

    /**
     * Returns the first TEXT_NODE child of the first descendant named tag, so <SUBRC>true</SUBRC>
     * gives "true"; a missing tag or one without text gives an empty string.
     */
    fun getNodeValue(tag: String, element: Element): String {
        val nodes = element.getElementsByTagName(tag).item(0)
        if (nodes != null) {
            if (nodes.hasChildNodes()) {
                var child = nodes.firstChild
                while (child != null) {
                    if (child.nodeType == Node.TEXT_NODE) {
                        return child.nodeValue
                    }
                    child = child.nextSibling
                }
            }
        }
        return "";
    }
    override fun onResponse(response: String?) {
        if (response != null) {
            try {
                // The search is case-sensitive: a body starting "<?xml version" gives idx 2 and
                // takes the XML path, while a JSON body gives -1.
                val idx=response.indexOf("xml version",0,false);
                if(idx>0){
                    val gson = Gson()
                    val maximoStrDataResponse = SapPdaDataResponse()
                    val  sapPdaJsonBase= SapPdaJsonBase();

                    //xml to obj
                    val dbf = DocumentBuilderFactory.newInstance()
                    // Entity references in the server XML are not expanded while parsing.
                    dbf.isExpandEntityReferences = false
                    val db: DocumentBuilder = dbf.newDocumentBuilder()
                    val ins: InputStream = ByteArrayInputStream(response.toByteArray())
                    val doc: Document = db.parse(InputSource(ins))
                    val nodes: NodeList = doc.getElementsByTagName("Check_LoginResult")
                    val cnt = nodes.length
                    // With several Check_LoginResult elements, each pass overwrites SUBRC and
                    // Message, so the last element wins.
                    for (index in 0..cnt-1) {
                        var root = nodes.item(0);
                        if (root.nodeType == Node.ELEMENT_NODE) {
                            val info = nodes.item(index) as Element
                            maximoStrDataResponse.SUBRC= getNodeValue("SUBRC", info)
                            maximoStrDataResponse.Message= getNodeValue("Message", info)
                        }
                    }
                    // Only the exact text "true" counts as success; a missing SUBRC reads as an
                    // empty string, which gives Status "0" with Message copied into ErrMsg.
                    if(maximoStrDataResponse.SUBRC=="true"){
                        sapPdaJsonBase.Status="1";
                        sapPdaJsonBase.Data=maximoStrDataResponse;
                        sapPdaJsonBase.ErrMsg="";
                    }
                    else{
                        sapPdaJsonBase.Status="0";
                        sapPdaJsonBase.Data=maximoStrDataResponse;
                        sapPdaJsonBase.ErrMsg=maximoStrDataResponse.Message;
                    }

                    var map = HashMap<String, String>();
                    map.put("Status", "1"); //0：错误，1：正确
                    map.put("Data", gson.toJson(maximoStrDataResponse))
                    map.put("ErrMsg", "");
                    val xmlToJson=gson.toJson(sapPdaJsonBase);
                    Log.d("xmlToJson",xmlToJson);

                    // The envelope is decoded twice: first as BaseResponse, so Status "1" becomes
                    // status 1 for isSuccess, then as T for the success callback.
                    val retData = gson.fromJson<BaseResponse>(xmlToJson, BaseResponse::class.java)
                    if (retData.isSuccess()) {
                        val obj = gson.fromJson<T>(xmlToJson, data)
                        onResponseSuccess?.invoke(obj)
                    } else {
                        onResponseFail?.invoke(retData)
                    }
                }
                else{
                    val gson = Gson()
                    // A JSON body must carry the Status/ErrMsg envelope; Status 1 decodes into T,
                    // and any other value is handed to onResponseFail as the plain BaseResponse.
                    val baseResponse = gson.fromJson<BaseResponse>(response, BaseResponse::class.java)
                    if (baseResponse.isSuccess()) {
                        val obj = gson.fromJson<T>(response, data)
                        onResponseSuccess?.invoke(obj)
                    } else {
                        onResponseFail?.invoke(baseResponse)
                    }
                }


            } catch (e: Exception) {
                e.printStackTrace()
                // Malformed XML or JSON becomes an ANError built from the exception message, so
                // callers handle it the same way as a network error.
                onFailure?.invoke(ANError(e.localizedMessage))
            }
        }
        // This also runs for a null body, which fires neither success nor failure callbacks.
        onFinish?.invoke()
    }

    override fun onError(anError: ANError?) {
        anError?.printStackTrace()
        onFailure?.invoke(anError)
        onFinish?.invoke()
    }
}
