/*
 * Plain mutable holder with a no-argument constructor; all thirteen fields are strings that start
 * empty, so a new instance never holds null.
 */
package com.data.cfdbl.dao.model.SapStock

class SapStock() {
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
}
