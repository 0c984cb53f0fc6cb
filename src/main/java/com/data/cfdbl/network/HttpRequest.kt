/*
 * Builds SOAP request envelopes and hands each one to the shared HttpManager singleton, which
 * posts it and reports back through the typed callback the caller supplies. Every public method
 * follows the same three steps. It fills a raw-string template with caller values run through
 * escapeXml. It puts the envelope under the key XML and the operation name under method in a fresh
 * HashMap. It then calls one postWebService* method with a fixed endpoint. No state is kept
 * between calls, so the methods can be called in any order, and each Test-named method sends
 * exactly the same envelope as its twin but to a different endpoint.
 */
package com.data.cfdbl.network

import android.util.Log

import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapPdaResponse
import com.data.cfdbl.network.response.SapStockResponse

import java.util.HashMap

/**
 * Has no instance state; every builder lives in the companion object, so callers use
 * HttpRequest.maximoLogin(...) and similar without constructing anything.
 */
class HttpRequest {
    /**
     * The private escapeXml helper below replaces & first, then < and >, so "a<b&c" becomes
     * "a&lt;b&amp;c"; replacing & last would turn the &lt; it had just written into &amp;lt;. It
     * takes Any? and calls toString(), so a null field is sent as the four letters null and a
     * number as its toString text. Quotes are not replaced, so values may only be placed in
     * element text, never inside an attribute.
     */
    companion object {

        // Escapes a value for use as XML element text inside the SOAP envelopes
        private fun escapeXml(value: Any?): String =
            value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

        /**
         * Sends only the person id to the ReadUser operation and delivers the reply to a callback
         * typed for MaximoLoginResponse, the same type maximoLogin uses.
         */
        fun maximoReadUser(maximoUserName: String, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            // A new map is made on every call, so two requests in flight never share or overwrite
            // each other's XML and method entries.
            val header = HashMap<String, String>()
            // trimIndent drops the blank first and last lines and the common leading indent, so
            // the string starts at the Envelope tag; the empty attributes on the operation element
            // are sent exactly as written.
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifReadUser creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:personid>${escapeXml(maximoUserName)}</int:personid>
                      </int:custmaximomatterifReadUser>
                   </soapenv:Body>
                </soapenv:Envelope>                
            """.trimIndent()
            // HttpManager gets the envelope only through this map entry; no other argument carries
            // the body.
            header["XML"] = xml
            // The method value is the operation element name without its custmaximomatterif
            // prefix, for example ReadUser for custmaximomatterifReadUser; every
            // postWebServiceMaximo builder here follows that pattern.
            header["method"] = "ReadUser"
            // Uses the endpoint shared by maximoLogin, maximoMatterQuery, maximoBackupMatter and
            // maximoReturnMatter; the Test-named builders go to another host with the same service
            // path.
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.125.5/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        /**
         * maximo请求测试地址
         */
        fun maximoTestReadUser(maximoUserName: String, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            // Same map, envelope and method name as maximoReadUser, copied rather than shared, so
            // any edit to the ReadUser envelope has to be made in both methods to keep the two
            // endpoints receiving the same request.
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifReadUser creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:personid>${escapeXml(maximoUserName)}</int:personid>
                      </int:custmaximomatterifReadUser>
                   </soapenv:Body>
                </soapenv:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "ReadUser"
            // Only this endpoint differs from maximoReadUser; maximoTestMatterQuery,
            // maximoTestBackupMatter and maximoTestReturnMatter post to the same one.
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.121.243/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }


        /**
         * Sends user name and password together in one envelope; the password passes through
         * escapeXml like any other value and travels as element text in the body.
         */
        fun maximoLogin(maximoUserName: String, maxiUserPassword: String, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            val header = HashMap<String, String>()
            // Both personid and passWord are marked optional by the template comments, but the
            // code always writes both elements; an empty string yields an empty element such as
            // <int:passWord></int:passWord>, never an omitted one.
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifLogin creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:personid>${escapeXml(maximoUserName)}</int:personid>
                         <!--Optional:-->
                         <int:passWord>${escapeXml(maxiUserPassword)}</int:passWord>
                      </int:custmaximomatterifLogin>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            // Login takes the same MaximoLoginResponse callback type as maximoReadUser, so one
            // handler type serves both replies.
            header["method"] = "Login"
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.125.5/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        //领物单

        fun maximoMatterQuery(maximoWlbm: String, maximoLlr: String, callBack: HttpMaximoCallback<MaximoMatterQueryResponse>) {
            // The arguments come material number first, then requester, but the envelope puts them
            // the other way round: maximoLlr fills personid and maximoWlbm fills matterNum. A call
            // maximoMatterQuery("M100", "U7", cb) therefore sends personid U7 and matterNum M100.
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                     <int:custmaximomatterifMatterQuery creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:personid>${escapeXml(maximoLlr)}</int:personid>
                         <!--Optional:-->
                         <int:matterNum>${escapeXml(maximoWlbm)}</int:matterNum>
                      </int:custmaximomatterifMatterQuery>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            // Of the postWebServiceMaximo builders, only the two MatterQuery ones type their
            // callback for MaximoMatterQueryResponse; the rest use MaximoLoginResponse.
            header["method"] = "MatterQuery"
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.125.5/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        /**
         * maximo请求测试地址
         */
        fun maximoTestMatterQuery(maximoWlbm: String, maximoLlr: String, callBack: HttpMaximoCallback<MaximoMatterQueryResponse>) {
            // Same envelope and the same swapped argument-to-element mapping as maximoMatterQuery,
            // posted to the Test endpoint instead.
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                     <int:custmaximomatterifMatterQuery creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:personid>${escapeXml(maximoLlr)}</int:personid>
                         <!--Optional:-->
                         <int:matterNum>${escapeXml(maximoWlbm)}</int:matterNum>
                      </int:custmaximomatterifMatterQuery>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "MatterQuery"
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.121.243/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        //备件备料
        /**
         * maximo请求测试地址
         */
        fun maximoTestBackupMatter(backupMatter: BackupMatter, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            // Copies eight backupMatter fields into the envelope in the order the operation lists
            // them. Quantity is the only element the template does not mark optional. Whatever
            // type quantity has, escapeXml writes it through toString.
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifBackupMatter creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:matterNum>${escapeXml(backupMatter.matterNum)}</int:matterNum>
                         <!--Optional:-->
                         <int:orderunit>${escapeXml(backupMatter.orderUnit)}</int:orderunit>
                         <!--Optional:-->
                         <int:jgpc>${escapeXml(backupMatter.jgpc)}</int:jgpc>
                         <!--Optional:-->
                         <int:sapStore>${escapeXml(backupMatter.sapStore)}</int:sapStore>
                         <!--Optional:-->
                         <int:storeType>${escapeXml(backupMatter.storeType)}</int:storeType>
                         <!--Optional:-->
                         <int:storeLocation>${escapeXml(backupMatter.storeLocation)}</int:storeLocation>
                         <int:Quantity>${escapeXml(backupMatter.quantity)}</int:Quantity>
                         <!--Optional:-->
                         <int:personid>${escapeXml(backupMatter.personId)}</int:personid>
                      </int:custmaximomatterifBackupMatter>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "BackupMatter"
            // Same Test endpoint as the other maximoTest* builders.
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.121.243/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        /**
         * Twin of maximoTestBackupMatter with an identical template that is kept in step by hand;
         * only the endpoint below differs.
         */
        fun maximoBackupMatter(backupMatter: BackupMatter, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            val header = HashMap<String, String>()
            // jgpc is sent here and in the Test twin but not in webMaximoBackupMatter. That method
            // builds a backup request for postWebServicePda from the other seven of these eight
            // fields.
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifBackupMatter creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <!--Optional:-->
                         <int:matterNum>${escapeXml(backupMatter.matterNum)}</int:matterNum>
                         <!--Optional:-->
                         <int:orderunit>${escapeXml(backupMatter.orderUnit)}</int:orderunit>
                         <!--Optional:-->
                         <int:jgpc>${escapeXml(backupMatter.jgpc)}</int:jgpc>
                         <!--Optional:-->
                         <int:sapStore>${escapeXml(backupMatter.sapStore)}</int:sapStore>
                         <!--Optional:-->
                         <int:storeType>${escapeXml(backupMatter.storeType)}</int:storeType>
                         <!--Optional:-->
                         <int:storeLocation>${escapeXml(backupMatter.storeLocation)}</int:storeLocation>
                         <int:Quantity>${escapeXml(backupMatter.quantity)}</int:Quantity>
                         <!--Optional:-->
                         <int:personid>${escapeXml(backupMatter.personId)}</int:personid>
                      </int:custmaximomatterifBackupMatter>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "BackupMatter"
            // Non-Test endpoint, shared with maximoReadUser, maximoLogin, maximoMatterQuery and
            // maximoReturnMatter.
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.125.5/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        //备件退料
        fun maximoReturnMatter(returnMatter: ReturnMatter, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            // matterId and orderqty carry no optional marker, so personid is the only element the
            // template allows to be left out. orderQty is written through toString, as quantity is
            // in the backup envelope.
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifReturnMatter creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <int:matterId>${escapeXml(returnMatter.matterId)}</int:matterId>
                         <int:orderqty>${escapeXml(returnMatter.orderQty)}</int:orderqty>
                         <!--Optional:-->
                         <int:personid>${escapeXml(returnMatter.personId)}</int:personid>
                      </int:custmaximomatterifReturnMatter>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            // ReturnMatter replies arrive through the same MaximoLoginResponse callback type that
            // BackupMatter and Login use.
            header["method"] = "ReturnMatter"
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.125.5/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        /**
         * Twin of maximoReturnMatter with the same three elements; an edit to either template must
         * be repeated in the other.
         */
        fun maximoTestReturnMatter(returnMatter: ReturnMatter, callBack: HttpMaximoCallback<MaximoLoginResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:int="http://www.mro.com/mx/integration">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <int:custmaximomatterifReturnMatter creationDateTime="" baseLanguage="" transLanguage="" messageID="" maximoVersion="">
                         <int:matterId>${escapeXml(returnMatter.matterId)}</int:matterId>
                         <int:orderqty>${escapeXml(returnMatter.orderQty)}</int:orderqty>
                         <!--Optional:-->
                         <int:personid>${escapeXml(returnMatter.personId)}</int:personid>
                      </int:custmaximomatterifReturnMatter>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "ReturnMatter"
            // Test endpoint, the only difference from maximoReturnMatter.
            HttpManager.getInstance().postWebServiceMaximo("http://10.137.121.243/meaweb/services/CUSTMAXIMOMATTERIF", header, callBack)
        }

        /**
         * sap pda接口访问
         */
        fun sapPdaPrint(printIp: String, userName: String, plateFrom: String, gangwei: String, callBack: HttpSapPdaCallback<SapPdaResponse>) {
            // Sends printer address, person name, plateFrom and gangwei to PrintPersonLabelTJ. The
            // printer address is only data in the body; the request itself always goes to the
            // fixed endpoint below.
            val header = HashMap<String, String>()
            // This envelope style starts with an XML declaration, which is valid only as the very
            // first characters of a document. trimIndent removes the blank first line and the
            // indent, so the declaration lands at offset zero.
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <PrintPersonLabelTJ xmlns="http://tempuri.org/">
                      <printerip>${escapeXml(printIp)}</printerip>
                      <personname>${escapeXml(userName)}</personname>
                      <platefrom>${escapeXml(plateFrom)}</platefrom>
                      <gangwei>${escapeXml(gangwei)}</gangwei>
                    </PrintPersonLabelTJ>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            // Elements here carry no prefix and take their namespace from the xmlns on the
            // operation element, unlike the int: prefix in the postWebServiceMaximo envelopes.
            header["XML"] = xml
            // method equals the operation element name exactly; every sapPda* and web* builder
            // follows this rule, unlike the prefixed Maximo operations.
            header["method"] = "PrintPersonLabelTJ"
            // Every sapPda* and web* builder posts to this single endpoint through
            // postWebServicePda with an HttpSapPdaCallback.
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Check_Login receives the name as usercode and the password as pwd; the reply type is
         * SapPdaResponse, as for sapPdaPrint and webMaximoLogin.
         */
        fun sapPdaLogin(sapUserName: String, sapUserPassword: String, callBack: HttpSapPdaCallback<SapPdaResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Check_Login xmlns="http://tempuri.org/">
                      <usercode>${escapeXml(sapUserName)}</usercode>
                      <pwd>${escapeXml(sapUserPassword)}</pwd>
                    </Check_Login>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "Check_Login"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * sap webservice接口
         */

        fun sapStock_RF_Request(gscode: String, gccode: String, ckh: String, wlbm: String, callBack: HttpSapCallback<SapStockResponse>) {
            // Arguments map to fields as ckh to LGNUM, gccode to WERKS, wlbm to MATNR and gscode
            // to TXT01. For example, ("G1", "W2", "N3", "M4") sends LGNUM N3, WERKS W2, MATNR M4
            // and TXT01 G1, so the argument order does not follow the element order.
            val header = HashMap<String, String>()
            // UNAME is a fixed literal, not a caller value. LGPLA and LGTYP are always sent empty,
            // and no argument can fill them.
            val xml = """                
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:urn="urn:CNOOCLTD:MM0012_Tianjin_RF">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <urn:MT_SAP_Stock_RF_Request_2>
                         <UNAME>XI_LTD_TJ_RF</UNAME>
                         <LGNUM>${escapeXml(ckh)}</LGNUM>
                         <WERKS>${escapeXml(gccode)}</WERKS>
                         <MATNR>${escapeXml(wlbm)}</MATNR>
                         <LGPLA></LGPLA>
                         <LGTYP></LGTYP>
                         <TXT01>${escapeXml(gscode)}</TXT01>
                      </urn:MT_SAP_Stock_RF_Request_2>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            // For this route the method value is the request message element name,
            // MT_SAP_Stock_RF_Request_2, not a shortened operation name.
            header["method"] = "MT_SAP_Stock_RF_Request_2"
            // Logs the whole envelope at debug level under tag sap before posting; xml is already
            // a String, so toString returns it unchanged.
            Log.d("sap", xml.toString())
            // Goes through postWebServiceSap with an HttpSapCallback. Its query string differs
            // from the move-stock request only in the interface parameter, which selects the stock
            // interface here.
            HttpManager.getInstance().postWebServiceSap("http://xiprd02.corp.example:8080/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_SAP_Stock_RF&interfaceNamespace=urn:CNOOCLTD:MM0012_Tianjin_RF", header, callBack)
        }

        /**
         * sap 测试webservice接口
         */

        fun sapStock_Test_RF_Request(gscode: String, gccode: String, ckh: String, wlbm: String, callBack: HttpSapCallback<SapStockResponse>) {
            // Same envelope and argument mapping as sapStock_RF_Request. It is logged under
            // sapMock and posted through postWebServiceSapTest to a separate host.
            val header = HashMap<String, String>()
            val xml = """                
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:urn="urn:CNOOCLTD:MM0012_Tianjin_RF">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <urn:MT_SAP_Stock_RF_Request_2>
                         <UNAME>XI_LTD_TJ_RF</UNAME>
                         <LGNUM>${escapeXml(ckh)}</LGNUM>
                         <WERKS>${escapeXml(gccode)}</WERKS>
                         <MATNR>${escapeXml(wlbm)}</MATNR>
                         <LGPLA></LGPLA>
                         <LGTYP></LGTYP>
                         <TXT01>${escapeXml(gscode)}</TXT01>
                      </urn:MT_SAP_Stock_RF_Request_2>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "MT_SAP_Stock_RF_Request_2"
            Log.d("sapMock", xml.toString())
            HttpManager.getInstance().postWebServiceSapTest("http://xiqas01.corp.example:8010/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_SAP_Stock_RF&interfaceNamespace=urn:CNOOCLTD:MM0012_Tianjin_RF", header, callBack)
        }

        /**
         * 移库接口
         */
        fun sapMoveStock_RF_Request(saveSapStock: SaveSapStock, callBack: HttpSapCallback<SapMoveStockResponse>) {
            // Fills one Header block and exactly one Items block from a single SaveSapStock. Each
            // call therefore sends one material line even though the template comment allows
            // several, so more lines take more calls.
            val header = HashMap<String, String>()
            // Header fields come from the Head_-prefixed properties and item fields from the
            // unprefixed ones. TXT01 appears in both blocks, fed by Head_TXT01 and TXT01
            // respectively, so swapping the two properties changes what each block carries.
            val xml = """                
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:urn="urn:CNOOCLTD:MM0012_Tianjin_RF">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <urn:MT_RF_CreateMultiple_SAP_Request_2>
                         <Header>
                            <UNAME>XI_LTD_TJ_RF</UNAME>
                            <LGNUM>${escapeXml(saveSapStock.Head_LGNUM)}</LGNUM>
                            <WERKS>${escapeXml(saveSapStock.Head_WERKS)}</WERKS>
                            <TXT01>${escapeXml(saveSapStock.Head_TXT01)}</TXT01>
                         </Header>
                         <!--1 or more repetitions:-->
                         <Items>
                            <LGORT>${escapeXml(saveSapStock.LGORT)}</LGORT>
                            <MATNR>${escapeXml(saveSapStock.MATNR)}</MATNR>
                            <QTY>${escapeXml(saveSapStock.QTY)}</QTY>
                            <UNIT>${escapeXml(saveSapStock.UNIT)}</UNIT>
                            <LGTYP>${escapeXml(saveSapStock.LGTYP)}</LGTYP>
                            <LGPLA>${escapeXml(saveSapStock.LGPLA)}</LGPLA>
                            <NGTYP>${escapeXml(saveSapStock.NGTYP)}</NGTYP>
                            <NGPLA>${escapeXml(saveSapStock.NGPLA)}</NGPLA>
                            <CHARGE>${escapeXml(saveSapStock.CHARGE)}</CHARGE>
                            <TXT01>${escapeXml(saveSapStock.TXT01)}</TXT01>
                            <TXT02>${escapeXml(saveSapStock.TXT02)}</TXT02>
                            <TXT03>${escapeXml(saveSapStock.TXT03)}</TXT03>
                         </Items>
                      </urn:MT_RF_CreateMultiple_SAP_Request_2>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            // Uses the message element name as method, the same rule as the stock query.
            header["method"] = "MT_RF_CreateMultiple_SAP_Request_2"
            // Logged under tag sapMock even though this builder posts through postWebServiceSap,
            // so a log filter on tag sap alone does not show this envelope.
            Log.d("sapMock", xml.toString())
            // Same host as the stock query; only the interface parameter, set to the
            // create-multiple interface, differs.
            HttpManager.getInstance().postWebServiceSap("http://xiprd02.corp.example:8080/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_RF_CreateMultiple_SAP&interfaceNamespace=urn:CNOOCLTD:MM0012_Tianjin_RF", header, callBack)
        }

        /**
         * sap 测试移库接口
         */
        fun sapMoveStock_Test_RF_Request(saveSapStock: SaveSapStock, callBack: HttpSapCallback<SapMoveStockResponse>) {
            // Identical template and field mapping to sapMoveStock_RF_Request, sent through
            // postWebServiceSapTest to the other host; both copies have to be edited together.
            val header = HashMap<String, String>()
            val xml = """                
                <soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/" xmlns:urn="urn:CNOOCLTD:MM0012_Tianjin_RF">
                   <soapenv:Header/>
                   <soapenv:Body>
                      <urn:MT_RF_CreateMultiple_SAP_Request_2>
                         <Header>
                            <UNAME>XI_LTD_TJ_RF</UNAME>
                            <LGNUM>${escapeXml(saveSapStock.Head_LGNUM)}</LGNUM>
                            <WERKS>${escapeXml(saveSapStock.Head_WERKS)}</WERKS>
                            <TXT01>${escapeXml(saveSapStock.Head_TXT01)}</TXT01>
                         </Header>
                         <!--1 or more repetitions:-->
                         <Items>
                            <LGORT>${escapeXml(saveSapStock.LGORT)}</LGORT>
                            <MATNR>${escapeXml(saveSapStock.MATNR)}</MATNR>
                            <QTY>${escapeXml(saveSapStock.QTY)}</QTY>
                            <UNIT>${escapeXml(saveSapStock.UNIT)}</UNIT>
                            <LGTYP>${escapeXml(saveSapStock.LGTYP)}</LGTYP>
                            <LGPLA>${escapeXml(saveSapStock.LGPLA)}</LGPLA>
                            <NGTYP>${escapeXml(saveSapStock.NGTYP)}</NGTYP>
                            <NGPLA>${escapeXml(saveSapStock.NGPLA)}</NGPLA>
                            <CHARGE>${escapeXml(saveSapStock.CHARGE)}</CHARGE>
                            <TXT01>${escapeXml(saveSapStock.TXT01)}</TXT01>
                            <TXT02>${escapeXml(saveSapStock.TXT02)}</TXT02>
                            <TXT03>${escapeXml(saveSapStock.TXT03)}</TXT03>
                         </Items>
                      </urn:MT_RF_CreateMultiple_SAP_Request_2>
                   </soapenv:Body>
                </soapenv:Envelope>
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "MT_RF_CreateMultiple_SAP_Request_2"
            Log.d("sapMock", xml.toString())
            HttpManager.getInstance().postWebServiceSapTest("http://xiqas01.corp.example:8010/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_RF_CreateMultiple_SAP&interfaceNamespace=urn:CNOOCLTD:MM0012_Tianjin_RF", header, callBack)
        }

        /**
         * pda webservice接口
         */
        fun webMaximoLogin(maximoUserName: String, maximoUserPassword: String, callBack: HttpSapPdaCallback<SapPdaResponse>) {
            // Takes the same two credentials as maximoLogin but sends them as user and gpass in
            // the declaration-prefixed style. The reply comes as SapPdaResponse rather than
            // MaximoLoginResponse.
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Get_MaximoLogin xmlns="http://tempuri.org/">
                      <user>${escapeXml(maximoUserName)}</user>
                      <gpass>${escapeXml(maximoUserPassword)}</gpass>
                    </Get_MaximoLogin>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()

            header["XML"] = xml
            header["method"] = "Get_MaximoLogin"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Counterpart of maximoReadUser for the postWebServicePda route; the single user element
         * carries the name.
         */
        fun webMaximoReadUser(maximoUserName: String, callBack: HttpSapPdaCallback<SapPdaResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Get_MaximoReadUser xmlns="http://tempuri.org/">
                      <user>${escapeXml(maximoUserName)}</user>
                    </Get_MaximoReadUser>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()

            header["XML"] = xml
            header["method"] = "Get_MaximoReadUser"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Keeps maximoMatterQuery's argument order, wlbm then llr, and likewise writes maximoLlr
         * into personId and maximoWlbm into matterNum. The callback is an HttpSapPdaCallback but
         * is typed for MaximoMatterQueryResponse.
         */
        fun webMaximoMatterQuery(maximoWlbm: String, maximoLlr: String, callBack: HttpSapPdaCallback<MaximoMatterQueryResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Get_MaximoMatterQuery xmlns="http://tempuri.org/">
                      <personId>${escapeXml(maximoLlr)}</personId>
                      <matterNum>${escapeXml(maximoWlbm)}</matterNum>
                    </Get_MaximoMatterQuery>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "Get_MaximoMatterQuery"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Sends the three ReturnMatter fields under camelCase names matterId, orderQty and
         * personId, where the int: envelope used orderqty and personid; element names must match
         * each route's own spelling.
         */
        fun webMaximoReturnMatter(returnMatter: ReturnMatter, callBack: HttpSapPdaCallback<MaximoLoginResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Create_MaximoReturnMatter xmlns="http://tempuri.org/">
                        <matterId>${escapeXml(returnMatter.matterId)}</matterId>
                        <orderQty>${escapeXml(returnMatter.orderQty)}</orderQty>
                        <personId>${escapeXml(returnMatter.personId)}</personId>
                    </Create_MaximoReturnMatter>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "Create_MaximoReturnMatter"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Seven fields and no jgpc. The element is quantity in lower case here, where the int:
         * envelope spells it Quantity.
         */
        fun webMaximoBackupMatter(backupMatter: BackupMatter, callBack: HttpSapPdaCallback<MaximoLoginResponse>) {
            val header = HashMap<String, String>()
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Create_MaximoBackupMatter xmlns="http://tempuri.org/">
                        <matterNum>${escapeXml(backupMatter.matterNum)}</matterNum>
                        <orderUnit>${escapeXml(backupMatter.orderUnit)}</orderUnit>
                        <sapStore>${escapeXml(backupMatter.sapStore)}</sapStore>
                        <storeType>${escapeXml(backupMatter.storeType)}</storeType>
                        <storeLocation>${escapeXml(backupMatter.storeLocation)}</storeLocation>
                        <quantity>${escapeXml(backupMatter.quantity)}</quantity>
                        <personid>${escapeXml(backupMatter.personId)}</personid>
                    </Create_MaximoBackupMatter>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "Create_MaximoBackupMatter"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Same four arguments as sapStock_RF_Request, but gscode goes to CompanyCode instead of
         * TXT01 and wlbm to ProductCode instead of MATNR. ckh and gccode still fill LGNUM and
         * WERKS.
         */
        fun webSapWmsBalance(gscode: String, gccode: String, ckh: String, wlbm: String, callBack: HttpSapPdaCallback<SapStockResponse>) {
            val header = HashMap<String, String>()
            // BinType and BinNum are always empty, and isall is always the literal true; no
            // parameter can change them.
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Get_WmsBalance xmlns="http://tempuri.org/">
                        <CompanyCode>${escapeXml(gscode)}</CompanyCode>
                        <WERKS>${escapeXml(gccode)}</WERKS>
                        <LGNUM>${escapeXml(ckh)}</LGNUM>
                        <ProductCode>${escapeXml(wlbm)}</ProductCode>
                        <BinType></BinType>
                        <BinNum></BinNum>
                        <isall>true</isall>
                    </Get_WmsBalance>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            header["method"] = "Get_WmsBalance"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

        /**
         * Maps one SaveSapStock onto one WmsFlow. Head_TXT01 becomes CompanyCode, LGTYP and LGPLA
         * become BinType and BinNum, and NGTYP and NGPLA become ToBinType and ToBinNum. CHARGE and
         * the item TXT01 to TXT03 are not sent, so values set there reach only the
         * postWebServiceSap move-stock request.
         */
        fun webSapCreateTransfer(saveSapStock: SaveSapStock, callBack: HttpSapPdaCallback<SapMoveStockResponse>) {
            val header = HashMap<String, String>()
            // flows holds a single WmsFlow per call. Each field is copied as is, so an empty
            // property produces an empty element rather than dropping it.
            val xml = """
                <?xml version="1.0" encoding="utf-8"?>
                <soap:Envelope xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance" xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                  <soap:Body>
                    <Create_Transfer xmlns="http://tempuri.org/">
                        <flows>
                            <WmsFlow>              
                                <CompanyCode>${escapeXml(saveSapStock.Head_TXT01)}</CompanyCode>
                                <WERKS>${escapeXml(saveSapStock.Head_WERKS)}</WERKS>
                                <LGORT>${escapeXml(saveSapStock.LGORT)}</LGORT>
                                <LGNUM>${escapeXml(saveSapStock.Head_LGNUM)}</LGNUM>               
                                <ProductCode>${escapeXml(saveSapStock.MATNR)}</ProductCode>
                                <BinType>${escapeXml(saveSapStock.LGTYP)}</BinType>
                                <BinNum>${escapeXml(saveSapStock.LGPLA)}</BinNum>
                                <ToBinType>${escapeXml(saveSapStock.NGTYP)}</ToBinType>
                                <ToBinNum>${escapeXml(saveSapStock.NGPLA)}</ToBinNum>
                                <Quantity>${escapeXml(saveSapStock.QTY)}</Quantity>
                                <UnitCode>${escapeXml(saveSapStock.UNIT)}</UnitCode>              
                            </WmsFlow>
                        </flows>
                    </Create_Transfer>
                  </soap:Body>
                </soap:Envelope>                
            """.trimIndent()
            header["XML"] = xml
            // Create_Transfer replies arrive as SapMoveStockResponse, the same type the
            // postWebServiceSap move-stock builders use.
            header["method"] = "Create_Transfer"
            HttpManager.getInstance().postWebServicePda("http://10.137.121.122/TJBarCodeService/PdaService.asmx", header, callBack)
        }

    }
}
