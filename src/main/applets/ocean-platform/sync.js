// Background task: at start, on each sync and on app.runTask, keeps a copy of the platform's nav
// setting (file nav-setting.json) and logs the run in the applet database.
var env = YDY.env;
var by = env.event || "runTask";
console.log("sync task", by);
YDY.db.execute("create table if not exists sync_log (event text, code integer, at integer)");
var res = YDY.http.fetch({ url: "app/nav/setting" });
YDY.io.mkdir("/");
YDY.io.writeFile("nav-setting.json", JSON.stringify(res.json()));
YDY.db.insert("insert into sync_log (event, code, at) values (?, ?, ?)", by, res.code, Date.now());
if (env.callback) YDY.callback(env.callback, { event: by, code: res.code });
