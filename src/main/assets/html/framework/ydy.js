/*
 * _YDY_: the page side of the native bridge (AppletScriptDelegate).
 * A page loads it with  <script>(0, eval)(__ydy__.loadRes("ydy.js"))</script>
 *
 * Calls:   __ydy__.execute(command, key, json)  -> the host answers with _YDY_.callback(key, result)
 *          __ydy__.executeSync(command, json)   -> result as a JSON string
 * Results: JSResult {"data": value}; JSNullResult has no data; JSErrorResult {"error": message}
 *          (a top-level "message" is read as an error too).
 * Events:  _YDY_.callback("ydy#appEvnet", {"data": {"event": name, "data": value}}) for active,
 *          inactive, close, navBack, networkOn, networkOff, notify, toolbarButtonClick,
 *          keyboardSizeWillChange; any other key that no call waits for (task callbacks, download
 *          progress) goes to the handlers registered with _YDY_.on(key, fn).
 * applet.css (with the host's safe area and night mode values) is added to the page as a style.
 */
(function (w) {
  if (w._YDY_) return;
  var bridge = w.__ydy__ || w.__ydy_android__;
  var pending = {};
  var handlers = {};
  var seq = 0;

  function failure(r) {
    if (r && (r.error != null || r.message != null)) return new Error(r.error != null ? r.error : r.message);
    return null;
  }

  function value(r) {
    return r && r.data !== undefined ? r.data : null;
  }

  function emit(name, data) {
    (handlers[name] || []).slice().forEach(function (fn) {
      try { fn(data); } catch (e) { console.error(e); }
    });
  }

  function nextKey(prefix) {
    seq += 1;
    return prefix + seq + "_" + Date.now();
  }

  var Y = {
    /** Runs a command; resolves with its data, rejects with its error. */
    call: function (command, args) {
      return new Promise(function (resolve, reject) {
        if (!bridge) return reject(new Error("no native bridge"));
        var key = nextKey("ydy_");
        pending[key] = { resolve: resolve, reject: reject };
        bridge.execute(command, key, JSON.stringify(args === undefined ? null : args));
      });
    },

    /** Runs a command synchronously; returns its data or throws its error. */
    callSync: function (command, args) {
      if (!bridge) throw new Error("no native bridge");
      var r = JSON.parse(bridge.executeSync(command, JSON.stringify(args === undefined ? null : args)));
      var e = failure(r);
      if (e) throw e;
      return value(r);
    },

    /** Called by the host with a call's result, an event or a task callback. */
    callback: function (key, r) {
      if (typeof r === "string") {
        try { r = JSON.parse(r); } catch (ignore) { }
      }
      if (key === "ydy#appEvnet") {
        var evt = value(r) || {};
        emit(evt.event, evt.data);
        return;
      }
      var p = pending[key];
      if (p) {
        delete pending[key];
        var e = failure(r);
        if (e) p.reject(e); else p.resolve(value(r));
      } else {
        emit(key, value(r));
      }
    },

    on: function (name, fn) {
      (handlers[name] = handlers[name] || []).push(fn);
    },

    off: function (name, fn) {
      handlers[name] = (handlers[name] || []).filter(function (f) { return f !== fn; });
    },

    loadRes: function (name) {
      return bridge ? bridge.loadRes(name) : "";
    }
  };

  function module(prefix, names) {
    var m = {};
    names.forEach(function (n) {
      m[n] = function (args) { return Y.call(prefix + "." + n, args); };
    });
    return m;
  }

  Y.window = module("window", ["open", "close", "closeChildren", "getExtraData", "isPopup", "reload",
    "setOrientation", "setShareAddr", "getNavPageList", "getActivePage", "setActivePage"]);
  Y.app = module("app", ["getSysInfo", "getAppSecret", "listApps", "getLoginInfo", "getLoginList",
    "runTask", "notify", "saveLogin", "restoreLogin", "login", "logout", "changePin", "verifyPin",
    "getUpgradeInfo", "upgrade", "getAppLanguage", "setAppLanguage", "getAppFontSize",
    "setAppFontSize", "sync", "clearAppCache", "setBadge"]);
  Y.utils = module("utils", ["isNetWorkReady", "uuid", "scanCode", "captureImage", "captureVideo",
    "captureAudio", "chooseFile", "chooseFileOrCapture", "getMimeType", "toast", "alert", "confirm",
    "prompt", "startLoading", "stopLoading", "chooseAction", "getKeyboardHeight", "getSafeAreaInfo",
    "vibrate", "waitingForShake", "stopWaitingForShake", "openMap", "getCurrentGeoLocation"]);
  Y.db = module("db", ["queryList", "queryFirst", "queryValue", "execute", "insert", "deleteOrUpdate"]);
  Y.io = module("io", ["readFile", "writeFile", "mkdir", "rm", "cp", "mv", "ls", "stat"]);
  Y.sharedStorage = module("sharedStorage", ["set", "get", "has", "remove"]);
  Y.http = module("http", ["fetch", "clearCache"]);

  /** http.fetch takes onProgress as a function too: it gets {received, total} while downloading. */
  var fetch = Y.http.fetch;
  Y.http.fetch = function (q) {
    if (!q || typeof q.onProgress !== "function") return fetch(q);
    var key = nextKey("ydy_progress_");
    var fn = q.onProgress;
    Y.on(key, fn);
    var args = Object.assign({}, q, { onProgress: key });
    var done = function () { Y.off(key, fn); };
    return fetch(args).then(function (r) { done(); return r; }, function (e) { done(); throw e; });
  };

  w._YDY_ = Y;

  var css = Y.loadRes("applet.css");
  if (css && w.document) {
    var style = w.document.createElement("style");
    style.textContent = css;
    (w.document.head || w.document.documentElement).appendChild(style);
  }
})(window);
