/*
 * Plain mutable holder with a no-argument constructor whose fields are all strings that start
 * empty, so a new instance never holds null.
 */
package com.data.cfdbl.dao.model.SapStock

class BlSapStock() {
    var LGNUM: String = ""
    var WERKS: String = ""
    var MATNR: String = ""
    var LGORT: String = ""
    var MAKTX: String = ""
    var LGTYP: String = ""
    var LGPLA: String = ""
    var MEINS: String = ""
    var LQANUM: String = ""
    var VERME: String = ""
    var CHARGE: String = ""
    var TXT01: String = ""
    var TXT02: String = ""
    /**
     * From here down are the three fields SapStock lacks; the thirteen above match SapStock's
     * fields in name and order.
     */
    var BLSL : String = ""
    var TOBINTYPE : String = ""
    var ToBinNum : String = ""
}
