package app.base;

import android.content.Context;
import android.os.Bundle;

import app.account.WeakHolder;

/**
 * A dialog with a presenter: onCreate asks the subclass for it (createPresenter) before the
 * subclass binds its views, and attaches this dialog to it.
 *
 * @param <V> the view interface the dialog implements
 * @param <P> the presenter
 */
public abstract class BaseDialog<V, P extends WeakHolder<V>> extends app.ui.popup.BaseDialog {
    /**
     * The login mode set by setLoginType: 1 a normal login (results go to onLogin), 2 switch
     * account (results go to onSwitchAccount).
     */
    public static int loginMode = 1;

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createPresenter().set((V) this);
    }

    public void setLoginType(int type) {
        loginMode = type;
    }
}
