package callbacks;

import app.ui3.MultiStateHolder;

/** Handed the logged-in user (the MultiStateHolder built from the Login answer). */
public interface StateCallback {
    void onState(MultiStateHolder user);
}
