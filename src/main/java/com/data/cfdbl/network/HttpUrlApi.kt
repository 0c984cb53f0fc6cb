/*
 * Holds service endpoints as compile-time constants, one production and one test address for each
 * of four services. Each private base constant is exposed again under a public name. Callers pick
 * an environment by choosing which public constant to reference; nothing here switches between
 * them at run time.
 */
package com.data.cfdbl.network

/**
 * Serves only as a namespace for its companion constants and has no instance members.
 */
class HttpUrlApi {

    /**
     * A const val is inlined at each use site, so pointing callers at another environment means
     * changing and recompiling the code that references these names.
     */
    companion object {

        //正式域名
        private const val MAXIMO_BASE_HOST="http://203.0.113.5/meaweb/services/CUSTMAXIMOMATTERIF"
        //测试域名
        private const val MAXIMO_TEST_BASE_HOST="http://203.0.113.243/meaweb/services/CUSTMAXIMOMATTERIF"
        //安卓域名（正式环境）
        const val MAXIMO_Webservice_Host = MAXIMO_BASE_HOST
        //安卓域名（测试环境）
        const val MAXIMO_Test_Webservice_Host = MAXIMO_TEST_BASE_HOST


        //PDA数据接口正式域名
        private const val PDA_SAP_BASE_HOST="http://203.0.113.122/TJBarCodeService/PdaService.asmx"
        //PDA数据接口测试域名
        private const val PDA_SAP_TEST_HOST="http://203.0.113.122/TJTEST/PdaService.asmx"
        //安卓域名（正式环境）
        const val PDA_SAP_Webservice_Host = PDA_SAP_BASE_HOST
        //安卓域名（测试环境）
        const val PDA_SAP_Webservice_TestHost = PDA_SAP_TEST_HOST


        //SAP Move Stock 地址
        //正式域名
                private const val SAP_Move_STOCK_BASE_HOST="http://xiprd02.example:8080/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_RF_CreateMultiple_SAP&interfaceNamespace=urn:EXAMPLELTD:MM0012_Tianjin_RF"
        //测试域名
                private const val SAP_Mock_Move_STOCK_BASE_HOST="http://xiqas01.example:8010/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_RF_CreateMultiple_SAP&interfaceNamespace=urn:EXAMPLELTD:MM0012_Tianjin_RF"
        //安卓域名（正式环境）
        const val SAP_MOVE_STOCK_Webservice_Host = SAP_Move_STOCK_BASE_HOST
        //安卓域名（测试环境）
        const val SAP_MOCK_MOVE_STOCK_Webservice_Host = SAP_Mock_Move_STOCK_BASE_HOST


        // SAP STOCK 地址
        //正式域名
                private const val SAP_STOCK_BASE_HOST="http://xiprd02.example:8080/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_SAP_Stock_RF&interfaceNamespace=urn:EXAMPLELTD:MM0012_Tianjin_RF"
        //测试域名
                private const val SAP_Mock_STOCK_BASE_HOST="http://xiqas01.example:8010/XISOAPAdapter/MessageServlet?senderParty=&senderService=srv_LTD_Tianjin_RF&receiverParty=&receiverService=&interface=os_SAP_Stock_RF&interfaceNamespace=urn:EXAMPLELTD:MM0012_Tianjin_RF"
        //安卓域名（正式环境）
        const val SAP_STOCK_Webservice_Host = SAP_STOCK_BASE_HOST
        //安卓域名（测试环境）
        const val SAP_Mock_STOCK_Webservice_Host = SAP_Mock_STOCK_BASE_HOST

    }
}
