package app.databinding

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import app.terms.TermsDialogFragment
import com.lge.buttonsoccer.network.NetworkMonitor
import app.terms.utils.TermsAndConditionsChecker
import app.terms.utils.TermsNotifier
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import terms.util.SharedPrefsKt
import terms.util.TermsPrefsKt

/**
 * The object keeps the Context handed to Initializer for the life of the process, so the lint
 * warning about a static Context is suppressed.
 */
@SuppressLint("StaticFieldLeak")
object TermsAndConditions {

    private lateinit var sharedPrefs: SharedPreferences

    private var appName: String? = null

    private var notificationIcon: Int? = null

    // Um dia em milissegundos
    val updateInterval = DateUtils.DAY_IN_MILLIS

    val termsUrl: String = System.getProperty("terms.url", "http://legal-server.example:15000/terms/")

    private val backgroundDrawable = ColorDrawable(Color.parseColor("#A50034"))

    private lateinit var context: Context

    /**
     * Tipos de dialogos que podem ser exibidos
     */
    enum class DialogType {
        TERMS, PRIVACY
    }

    /**
     * @return true quando os Termos e Condicoes e/ou Politica de Privacidade foram aceitos pelo
     * usuario. Esse valor e um boolean armazenado nas Shared Preferences.
     */
    @JvmStatic
    fun isTermsAccepted(): Boolean {
        // sharedPrefs is assigned only in Initializer.start(), so every entry point must run after
        // start().
        if (!this::sharedPrefs.isInitialized) throw IllegalArgumentException("Terms And Conditions isn't initialized.")
        return SharedPrefsKt.isTermsAccepted(sharedPrefs)
    }

    /**
     * Seta o valor de aceitacao dos Termos e Condicoes e/ou Politica de Privacidade para estao
     * sendo persistidos nas Shared Preferences
     */
    @JvmStatic
    fun setTermsAccepted(accepted: Boolean) {
        if (!this::sharedPrefs.isInitialized) throw IllegalArgumentException("Terms And Conditions isn't initialized.")
        SharedPrefsKt.setTermsAccepted(sharedPrefs, accepted)
    }

    /**
     * Mostra uma notificacao caso a Data de validade dos Termos e Condicoes e/ou Politica de
     * Privacidade, persistida nas Shared Preferences, tenha atingido sua validade.
     *
     * @see TermsNotifier.showNotification
     */
    @JvmStatic
    fun showUpdateNotification() {
        if (!this::context.isInitialized) throw IllegalArgumentException("Terms And Conditions isn't initialized.")
        val checker = TermsAndConditionsChecker(sharedPrefs)
        if (checker.isTermsAndPrivacyUpdated()) {
            // appName and notificationIcon are non-null here only once start() has validated them.
            TermsNotifier.showNotification(context, appName!!, notificationIcon!!)
        }
    }

    /**
     * Mostra o dialogo contendo os Termos e Condicoes ou Politica de Privacidade, dependendo do
     * valor [dialogType]. Os textos que sao exibios nesse dialogo estao persistidos nas Shared
     * Preferences.
     *
     * @return Caso o valor persistido nas Shared Preferences seja uma string vazia, ou seja, seja
     * a primeira vez que o usuario rodando o app, e nao existir conexao de internet, um erro
     * sera mostrado. Tambem pode ocorrer erro quando a instancia necessaria para ser usada estiver
     * nula.
     */
    @JvmStatic
    fun showDialog(fragmentManager: FragmentManager, dialogType: DialogType) {
        if (!this::context.isInitialized) throw IllegalArgumentException("Terms And Conditions isn't initialized.")
        // This key names the SharedPreferences entry that holds the text, and it is passed on to
        // the dialog.
        val key = when (dialogType) {
            DialogType.TERMS -> "terms_text"
            DialogType.PRIVACY -> "privacy_text"
        }
        // Verifica se tem internet, caso nao tenha, verifica se a string do sp esta vazia
        if (!NetworkMonitor.isConnected() && SharedPrefsKt.getString(sharedPrefs, key).isEmpty()) {
            Toast.makeText(context, context.getString(StringResources.no_internet_connection), Toast.LENGTH_SHORT)
                    .show()
            return
        }
        // The tag check keeps a second call, such as a double tap, from stacking a second dialog.
        val existingDialog = fragmentManager.findFragmentByTag("termsprivacy_dialog")
        if (existingDialog == null) {
            val termsDialog = TermsDialogFragment.Companion.newInstance(key)
            termsDialog.show(fragmentManager.beginTransaction(), "termsprivacy_dialog")
        }
    }

    /**
     * Constructing the Initializer sets the context, and start() must be called last, after both
     * setters.
     */
    class Initializer(private val context: Context) {

        init {
            TermsAndConditions.context = context
        }

        fun withAppName(appName: String): Initializer {
            TermsAndConditions.appName = appName
            return this
        }

        fun withNotificationIcon(icon: Int): Initializer {
            notificationIcon = icon
            return this
        }

        fun start() {
            if (appName == null) throw IllegalArgumentException("App Name is required.")
            if (notificationIcon == null) throw IllegalArgumentException("Notification Icon is required.")
            sharedPrefs = TermsPrefsKt.getTermsSharedPrefs(context)
            // "app" and "package" are written only once. A later start() with another name keeps
            // the first stored value.
            if (SharedPrefsKt.getString(sharedPrefs, "app").isEmpty()) {
                sharedPrefs.edit()
                        .putString("app", appName!!)
                        .putString("package", context.packageName)
                        .apply()
            }
            // This runs outside any lifecycle on the default dispatcher, after sharedPrefs has
            // been assigned above.
            GlobalScope.launch { showUpdateNotification() }
        }
    }

}
