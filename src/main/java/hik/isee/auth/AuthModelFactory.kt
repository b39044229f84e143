/*
 * Builds the auth module's view models for ViewModelProvider, picking the class by assignability;
 * login, splash and password models share the one UpmRemoteDataSource held by this factory, and
 * login and splash also get the AuthDataBase singleton.
 */
package hik.isee.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import hik.isee.auth.repository.AuthDataBase
import hik.isee.auth.ui.account.AccountSecureViewModel
import hik.isee.auth.ui.login.LoginViewModel
import hik.isee.auth.ui.password.ModifyPwdViewModel
import hik.isee.auth.ui.splash.SplashViewModel
import hik.isee.upm.UpmRemoteDataSource

/**
 * 认证模块ViewModel工厂类
 */
class AuthModelFactory : ViewModelProvider.NewInstanceFactory() {

    private val dataSource = UpmRemoteDataSource()

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val newModel = when {
            // The check asks whether modelClass is a supertype of LoginViewModel, so a request for
            // ViewModel itself also lands in this branch.
            modelClass.isAssignableFrom(LoginViewModel::class.java) -> {
                LoginViewModel(dataSource, AuthDataBase.getInstance())
            }

            modelClass.isAssignableFrom(SplashViewModel::class.java) -> {
                SplashViewModel(dataSource, AuthDataBase.getInstance())
            }

            modelClass.isAssignableFrom(ModifyPwdViewModel::class.java) -> {
                ModifyPwdViewModel(dataSource)
            }

            modelClass.isAssignableFrom(AccountSecureViewModel::class.java) -> {
                AccountSecureViewModel()
            }

            else -> {
                // A subclass of any listed model is not assignable from it and ends up here.
                throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
            }
        }

        // Unchecked cast; the branch chosen above returns a type assignable to T.
        return newModel as T
    }
}
