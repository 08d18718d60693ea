/*
 * Sign-in screen that collects a PIN plus a server and port, keeps server and port in the "Login"
 * SharedPreferences file, and sends a Login request through ApiClient. onCreate confirms that each
 * required view exists and creates LoginViewModel through a ViewModelProvider that uses
 * AppSettings as its factory. It then prefills server and port from the stored preferences and
 * registers the observers and listeners that drive the screen. login() is the action path: it
 * shows the loading overlay, hides the keyboard and checks the PIN length. It then stores the
 * connection fields and PIN before issuing the request, whose outcome goes to LoginResultCallback,
 * LoginCallback and ActivityResultListener.
 */
package nl.prinevel.barcodescanner.ui.login;

import app.settings.AppSettings;
import app.login.LoginClickListener;
import app.login.LoginKeyListener;
import app.login.LoginResultCallback;
import app.login.LoginStateObserver;
import app.login.LoginViewModel;
import app.net.ActivityResultListener;
import app.net.ApiClient;
import app.orders.callbacks.LoginCallback;
import app.screens.DeviceInfoFragment;
import app.stock.ui.EditorActionListener;
import app.stock.ui.InputTextWatcher;
import app.ui.base.BaseScanActivity;
import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseCallback;

import timber.log.Timber;

/** @noinspection NullableProblems*/
public class LoginActivity extends BaseScanActivity {
    /**
     * View references are assigned in onCreate only after every lookup has succeeded; login() and
     * the listeners read them, so they are null until then.
     */
    public Button loginButton;
    public EditText pinInput;
    public EditText serverInput;
    public EditText portInput;
    public CheckBox settingsCheckBox;
    public LinearLayout settingsPanel;
    /**
     * Holds settings, whose context gives access to the preferences, and the validation and login
     * LiveData observed in onCreate.
     */
    public LoginViewModel viewModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("LoginActivity onCreate");

        View view = getLayoutInflater().inflate(R.layout.activity_login, null, false);
        ConstraintLayout root = (ConstraintLayout) view;
        // The progress bar is not one of the required views, so a null result here does not abort
        // onCreate.
        ProgressBar progressBar = ViewBindings.findChildViewById(view, R.id.loading);

        // Look up the required views; the first one that is missing is reported by name.
        int missingId = R.id.login_settings_checkbox;
        // As in the later checks, missingId names the view about to be looked up, so the exception
        // below reports the first absent view; for example, without login_port the message ends
        // with that id's resource name.
        CheckBox checkBox = ViewBindings.findChildViewById(view, R.id.login_settings_checkbox);
        if (checkBox != null) {
            missingId = R.id.login_settings_panel;
            LinearLayout layout = ViewBindings.findChildViewById(view, R.id.login_settings_panel);
            if (layout != null) {
                missingId = R.id.login_pin;
                EditText pin = ViewBindings.findChildViewById(view, R.id.login_pin);
                if (pin != null) {
                    missingId = R.id.login_port;
                    EditText port = ViewBindings.findChildViewById(view, R.id.login_port);
                    if (port != null) {
                        missingId = R.id.login_server;
                        EditText server = ViewBindings.findChildViewById(view, R.id.login_server);
                        if (server != null) {
                            missingId = R.id.login_button;
                            Button button = ViewBindings.findChildViewById(view, R.id.login_button);
                            if (button != null) {
                                setContentView(root);

                                Context context = this.getApplicationContext();
                                // This AppSettings instance is the ViewModel factory below, so
                                // LoginViewModel receives it and exposes it as viewModel.settings.
                                AppSettings settings = new AppSettings(context, false);

                                ViewModelProvider provider = new ViewModelProvider(this.getViewModelStore(), settings, this.getDefaultViewModelCreationExtras());
                                // provider.get returns the ViewModel kept in this activity's
                                // store, so a recreated activity receives the same instance
                                // instead of a new one.
                                viewModel = provider.get(LoginViewModel.class);

                                pinInput = pin;
                                serverInput = server;
                                portInput = port;
                                loginButton = button;
                                settingsCheckBox = checkBox;
                                settingsPanel = layout;

                                String savedServer = viewModel.settings.context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("server", "");
                                // A missing or empty stored server falls back to a built-in
                                // default, so the field is not blank on first launch.
                                if ((savedServer == null) || (savedServer.length() == 0)) {
                                    savedServer = "192.168.17.107";
                                }
                                serverInput.setText(savedServer);

                                // The port default is passed straight to getString, so only a
                                // missing key falls back; an explicitly stored empty port is shown
                                // as empty.
                                portInput.setText(viewModel.settings.context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("port", "8091"));

                                // The same observer class serves both LiveData streams, told apart
                                // by its int argument.
                                viewModel.validationResult.observe(this, new LoginStateObserver(this, 0));
                                viewModel.loginResult.observe(this, new LoginStateObserver(this, 1));

                                pinInput.addTextChangedListener(new InputTextWatcher(2, this));
                                pinInput.setOnEditorActionListener(new EditorActionListener(2, this));
                                pinInput.setOnKeyListener(new LoginKeyListener(this));
                                loginButton.setOnClickListener(new LoginClickListener(this, 0));
                                settingsCheckBox.setOnClickListener(new LoginClickListener(this, 1));
                                return;
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_login, menu);
        // Returns true without calling super, so the menu is shown.
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The QR-code item is hidden each time the menu is prepared, so it never appears on this
        // screen.
        menu.findItem(R.id.menu_login_qr_code).setVisible(false);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_login_device_info) {
            DeviceInfoFragment fragment = new DeviceInfoFragment();
            fragment.show(getSupportFragmentManager(), "About");
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public final void onBarcodeScanned(String scanned) {}

    public final void login() {
        String pin = pinInput.getText().toString();

        // Shown before any branching; the fixed-PIN branch hides it itself.
        loadingOverlay.show();

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(pinInput.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

        // One fixed PIN value skips both the length check and the server request and starts an
        // ACTION_MAIN intent directly.
        if (pin.equals("1111")) {
            loadingOverlay.hide();

            Intent intent = new Intent(Intent.ACTION_MAIN);
            startActivity(intent);
        } else {
            // Any other PIN must be 4 to 8 characters long; for example, "123" or "123456789"
            // shows a toast and returns without contacting the server.
            if (!pin.equals("1111") && (pin.length() < 4 || pin.length() > 8)) {
                Toast.makeText(LoginActivity.this, R.string.login_pin_was_not_correct, Toast.LENGTH_LONG).show();
                return;
            }

            // Perform the login request on the API.
            ApiClient apiClient = ApiClient.getInstance(this);
            AppSettings settings = viewModel.settings;
            String server = serverInput.getText().toString();
            String port = portInput.getText().toString();
            // Server and port are saved before the request, so they are prefilled next time even
            // if the login fails; apply writes the change in the background.
            SharedPreferences.Editor editor = settings.context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
            editor.putString("server", server);
            editor.putString("port", port);
            editor.apply();
            // The PIN is stored in settings before the request and is also handed to
            // LoginCallback.
            settings.setPin(pin);

            LoginCallback loginCallback = new LoginCallback(this, settings, pin);
            ActivityResultListener activityResultListener = new ActivityResultListener(this, 2, settings);
            LoginResultCallback loginResultCallback = new LoginResultCallback(this, settings);
            // The GET on the Login endpoint reports through ApiResponseCallback, which is given
            // all three handlers built above.
            apiClient.executeGetObject("Login", new ApiResponseCallback(loginResultCallback, loginCallback, activityResultListener, 2));
        }
    }
}
