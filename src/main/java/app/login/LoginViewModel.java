/*
 * ViewModel instances survive configuration changes, so validation and login results outlast a
 * recreated login screen; the screen observes both fields and other code sets them.
 */
package app.login;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.settings.AppSettings;

import login.ValidationResult;
import session.LoginEvent;

/**
 * Holds the PIN validation state (ValidationResult, set while typing) and the login result
 * (LoginEvent, set after a successful login). Built by AppSettings as ViewModelProvider.Factory.
 */
public final class LoginViewModel extends ViewModel {
    public final AppSettings settings;
    public final MutableLiveData<ValidationResult> validationResult = new MutableLiveData<>();
    /**
     * LiveData replays its last value to new observers, so a recreated screen receives the latest
     * login event again.
     */
    public final MutableLiveData<LoginEvent> loginResult = new MutableLiveData<>();

    public LoginViewModel(AppSettings settings) {
        this.settings = settings;
    }
}
