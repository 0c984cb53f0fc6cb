/*
 * Runs the login screen: it fills in account and password fields, checks them, and sends either a
 * Maximo or an SAP login request, or enters an offline mode with no request. Each request has a
 * callback that writes the user's identity into the injected SPUtils store and then switches the
 * NavController to the main graph. The store must be injected in onCreate before the view's
 * listeners can use it.
 */
package com.data.cfdbl.ui.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.SapPdaResponse
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import javax.inject.Inject

class LoginFragment : Fragment() {
    /**
     * Set by appDagger.inject in onCreate, which the fragment lifecycle runs before onViewCreated,
     * so every listener below finds it ready.
     */
    @Inject
    // 存放数据
    lateinit var spUtils: SPUtils

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var loginPwdEye = requireView().findViewById<CheckBox>(R.id.loginPwdEys)
        // When checked, the password is shown as plain text; when unchecked, it is masked again.
        loginPwdEye.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                requireView().findViewById<EditText>(R.id.loginPwd).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
            } else {
                requireView().findViewById<EditText>(R.id.loginPwd).transformationMethod =
                        PasswordTransformationMethod.getInstance()
            }
        }
        //默认数据登录
        requireView().findViewById<Button>(R.id.loginMaximoBtn).setOnClickListener {
            // The fields are filled from the stored dlyhId and dlyhPass before loginMaximo reads
            // them back, so an empty stored value fails the same validation as a blank field.
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.loginAccount).setText(spUtils.dlyhId)
            requireView().findViewById<EditText>(R.id.loginPwd).setText(spUtils.dlyhPass)
            loginMaximo()
        }
        requireView().findViewById<Button>(R.id.loginSapBtn).setOnClickListener {
            // The fields are filled with fixed values and then the SAP login path runs on them.
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.loginAccount).setText("demo_account")
            requireView().findViewById<EditText>(R.id.loginPwd).setText("PASSWORD_PLACEHOLDER")
            loginSAP()
        }
        //无网络模式
        requireView().findViewById<Button>(R.id.nologinBtn).setOnClickListener {
            loginLx()
        }
        /**
         * 登录设置
         */
        requireView().findViewById<TextView>(R.id.btnSet).setOnClickListener {
            // setGraph replaces the current navigation graph and opens its start destination,
            // leaving the login graph behind.
            findNavController().setGraph(R.navigation.setmain_navigation)
        }

        requireView().findViewById<TextView>(R.id.checkAppVersion).setText("版本V1.0")

        requireView().findViewById<TextView>(R.id.checkAppVersion).setText("版本V1.0")
        requireView().findViewById<TextView>(R.id.checkAppVersion).setOnClickListener {
        }
    }

    private fun syncUserData() {
    }

    /**
     * Offline mode makes no request: it marks the user id with a fixed value, sets isLxLogin, and
     * switches to the offline graph.
     */
    private fun loginLx() {
        spUtils.userId = "NoNetwork"
        spUtils.isLxLogin = true
        findNavController().setGraph(R.navigation.mainlx_navigation)
    }

    /**
     * Maximo 用户登录实现逻辑
     */
    private fun loginMaximo() {
        // Both inputs are trimmed, so an account of "  " becomes "" and shows the user-name hint.
        var loginAccount = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.loginAccount).text.toString().trim()
        var loginPwd = requireView().findViewById<EditText>(R.id.loginPwd).text.toString().trim()
        // 验证用户信息
        when {
            // Account is checked before password, so only the first missing field is reported, and
            // no request is sent until both are present.
            loginAccount.isEmpty() -> {
                MyToast(R.string.tips_user_name_hint)
                return
            }
            loginPwd.isEmpty() -> {
                MyToast(R.string.tips_user_pwd_hint)
                return
            }
            else -> {
                var onResponse = HttpSapPdaCallback<SapPdaResponse>(SapPdaResponse::class.java)
                onResponse.setOnResponseSuccess { result ->
                    var loginFlag = result.data.SUBRC
                    // Only the exact text "true" counts as success; "false", "TRUE" or null leaves
                    // the user on this screen with no message.
                    if (!loginFlag.isNullOrEmpty() && loginFlag == "true") {
                        // The identity fields are stored before the graph switch, so the main
                        // graph can read them as it opens.
                        spUtils.isLogin = true
                        spUtils.userId = loginAccount
                        spUtils.userName = loginAccount
                        spUtils.loginId = loginAccount
                        findNavController().setGraph(R.navigation.main_navigation)
                    }
                }
                onResponse.setOnResponseFail { result ->
                    MyToast(result.errMsg)
                }
                onResponse.setOnFailure { t ->
                    MyToast("无法访问服务")
                }

                //发送登录的请求
                HttpRequest.webMaximoLogin(loginAccount, loginPwd, onResponse);
            }
        }
    }

    /**
     * SAP 用户登录实现逻辑
     */
    private fun loginSAP() {
        // The SAP path validates its inputs exactly as loginMaximo does and differs only in its
        // request method and its success steps.
        var loginAccount = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.loginAccount).text.toString().trim()
        var loginPwd = requireView().findViewById<EditText>(R.id.loginPwd).text.toString().trim()
        // 验证用户信息
        when {
            loginAccount.isEmpty() -> {
                MyToast(R.string.tips_user_name_hint)
                return
            }
            loginPwd.isEmpty() -> {
                MyToast(R.string.tips_user_pwd_hint)
                return
            }
            else -> {
                var onResponse = HttpSapPdaCallback<SapPdaResponse>(SapPdaResponse::class.java)
                onResponse.setOnResponseSuccess { result ->
                    var loginFlag = result.data.SUBRC
                    // On success this path also shows a toast and calls cacheLoginId with the
                    // account, which the Maximo path does not do.
                    if (!loginFlag.isNullOrEmpty() && loginFlag == "true") {
                        MyToast("SAP Login ok")
                        spUtils.isLogin = true
                        spUtils.userId = loginAccount
                        spUtils.userName = loginAccount
                        spUtils.loginId = loginAccount
                        //缓存用户的id
                        spUtils.cacheLoginId(loginAccount)
                        //设置新的导航路线
                        findNavController().setGraph(R.navigation.main_navigation)
                    }
                }
                // Failure handling matches the Maximo path: errMsg for a failed response, a fixed
                // message when the service cannot be reached.
                onResponse.setOnResponseFail { result ->
                    MyToast(result.errMsg)
                }
                onResponse.setOnFailure { t ->
                    MyToast("无法访问服务")
                }

                //发送登录的请求
                HttpRequest.sapPdaLogin(loginAccount, loginPwd, onResponse);
            }
        }
    }
}
