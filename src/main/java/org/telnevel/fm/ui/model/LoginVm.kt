/*
 * A ViewModel that sends login, registration and comment requests in viewModelScope, decodes each
 * JSON reply and reports the outcome through toasts. Login saves the decoded user and token to the
 * given LoginDataStore before calling goBack. Comment reads that stored user first, so it needs a
 * prior login. Replies that fail to decode fall back to message.
 */
package org.telnevel.fm.ui.model

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.telnevel.fm.ui.api.ToastUtil
import org.telnevel.fm.ui.api.addComment
import org.telnevel.fm.ui.api.postLogin
import org.telnevel.fm.ui.api.postRegister

class LoginVm : ViewModel() {
    // 登录
    fun login(name:String, pwd:String, store: LoginDataStore,goBack:()->Unit){
        viewModelScope.launch {
            val res=postLogin(name,pwd)
            try{
                val userRes=Json.decodeFromString(UserRes.serializer(User.serializer()), res)
                // A reply without a user makes the !! throw, which the catch turns into a toast
                // instead of a save.
                store.saveUserInfo(userRes.user!!,userRes.token)
                goBack()
            }
            catch (e:Exception){
                ToastUtil.showToast(message(res))
            }

        }

    }

    // 注册
    fun register(name:String,pwd:String,qq:String,store:LoginDataStore,goBack:()->Unit){
        viewModelScope.launch {
            val res=postRegister(name,pwd,qq)
            try {
                val msgRes=Json.decodeFromString(MsgRes.serializer(), res)
                // Only code 200 counts as success; any other code shows the server's msg.
                if(msgRes.code == 200) {
                    ToastUtil.showToast("注册成功了")
                    goBack()
                } else ToastUtil.showToast(msgRes.msg)
            }catch (e:Exception){
                ToastUtil.showToast(message(res))
            }

        }
    }
    
    // A reply that is no message (a failed request gives its error text) decodes to null.
    private fun decodeMsgRes(res: String) = runCatching { Json.decodeFromString(MsgRes.serializer(), res) }.getOrNull()

    // Such a reply is shown as it is.
    private fun message(res: String) = decodeMsgRes(res)?.msg ?: res

    // 评论
    fun comment(content:String,pid:Long,rid:Long=0L,store: LoginDataStore){
        Log.d("",content)
        viewModelScope.launch {
            // first() takes the stored user once, and id 0 counts as not logged in.
            val user=store.getUserInfo.first()
            Log.d("",user.id.toString())
            if(user.id == 0L){
                ToastUtil.showToast("需要登录")
                return@launch
            }
            // Runs of whitespace, newlines included, become one space, so "a\n\n b" becomes "a b".
            val text = content.replace("\\s+".toRegex(), " ")

            val msgRes=decodeMsgRes(addComment(text,user.id,pid,rid,user.pwd ?: ""))
            // A reply that fails to decode or has a code other than 200 shows no toast.
            if (msgRes?.code == 200){
                ToastUtil.showToast("添加成功了")
            }
        }
    }
}
