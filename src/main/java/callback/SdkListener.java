package callback;

import app.listener.LoginListener;

/**
 * The game's listener given to SdkImpl.init.
 */
public interface SdkListener extends LoginListener {
}
