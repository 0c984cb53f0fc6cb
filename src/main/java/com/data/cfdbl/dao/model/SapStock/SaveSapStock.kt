/*
 * Plain mutable holder with the same field names as TSaveSapStock except id, but without Room or
 * Gson annotations; every field is a string that starts empty, so a new instance never holds null.
 */
package com.data.cfdbl.dao.model.SapStock

class SaveSapStock() {
    var Head_UNAME: String = ""
    var Head_LGNUM: String = ""
    var Head_WERKS: String = ""
    var Head_TXT01: String = ""
    var LGORT: String = ""
    var MATNR: String = ""
    var QTY: String = ""
    var UNIT: String = ""
    var LGTYP: String = ""
    var LGPLA: String = ""
    var NGTYP: String = ""
    var NGPLA: String = ""
    var CHARGE: String = ""
    var TXT01: String = ""
    var TXT02: String = ""
    var TXT03: String = ""
    var Blhh : String = ""
    var MaximoBlrId : String = ""
    var MaximoBlStatus : String = ""
    /**
     * Each status field has a matching Show field, and nothing in this class keeps the two in
     * step.
     */
    var MaximoBlStatusShow : String = ""
    var SapBlStatus : String = ""
    var SapBlStatusShow : String = ""
    var MaximoTlStatus : String = ""
    var MaximoTlStatusShow : String = ""
    var SapTlStatus : String = ""
    var SapTlStatusShow : String = ""
}
